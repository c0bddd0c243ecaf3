package com.video.locker.allvideodownloader.Fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.video.locker.allvideodownloader.Adapter.AllVideosAdapter;
import com.video.locker.allvideodownloader.DClass.Model_Video;
import com.video.locker.allvideodownloader.R;

import java.util.ArrayList;

/**
 * The "Videos" tab: every video MediaStore knows, newest first, shown with AllVideosAdapter (play,
 * select, and the row menu's details, rename, delete and share). The list is loaded again each
 * time the tab resumes, so a storage permission granted meanwhile or a change made on another
 * screen shows.
 */
public class AllVideos extends Fragment {

    AllVideosAdapter allVideosAdapter;
    ArrayList<Model_Video> all_video;
    RecyclerView rView_videos;
    TextView label_videos;

    private boolean hasSelection = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_videos, container, false);
        rView_videos = view.findViewById(R.id.rView_videos);
        rView_videos.setLayoutManager(new LinearLayoutManager(getActivity()));
        label_videos = view.findViewById(R.id.label_videos);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshAllVideos();
    }

    /**
     * Loads the video rows of external MediaStore into all_video and attaches a new adapter.
     */
    public void fn_video() {
        all_video = readVideos(getActivity());
        label_videos.setVisibility(all_video.size() == 0 ? View.VISIBLE : View.GONE);
        allVideosAdapter = new AllVideosAdapter(getActivity(), all_video, this);
        rView_videos.setAdapter(allVideosAdapter);
    }

    /**
     * The video rows of external MediaStore, newest first. Rows with no display name, duration or
     * size are skipped, as the lists show all three.
     */
    static ArrayList<Model_Video> readVideos(Context context) {
        ArrayList<Model_Video> videos = new ArrayList<>();
        String[] proj = new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_MODIFIED};
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                proj, null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");
        if (cursor != null) {
            int data = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            int title = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
            int duration = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
            int size = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
            int date = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED);
            while (cursor.moveToNext()) {
                if (cursor.getString(title) != null && cursor.getString(duration) != null && cursor.getString(size) != null) {
                    Model_Video video = new Model_Video();
                    video.setStr_path(cursor.getString(data));
                    video.setStr_thumb(cursor.getString(data));
                    video.setStr_title(cursor.getString(title));
                    video.setStr_duration(cursor.getString(duration));
                    video.setStr_size(cursor.getString(size));
                    video.setStr_date(cursor.getString(date));
                    videos.add(video);
                }
            }
            cursor.close();
        }
        return videos;
    }

    public void BottomMenuHandler() {
        // hasSelection records whether any rows are selected.
        if (allVideosAdapter != null && allVideosAdapter.getSelectedCount() > 0) {
            hasSelection = true;
        } else {
            hasSelection = false;
        }
    }

    /**
     * Rebuilds the list and the adapter when storage may be read, and clears the selection flag.
     */
    public void refreshAllVideos() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            fn_video();
        }
        hasSelection = false;
    }

    /**
     * Returns false for null or empty input before calling URLUtil.
     */
    public static boolean isValidURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return URLUtil.isValidUrl(url);
    }
}
