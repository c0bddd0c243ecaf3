package com.video.locker.allvideodownloader.VPlayView.subtitle;

import java.io.Serializable;

/**
 * One subtitle search result: its name, download link, download count, file type, the subtitle's
 * own release name and its number of CDs.
 */
public class ItemDetails implements Serializable
{
	private String name;
	private String downloadLink;
	private String count;
	private String type;
	private String actualName;
	private String numOfCds;

	public String getCount()
	{
		return count;
	}

	public void setCount(String count)
	{
		this.count = count;
	}

	public String getName()
	{
		return name;
	}

	public String getDownloadLink()
	{
		return downloadLink;
	}

	public String getActualName()
	{
		return actualName;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setDownloadLink(String downloadLink)
	{
		this.downloadLink = downloadLink;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public void setActualName(String actualName)
	{
		this.actualName = actualName;
	}

	public void setNumOfCds(String numOfCds)
	{
		this.numOfCds = numOfCds;
	}
}
