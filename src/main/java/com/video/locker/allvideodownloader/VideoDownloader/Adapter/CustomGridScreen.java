/*
 * Feeds a grid of fixed shortcuts, pairing each position from 0 to 6 with a built-in icon and the
 * caller's title at that index. The number of cells comes from the titles list, but icons are
 * assigned only for positions 0 through 6.
 */
package com.video.locker.allvideodownloader.VideoDownloader.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.video.locker.allvideodownloader.R;

import java.util.ArrayList;

public class CustomGridScreen extends BaseAdapter {
    private final ArrayList<String> titles;
    private Context mContext;

    public CustomGridScreen(Context context, ArrayList<String> gridArray) {
        this.mContext = context;
        this.titles = gridArray;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    /**
     * Returns null here and 0 from getItemId for every cell, so callers must tell cells apart by
     * position.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated only when there is none to reuse; the content is set on either.
        if (convertView == null) {
            // Inflating with a null parent drops the item root's layout_width and layout_height.
            convertView = inflater.inflate(R.layout.grid_screen_item, null);
        }
        TextView gridText = (TextView) convertView.findViewById(R.id.grid_text);
        ImageView gridImg = (ImageView) convertView.findViewById(R.id.grid_image);
        // Each matched position sets both icon and title; positions above 6 set neither, so a
        // recycled view keeps what it showed before.
        if (position == 0) {
            gridImg.setImageResource(R.drawable.dailymotion);
            gridText.setText(this.titles.get(0));
        }
        if (position == 1) {
            gridImg.setImageResource(R.drawable.vimeo);
            gridText.setText(this.titles.get(1));
        }
        if (position == 2) {
            gridImg.setImageResource(R.drawable.facebook);
            gridText.setText(this.titles.get(2));
        }
        if (position == 3) {
            gridImg.setImageResource(R.drawable.instagram);
            gridText.setText(this.titles.get(3));
        }
        if (position == 4) {
            gridImg.setImageResource(R.drawable.btn_settings);
            gridText.setText(this.titles.get(4));
        }
        if (position == 5) {
            gridImg.setImageResource(R.drawable.downloads);
            gridText.setText(this.titles.get(5));
        }
        if (position == 6) {
            gridImg.setImageResource(R.drawable.qrcode);
            gridText.setText(this.titles.get(6));
        }
        return convertView;
    }
}
