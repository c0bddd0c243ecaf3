package com.video.locker.allvideodownloader.VPlayView.subtitle;

/**
 * One spinner entry, shown by its title.
 */
public class SpinnerHelper
{
	private final String title;

	public SpinnerHelper(String title)
	{
		this.title = title;
	}

	public String getTitle()
	{
		return title;
	}
}
