/*
 * Shows the saved browsing history as a list of titles and URLs and lets the user clear it.
 * onCreateView inflates the layout, wires the delete button and starts LoadSaveHistory. That
 * task's background step only posts a runnable to the UI thread. The runnable reads two JSON
 * string lists from the PREFERENCES_HISTORY preferences, fills historyListUrl and historyListTitle
 * in reverse of stored order, and hands them to a HistoryListAdapter. The delete handler works on
 * the same two lists and the same sharedPreferences field as the loader: it wipes the preferences
 * file and rebuilds the adapter over the emptied lists.
 */
package com.video.locker.allvideodownloader.VideoDownloader.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.VideoDownloader.Adapter.HistoryListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class HistoryList extends Fragment {

    private ImageView emptyImage;
    private TextView emptyText;
    public CardView deleteHistoryList;
    public LinearLayout linLayoutEmptyList;
    public RecyclerView mRecyclerView;
    public HistoryListAdapter historyListAdapter;
    public SharedPreferences sharedPreferences;

    /**
     * Parallel lists: index i of each belongs to the same history entry. Both start empty in
     * onCreateView, are filled by the loader and are passed to the adapter.
     */
    public ArrayList<String> historyListUrl, historyListTitle;

    /**
     * One map per row, holding the title under TAG_TITLE and the URL under TAG_LINK. It is rebuilt
     * on each load and is not passed to the adapter.
     */
    public ArrayList<HashMap<String, String>> listRowData;
    public String TAG_LINK = "hlink";
    public String TAG_TITLE = "htitle";

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.bookmark_history_list_fragment, container, false);
        emptyImage = (ImageView) view.findViewById(R.id.book_history_emptyImg);
        emptyText = (TextView) view.findViewById(R.id.book_history_emptyTxt);
        emptyImage.setImageResource(R.drawable.box);
        emptyText.setText("No Any History");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView = (RecyclerView) view.findViewById(R.id.book_history_recyclerview);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mRecyclerView.getContext(), layoutManager.getOrientation()));
        deleteHistoryList = (CardView) view.findViewById(R.id.deleteAllBookHistory);
        linLayoutEmptyList = (LinearLayout) view.findViewById(R.id.book_history_emptylist);
        // Created before the loader starts, so both the click handler and the posted runnable
        // always find lists to work on. Each onCreateView replaces them.
        historyListUrl = new ArrayList<>();
        historyListTitle = new ArrayList<>();
        deleteHistoryList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty URL list means nothing was loaded, so only a toast is shown and no
                // dialog opens.
                if (historyListUrl.size() != 0) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("Delete")
                            .setMessage("Do You Really Want To Clear All History?")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // clear() removes every key in the PREFERENCES_HISTORY file,
                                    // not only the two history keys. commit() writes synchronously
                                    // on the UI thread.
                                    sharedPreferences.edit().clear().commit();
                                    historyListUrl.clear();
                                    historyListTitle.clear();
                                    Toast.makeText(getActivity(), "Browser History Clear!", Toast.LENGTH_LONG).show();
                                    // A fresh adapter over the now-empty lists leaves no rows.
                                    // Visibility of the empty-state layout is not changed here, so
                                    // it stays as the loader left it.
                                    historyListAdapter = new HistoryListAdapter(getActivity(), historyListUrl, historyListTitle, sharedPreferences);
                                    mRecyclerView.setAdapter(historyListAdapter);
                                    historyListAdapter.notifyDataSetChanged();
                                }
                            })
                            .setNegativeButton(android.R.string.no, null).show();

                } else {
                    Toast.makeText(getActivity(), "No Any One History!", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Started last, after the views and lists exist, because the posted runnable touches both.
        new LoadSaveHistory().execute();
        return view;
    }

    /**
     * The type parameters carry nothing. No arguments are passed, no progress is published and the
     * result is always null. onPreExecute and onPostExecute add no behaviour.
     */
    public class LoadSaveHistory extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... strings) {
            // All the work is posted back to the UI thread, so the background thread does nothing
            // but post; preferences are read and views touched on the main thread. A detached
            // fragment has no activity and nothing to show.
            final FragmentActivity activity = getActivity();
            if (activity == null)
                return null;
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    String savedUrls, savedTitles;
                    // This assignment also sets the field the delete handler later uses, so
                    // clearing before loading finishes would fail on a null field.
                    sharedPreferences = activity.getSharedPreferences("PREFERENCES_HISTORY", Context.MODE_PRIVATE);
                    savedUrls = sharedPreferences.getString("historyUrl", null);
                    savedTitles = sharedPreferences.getString("historyTitle", null);
                    listRowData = new ArrayList<HashMap<String, String>>();
                    // When only one of the two keys is saved, nothing is loaded and the views keep
                    // their layout defaults. The empty state is shown only when both keys are
                    // missing.
                    if (savedUrls == null || savedTitles == null) {
                        if (savedUrls == null && savedTitles == null) {
                            linLayoutEmptyList.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                            deleteHistoryList.setVisibility(View.GONE);
                        }
                    } else {
                        Gson gson = new Gson();
                        ArrayList<String> urls = gson.fromJson(savedUrls, new TypeToken<ArrayList<String>>() {
                        }.getType());
                        ArrayList<String> titles = gson.fromJson(savedTitles, new TypeToken<ArrayList<String>>() {
                        }.getType());
                        // Walks from the last stored entry to the first, so stored URLs [a, b, c]
                        // are listed as c, b, a. Titles are read at the same index, which keeps
                        // each title paired with its URL.
                        for (int i = urls.size() - 1; i >= 0; i--) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            // An empty stored title is replaced by the placeholder "Web Page
                            // Title" in both the row map and the title list.
                            if (titles.get(i).length() == 0) {
                                map.put(TAG_TITLE, "Web Page Title");
                                historyListTitle.add("Web Page Title");
                            } else {
                                historyListTitle.add(titles.get(i));
                                map.put(TAG_TITLE, titles.get(i));
                            }
                            historyListUrl.add(urls.get(i));
                            map.put(TAG_LINK, urls.get(i));
                            listRowData.add(map);
                        }
                        linLayoutEmptyList.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        deleteHistoryList.setVisibility(View.VISIBLE);
                        Log.d("HHHHH===>", "===List===" + historyListUrl.size());
                        // The adapter also receives the preferences object, the same one the
                        // delete handler clears.
                        historyListAdapter = new HistoryListAdapter(activity, historyListUrl, historyListTitle, sharedPreferences);
                        mRecyclerView.setAdapter(historyListAdapter);
                    }
                }
            });
            return null;
        }

        @Override
        public void onPostExecute(String result) {
        }
    }
}
