package com.video.locker.allvideodownloader.vplayer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The rows of AllVideosActivity (search and the hidden list's picker) over the activity's video
 * and id lists; a search shows a filtered copy of both. Hide flags the video in table_hidden and
 * share goes through the activity's shareFile.
 */
public class AdapterAllVideos extends VideoRowsAdapter {
    AllVideosActivity allVideosActivity;

    public AdapterAllVideos(ArrayList<ModelVideos> modelVideosList, ArrayList<Integer> modelVideosAllArray, Context context,
                            RecyclerView recyclerView, AllVideosActivity allVideosActivity) {
        super(modelVideosList, modelVideosAllArray, context, recyclerView);
        this.allVideosActivity = allVideosActivity;
    }

    @Override
    void justHidden(ModelVideos video) {
        allVideosActivity.justHidden(video);
    }

    @Override
    void share(ModelVideos video) {
        allVideosActivity.shareFile(false, new ArrayList<>(Collections.singletonList(video)));
    }

    /** Shows the given videos (a copy) with their ids in the same order. */
    public void setFilter(ArrayList<ModelVideos> filtered) {
        modelVideosList = new ArrayList<>(filtered);
        modelVideosAllArray = new ArrayList<>();
        for (ModelVideos video : modelVideosList) {
            modelVideosAllArray.add(video.getId());
        }
        notifyDataSetChanged();
    }
}
