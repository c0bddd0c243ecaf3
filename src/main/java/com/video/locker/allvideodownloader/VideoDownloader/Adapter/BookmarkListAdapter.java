/*
 * Lists saved bookmarks in a RecyclerView and lets the user open or delete one. Opening writes the
 * chosen URL and a flag into the "saveurlcheck" preferences, then finishes the host activity,
 * starting BrowserActivity first when BrowserHomeScreenActivity.listOpenedFromHome is set.
 * Deleting changes the two lists in place, wipes the preferences file passed in, and rebuilds it
 * entry by entry through saveBookmark, which stores URLs and titles as two Gson JSON arrays. The
 * adapter shares listUrl and listTitle with whoever built it, so that caller sees every deletion.
 */
package com.video.locker.allvideodownloader.VideoDownloader.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.VideoDownloader.Activity.BrowserActivity;
import com.video.locker.allvideodownloader.VideoDownloader.Activity.BrowserHomeScreenActivity;

import java.util.ArrayList;

/**
 * Shows bookmark URLs and titles as two parallel lists. Index i in listUrl belongs with index i
 * in listTitle, so both lists must always change together.
 */
public class BookmarkListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Host activity, used for preferences, navigation and the popup's themed context.
     */
    public FragmentActivity activity;
    public ArrayList<String> listUrl;
    public ArrayList<String> listTitle;
    public SharedPreferences preferences;

    /**
     * The lists are kept by reference, not copied, so a delete below also changes the caller's
     * lists.
     */
    public BookmarkListAdapter(FragmentActivity fragmentActivity, ArrayList<String> url, ArrayList<String> title, SharedPreferences preferences) {
        this.listUrl = url;
        this.listTitle = title;
        this.activity = fragmentActivity;
        this.preferences = preferences;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives each row layout params for the
        // RecyclerView without adding the row to it.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_history_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        Log.d("AAABBB===>", "===TITLE===" + listTitle.get(position));
        Log.d("AAABBB===>", "===URL===" + listUrl.get(position));

        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.textTitle.setText(listTitle.get(position));
        viewHolder.textURL.setText(listUrl.get(position));
        // position is captured when the row is bound; it stays correct because every delete calls
        // notifyDataSetChanged, which rebinds all rows.
        viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // commit() writes synchronously, so the URL and flag are on disk before the
                // activity finishes.
                SharedPreferences.Editor editor = activity.getSharedPreferences("saveurlcheck", Context.MODE_PRIVATE).edit();
                editor.putBoolean("mybbbhhhcheck", true);
                editor.putString("myurlcheck", listUrl.get(position));
                editor.commit();

                // When listOpenedFromHome is false, finishing returns to the caller, which reads the
                // stored URL. Otherwise a new BrowserActivity is opened first.
                if (!BrowserHomeScreenActivity.listOpenedFromHome) {
                    activity.finish();
                } else if (BrowserHomeScreenActivity.listOpenedFromHome) {
                    Intent intent = new Intent(activity, BrowserActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        });

        viewHolder.linearLayoutMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ContextThemeWrapper applies the MyPopupMenu style to this popup only,
                // leaving the activity's theme unchanged.
                PopupMenu popup = new PopupMenu(new ContextThemeWrapper(activity, R.style.MyPopupMenu), view);
                popup.inflate(R.menu.popup_filter);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.popup_search:
                                // Same steps as tapping the row: store the URL with commit(), then
                                // finish or open BrowserActivity.
                                SharedPreferences.Editor editor = activity.getSharedPreferences("saveurlcheck", Context.MODE_PRIVATE).edit();
                                editor.putBoolean("mybbbhhhcheck", true);
                                editor.putString("myurlcheck", listUrl.get(position));
                                editor.commit();

                                if (!BrowserHomeScreenActivity.listOpenedFromHome) {
                                    activity.finish();
                                } else if (BrowserHomeScreenActivity.listOpenedFromHome) {
                                    Intent intent = new Intent(activity, BrowserActivity.class);
                                    activity.startActivity(intent);
                                    activity.finish();
                                }
                                return true;

                            case R.id.popup_delete:
                                Log.d("AAAAA>>>:::-->", "delete---Url-000-" + listUrl.get(position));
                                Log.d("AAAAA>>>:::-->", "delete---Title-000-" + listTitle.get(position));

                                listUrl.remove(listUrl.get(position));
                                // Titles may repeat, so remove by index to keep both lists aligned
                                listTitle.remove(position);

                                // Wipes the whole preferences file the adapter was given, then
                                // rebuilds the stored bookmarks from the in-memory lists. This
                                // assumes preferences is the "PREFERENCES_BOOKMARK" file that
                                // saveBookmark writes to.
                                preferences.edit().clear().apply();
                                // Walks the list from the last index to the first, so the stored
                                // order ends up reversed compared with listUrl. Because apply()
                                // updates the in-memory preferences right away, each saveBookmark
                                // call sees the one before it.
                                for (int i = listTitle.size() - 1; i >= 0; i --) {
                                    // Example: after deleting b from [a, b, c] with titles [A, B,
                                    // C], the loop saves c/C and then a/A, so the stored arrays
                                    // become ["c","a"] and ["C","A"]. A URL listed twice is kept
                                    // once, since saveBookmark skips stored URLs, and an emptied
                                    // list leaves the file cleared.
                                    saveBookmark(activity, listUrl.get(i), listTitle.get(i));
                                }
                                // Rebinding every row refreshes the positions captured by the
                                // click listeners.
                                notifyDataSetChanged();
                                return true;
                        }
                        // Any other menu item is reported as not handled.
                        return false;
                    }
                });
                popup.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count follows listUrl, but onBindViewHolder also reads listTitle at the same
        // position, so listTitle must be at least as long.
        return listUrl.size();
    }

    /**
     * Appends one bookmark to the "PREFERENCES_BOOKMARK" file, which keeps URLs under bookmarkUrl
     * and titles under bookmarkTitle as JSON string arrays with matching indices. The activity
     * parameter shadows the field of the same name.
     */
    public void saveBookmark(FragmentActivity activity, String url, String title) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("PREFERENCES_BOOKMARK", Context.MODE_PRIVATE);

        String savedUrls = sharedPreferences.getString("bookmarkUrl", null);
        String savedTitles = sharedPreferences.getString("bookmarkTitle", null);
        // Both keys must be present to append; if either is missing, the else branch writes new
        // one-entry arrays, replacing whatever the other key held.
        if (savedUrls != null && savedTitles != null) {
            Log.d("kkkk--->", "---000---");
            Gson gson = new Gson();
            java.lang.reflect.Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            //load old
            ArrayList<String> urlBookmark = gson.fromJson(savedUrls, type);
            // Gson turns each JSON array back into an ArrayList<String> using the TypeToken type
            // captured above.
            ArrayList<String> titleBookmark = gson.fromJson(savedTitles, type);

            //check for exist
            if (!urlBookmark.contains(url)) {
                urlBookmark.add(url);
                titleBookmark.add(title);

                //save new
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Both keys go into one editor and a single apply(), so they are saved together.
                String json3 = new Gson().toJson(urlBookmark);
                editor.putString("bookmarkUrl", json3);
                json3 = new Gson().toJson(titleBookmark);
                editor.putString("bookmarkTitle", json3);
                editor.apply();
            }

        } else {
            Log.d("kkkk--->", "---111---");
            ArrayList<String> urlBookmark = new ArrayList<>();
            ArrayList<String> titleBookmark = new ArrayList<>();
            urlBookmark.add(url);
            titleBookmark.add(title);

            SharedPreferences.Editor editor = sharedPreferences.edit();
            String json3 = new Gson().toJson(urlBookmark);
            editor.putString("bookmarkUrl", json3);
            json3 = new Gson().toJson(titleBookmark);
            editor.putString("bookmarkTitle", json3);
            editor.apply();
        }
    }


    /**
     * Holds the row views looked up once when the row is created, so binding does not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageIcon;
        public LinearLayout linearLayoutMore;
        public RelativeLayout mainLayout;
        public TextView textTitle;
        public TextView textURL;

        ViewHolder(View view) {
            super(view);
            this.linearLayoutMore = (LinearLayout) view.findViewById(R.id.linearLayout_more);
            this.imageIcon = (ImageView) view.findViewById(R.id.bookmark_history_item_img);
            this.textTitle = (TextView) view.findViewById(R.id.bookmark_history_item_title);
            this.textURL = (TextView) view.findViewById(R.id.bookmark_history_item_url);
            this.mainLayout = (RelativeLayout) view.findViewById(R.id.bookmark_history_item_Layout);
        }
    }
}
