/*
 * Binds a list of videos into dialog rows, each showing the video's title and a Glide thumbnail
 * loaded from its file path. Rows reuse views through a ViewHolder kept in each view's tag.
 * Tapping a row finishes the player activity and dismisses the detail dialog, both held in static
 * fields of JzvdStd. It then writes false under the shufflevideoplay preference and starts
 * VideoViewActivity with the chosen path, the whole list and the row position.
 */
package com.video.locker.allvideodownloader.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.video.locker.allvideodownloader.Activity.VideoViewActivity;
import com.video.locker.allvideodownloader.DClass.Model_Video;
import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.VPlayView.JzvdStd;

import java.io.File;
import java.util.ArrayList;

public class DialogMenuListAdapter extends BaseAdapter {
    Context context;
    Model_Video video;
    ArrayList<Model_Video> list;
    private AlertDialog aDialog = null;
    /**
     * Shared across getView calls and reassigned on every call, so it only refers to the row
     * currently being bound.
     */
    ViewHolder holder = null;

    public DialogMenuListAdapter(Context context, ArrayList<Model_Video> arrayList, AlertDialog alertDialog) {
        this.context = context;
        this.list = arrayList;
        this.aDialog = alertDialog;
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return this.list.get(position);
    }

    public long getItemId(int position) {
        // indexOf returns the first equal element, so a duplicate entry reports the id of its
        // earlier copy, not position.
        return this.list.indexOf(getItem(position));
    }

    /**
     * A new row is inflated only when no recycled view is passed in; otherwise the holder stored
     * by setTag is read back, which skips repeated findViewById lookups.
     */
    public View getView(final int position, View view, ViewGroup viewGroup) {
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            view = layoutInflater.inflate(R.layout.dialog_video_list_item, null);
            this.holder = new ViewHolder();
            this.holder.frameLayout = (FrameLayout) view.findViewById(R.id.menu_rootview);
            this.holder.txtTitle = (TextView) view.findViewById(R.id.menu_name);
            this.holder.imageView = (ImageView) view.findViewById(R.id.menu_img);
            view.setTag(this.holder);
        } else {
            this.holder = (ViewHolder) view.getTag();
        }
        // video holds only the last row bound, so the click handler reloads the item by
        // position rather than reading this field.
        this.video = this.list.get(position);
        this.holder.txtTitle.setText(this.video.getStr_title());
        Log.d("SSS---", "Size-000-" + this.list.size());
        // The file path is turned into a file URI, center-cropped, and replaced by
        // play_menu_button if loading fails. Both listener methods return false, so Glide still
        // runs its own default handling for success and error.
        Glide.with(this.context).load(Uri.fromFile(new File(this.video.getStr_path()))).centerCrop().error(R.drawable.play_menu_button).listener(new RequestListener<Uri, GlideDrawable>() {
            public boolean onException(Exception e, Uri uri, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }

            public boolean onResourceReady(GlideDrawable glideDrawable, Uri uri, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                return false;
            }
        }).crossFade().into(this.holder.imageView);
        // The listener is replaced on every bind, so a recycled view always captures the current
        // row's position rather than a stale one.
        this.holder.frameLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Both static fields are dereferenced without a check, so they must be non-null
                // whenever a row is clicked.
                JzvdStd.playActivity.finish();
                JzvdStd.alert_Detail.dismiss();
                video = list.get(position);
                Log.d("dddddkkk>>>====>", "---Path---" + video.getStr_path());
                Log.d("dddddkkk>>>====>", "---List Size---" + list.size());
                Log.d("dddddkkk>>>====>", "---Position---" + position);
                // The shufflevideoplay flag is cleared before the new player starts.
                setShuffleVideoPlay("shufflevideoplay", false);
                Intent intent = new Intent(context, VideoViewActivity.class);
                intent.putExtra("videoItem", video.getStr_path());
                // The full list and the posss index together let the receiving activity find the
                // chosen item and its neighbours.
                intent.putExtra("videoList", list);
                intent.putExtra("posss", position);
                // Needed when starting from a non-activity context
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        return view;
    }

    private class ViewHolder {
        FrameLayout frameLayout;
        ImageView imageView;
        TextView txtTitle;

        private ViewHolder() {
        }
    }

    /**
     * The value goes into the private PROJECT_NAME preferences file. commit writes it
     * synchronously, so the flag is stored before the activity starts.
     */
    public void setShuffleVideoPlay(String key, boolean isShufflePlay) {
        SharedPreferences.Editor edit = this.context.getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE).edit();
        edit.putBoolean(key, isShufflePlay);
        edit.commit();
    }
}
