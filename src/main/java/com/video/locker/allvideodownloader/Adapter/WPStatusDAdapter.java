/*
 * Shows a list of Model_Video items as rows with a thumbnail, title, formatted duration and size.
 * Each row can be played, selected for multi-select, or acted on from a popup menu to play,
 * delete, show details, share or rename. Selection is kept in a SparseBooleanArray keyed by
 * adapter position, and the activity is told through BottomMenuHandler after each change. Rename
 * and delete change the file on disk and the shared list, then call refreshDownloadVideo on the
 * activity. Details are read off the main thread by MediaMetaDataTask, which works on the
 * modelVideo field set just before it starts, and the resulting dialog shares the aDialog field
 * with the rename dialog.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.video.locker.allvideodownloader.Activity.VideoViewActivity;
import com.video.locker.allvideodownloader.Activity.WPStatusDownloaderActivity;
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

public class WPStatusDAdapter extends RecyclerView.Adapter<WPStatusDAdapter.ViewHolder> {


    /**
     * Holds the dialog most recently created by renameDialog or by the details task; their close
     * buttons dismiss whatever this field holds when they are clicked.
     */
    AlertDialog aDialog = null;
    /**
     * Set by the details menu item just before the task starts; both doInBackground and
     * onPostExecute read it instead of taking a parameter.
     */
    Model_Video modelVideo;
    public Context mContext;
    /**
     * Static, so every new adapter replaces it for all instances; dialogs are built on it, and it
     * receives BottomMenuHandler and refreshDownloadVideo calls.
     */
    public static WPStatusDownloaderActivity activity;
    /**
     * Keys are adapter positions, and only selected ones are stored, because selectView deletes a
     * key instead of storing false; so size() equals the number selected.
     */
    private SparseBooleanArray mSelectedItemsIds;
    public int menuPosition;
    /**
     * Switches a row tap from playing to toggling selection; selectView sets it and clears it when
     * the count falls to zero, and removeSelection clears it too.
     */
    boolean multi_select_flag = false;
    /**
     * The constructor keeps the caller's list object itself, so removals made in deleteFile also
     * show in any other holder of that same list.
     */
    public ArrayList<Model_Video> al_video;


    public WPStatusDAdapter(Context context, ArrayList<Model_Video> videoArrayList, WPStatusDownloaderActivity wpStatusTabActivity) {
        al_video = videoArrayList;
        mContext = context;
        activity = wpStatusTabActivity;
        mSelectedItemsIds = new SparseBooleanArray();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_all_videos, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The thumbnail is loaded from the local file path, with the placeholder drawable shown
        // until it arrives.
        Glide.with(mContext)
                .load(Uri.fromFile(new File(al_video.get(position).getStr_path())))
                .placeholder(R.drawable.all_videos_icon2)
                .into(holder.iv_image);
        holder.video_fName.setText(al_video.get(position).getStr_title());
        // Duration and size are stored as strings and parsed here, so a non-numeric value throws
        // NumberFormatException while binding.
        holder.video_fDuration.setText(getDuration(Long.parseLong(al_video.get(position).getStr_duration())));
        holder.video_fSize.setText(humanReadableByteCount(Long.parseLong(al_video.get(position).getStr_size())));
        holder.select_layout.setVisibility(View.GONE);
        // Holders are reused across positions, so the overlay is set for every bind from the
        // selection array, never left from an earlier row.
        if (mSelectedItemsIds.get(position)) {
            holder.select_layout.setVisibility(View.VISIBLE);
        } else
            holder.select_layout.setVisibility(View.GONE);

        holder.rl_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In multi-select mode a tap only toggles selection; otherwise shuffle is turned
                // off in preferences and the player gets the path, the whole list and the position
                // under "videoItem", "videoList" and "posss".
                if (multi_select_flag) {
                    toggleSelection(position);
                } else {
                    setShuffleVideoPlay("shufflevideoplay", false);
                    Intent intent = new Intent(mContext, VideoViewActivity.class);
                    intent.putExtra("videoItem", al_video.get(position).getStr_path());
                    intent.putExtra("videoList", al_video);
                    intent.putExtra("posss", position);
                    activity.startActivity(intent);
                }
            }
        });

        holder.rl_select.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // A long press selects the row and, through selectView, also turns on multi-select
                // mode.
                toggleSelection(position);
                return true;
            }
        });

        holder.mOtherMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.showVideoFolderMorePopup(v, position);
            }
        });
    }

    /**
     * Writes one boolean to the "PROJECT_NAME" preferences file; commit writes synchronously on
     * the calling thread, which here is the UI thread.
     */
    public void setShuffleVideoPlay(String key, boolean isShufflePlay) {

        SharedPreferences.Editor editor = mContext.getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE).edit();

        editor.putBoolean(key, isShufflePlay);

        editor.commit();
    }

    /**
     * Returns the live array; removeSelection swaps in a new one, so a reference taken earlier
     * stops following later changes.
     */
    public SparseBooleanArray getSelectedIds() {

        return mSelectedItemsIds;
    }

    /**
     * Clears every selection, leaves multi-select mode, redraws all rows and asks the activity to
     * update its bottom menu.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        multi_select_flag = false;
        activity.BottomMenuHandler();
    }

    public void toggleSelection(int position) {
        // get returns false for a missing key, so an unselected position becomes selected and a
        // selected one is cleared.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    /**
     * Each change redraws the whole list. The flag is forced on, then turned off again if nothing
     * remains selected; for example, selecting position 3 and then deselecting it leaves size 0,
     * so multi-select mode ends.
     */
    public void selectView(int position, boolean value) {

        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);

        notifyDataSetChanged();

        if (!multi_select_flag) {
            multi_select_flag = true;
        }
        if (getSelectedCount() <= 0) {
            multi_select_flag = false;
        }
        activity.BottomMenuHandler();
    }

    public int getSelectedCount() {

        if (mSelectedItemsIds != null)
            return mSelectedItemsIds.size();
        else
            return 0;
    }

    /**
     * Opens a dialog with the current base name prefilled and, on OK, renames the file on disk and
     * updates the model and list.
     */
    public void renameDialog(final Model_Video model_video, int position) {

        Log.d("kkk--->", "Path---" + model_video.getStr_path());

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.rename_dialog, null);
        final EditText editText = (EditText) view.findViewById(R.id.rename_edit);
        Log.d("kkk--->", "Title---" + model_video.getStr_title());
        // Only the part before the last dot is offered for editing, so the extension is kept; a
        // title without a dot is offered whole.
        final String baseName = model_video.getStr_title().lastIndexOf('.') < 0 ? model_video.getStr_title() : model_video.getStr_title().substring(0, model_video.getStr_title().lastIndexOf('.'));
        Log.d("rrrkkk:::--->", "111---Rename---" + baseName);

        editText.setText(baseName);
        // Puts the cursor at the end of the prefilled name.
        editText.setSelection(editText.getText().length());

        TextView cancel = (TextView) view.findViewById(R.id.rename_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aDialog.dismiss();
            }
        });

        TextView ok = (TextView) view.findViewById(R.id.rename_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean closeDialog = false;
                // Surrounding spaces are dropped, so a name of only spaces counts as empty.
                String newName = editText.getText().toString().trim();
                String parentPath = "";
                // The parent directory is rebuilt by joining every segment except the last with
                // "/". For "/sdcard/Status/clip.mp4" the segments are "", "sdcard", "Status",
                // "clip.mp4", giving "/sdcard/Status/".
                String[] segments = model_video.getStr_path().split("/");
                for (int i = 0; i < segments.length; i++) {
                    if (i == segments.length - 1)
                        break;
                    parentPath = parentPath + segments[i] + "/";
                }
                // The source file is rebuilt from that directory and the title, so the title must
                // match the file's name on disk for the rename to find it.
                final File from = new File(parentPath, model_video.getStr_title());
                from.setWritable(true);
                // The typed name takes the place of the old base name before the extension. For
                // example, "clip.mp4" renamed to "trip" becomes "trip.mp4".
                File to = new File(parentPath, newName + model_video.getStr_title().substring(baseName.length()));
                Log.d("rrrkkk:::--->", "111---Rename---" + newName);

                // Checks run in order: an empty name is rejected, an unchanged name just closes
                // the dialog, an existing target is rejected, and only then is the rename tried; a
                // failed renameTo shows "Invalid format".
                if (newName.isEmpty()) {
                    editText.setError("Invalid input");
                } else if (newName.equals(baseName)) {
                    closeDialog = true;
                } else if (to.exists()) {
                    editText.setError("File name already exists");
                } else if (from.renameTo(to)) {
                    closeDialog = true;
                    // The model is updated in place, so the row and later menu actions on it use
                    // the new name and path.
                    model_video.setStr_title(to.getName());
                    model_video.setStr_path(to.getPath());

                    // Both the old and the new file are sent to the media scanner, so the old
                    // entry can be dropped and the new one added.
                    mContext.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(from)));
                    mContext.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(to)));

                    try {
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    activity.refreshDownloadVideo();
                } else {
                    editText.setError("Invalid format");
                }

                // The dialog stays open after any error so the name can be corrected.
                if (closeDialog)
                    aDialog.dismiss();
            }
        });
        builder.setView(view);
        builder.setCancelable(true);
        aDialog = builder.create();
        aDialog.show();
    }

    /**
     * Shares the file through a file Uri in a chooser. NEW_TASK lets the start work even when
     * mContext is not an activity.
     */
    public void share_Video(String source) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(source)));
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(Intent.createChooser(shareIntent, "Share Video !!!"));
    }

    /**
     * Only the Yes button deletes; No and the dialog's own dismissal leave the file alone.
     */
    public void showDeleteConfirmDialog(final Model_Video model_Video, final int position) {
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setTitle("Delete Video");
        dialog.setMessage("Are You Sure Want To Delete Video?");
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                deleteFile(model_Video.getStr_path(), position);
                dialog.dismiss();
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Deletes the file, then its media store row, removes the item from the list, refreshes the
     * activity and reports success. If the file is missing or cannot be deleted, only the failure
     * toast is shown and the list is unchanged.
     */
    public void deleteFile(String vPath, int position) {
        Log.d("kkk:::---", "All Videos---Size---" + al_video.size());
        Log.d("kkk:::---", "vPath---0---" + vPath);
        for (int i = 0; i<al_video.size(); i++)
            Log.d("kkk:::---", "All Videos---0kk---" + al_video.get(i).getStr_path());
        File file = new File(vPath);
        if (file.exists() && file.delete()) {
            deleteFileFromMediaStore(mContext.getContentResolver(), file);

            // The item is removed by index, so position must still point at the same entry as
            // vPath. The list is changed only when the file existed and was deleted.
            al_video.remove(position);
            activity.refreshDownloadVideo();
            Log.d("kkk:::---", "All Videos---Size-After---" + al_video.size());
            Toast.makeText(mContext, "Video Delete Successfully...", Toast.LENGTH_SHORT).show();

            Random random = new Random();
            // nextInt(2) returns 0 or 1, so the ad call happens on about half of all successful
            // deletions.
            int r = random.nextInt(2);
            Log.d("r---", "r numbver - " + r);
            if (r == 0)
                AppAds.displayAdmobInterAd(mContext);

            // The deleted path is scanned again so the media scanner updates its record; the
            // callback only logs the result.
            MediaScannerConnection.scanFile(mContext, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + path + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                }
            });
            return;
        }
        Toast.makeText(mContext, "Video Does Not Delete...", Toast.LENGTH_SHORT).show();
    }

    /**
     * Removes the media store row whose _data column matches the file. The canonical path is tried
     * first; if no row matched and the absolute path differs, for example through a symbolic link,
     * the absolute path is tried as well. When getCanonicalPath fails both paths are equal, so
     * only one delete runs.
     */
    public void deleteFileFromMediaStore(ContentResolver contentResolver, File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        // MediaStore.Files exists from API level 11, so older versions skip the row delete.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            Uri uri = MediaStore.Files.getContentUri("external");
            if (contentResolver.delete(uri, "_data=?", new String[]{canonicalPath}) == 0 && !file.getAbsolutePath().equals(canonicalPath)) {
                contentResolver.delete(uri, "_data=?", new String[]{file.getAbsolutePath()});
            }
        }
    }

    /**
     * Picks the largest unit whose value is above 1 and prints it with one decimal. For 1,572,864
     * bytes, kb is 1536 and mb is 1.5, so "1.5 MB". Exactly 1024 bytes gives kb of 1.0, which is
     * not above 1, so the result is "1024.0 B".
     */
    public String humanReadableByteCount(long bytes) {
        double b = (double) bytes;
        double kb = b / 1024.0d;
        double mb = kb / 1024.0d;
        double gb = mb / 1024.0d;
        double tb = gb / 1024.0d;
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        if (tb > 1.0d) {
            return decimalFormat.format(tb) + " TB";
        } else if (gb > 1.0d) {
            return decimalFormat.format(gb) + " GB";
        } else if (mb > 1.0d) {
            return decimalFormat.format(mb) + " MB";
        } else if (kb > 1.0d) {
            return decimalFormat.format(kb) + " KB";
        } else {
            return decimalFormat.format(b) + " B";
        }
    }

    public static String getDuration(long millis) {
        // Zero, negative and durations of one day or more all show "00:00".
        if (millis <= 0 || millis >= 86400000) return "00:00";

        // Hours appear only when non-zero. For 3,725,000 ms: 3725 s, 5 seconds, 2 minutes, 1 hour,
        // giving "1:02:05"; 125,000 ms gives "02:05".
        long totalSeconds = millis / 1000;
        int seconds = (int) (totalSeconds % 60);
        int minutes = (int) ((totalSeconds / 60) % 60);
        int hours = (int) (totalSeconds / 3600);
        Formatter formatter = new Formatter(new StringBuilder(), Locale.getDefault());
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : formatter.format("%02d:%02d", minutes, seconds).toString();
    }


    @Override
    public int getItemCount() {
        return al_video.size();
    }

    /**
     * Holds one row's views and handles that row's popup menu, reading the adapter's al_video and
     * menuPosition when an item is clicked.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements PopupMenu.OnMenuItemClickListener {
        ImageView iv_image;
        RelativeLayout rl_select;
        TextView video_fName;
        TextView video_fDuration;
        TextView video_fSize;
        View mPopMenu;
        ImageView mOtherMenu;
        FrameLayout select_layout;


        public ViewHolder(View itemView) {
            super(itemView);
            iv_image = (ImageView) itemView.findViewById(R.id.video_img_all_Videos);
            rl_select = (RelativeLayout) itemView.findViewById(R.id.mainlayout_all_Videos);
            video_fName = (TextView) itemView.findViewById(R.id.video_name_all_Videos);
            video_fDuration = (TextView) itemView.findViewById(R.id.video_duration_all_Videos);
            video_fSize = (TextView) itemView.findViewById(R.id.size_all_Videos);

            mPopMenu = itemView.findViewById(R.id.view_all_Videos);
            mOtherMenu = (ImageView) itemView.findViewById(R.id.menu_more_Videos);
            select_layout = (FrameLayout) itemView.findViewById(R.id.selection_bg_all_video);
        }

        public void showVideoFolderMorePopup(View anchor, int viewIndex) {
            Log.d("jjjjjkkkkk--->", "---111---");
            // The popup is attached to mPopMenu, not to the clicked view; the anchor parameter
            // only supplies the context for the popup theme.
            PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(anchor.getContext(), R.style.MyPopupMenu), mPopMenu);
            popupMenu.inflate(R.menu.avpopupmenu);
            popupMenu.setOnMenuItemClickListener(this);
            popupMenu.show();
            // menuPosition is a single field shared by all holders. The menu handler reads whichever
            // index was set by the last popup shown.
            menuPosition = viewIndex;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Each branch looks the item up by menuPosition at click time. The method returns
            // false for every item.
            int id = item.getItemId();
            if (id == R.id.av_play) {

                Log.d("kkk--->", "Path---" + al_video.get(menuPosition).getStr_path());

                setShuffleVideoPlay("shufflevideoplay", false);
                Intent intent = new Intent(mContext, VideoViewActivity.class);
                intent.putExtra("videoItem", al_video.get(menuPosition).getStr_path());
                intent.putExtra("videoList", al_video);
                intent.putExtra("posss", menuPosition);
                activity.startActivity(intent);

            } else if (id == R.id.av_delete) {
                showDeleteConfirmDialog(al_video.get(menuPosition), menuPosition);
            } else if (id == R.id.av_details) {
                // The item is stored in modelVideo before the task starts, because the task reads
                // that field.
                modelVideo = al_video.get(menuPosition);
                Log.d("kkk--->", "Path---" + al_video.get(menuPosition).getStr_path());
                new MediaMetaDataTask().execute();
            } else if (id == R.id.av_share) {
                share_Video(al_video.get(menuPosition).getStr_path());
            } else if (id == R.id.av_rename) {
                Log.d("kkk--->", "Path---" + al_video.get(menuPosition).getStr_path());
                renameDialog(al_video.get(menuPosition), menuPosition);
            }
            return false;
        }
    }


    /**
     * Reads a video's metadata off the main thread and shows it in a details dialog on the main
     * thread.
     */
    class MediaMetaDataTask extends AsyncTask<Void, Void, VideoMetaData> {
        MediaMetaDataTask() {
        }

        public VideoMetaData doInBackground(Void... voids) {
            MediaMetadataRetriever mediaMetaDataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetaDataRetriever.setDataSource(modelVideo.getStr_path());
                // extractMetadata returns null for keys the file lacks, which the steps below
                // allow for.
                String duration = mediaMetaDataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                String mimeType = mediaMetaDataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
                String title = mediaMetaDataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                String height = mediaMetaDataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String width = mediaMetaDataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                // The duration string is parsed as an int; a file without one shows "00:00".
                duration = getDuration(duration == null ? 0 : (long) Integer.parseInt(duration));
                // A dimension is built only when both height and width are present, height first,
                // for example "1080 X 1920". Otherwise it stays null.
                String dimension;
                if (!(height == null || width == null)) {
                    dimension = height + " X " + width;
                } else {
                    dimension = null;
                }
                // The size comes from the stored model string, not from the retriever.
                return new VideoMetaData(duration, title, mimeType, dimension, humanReadableByteCount(Long.parseLong(modelVideo.getStr_size())));
            } catch (RuntimeException e) {
                // A file the retriever cannot read returns null, so onPostExecute shows no dialog.
                return null;
            } finally {
                try {
                    // release runs in finally, so the retriever is freed whether the metadata was
                    // read or an exception was caught.
                    mediaMetaDataRetriever.release();
                } catch (IOException ignored) {
                }
            }
        }

        /**
         * Runs on the main thread and fills the dialog. The name shown is modelVideo's title, not
         * the retrieved one, and the format shown is the path's extension, such as "mp4" for
         * "clip.mp4", not the retrieved MIME type.
         */
        public void onPostExecute(VideoMetaData videoMetaData) {
            if (videoMetaData != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                View dialogView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.vdetaildialog, null);
                TextView textView = (TextView) dialogView.findViewById(R.id.vDialog_Cancel);
                textView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Cancel dismisses through the shared aDialog field, which is assigned
                        // before show below.
                        aDialog.dismiss();
                    }
                });
                builder.setView(dialogView);
                TextView textView2 = (TextView) dialogView.findViewById(R.id.vDialog_Fname);
                textView2.setText(modelVideo.getStr_title());
                textView2 = (TextView) dialogView.findViewById(R.id.vDialog_Duration);
                textView2.setText(videoMetaData.getVideoDuration());
                TextView textView3 = (TextView) dialogView.findViewById(R.id.vDialog_Location);
                textView3.setText(modelVideo.getStr_path());
                Log.d("kkkll--->", "Path---" + modelVideo.getStr_path());
                textView3 = (TextView) dialogView.findViewById(R.id.vDialog_Size);
                textView3.setText(videoMetaData.getFileSize());
                textView3 = (TextView) dialogView.findViewById(R.id.vDialog_Format);
                textView3.setText(FilenameUtils.getExtension(modelVideo.getStr_path()));
                textView2 = (TextView) dialogView.findViewById(R.id.vDialog_resol);
                textView2.setText(videoMetaData.getVideoDimension());
                builder.setCancelable(true);
                aDialog = builder.create();
                aDialog.show();

            }
        }
    }


}
