/*
 * Shows browsing history from two parallel lists, URLs and titles, that are matched by index. A
 * row tap or the popup's Search item stores the URL and a true flag in "saveurlcheck" preferences,
 * then either finishes or opens BrowserActivity, depending on
 * BrowserHomeScreenActivity.listOpenedFromHome. The popup's Delete removes the row from both
 * lists, clears the supplied preferences, and writes the remaining entries back through
 * saveHistory. saveHistory appends to JSON arrays in "PREFERENCES_HISTORY".
 */
package com.video.locker.allvideodownloader.VideoDownloader.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import java.util.List;

public class HistoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must stay the same length as listTitle. getItemCount reads only this list, and binding
     * indexes both.
     */
    public ArrayList<String> listUrl;
    public ArrayList<String> listTitle;
    public FragmentActivity activity;
    /**
     * The store cleared on delete; the rewrite goes to "PREFERENCES_HISTORY" through saveHistory.
     */
    public SharedPreferences preferences;


    public HistoryListAdapter(FragmentActivity activity, ArrayList<String> listUrl, ArrayList<String> listTitle,
                              SharedPreferences preferences) {

        this.listUrl = listUrl;
        this.listTitle = listTitle;
        this.activity = activity;
        this.preferences=preferences;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bookmark_history_list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        Log.d("AAABBB===>", "===TITLE===" +listTitle.get(position));
        Log.d("AAABBB===>", "===URL===" +listUrl.get(position));

        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.textTitle.setText(listTitle.get(position));
        viewHolder.textURL.setText(listUrl.get(position));

        viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Commit writes the chosen URL synchronously before the activity finishes, so it
                // is saved before the next screen starts.
                SharedPreferences sharedPreferences = activity.getSharedPreferences("saveurlcheck", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("mybbbhhhcheck", true);
                editor.putString("myurlcheck", listUrl.get(position));
                editor.commit();

                // When listOpenedFromHome is false this screen only finishes, returning to the
                // screen beneath; when it is true the browser is started first.
                if (!BrowserHomeScreenActivity.listOpenedFromHome) {

                    activity.finish();


                } else {

                    if (BrowserHomeScreenActivity.listOpenedFromHome) {

                        activity.startActivity(new Intent(activity, BrowserActivity.class));
                        activity.finish();
                    }
                }
            }
        });


        // Delete and Search act on the position captured at bind time. notifyDataSetChanged after
        // a delete rebinds every row, so the captured indexes are refreshed.
        viewHolder.linearLayoutMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(activity, R.style.MyPopupMenu), view);
                popupMenu.inflate(R.menu.popup_filter);

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.popup_delete:

                                Log.d("AAAAA>>>:::-->","delete---Url-000-"+listUrl.get(position));
                                Log.d("AAAAA>>>:::-->","delete---Title-000-"+listTitle.get(position));

                                // History keeps duplicates, so both lists lose the tapped row by
                                // index to stay aligned.
                                listUrl.remove(position);
                                // Both removals happen before the rewrite loop, so the loop sees
                                // the shortened lists.
                                listTitle.remove(position);

                                // Clears the whole store, not just this entry, so the loop below
                                // must rebuild every remaining item.
                                preferences.edit().clear().apply();

                                // re-store the remaining entries in reverse order
                                for (int i=listTitle.size()-1; i >=0; i--)
                                {
                                    // saveHistory appends each call, so walking from the end
                                    // stores the last in-memory entry first. For example, lists A,
                                    // B, C are saved as C, B, A.
                                    saveHistory(activity,listUrl.get(i),listTitle.get(i));

                                }
                                notifyDataSetChanged();

                                return true;

                            // Same effect as tapping the row: saves the URL and flag, then
                            // finishes or opens the browser.
                            case R.id.popup_search:

                                SharedPreferences sharedPreferences = activity.getSharedPreferences("saveurlcheck", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putBoolean("mybbbhhhcheck", true);
                                editor.putString("myurlcheck", listUrl.get(position));
                                editor.commit();

                                if (!BrowserHomeScreenActivity.listOpenedFromHome) {

                                    activity.finish();


                                } else {

                                    if (BrowserHomeScreenActivity.listOpenedFromHome) {

                                        activity.startActivity(new Intent(activity, BrowserActivity.class));
                                        activity.finish();
                                    }
                                }

                                return true;

                            default:
                                return false;
                        }
                    }
                });

                popupMenu.show();
            }
        });
    }


    @Override
    public int getItemCount() {
        return listUrl.size();
    }

    /**
     * Appends one URL/title pair to the two JSON arrays. Because apply updates the in-memory
     * preferences at once, back-to-back calls in the delete loop each read the previous call's
     * result.
     */
    public void saveHistory(FragmentActivity context, String strUrl, String strTitle) {


        SharedPreferences mPrefs = context.getSharedPreferences("PREFERENCES_HISTORY", Context.MODE_PRIVATE);
        String mHistoryUrl = mPrefs.getString("historyUrl", null);
        String mHistoryTitle = mPrefs.getString("historyTitle", null);

        // Both keys must be present to append. If either is missing, both arrays restart with only
        // this entry, so they stay the same length.
        if (mHistoryUrl != null && mHistoryTitle != null) {

            Log.d("kkkk--->", "---000---");

            Gson gson = new Gson();
            // Gson builds ArrayList instances from the stored JSON text, so add works on the
            // results.
            List<String> urlHistoryList = gson.fromJson(mHistoryUrl, new TypeToken<ArrayList<String>>() {
            }.getType());
            List<String> titleHistoryList = gson.fromJson(mHistoryTitle, new TypeToken<ArrayList<String>>() {
            }.getType());

            urlHistoryList.add(strUrl);
            titleHistoryList.add(strTitle);

            SharedPreferences.Editor ed = mPrefs.edit();
            ed.putString("historyUrl", new Gson().toJson(urlHistoryList));
            ed.putString("historyTitle", new Gson().toJson(titleHistoryList));

            // apply saves to disk in the background; the in-memory values are already updated for
            // the next reader.
            ed.apply();

        } else {
            Log.d("kkkk--->", "---111---");

            // First entry, or a restart after either key was lost: two one-element lists.
            ArrayList<String> urlHistory = new ArrayList<String>();
            ArrayList<String> titleHistory = new ArrayList<String>();

            urlHistory.add(strUrl);
            titleHistory.add(strTitle);

            SharedPreferences.Editor ed = mPrefs.edit();
            ed.putString("historyUrl", new Gson().toJson(urlHistory));
            ed.putString("historyTitle", new Gson().toJson(titleHistory));

            ed.apply();
        }
    }



    /**
     * Caches the row views. The icon is found but not set by onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mainLayout;
        public ImageView imageIcon;
        public TextView textTitle,textURL;

        public LinearLayout linearLayoutMore;

        ViewHolder(View view) {
            super(view);

            imageIcon = view.findViewById(R.id.bookmark_history_item_img);

            mainLayout = view.findViewById(R.id.bookmark_history_item_Layout);

            linearLayoutMore = view.findViewById(R.id.linearLayout_more);

            textTitle = view.findViewById(R.id.bookmark_history_item_title);
            textURL = view.findViewById(R.id.bookmark_history_item_url);

        }

    }
}
