/*
 * Finds ".srt" files under a root directory on a background AsyncTask and caches the result.
 * onResume starts the search only while nothing is cached, and onPause asks a running search to
 * stop. getSubtitles returns a copy of the cache, which is empty until the task has finished.
 */
package com.video.locker.allvideodownloader.VPlayView.subtitle;

import android.os.AsyncTask;
import android.util.Log;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

public class ExtSubtitlesProvider
{
	/**
	 * Null until onPostExecute stores the result; once it is set, onResume never searches again.
	 */
	public Collection<File> subtitles_;
	private final File root_;
	private FindSubtitlesAsyncTask task_;
	 
	public ExtSubtitlesProvider(File root)
	{
		Log.d("fffddd===>>>", "---File:---" + root);
		root_ = root;
	}

	public void onResume()
	{
		Log.d("kkkddd>>>--->", "---222---" + subtitles_);
		if (subtitles_ == null)
		{
			Log.d("kkkddd>>>--->", "---333---" + subtitles_);
			task_ = new FindSubtitlesAsyncTask();
			task_.execute(root_);
		}
	}

	public void onPause()
	{
		// cancel(false) lets doInBackground run to its end but skips onPostExecute. The cache
		// therefore stays null, and the next onResume starts the search again.
		if (task_ != null)
			task_.cancel(false);
	}
	
	public ArrayList<File> getSubtitles()
	{
		if (subtitles_ != null)
			return new ArrayList<File>(subtitles_);
		else
		{
			return new ArrayList<File>();
		}
	}

	private class FindSubtitlesAsyncTask extends AsyncTask<File, File, Collection<File>>
	{
		@Override
		public Collection<File> doInBackground(File... file)
		{
			return FileUtils.listFiles(file[0], new String[]{"srt"}, true);
		}

		@Override
		public void onPostExecute(Collection<File> result)
		{
			subtitles_ = result;
			Log.d("kkkddd>>>--->", "---444---" + subtitles_.size());
		}
	}
}
