/*
 * Contract for a player that holds one Source, made of a video path and an external subtitle path,
 * and must be released when no longer needed.
 */
package com.video.locker.allvideodownloader.VPlayView.subtitle;

public interface Player 
{
	void release();
	Source getSource();
	void setSource(Source source);
	
	public static class Source 
	{
		public final String video;
		/**
		 * Not final, unlike video, so the subtitle path can be changed on an existing Source.
		 */
		public String extSubtitles;

		public Source(final String video, String extSubtitles) 
		{
			this.video = video;
			this.extSubtitles = extSubtitles;
		}
	}
}
