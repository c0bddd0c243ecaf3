/*
 * Array adapter for VideoViewActivity that lists the files in srtFiles by name, one TextView per
 * row. It inflates a row only when no recycled view is passed in, and it sets the name on every
 * call.
 */
package com.video.locker.allvideodownloader.Adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.video.locker.allvideodownloader.Activity.VideoViewActivity;
import com.video.locker.allvideodownloader.R;

import java.io.File;
import java.util.ArrayList;

public class ShowSrtFileAdapter extends ArrayAdapter<File> {

    public ArrayList<File> srtFiles;

    private LayoutInflater inflater;
    public VideoViewActivity videoViewActivity;

    public ShowSrtFileAdapter(VideoViewActivity videoViewActivity, ArrayList<File> srtFiles) {
        super(videoViewActivity,0,srtFiles);
        this.inflater=videoViewActivity.getWindow().getLayoutInflater();
        this.videoViewActivity=videoViewActivity;
        this.srtFiles=srtFiles;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View row;
        if (view!=null){
            row=view;
        }else{
            row = LayoutInflater.from(videoViewActivity).inflate(R.layout.adapter_show_all_srt_file,parent,false);
            // The log runs only when a new row is inflated, not when a view is reused.
            Log.d("vvvkkk--->","---111---"+srtFiles.get(position).getName());
        }
        // Bind the name every time so recycled rows show their own file
        ((TextView)row.findViewById(R.id.gName)).setText(srtFiles.get(position).getName());

        return row;
    }
}
