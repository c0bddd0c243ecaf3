/*
 * Shows a list of Model_Video entries as RecyclerView rows with a Glide thumbnail loaded from each
 * file path, the title, a formatted duration and a human-readable size. setFilter swaps in a copy
 * of a new list and redraws, so searches change only the adapter's own list. Tapping a row writes
 * a false "shufflevideoplay" flag to shared preferences and then starts VideoViewActivity with the
 * path, the whole current list and the tapped position. The adapter and its click handlers share
 * al_video, so a click always reads whatever list is current at that moment.
 */
package com.video.locker.allvideodownloader.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.video.locker.allvideodownloader.Activity.VideoSearchActivity;
import com.video.locker.allvideodownloader.Activity.VideoViewActivity;
import com.video.locker.allvideodownloader.DClass.Model_Video;
import com.video.locker.allvideodownloader.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

public class SearchVideosAdapter extends RecyclerView.Adapter<SearchVideosAdapter.ViewHolder> {

    Context context;

    VideoSearchActivity activity;
    ArrayList<Model_Video> al_video;

    public SearchVideosAdapter(Context context,  ArrayList<Model_Video> al_video, VideoSearchActivity activity) {
        this.al_video = al_video;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public SearchVideosAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_all_videos,parent,false);
        return new SearchVideosAdapter.ViewHolder(view);
    }

    /**
     * Copies the given list rather than keeping it, so later changes the caller makes to arrayList
     * do not reach the adapter until setFilter is called again.
     */
    public void setFilter(ArrayList<Model_Video> arrayList){
        al_video = new ArrayList<Model_Video>();
        al_video.addAll(arrayList);
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        Glide.with(context)
                .load(Uri.fromFile(new File(al_video.get(position).getStr_path())))
                .placeholder(R.drawable.all_videos_icon2)
                .into(holder.iv_image);

        holder.video_fName.setText(al_video.get(position).getStr_title());
        // The duration and size are stored as strings and must hold plain long digits, because
        // Long.parseLong throws on anything else, including an empty string.
        holder.video_fDuration.setText(getDuration(Long.parseLong(al_video.get(position).getStr_duration())));
        holder.video_fSize.setText(humanReadableByteCount(Long.parseLong(al_video.get(position).getStr_size())));

        // Rows are recycled, so the selection overlay and the extra menu are hidden on every bind
        // rather than only when the row is first created.
        holder.select_layout.setVisibility(View.GONE);

        holder.rl_select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                    // The flag is written before the activity starts, so the player reads false
                    // for normal playback from this screen.
                    setShuffleVideoPlay("shufflevideoplay", false);

                    Intent intent = new Intent(context, VideoViewActivity.class);
                    intent.putExtra("videoItem",al_video.get(position).getStr_path());
                    intent.putExtra("videoList", al_video);
                    intent.putExtra("posss", position);
                    activity.startActivity(intent);
            }
        });

        holder.mOtherMenu.setVisibility(View.GONE);
    }

    public void setShuffleVideoPlay(String key, boolean isShufflePlay) {
        // commit writes synchronously on the calling thread, so the value is already stored when
        // the next line starts the activity.
        SharedPreferences.Editor editor = context.getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, isShufflePlay);
        editor.commit();
    }

    @Override
    public int getItemCount() {
        return al_video.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image;
        RelativeLayout rl_select;
        View mPopMenu;
        TextView video_fName, video_fDuration, video_fSize;
        ImageView mOtherMenu;
        FrameLayout select_layout;

        public ViewHolder(View itemView) {
            super(itemView);

            iv_image = itemView.findViewById(R.id.video_img_all_Videos);
            rl_select = itemView.findViewById(R.id.mainlayout_all_Videos);
            video_fName = itemView.findViewById(R.id.video_name_all_Videos);
            video_fDuration = itemView.findViewById(R.id.video_duration_all_Videos);
            video_fSize = itemView.findViewById(R.id.size_all_Videos);

            mPopMenu = itemView.findViewById(R.id.view_all_Videos);
            mOtherMenu = itemView.findViewById(R.id.menu_more_Videos);
            select_layout = itemView.findViewById(R.id.selection_bg_all_video);

        }
    }

    /**
     * Picks the largest unit whose value is strictly above 1, formatted with one decimal. For
     * example, 1536 bytes gives k = 1.5 and returns "1.5 KB", but exactly 1024 bytes gives k =
     * 1.0, which fails the test, so it returns "1024.0 B".
     */
    private String humanReadableByteCount(long bytes) {
        double b = (double) bytes;
        double k = b / 1024.0;
        double m = ((b / 1024.0) / 1024.0);
        double g = (((b / 1024.0) / 1024.0) / 1024.0);
        double t = ((((b / 1024.0) / 1024.0) / 1024.0) / 1024.0);

        DecimalFormat dec = new DecimalFormat("0.0");

        if (t > 1) {
            return dec.format(t).concat(" TB");
        } else if (g > 1) {
            return dec.format(g).concat(" GB");
        } else if (m > 1) {
            return dec.format(m).concat(" MB");
        } else if (k > 1) {
            return dec.format(k).concat(" KB");
        }
        return dec.format(b).concat(" B");
    }

    /**
     * Only durations in the range 0 to 24 hours, both ends excluded, are formatted, and anything
     * else gives "00:00". For example, 3725000 ms gives 3725 seconds, which is 1 hour, 2 minutes
     * and 5 seconds, so it returns "1:02:05". 125000 ms has no hours and returns "02:05".
     */
    private static String getDuration(long millis) {
        if (millis > 0 && millis < 86400000) {
            int totalSecs = (int) (millis / 1000);
            int secs = totalSecs % 60;
            int minutes = (totalSecs / 60) % 60;
            int hours = totalSecs / 3600;
            Formatter formatter = new Formatter(new StringBuilder(), Locale.getDefault());

            return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, secs).toString() : formatter.format("%02d:%02d", minutes, secs).toString();
        }

        return "00:00";
    }
}
