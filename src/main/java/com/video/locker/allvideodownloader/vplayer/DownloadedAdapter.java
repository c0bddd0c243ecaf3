/*
 * Adds nothing to AdapterFolderVideos except narrowing the host to DownloadedVideosActivity, which
 * as the Host receives the hide, delete and removal callbacks.
 */
package com.video.locker.allvideodownloader.vplayer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

/** The rows of DownloadedVideosActivity: the folder screen's rows over that activity. */
public class DownloadedAdapter extends AdapterFolderVideos {

    public DownloadedAdapter(ArrayList<ModelVideos> modelVideosList, ArrayList<Integer> modelVideosAllArray, Context context,
                             RecyclerView recyclerView, DownloadedVideosActivity activity) {
        super(modelVideosList, modelVideosAllArray, context, recyclerView, activity);
    }
}
