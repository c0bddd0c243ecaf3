package com.video.locker.allvideodownloader.VPlayView.subtitle;

/**
 * One movie-name suggestion: the site's id and its "name (year)" label.
 */
public class SuggestGetSet
{
	private final String id;
	private final String name;

	public SuggestGetSet(String id, String name)
	{
		this.id = id;
		this.name = name;
	}

	public String getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}
}
