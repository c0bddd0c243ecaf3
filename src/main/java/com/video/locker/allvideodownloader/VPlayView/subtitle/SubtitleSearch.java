package com.video.locker.allvideodownloader.VPlayView.subtitle;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.video.locker.allvideodownloader.DClass.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The subtitles dialog's "Search online": a language spinner filled from the site's language
 * list, a movie name field whose suggestions fill the list as it is typed, then the chosen title's
 * results, most downloaded first (for a series its episodes, whose tap lists that episode's
 * results). A tapped result is fetched, unzipped next to the video and its .srt handed to the
 * callback. The site is read in AsyncTasks; a failure goes to the callback's onFail.
 */
public class SubtitleSearch
{
	private final Activity activity;
	private final String videoPath;
	private final DownloadCallback callback;
	private final DownloadSiteContent site = MyApp.getInstance().site;
	private final CustomSpinnerAdapter languageAdapter = new CustomSpinnerAdapter();
	private final ArrayAdapter<String> listAdapter;
	private final Spinner spinner;
	private final EditText movieName;
	private final AlertDialog dialog;
	private HashMap<String, String> languages = new HashMap<String, String>();
	private List<SuggestGetSet> suggestions = new ArrayList<SuggestGetSet>();
	/** The results or episodes listed; null while the list shows suggestions. */
	private List<ItemDetails> items;
	private boolean episodes;

	public SubtitleSearch(Activity activity, String videoPath, DownloadCallback callback)
	{
		this.activity = activity;
		this.videoPath = videoPath;
		this.callback = callback;
		spinner = new Spinner(activity);
		spinner.setAdapter(languageAdapter);
		movieName = new EditText(activity);
		movieName.setHint("Movie name");
		movieName.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				if (s.length() > 0)
					new SuggestTask().execute(s.toString(), language());
			}
		});
		ListView listView = new ListView(activity);
		listAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (items == null)
					new ResultsTask().execute(suggestions.get(position).getId(), null, language());
				else if (episodes)
					new ResultsTask().execute("Episodes", items.get(position).getDownloadLink(), language());
				else
					new FileTask().execute(items.get(position).getDownloadLink());
			}
		});
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(spinner);
		layout.addView(movieName);
		layout.addView(listView);
		dialog = new AlertDialog.Builder(activity).setTitle("Search online").setView(layout).create();
		dialog.show();
		new LanguagesTask().execute();
	}

	/** The site's code of the language chosen in the spinner. */
	private String language()
	{
		SpinnerHelper selected = (SpinnerHelper) spinner.getSelectedItem();
		return selected == null ? "" : languages.get(selected.getTitle());
	}

	private void showList(List<String> labels)
	{
		listAdapter.clear();
		listAdapter.addAll(labels);
	}

	/** Runs load off the main thread, then show with its result, or onFail with its exception. */
	private abstract class SiteTask<Result> extends AsyncTask<String, Void, Result>
	{
		private Exception error;

		abstract Result load(String... args) throws Exception;

		abstract void show(Result result);

		@Override
		protected Result doInBackground(String... args)
		{
			try
			{
				return load(args);
			}
			catch (Exception e)
			{
				error = e;
				return null;
			}
		}

		@Override
		protected void onPostExecute(Result result)
		{
			if (error != null)
				callback.onFail(error);
			else
				show(result);
		}
	}

	private class LanguagesTask extends SiteTask<HashMap<String, String>>
	{
		@Override
		HashMap<String, String> load(String... args) throws Exception
		{
			return site.getLanguages();
		}

		@Override
		void show(HashMap<String, String> result)
		{
			languages = result;
			List<String> titles = new ArrayList<String>(result.keySet());
			Collections.sort(titles);
			List<SpinnerHelper> helpers = new ArrayList<SpinnerHelper>();
			for (String title : titles)
				helpers.add(new SpinnerHelper(title));
			languageAdapter.clear();
			languageAdapter.addItems(helpers);
			languageAdapter.notifyDataSetChanged();
		}
	}

	private class SuggestTask extends SiteTask<List<SuggestGetSet>>
	{
		private String name;

		@Override
		List<SuggestGetSet> load(String... args) throws Exception
		{
			name = args[0];
			return new JsonParse().getSuggestions(args[0], args[1]);
		}

		@Override
		void show(List<SuggestGetSet> result)
		{
			// An answer to text typed before the field's present text is dropped.
			if (!name.equals(movieName.getText().toString()))
				return;
			suggestions = result;
			items = null;
			List<String> labels = new ArrayList<String>();
			for (SuggestGetSet suggestion : result)
				labels.add(suggestion.getName());
			showList(labels);
		}
	}

	private class ResultsTask extends SiteTask<HashMap<String, List<ItemDetails>>>
	{
		@Override
		HashMap<String, List<ItemDetails>> load(String... args) throws Exception
		{
			return site.getSubCategories(args[0], args[1], args[2]);
		}

		@Override
		void show(HashMap<String, List<ItemDetails>> result)
		{
			episodes = result.containsKey("Season");
			items = episodes ? result.get("Season") : result.get("Movie");
			List<String> labels = new ArrayList<String>();
			for (ItemDetails item : items)
				labels.add(episodes ? item.getName() : item.getName()
						+ (item.getActualName() != null ? "\n" + item.getActualName() : "") + "\n" + item.getCount() + " downloads");
			showList(labels);
		}
	}

	/** Fetches the result's zip, unzips it next to the video and hands over its .srt. */
	private class FileTask extends SiteTask<File>
	{
		@Override
		File load(String... args) throws Exception
		{
			File zip = new File(activity.getCacheDir(), "subtitle.zip");
			FileOutputStream out = new FileOutputStream(zip);
			out.write(site.getFile(args[0]));
			out.close();
			File video = new File(videoPath);
			String name = video.getName().contains(".") ? video.getName().substring(0, video.getName().lastIndexOf('.')) : video.getName();
			for (String path : new Decompress(zip.getPath(), video.getParent() + "/", name + "_").unzip())
				if (path.endsWith(".srt"))
					return new File(path);
			throw new Exception("No subtitle in the download");
		}

		@Override
		void show(File result)
		{
			dialog.dismiss();
			callback.onDownload(result);
		}
	}
}
