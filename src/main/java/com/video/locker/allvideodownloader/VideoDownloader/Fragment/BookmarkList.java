/*
 * Shows saved bookmarks in a RecyclerView and lets the user wipe them all. onCreateView wires the
 * views and the delete button, then starts LoadSaveBookmark, whose work runs on the UI thread.
 * That work reads two Gson-encoded string arrays of URLs and titles from the
 * "PREFERENCES_BOOKMARK" preferences and fills the parallel bookmarkListUrl and bookmarkListTitle
 * lists in reverse of stored order. It then hands the lists and the preferences to a
 * BookmarkListAdapter. The delete dialog clears the same preferences and lists and installs a
 * fresh adapter.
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
import com.video.locker.allvideodownloader.VideoDownloader.Adapter.BookmarkListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class BookmarkList extends Fragment {

    private ImageView emptyImage;
    private TextView emptyText;

    public CardView deleteBookmarkList;

    public RecyclerView mRecyclerView;

    /**
     * One map per row, keyed by TAG_TITLE and TAG_LINK and built alongside the two lists. The
     * adapter is given the lists, not these maps.
     */
    public ArrayList<HashMap<String, String>> listRowData;

    public BookmarkListAdapter bookmarkListAdapter;

    public String TAG_LINK = "hlink";
    public String TAG_TITLE = "htitle";

    /**
     * Assigned only inside the LoadSaveBookmark runnable. The delete handler depends on this
     * value; that holds because the handler acts only when bookmarkListUrl is non-empty, and the
     * list is filled only after the assignment.
     */
    public SharedPreferences sharedPreferences;

    /**
     * Parallel lists in which index i of each describes the same bookmark. They are recreated on
     * every view creation, so a new load does not duplicate rows.
     */
    public ArrayList<String> bookmarkListTitle;
    public ArrayList<String> bookmarkListUrl;
    public LinearLayout linLayoutEmptyList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.bookmark_history_list_fragment, container, false);


        bookmarkListUrl = new ArrayList<String>();
        bookmarkListTitle = new ArrayList<String>();


        emptyImage = (ImageView) fragmentView.findViewById(R.id.book_history_emptyImg);
        emptyText = (TextView) fragmentView.findViewById(R.id.book_history_emptyTxt);

        emptyImage.setImageResource(R.drawable.box);
        emptyText.setText("No bookmarks found!");

        deleteBookmarkList = (CardView) fragmentView.findViewById(R.id.deleteAllBookHistory);

        linLayoutEmptyList = (LinearLayout) fragmentView.findViewById(R.id.book_history_emptylist);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView = (RecyclerView) fragmentView.findViewById(R.id.book_history_recyclerview);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(
                new DividerItemDecoration(mRecyclerView.getContext(), mLayoutManager.getOrientation()));

        deleteBookmarkList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no bookmark loaded there is nothing to confirm, so only a Toast is shown.
                if (bookmarkListUrl.size() != 0) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("Delete")
                            .setMessage("Do You Really Want To Clear All Bookmark?")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int whichButton) {

                                    // clear() removes every key in the bookmark preferences file,
                                    // not only the two arrays. commit() writes synchronously
                                    // before the lists and the adapter are reset.
                                    sharedPreferences.edit().clear().commit();

                                    bookmarkListUrl.clear();
                                    bookmarkListTitle.clear();

                                    Toast.makeText(getActivity(), "Browser Bookmark Clear!", Toast.LENGTH_LONG).show();
                                    bookmarkListAdapter = new BookmarkListAdapter(getActivity(), bookmarkListUrl, bookmarkListTitle, sharedPreferences);
                                    mRecyclerView.setAdapter(bookmarkListAdapter);
                                    bookmarkListAdapter.notifyDataSetChanged();

                                }})
                            .setNegativeButton(android.R.string.no, null).show();


                } else {
                    Toast.makeText(getActivity(), "No Any One Bookmark!", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Runs once per created view, and the adapter is set only when the load finds saved data.
        new LoadSaveBookmark().execute();

        return fragmentView;
    }


    public class LoadSaveBookmark extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        public String doInBackground(String... strings) {

            // All the work is posted to the UI thread because it touches views, so the background
            // thread only schedules it. getActivity() is null if the fragment has been detached,
            // and then there is nothing to show.
            final FragmentActivity activity = getActivity();
            if (activity == null)
                return null;
            activity.runOnUiThread(new Runnable() {
                public void run() {

                    sharedPreferences = activity.getSharedPreferences("PREFERENCES_BOOKMARK", Context.MODE_PRIVATE);
                    String savedUrls = sharedPreferences.getString("bookmarkUrl", null);
                    String savedTitles = sharedPreferences.getString("bookmarkTitle", null);

                    listRowData = new ArrayList<>();

                    // Rows are built only when both keys exist. When exactly one exists, neither
                    // branch runs and the views keep their layout defaults.
                    if (savedUrls != null && savedTitles != null) {

                        Gson gson = new Gson();
                        ArrayList<String> urls = gson.fromJson(savedUrls, new TypeToken<ArrayList<String>>() {
                        }.getType());
                        ArrayList<String> titles = gson.fromJson(savedTitles, new TypeToken<ArrayList<String>>() {
                        }.getType());

                        // Walks from the last stored entry back to the first, so the most recently
                        // appended bookmark is shown first. titles must have at least as many
                        // entries as urls, because it is indexed by the same i. Example: urls
                        // [a,b] and titles ["","B"] give rows (b,"B") and then (a,"Web Page
                        // Title").
                        for (int i = urls.size() - 1; i >= 0; i--) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            if (titles.get(i).length() == 0) {
                                map.put(TAG_TITLE, "Web Page Title");
                                bookmarkListTitle.add("Web Page Title");

                            } else {
                                bookmarkListTitle.add(titles.get(i));
                                map.put(TAG_TITLE, titles.get(i));

                            }
                            bookmarkListUrl.add(urls.get(i));
                            map.put(TAG_LINK, urls.get(i));
                            listRowData.add(map);
                        }

                        mRecyclerView.setVisibility(View.VISIBLE);
                        deleteBookmarkList.setVisibility(View.VISIBLE);
                        linLayoutEmptyList.setVisibility(View.GONE);
                        bookmarkListAdapter = new BookmarkListAdapter(activity, bookmarkListUrl, bookmarkListTitle, sharedPreferences);
                        mRecyclerView.setAdapter(bookmarkListAdapter);
                        bookmarkListAdapter.notifyDataSetChanged();

                    } else if (savedUrls == null && savedTitles == null) {
                        mRecyclerView.setVisibility(View.GONE);
                        deleteBookmarkList.setVisibility(View.GONE);
                        linLayoutEmptyList.setVisibility(View.VISIBLE);
                    }
                }
            });
            return null;
        }

        /**
         * Nothing to do here, because the work was posted to the UI thread from doInBackground.
         */
        @Override
        public void onPostExecute(String result) {
        }
    }

}
