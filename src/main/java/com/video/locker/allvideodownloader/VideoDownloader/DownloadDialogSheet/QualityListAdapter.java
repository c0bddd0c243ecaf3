/*
 * Feeds the rows of a quality-choice list and turns a row tap into one string for the sheet that
 * owns the list. Each row's title comes from mList by position, and its size comes from either a
 * URL map or a list of video entries, whichever constructor supplied. Sizes are fetched on a
 * background task that reads the HTTP content length and writes a formatted size back into the
 * row. Row and button taps go through QualityListItem to onItemClick, which picks what to send
 * based on the tag.
 */
package com.video.locker.allvideodownloader.VideoDownloader.DownloadDialogSheet;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.VideoDownloader.Activity.BrowserActivity;

import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QualityListAdapter extends RecyclerView.Adapter<QualityListAdapter.QualityListHolder> {

    /**
     * Only one of these two size sources is set, depending on the constructor used; the other
     * stays null and is skipped when binding.
     */
    List<VideoEntityJson>videoEntityJsonList;
    HashMap<String,String> hashMap;
    private BrowserActivity browserActivity;
    private ArrayList<String> mList;
    private RecyclerCallBack mCallBack;
    private String mTag;

    /**
     * Map-based variant: row sizes are looked up from the map's values by row position, so the map
     * needs at least as many entries as mList.
     */
    public QualityListAdapter(BrowserActivity browserActivity, HashMap<String,String> hashMap,
                              ArrayList<String> mList, String tag, RecyclerCallBack mCallBack) {
        this.browserActivity = browserActivity;
        this.mList = mList;
        this.mCallBack = mCallBack;
        this.mTag = tag;
        this.hashMap=hashMap;
    }

    /**
     * Entry-based variant: row sizes come from each entry's url field at the same position.
     */
    public QualityListAdapter(BrowserActivity browserActivity,
                              ArrayList<String> mList, List<VideoEntityJson> videoEntityJsonList, String tag, RecyclerCallBack mCallBack) {
        this.browserActivity = browserActivity;
        this.mList = mList;
        this.mCallBack = mCallBack;
        this.mTag = tag;
        this.videoEntityJsonList=videoEntityJsonList;
    }

    @Override
    public QualityListHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return new QualityListHolder(LayoutInflater.from(browserActivity).inflate(R.layout.item_quality_list, viewGroup, false));
    }

    @Override

    public void onBindViewHolder(final QualityListHolder holder, final int position) {
        // The row count comes from mList, so mList decides how many positions are bound.
        String qualityTitle = mList.get(position);
        if (hashMap!=null){
            // A fresh list of the map's values is built on each bind, and the value at this row's
            // position is the URL whose size is shown.
            ArrayList<String> urls = new ArrayList<String>(hashMap.values());
            String url=urls.get(position);
            Log.e("kkkkkkkkkkk", "str2......11.str..:::" + hashMap.values());
            getFileSize(url, holder.mTvSize, browserActivity);
        }
        if (videoEntityJsonList!=null){
            String url =videoEntityJsonList.get(position).url;
            getFileSize(url, holder.mTvSize, browserActivity);
        }

        holder.mTvTitle.setText(qualityTitle);
        holder.itemview.setOnClickListener(new QualityListItem(this, position, qualityTitle));
        holder.mImgIcDownload.setOnClickListener(new QualityListItem(this, position, qualityTitle));

    }

    /**
     * Starts one AsyncTask per call: the connection and length read run off the main thread, and
     * onPostExecute runs on the main thread, where the text view may be touched.
     */
    public void getFileSize(final String url, final TextView tvSize, final Activity context) {
        new AsyncTask<Void, Void, Long>() {
            @Override
            public Long doInBackground(Void... voids) {
                try {
                    URL link = new URL(url);
                    URLConnection urlConnection = link.openConnection();
                    // Content length comes from the response headers, so only the connection setup
                    // is needed, not the body.
                    return (long) urlConnection.getContentLength();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Any failure, such as a malformed URL or a network error, reports 0, which the
                // post step treats as no size.
                return 0L;
            }

            @Override
            public void onPostExecute(Long found) {
                super.onPostExecute(found);
                Log.d("SSSVVV--->", "===Value===" + found);
                // A zero result leaves the size view with its current text instead of showing "0
                // B".
                if (found != 0) {
                    tvSize.setText(getHumanReadableSize(found, context));
                }
            }
        }.execute();

    }

    /**
     * tag must not be null, or a click throws. With tag tag_vimeo (any letter case), row 2 sends
     * "2"; any other tag sends the row title, such as "720p".
     */
    public final void onItemClick(int position, String title, View view) {
        if (mTag.equalsIgnoreCase("tag_vimeo")) {
            mCallBack.onItemClicked(String.valueOf(position));
        } else {
            mCallBack.onItemClicked(title);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Binary units: 1536 bytes gives 1.5 KiB before formatting, and 1,572,864 gives 1.5 MiB.
     */
    public String getHumanReadableSize(long size, Context context) {
        // A null context yields an empty string. Each branch divides by the unit of its own range,
        // so 5,368,709,120 bytes falls past the MiB bound and gives 5.0 for the GiB string.
        if (context == null) {
            return "";
        } else if (size < 1024) {
            return String.format(context.getString(R.string.app_size_b), (double) size);
        } else if (((double) size) < Math.pow(1024.0d, 2.0d)) {
            return String.format(context.getString(R.string.app_size_kib), (double) size / 1024);
        } else if (((double) size) < Math.pow(1024.0d, 3.0d)) {
            return String.format(context.getString(R.string.app_size_mib), ((double) size) / Math.pow(1024.0d, 2.0d));
        } else {
            return String.format(context.getString(R.string.app_size_gib), ((double) size) / Math.pow(1024.0d, 3.0d));
        }
    }

    public interface RecyclerCallBack {

        void onItemClicked(String title);

    }


    /**
     * Holds the row views found once per inflated item, so binding does not search the layout
     * again.
     */
    public class QualityListHolder extends RecyclerView.ViewHolder {

        public TextView mTvTitle, mTvSize;
        public Button mImgIcDownload;
        public RelativeLayout itemview;

        public QualityListHolder(View itemView) {
            super(itemView);

            mTvTitle = (TextView) itemView.findViewById(R.id.tvQualityTitleItemList);
            mTvSize = (TextView) itemView.findViewById(R.id.tvSizeItemList);
            mImgIcDownload = (Button) itemView.findViewById(R.id.dVideobtn);
            itemview = (RelativeLayout) itemView.findViewById(R.id.itemview);
        }
    }


}
