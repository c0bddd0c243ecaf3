package com.video.locker.allvideodownloader.vplayer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The rows of Activity_FolderVideos (and, as DownloadedAdapter, of DownloadedVideosActivity) over
 * the activity's video and id lists. The row menu's Hide moves the file into the hidden folder (the
 * activity's HideVideos) and Delete goes through the activity's deleteVideoFromMediaStore.
 */
public class AdapterFolderVideos extends VideoRowsAdapter {
    /** What both activities offer their rows. */
    public interface Host {
        void justHidden(ModelVideos video);

        void HideVideos(ArrayList<ModelVideos> videos);

        void deleteVideoFromMediaStore(String path);
    }

    Host activity;

    public AdapterFolderVideos(ArrayList<ModelVideos> modelVideosList, ArrayList<Integer> modelVideosAllArray, Context context,
                               RecyclerView recyclerView, Host activity) {
        super(modelVideosList, modelVideosAllArray, context, recyclerView);
        this.activity = activity;
    }

    @Override
    void justHidden(ModelVideos video) {
        activity.justHidden(video);
    }

    @Override
    void hide(ModelVideos video) {
        activity.HideVideos(new ArrayList<>(Collections.singletonList(video)));
    }

    @Override
    void delete(ModelVideos video) {
        activity.deleteVideoFromMediaStore(video.getData());
        removeRow(video);
    }
}
