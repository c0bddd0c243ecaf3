package com.video.locker.allvideodownloader.Fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.video.locker.allvideodownloader.Adapter.FoldersAdapter;
import com.video.locker.allvideodownloader.DClass.MediaFolder;
import com.video.locker.allvideodownloader.DClass.Model_Video;
import com.video.locker.allvideodownloader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The "Folders" tab: the MediaStore videos grouped by the folder that holds them, one MediaFolder
 * each (name, path, videos, count), shown with FoldersAdapter, which opens a folder in
 * FolderInVideo. Loaded again each time the tab resumes, so changes made there show.
 */
public class Folders extends Fragment {

    public static FoldersAdapter foldersAdapter;
    ArrayList<MediaFolder> folderList;
    RecyclerView rView_folders;
    TextView label_folders;

    private boolean hasSelection = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_folders, container, false);
        rView_folders = view.findViewById(R.id.rView_folders);
        rView_folders.setLayoutManager(new LinearLayoutManager(getActivity()));
        label_folders = view.findViewById(R.id.label_folders);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshAllVideos();
    }

    /**
     * Reads the videos newest first and groups them by parent folder, keeping the order in which
     * each folder first appears.
     */
    public void fn_folders() {
        Map<String, ArrayList<Model_Video>> byFolder = new LinkedHashMap<>();

        for (Model_Video video : AllVideos.readVideos(getActivity())) {
            video.setStr_FPath(new File(video.getStr_path()).getParent());
            if (!byFolder.containsKey(video.getStr_fpath())) {
                byFolder.put(video.getStr_fpath(), new ArrayList<Model_Video>());
            }
            byFolder.get(video.getStr_fpath()).add(video);
        }

        folderList = new ArrayList<>();
        for (Map.Entry<String, ArrayList<Model_Video>> entry : byFolder.entrySet()) {
            File dir = new File(entry.getKey());
            MediaFolder folder = new MediaFolder(dir.getName(), entry.getValue(), dir.lastModified());
            folder.setParent(entry.getKey());
            folderList.add(folder);
        }

        label_folders.setVisibility(folderList.size() == 0 ? View.VISIBLE : View.GONE);
        foldersAdapter = new FoldersAdapter(getActivity(), this, folderList);
        rView_folders.setAdapter(foldersAdapter);
    }

    public void BottomMenuHandler() {
        // hasSelection records whether any folders are selected.
        if (foldersAdapter != null && foldersAdapter.getSelectedCount() > 0) {
            hasSelection = true;
        } else {
            hasSelection = false;
        }
    }

    /**
     * Rebuilds the folder list and the adapter when storage may be read, and clears the selection
     * flag.
     */
    public void refreshAllVideos() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            fn_folders();
        }
        hasSelection = false;
    }
}
