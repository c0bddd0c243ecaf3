/*
 * doInBackground takes the URL as its first argument and the cache file name as its second, and
 * copies the response body into the context's cache directory. onPostExecute then hands the file
 * to the listener on the main thread. Exceptions are passed to onFail from the background thread,
 * and then no file is handed to onDownload.
 */
package com.video.locker.allvideodownloader.VPlayView.subtitle;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/** Downloads a URL into a file in the cache directory and reports it to the listener. */
class DownloadFile extends AsyncTask<String, String, String>
{
	private final DownloadCallback listener;
	private final Context context;
	/**
	 * Set in doInBackground and read in onPostExecute, which AsyncTask runs after doInBackground
	 * returns.
	 */
	private File outputFile;

	public DownloadFile(Context context, DownloadCallback listener)
	{
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onPreExecute()
	{
		super.onPreExecute();
	}

	@Override
	public String doInBackground(String... args)
	{
		try
		{
			URL url = new URL(args[0]);
			URLConnection connection = url.openConnection();
			connection.connect();
			connection.getContentLength();

			// The stream is opened again from the URL rather than taken from connection, so the
			// data arrives over a second request.
			InputStream input = new BufferedInputStream(url.openStream(), 8192);
			outputFile = new File(context.getCacheDir(), args[1]);
			OutputStream output = new FileOutputStream(outputFile);

			// Copies in 1 KB chunks until read returns -1.
			byte data[] = new byte[1024];
			
			int count;
			while ((count = input.read(data)) != -1)
			{
				output.write(data, 0, count);
			}

			output.flush();
			output.close();
			input.close();
		}
		catch (Exception e)
		{
			Log.e("Error: ", String.valueOf(e.getMessage()));
			listener.onFail(e);
			outputFile = null;
		}
		
		return null;
	}

	@Override
	public void onProgressUpdate(String... progress)
	{
	}

	@Override
	public void onPostExecute(String unused)
	{
		if (listener != null && outputFile != null)
			listener.onDownload(outputFile);
	}
}
