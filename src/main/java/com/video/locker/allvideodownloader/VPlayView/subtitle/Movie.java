/*
 * ActiveAndroid model stored in the "movies" table. Each row holds one file's playback state: the
 * chosen audio and subtitle tracks, position, duration, format details and the viewing date.
 */
package com.video.locker.allvideodownloader.VPlayView.subtitle;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

@Table(name = "movies")
public class Movie extends Model
{
	/** Used by ActiveAndroid to instantiate rows it loads. */
	public Movie()
	{
		super();
	}

	/**
	 * Fills every column from the arguments; no id is set here.
	 */
	public Movie(String movieFileName,
			     String subtitleFileName,
			     int audioTrack,
			     int subtitleTrack,
			     int position,
			     int duration,
			     String mime,
			     String resolution,
			     String title,
			     Date viewingDate)
	{
		this.movieFileName = movieFileName;
		this.subtitleFileName = subtitleFileName;
		this.audioTrack = audioTrack;
		this.subtitleTrack = subtitleTrack;
		this.position = position;
		this.duration = duration;
		this.mime = mime;
		this.resolution = resolution;
		this.title = title;
		this.viewingDate = viewingDate;
	}

	/**
	 * Unique column with REPLACE on conflict, so saving a second row with the same movie file name
	 * overwrites the earlier row instead of failing.
	 */
	@Column(name = "movie_file_name", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
	public String movieFileName;

	@Column(name = "subtitle")
	public String subtitleFileName;

	@Column(name = "audio_track")
	public int audioTrack;
	
	@Column(name = "subtitle_track")
    public int subtitleTrack;
	
	@Column(name = "position")
	public int position;
	
	@Column(name = "duration")
	public int duration;
	
	@Column(name = "mime")
	public String mime;
	
	@Column(name = "resolution")
	public String resolution;
	
	@Column(name = "title")
	public String title;
	
	@Column(name = "viewing_date")
    public Date viewingDate;
}
