/*
 * Shows a list of video records as RecyclerView rows with a thumbnail, title, formatted duration
 * and size, and keeps a multi-selection of rows keyed by position. A tap or long press on a row
 * toggles its selection, and the owning activity is told to update its bottom menu. The row's menu
 * button opens a popup, and its choice is dispatched using the position saved in a shared field.
 * The actions play, share, rename, delete, show details through a background metadata task, or
 * start a folder picker for copy and move. Renaming and deleting change the file on disk, update
 * the media store or scanner, change the list in place and ask the activity to refresh.
 */
package com.video.locker.allvideodownloader.Adapter;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.video.locker.allvideodownloader.Activity.AllVideoActivity;
import com.video.locker.allvideodownloader.Activity.FolderPickerActivity;
import com.video.locker.allvideodownloader.Activity.VideoViewActivity;
import org.apache.commons.io.FilenameUtils;
import com.video.locker.allvideodownloader.AppAds;
import com.video.locker.allvideodownloader.DClass.Model_Video;
import com.video.locker.allvideodownloader.DClass.VideoMetaData;
import com.video.locker.allvideodownloader.R;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;
import java.util.Random;

public class NewAllVideosAdapter extends RecyclerView.Adapter<NewAllVideosAdapter.ViewHolder> {

    /**
     * Used to build dialogs, load thumbnails, send broadcasts, start the share chooser and open
     * preferences.
     */
    Context context;
    /**
     * Row positions index straight into this list; delete removes from it, and rename edits its
     * items in place.
     */
    ArrayList<Model_Video> al_video;
    AllVideoActivity activity;
    int poss;
    /**
     * The details or rename dialog currently shown, so that its own Cancel or OK listener can
     * dismiss it; both dialogs share this one field.
     */
    AlertDialog aDialog = null;
    /**
     * The record the details task works on; it is set just before the task runs and is read in
     * both its background and UI steps.
     */
    Model_Video modelVideo;
    /**
     * Keys are selected positions; only true values are stored because deselecting deletes the
     * key, so size() equals the number of selected rows.
     */
    SparseBooleanArray mSelectedItemsIds;
    boolean multi_select_flag = false;

    public NewAllVideosAdapter(Context context, ArrayList<Model_Video> al_video, AllVideoActivity allVideoActivity) {
        this.al_video = al_video;
        this.context = context;
        this.activity = allVideoActivity;
        mSelectedItemsIds = new SparseBooleanArray();
    }

    @Override
    public NewAllVideosAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new NewAllVideosAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_all_videos, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Glide loads a frame from the local file and shows the placeholder until it is ready.
        Glide.with(context)
                .load(Uri.fromFile(new File(this.al_video.get(position).getStr_path())))
                .placeholder(R.drawable.all_videos_icon2).into(holder.iv_image);
        holder.more_layout.setVisibility(View.GONE);
        holder.video_fName.setText(this.al_video.get(position).getStr_title());
        // The stored duration and size are strings that Long.parseLong must read as numbers;
        // anything else throws while binding.
        holder.video_fDuration.setText(getDuration(Long.parseLong(this.al_video.get(position).getStr_duration())));
        holder.video_fSize.setText(humanReadableByteCount(Long.parseLong(this.al_video.get(position).getStr_size())));
        holder.select_layout.setVisibility(View.GONE);
        // Holders are reused for other positions, so the overlay is set from the selection state
        // on every bind.
        if (this.mSelectedItemsIds.get(position)) {
            holder.select_layout.setVisibility(View.VISIBLE);
        } else {
            holder.select_layout.setVisibility(View.GONE);
        }
        // Tap and long press both toggle the position captured when this row was bound.
        holder.rl_select.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toggleSelection(position);
            }
        });
        holder.rl_select.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                toggleSelection(position);
                return true;
            }
        });
        holder.mOtherMenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                holder.showVideoFolderMorePopup(v, position);
            }
        });
    }


    /**
     * Returns the live array, not a copy; removeSelection swaps in a new array, so a reference
     * taken earlier keeps the old entries.
     */
    public SparseBooleanArray getSelectedIds() {
        return this.mSelectedItemsIds;
    }

    public void removeSelection() {
        this.mSelectedItemsIds = new SparseBooleanArray();
        super.notifyDataSetChanged();
        this.multi_select_flag = false;
        activity.BottomMenuHandler();
    }

    /**
     * Example: if position 3 is unselected, get returns false and selectView(3, true) adds it; a
     * second tap deletes the key.
     */
    public void toggleSelection(int position) {
        selectView(position, !this.mSelectedItemsIds.get(position));
    }

    /**
     * Redraws every row, then sets the flag to true and clears it again when nothing is left
     * selected, so the flag ends as count > 0 before the activity updates its menu.
     */
    public void selectView(int position, boolean value) {
        if (value) {
            this.mSelectedItemsIds.put(position, value);
        } else {
           this.mSelectedItemsIds.delete(position);
        }
        super.notifyDataSetChanged();
        if (!this.multi_select_flag) {
            this.multi_select_flag = true;
        }
        if (getSelectedCount() <= 0) {
            this.multi_select_flag = false;
        }
        activity.BottomMenuHandler();
    }

    public int getSelectedCount() {
        return this.mSelectedItemsIds.size();
    }

    /**
     * Reads metadata off the main thread and then shows it in a dialog on the main thread.
     */
    class MediaMetaDataTask extends AsyncTask<Void, Void, VideoMetaData> {
        MediaMetaDataTask() {
        }

        public VideoMetaData doInBackground(Void... args) {
            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            // A file the retriever cannot open shows no details.
            try {
                metaRetriever.setDataSource(modelVideo.getStr_path());
            } catch (RuntimeException e) {
                try {
                    metaRetriever.release();
                } catch (IOException ignored) {
                }
                return null;
            }
            // extractMetadata returns null for any key the file does not carry.
            String duration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String mimeType = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            String title = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            String height = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String width = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            // A file without a duration shows "00:00".
            duration = getDuration(duration == null ? 0 : Integer.parseInt(duration));
            // Example: height 1080 and width 1920 give "1080 X 1920"; if either is missing the
            // value is null.
            String dimension = height != null && width != null ? height + " X " + width : null;
            // The size comes from the stored record, not from the retriever.
            String fileSize = humanReadableByteCount(Long.parseLong(modelVideo.getStr_size()));
            VideoMetaData videoMetaData = new VideoMetaData(duration, title, mimeType, dimension, fileSize);
            // release() declares IOException from API 29 on.
            try {
                metaRetriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return videoMetaData;
        }

        public void onPostExecute(VideoMetaData result) {
            // doInBackground returns null for a file the retriever cannot open.
            if (result != null) {
                AlertDialog.Builder aBuilder = new AlertDialog.Builder(context);
                // The root is null because the dialog supplies the parent when setView is called.
                View dialogView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.vdetaildialog, null);
                ((TextView) dialogView.findViewById(R.id.vDialog_Cancel)).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // aDialog is assigned further down, before the dialog is shown, so it is
                        // set by the time Cancel can be clicked.
                        aDialog.dismiss();
                    }
                });
                aBuilder.setView(dialogView);
                ((TextView) dialogView.findViewById(R.id.vDialog_Fname)).setText(modelVideo.getStr_title());
                ((TextView) dialogView.findViewById(R.id.vDialog_Duration)).setText(result.getVideoDuration());
                ((TextView) dialogView.findViewById(R.id.vDialog_Location)).setText(modelVideo.getStr_path());
                Log.d("kkkll--->", "Path---" + modelVideo.getStr_path());
                ((TextView) dialogView.findViewById(R.id.vDialog_Size)).setText(result.getFileSize());
                ((TextView) dialogView.findViewById(R.id.vDialog_Format)).setText(FilenameUtils.getExtension(modelVideo.getStr_path()));
                ((TextView) dialogView.findViewById(R.id.vDialog_resol)).setText(result.getVideoDimension());
                aBuilder.setCancelable(true);
                aDialog = aBuilder.create();
                aDialog.show();
            }
        }
    }

    /**
     * Shows a dialog pre-filled with the base name; on OK the file is renamed in the same
     * directory and keeps its extension.
     */
    public void renameDialog(final Model_Video modelVideo, final int position) {
        Log.d("kkk--->", "Path---" + modelVideo.getStr_path());
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.rename_dialog, null);
        final EditText rename_edittext =  dialogView.findViewById(R.id.rename_edit);
        TextView rename_textview_cancel =  dialogView.findViewById(R.id.rename_cancel);
        TextView rename_textview_ok =  dialogView.findViewById(R.id.rename_ok);
        Log.d("kkk--->", "Title---" + modelVideo.getStr_title());

        // The base name without the extension, or the whole title when it has no dot, becomes the
        // editable text and the part that the rename replaces later.
        final String substring = modelVideo.getStr_title().lastIndexOf('.') < 0 ? modelVideo.getStr_title() : modelVideo.getStr_title().substring(0, modelVideo.getStr_title().lastIndexOf('.'));

        Log.d("rrrkkk:::--->", "111---Rename---" + substring);
        rename_edittext.setText(substring);
        // Places the cursor at the end of the pre-filled name.
        rename_edittext.setSelection(rename_edittext.getText().length());

        rename_textview_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                aDialog.dismiss();
            }
        });
        // Checks run in this order: empty name, unchanged name, existing target, rename result.
        // The dialog closes only for an unchanged name or a successful rename; any error leaves it
        // open with a message.
        rename_textview_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                boolean flag = false;
                String newVideoName = rename_edittext.getText().toString().trim();
                String[] segments = modelVideo.getStr_path().split("/");
                // Rebuild the parent directory path without the file name
                String newPath = "";
                // Joins every segment except the last with "/". Example:
                // "/storage/emulated/0/Movies/a.mp4" splits with an empty first segment, so the
                // result is "/storage/emulated/0/Movies/".
                for (int i = 0; i < segments.length && i != segments.length - 1; i++) {
                    newPath = newPath + segments[i] + "/";
                }
                // The source is built from the title, so the title must equal the file name at the
                // end of the path.
                File from = new File(newPath, modelVideo.getStr_title());
                from.setWritable(true);
                // The target name puts the new name in place of the old base name. The extension
                // after the last dot is kept as it was.
                File to = new File(newPath, newVideoName + modelVideo.getStr_title().substring(substring.length()));
                Log.d("rrrkkk:::--->", "111---Rename---" + newVideoName);
                if (newVideoName.isEmpty()) {
                    rename_edittext.setError("Invalid input");
                } else if (newVideoName.equals(substring)) {
                    flag = true;
                } else if (to.exists()) {
                    rename_edittext.setError("File name already exists");
                } else if (from.renameTo(to)) {
                    flag = true;
                    // The record is updated in place, so the row shows the new name once redrawn.
                    modelVideo.setStr_title(to.getName());
                    modelVideo.setStr_path(to.getPath());
                    // Scan broadcasts go out for both the old and the new URI, so the media
                    // scanner looks at both files.
                    context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(from)));
                    context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(to)));
                    AllVideosAdapter.moveIndexRow(context, from, to);
                    try {
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    activity.refreshAllVideos();
                } else {
                    // renameTo returned false, so the file stays as it was and the dialog stays
                    // open.
                    rename_edittext.setError("Invalid format");
                }
                if (flag) {
                    aDialog.dismiss();
                }
            }
        });
        builder.setView(dialogView);
        builder.setCancelable(true);
        aDialog = builder.create();
        aDialog.show();
    }

    /**
     * Holds one row's views and also receives clicks from that row's popup menu.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements PopupMenu.OnMenuItemClickListener {
        ImageView iv_image;
        LinearLayout more_layout;
        FrameLayout select_layout;
        RelativeLayout rl_select;
        View mPopMenu;
        ImageView mOtherMenu;
        TextView video_fDuration;
        TextView video_fName;
        TextView video_fSize;

        public ViewHolder(View itemView) {
            super(itemView);
            this.iv_image = itemView.findViewById(R.id.video_img_all_Videos);
            this.rl_select = itemView.findViewById(R.id.mainlayout_all_Videos);
            this.video_fName = itemView.findViewById(R.id.video_name_all_Videos);
            this.video_fDuration = itemView.findViewById(R.id.video_duration_all_Videos);
            this.video_fSize = itemView.findViewById(R.id.size_all_Videos);
            // Anchor view for the popup menu.
            this.mPopMenu = itemView.findViewById(R.id.view_all_Videos);
            this.mOtherMenu = itemView.findViewById(R.id.menu_more_Videos);
            this.select_layout = itemView.findViewById(R.id.selection_bg_all_video);
            this.more_layout = itemView.findViewById(R.id.linearLayout2_all_Videos);
        }

        public void showVideoFolderMorePopup(View v, int position) {
            // Both menu resources are inflated into the same popup, so items from both appear
            // together.
            PopupMenu aMoreMenu = new PopupMenu(new ContextThemeWrapper(v.getContext(), R.style.MyPopupMenu), this.mPopMenu);
            aMoreMenu.inflate(R.menu.avpopupmenu);
            aMoreMenu.inflate(R.menu.avcopymove);
            aMoreMenu.setOnMenuItemClickListener(this);
            aMoreMenu.show();
            // The position is saved in the adapter field that onMenuItemClick reads, because the
            // listener receives only the menu item.
            poss = position;
        }

        /**
         * Each action uses the adapter field poss, not this holder's own position, and every case
         * returns false.
         */
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.av_delete:
                    showDeleteConfirmDialog(al_video.get(poss), poss);
                    break;
                case R.id.av_details:
                    // Must be assigned before execute, because the task reads this field instead
                    // of taking an argument.
                    modelVideo = al_video.get(poss);
                    Log.d("kkk--->", "Path---" + al_video.get(poss).getStr_path());
                    new MediaMetaDataTask().execute();
                    break;
                case R.id.av_play:
                    Log.d("kkk--->", "Path---" + al_video.get(poss).getStr_path());
                    // Stores false under the shuffle key in preferences before playback starts.
                    setShuffleVideoPlay("shufflevideoplay", false);
                    Intent intent = new Intent(context, VideoViewActivity.class);
                    // Passes the chosen path, the whole list and its index as extras.
                    intent.putExtra("videoItem", al_video.get(poss).getStr_path());
                    intent.putExtra("videoList", al_video);
                    intent.putExtra("posss", poss);
                    activity.startActivity(intent);
                    break;
                case R.id.av_rename:
                    Log.d("kkk--->", "Path---" + al_video.get(poss).getStr_path());
                    renameDialog(al_video.get(poss), poss);
                    break;
                case R.id.av_share:
                    share_Video(al_video.get(poss).getStr_path());
                    break;
                case R.id.av_copy:
                    // The boolean is true for copy and false for move; both pass the position.
                    FolderPickerActivity.start(activity, poss, true);
                    break;
                case R.id.av_move:
                    FolderPickerActivity.start(activity, poss, false);
                    break;
                default:
                    return false;
            }
            return false;
        }

    }

    public void share_Video(String vpath) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        shareIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(vpath)));
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(Intent.createChooser(shareIntent, "Share Video !!!"));
    }

    /**
     * Only Yes deletes, using the path and position captured when the dialog was built; No simply
     * closes it.
     */
    public void showDeleteConfirmDialog(final Model_Video video, final int position) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle("Delete Video");
        alertDialog.setMessage("Are You Sure Want To Delete Video?");
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                deleteFile(video.getStr_path(), position);
                dialog.dismiss();
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * The list changes only if the file exists and delete() succeeds; otherwise a failure toast is
     * shown and nothing else changes.
     */
    public void deleteFile(String path, int position) {
        Log.d("kkk:::---", "All Videos---Size---" + al_video.size());
        Log.d("kkk:::---", "vPath---0---" + path);

        // This loop only logs the paths in the list.
        for (int i = 0; i < al_video.size(); i++) {
            Log.d("kkk:::---", "All Videos---0kk---" + al_video.get(i).getStr_path());
        }
        File file = new File(path);

        if (file.exists() && file.delete()) {
            deleteFileFromMediaStore(this.context.getContentResolver(), file);
            // The item is removed by its bound position, not by matching the path, so position
            // must still point at this file. Removal only happens when the file existed and was
            // deleted.
            al_video.remove(position);
            activity.refreshAllVideos();
            Log.d("kkk:::---", "All Videos---Size-After---" + al_video.size());
            Toast.makeText(context, "Video Delete Successfully...", Toast.LENGTH_SHORT).show();

            // nextInt(2) returns 0 or 1, so the interstitial ad is requested after about half of
            // the deletions.
            int r = new Random().nextInt(2);
            Log.d("r---", "r numbver - " +r);

            if (r == 0){
                AppAds.displayAdmobInterAd(context);
            }

            // Asks the scanner to look at the path that was just deleted.
            MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + path + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                }
            });
        } else {
            Toast.makeText(context, "Video Does Not Delete...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes media store rows in the external Files table whose _data equals the canonical path.
     * If no row matches and the absolute path differs, for example through a symbolic link, it
     * retries with the absolute path; if the canonical path cannot be resolved, the absolute path
     * is used.
     */
    public void deleteFileFromMediaStore(ContentResolver contentResolver, File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        // On versions below Honeycomb no media store row is removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Uri uri = MediaStore.Files.getContentUri("external");
            if (contentResolver.delete(uri, "_data=?", new String[]{canonicalPath}) == 0) {
                if (!file.getAbsolutePath().equals(canonicalPath)) {
                    contentResolver.delete(uri, "_data=?", new String[]{file.getAbsolutePath()});
                }
            }
        }
    }



    /**
     * Each unit is 1024 of the one before, and the largest unit above 1 is used, with one decimal.
     * Example: 1,572,864 bytes give 1.5 MB. Exactly 1024 bytes gives 1.0 KB, which is not above 1,
     * so the result is "1024.0 B". DecimalFormat follows the default locale's decimal separator.
     */
    public String humanReadableByteCount(long total) {
        double bytes = (double) total;
        double kilobyte = bytes / 1024.0d;
        double megabyte = kilobyte / 1024.0d;
        double gigabyte = megabyte / 1024.0d;
        double terabyte = gigabyte / 1024.0d;
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        if (terabyte > 1.0d) {
            return decimalFormat.format(terabyte).concat(" TB");
        }
        if (gigabyte > 1.0d) {
            return decimalFormat.format(gigabyte).concat(" GB");
        }
        if (megabyte > 1.0d) {
            return decimalFormat.format(megabyte).concat(" MB");
        }
        if (kilobyte > 1.0d) {
            return decimalFormat.format(kilobyte).concat(" KB");
        }
        return decimalFormat.format(bytes).concat(" B");
    }

    /**
     * Takes milliseconds; zero, negative values or a full day or more give "00:00". Example:
     * 3,725,000 ms is 3725 s, which is 1 h, 2 min and 5 s, so "1:02:05"; 65,000 ms gives "01:05".
     * The method is static and is also called from the metadata task.
     */
    public static String getDuration(long currentDuration) {
        if (currentDuration <= 0 || currentDuration >= 86400000) {
            return "00:00";
        }
        long totalSeconds = currentDuration / 1000;
        int hours = (int) (totalSeconds / 3600);
        int minutes = (int) ((totalSeconds / 60) % 60);
        int seconds = (int) (totalSeconds % 60);
        Formatter formatter = new Formatter(new StringBuilder(), Locale.getDefault());
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        }
        return formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * One row for each list entry, so removing an entry from al_video shrinks the list on the next
     * redraw.
     */
    public int getItemCount() {
        return al_video.size();
    }

    /**
     * Writes one boolean into the private "PROJECT_NAME" preferences; commit writes it
     * synchronously on the calling thread.
     */
    public void setShuffleVideoPlay(String key, boolean value) {
        SharedPreferences.Editor editor = this.context.getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
}
