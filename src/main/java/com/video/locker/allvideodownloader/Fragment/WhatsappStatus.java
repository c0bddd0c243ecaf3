/*
 * Lists the .mp4 files in WhatsApp's statuses folder once, when the view is created, into
 * al_video, and hands that list and this fragment to WpStatusAdapter. The adapter's selected ids
 * are positions in the list, so the save handler turns each one back into a path with
 * al_video.get. BottomMenuHandler only shows or hides the bottom bar from the adapter's selected
 * count, and the save bar copies each selected file under the same name into the download folder.
 */
package com.video.locker.allvideodownloader.Fragment;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.video.locker.allvideodownloader.Adapter.WpStatusAdapter;
import com.video.locker.allvideodownloader.DClass.StatusCopyVideos;
import com.video.locker.allvideodownloader.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The Status tab: the status videos in WhatsApp's statuses folder on external storage, in a grid.
 * Each has a save icon; a bottom bar, shown while statuses are selected, saves the selected ones
 * into "Whatsapp Status Download/".
 */
public class WhatsappStatus extends Fragment {
    /** Cleared by the player when it closes. */
    public static boolean check_whtsapp_video = false;

    RecyclerView rView_wp_status;
    TextView label_wp_status;
    LinearLayout bottom_main_layout, save_layout;
    ArrayList<String> al_video;
    WpStatusAdapter wpStatusAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_whatsapp_status, container, false);
        rView_wp_status = (RecyclerView) view.findViewById(R.id.rView_wp_status);
        label_wp_status = (TextView) view.findViewById(R.id.label_wp_status);
        bottom_main_layout = (LinearLayout) view.findViewById(R.id.bMain_wp_status);
        save_layout = (LinearLayout) view.findViewById(R.id.save_layout_wp_status);
        rView_wp_status.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        // The list is filled only here, so statuses that arrive later show only after the view is
        // created again.
        al_video = new ArrayList<>();
        // listFiles returns null when the folder is missing or can't be read, which is why the
        // null check follows.
        File[] files = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses").listFiles();
        if (files != null) {
            for (File file : files) {
                // endsWith is case-sensitive, so a name ending in ".MP4" is skipped.
                if (file.getName().endsWith(".mp4")) {
                    al_video.add(file.getPath());
                }
            }
        }
        // The adapter gets al_video itself, and the save handler reads selected positions back
        // from this same list, so the two must stay in the same order.
        wpStatusAdapter = new WpStatusAdapter(getActivity(), this, al_video);
        rView_wp_status.setAdapter(wpStatusAdapter);
        // The empty label shows only when no .mp4 was found.
        label_wp_status.setVisibility(al_video.isEmpty() ? View.VISIBLE : View.GONE);

        save_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keys are adapter positions, read with keyAt over 0..size()-1 and not as a
                // plain index range.
                SparseBooleanArray selected = wpStatusAdapter.getSelectedIds();
                for (int i = 0; i < selected.size(); i++) {
                    // For example, with positions 0 and 4 selected, size() is 2 and keyAt(1) is 4,
                    // so the second copy takes al_video.get(4).
                    File file = new File(al_video.get(selected.keyAt(i)));
                    try {
                        // The target is the external storage root plus "/Whatsapp Status
                        // Download/" plus the status's own file name, so saving the same status
                        // twice targets the same path.
                        StatusCopyVideos.startCopy(false, file, Environment.getExternalStorageDirectory().getAbsolutePath()
                                + "/Whatsapp Status Download/" + file.getName(), getActivity(), true);
                    } catch (IOException e) {
                        // A failed copy is only printed, and the loop goes on with the next
                        // selected file.
                        e.printStackTrace();
                    }
                }
                Toast.makeText(getActivity(), "Whatsapp Status Saved !!!", Toast.LENGTH_SHORT).show();
                // Called once, after every selected file has been passed to startCopy.
                wpStatusAdapter.removeSelection();
            }
        });
        return view;
    }

    /** Shows the bottom bar while any status is selected. */
    public void BottomMenuHandler() {
        if (wpStatusAdapter.getSelectedCount() > 0) {
            bottom_main_layout.setVisibility(View.VISIBLE);
        } else {
            bottom_main_layout.setVisibility(View.GONE);
        }
    }
}
