/*
 * Backs a RecyclerView list of videos. Each row shows a Glide thumbnail, a title, a duration and a
 * size from a Model_Video, and a tap opens VideoViewActivity with the whole list. A long press
 * starts multi-select, which is tracked in mSelectedItemsIds by position; every change to the
 * selection calls back into the AllVideos fragment so it can update its bottom menu. Each row's
 * overflow menu offers play, delete, details, share and rename, and the chosen row is kept in poss
 * for the menu handler. Delete and rename change the file on disk, update the MediaStore index and
 * then ask the fragment to refresh. While AppAds.homenative is not 1, creating each row view also
 * sizes that row's ad frame and loads a native ad into a placeholder in the host activity.
 */
package com.video.locker.allvideodownloader.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.video.locker.allvideodownloader.Activity.VideoViewActivity;
import org.apache.commons.io.FilenameUtils;
import com.video.locker.allvideodownloader.AppAds;
import com.video.locker.allvideodownloader.DClass.Model_Video;
import com.video.locker.allvideodownloader.DClass.VideoMetaData;
import com.video.locker.allvideodownloader.Fragment.AllVideos;
import com.video.locker.allvideodownloader.R;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class AllVideosAdapter extends RecyclerView.Adapter<AllVideosAdapter.ViewHolder> {
    /**
     * The host Activity, used for dialogs, preferences, window metrics, the shared ad placeholder
     * and starting the share chooser.
     */
    Activity context;
    /**
     * The owning fragment; it starts the player and receives the BottomMenuHandler and
     * refreshAllVideos callbacks.
     */
    AllVideos activity;
    /**
     * The list that is shown and passed to the player. Delete removes entries from it by index,
     * and rename edits entries in place.
     */
    ArrayList<Model_Video> al_video;
    /**
     * True while at least one row is selected. While it is true, a row tap toggles selection
     * instead of playing.
     */
    boolean multi_select_flag;
    /**
     * Selected rows keyed by adapter position. Only true values are stored, because deselecting
     * deletes the key, so size() is the selection count.
     */
    SparseBooleanArray mSelectedItemsIds;
    /**
     * Position of the row whose overflow menu was opened last. onMenuItemClick reads it.
     */
    int poss;
    /**
     * Holds whichever dialog was shown last, rename or details, so that the Cancel buttons can
     * dismiss it.
     */
    AlertDialog aDialog = null;
    /**
     * The video whose details are being read. It is set just before MediaMetaDataTask starts.
     */
    Model_Video modelVideo;
    FrameLayout lLayout;

    private int deviceHeight = 0;
    private int screenwidth = 0;

    /**
     * Ad frame height in pixels on the 1280-pixel reference height; defineScreenSize scales it to
     * the real screen.
     */
    final int adFrameLayoutSize = 300;

    private LinearLayout adView;
    /**
     * The ad container, looked up in the activity, so every row shares one container.
     */
    private NativeAdLayout nativeAdLayout;
    /**
     * The latest ad requested. Each new row view replaces it, and the load listener uses it to
     * drop results from older requests.
     */
    private NativeAd nativeAd;

    public AllVideosAdapter(Activity context, ArrayList<Model_Video> al_video, AllVideos all_vid) {
        this.multi_select_flag = false;

        this.al_video = al_video;
        this.context = context;
        this.activity = all_vid;

        this.mSelectedItemsIds = new SparseBooleanArray();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated without attaching, so the RecyclerView can lay them out itself.
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_all_videos, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        // The ad sizing and the ad load run once per created view holder, not on every bind, so
        // recycled rows do not request new ads.
        defineScreenSize(itemLayoutView);
        showAdmobNativeAd(itemLayoutView);
        return viewHolder;
    }

    private void defineScreenSize(View v) {
        // The frame is resized only when AppAds.homenative is not 1; otherwise the layout keeps
        // its own height.
        if (AppAds.homenative != 1) {
            DisplayMetrics metrics = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            this.screenwidth = metrics.widthPixels;
            this.deviceHeight = metrics.heightPixels;
            // Scale the ad frame height relative to a 1280px reference screen height
            this.lLayout = v.findViewById(R.id.hybridads);
            // Integer arithmetic, multiplied before dividing: a 1920-pixel-high screen gives
            // 1920*300/1280 = 450, and a 2340-pixel one gives 702000/1280 = 548 after truncation.
            this.lLayout.getLayoutParams().height = (this.deviceHeight * adFrameLayoutSize) / 1280;
        }

    }

    private void showAdmobNativeAd(View v) {
        if (AppAds.homenative != 1) {
            // Every call builds a fresh ad object and overwrites the field, so only the latest
            // request can reach inflateAd.
            nativeAd = new NativeAd(context, context.getString(R.string.fb_native));


            nativeAd.setAdListener(new NativeAdListener() {

                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ignore ads that are not the one currently requested
                    if (nativeAd == null || nativeAd != ad) {
                        return;
                    }
                    // Inflate Native Ad into Container
                    inflateAd(nativeAd);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });

            // Request an ad
            nativeAd.loadAd();

        }
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Thumbnails load from the local file path, and the placeholder icon shows until the frame
        // is decoded.
        Glide.with(context)
                .load(Uri.fromFile(new File(al_video.get(position).getStr_path())))
                .placeholder(R.drawable.all_videos_icon2)
                .into(viewHolder.iv_image);
        viewHolder.video_fName.setText(al_video.get(position).getStr_title());
        // Duration and size are stored as strings of whole numbers; Long.parseLong throws on
        // anything else, including null.
        viewHolder.video_fDuration.setText(getDuration(Long.parseLong(al_video.get(position).getStr_duration())));
        viewHolder.video_fSize.setText(humanReadableByteCount(Long.parseLong(al_video.get(position).getStr_size())));
        viewHolder.select_layout.setVisibility(View.GONE);
        // Rebinding sets the overlay from the selection map, so a recycled view does not keep
        // another row's highlight.
        if (this.mSelectedItemsIds.get(position)) {
            viewHolder.select_layout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.select_layout.setVisibility(View.GONE);
        }

        viewHolder.rl_select.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                if (multi_select_flag) {
                    // In selection mode a tap only toggles this row, and the player is not opened.
                    toggleSelection(position);
                } else {
                    // Clears the shuffle flag before launching, so that the player starts in
                    // ordered mode.
                    setShuffleVideoPlay("shufflevideoplay",false);
                    Intent intent = new Intent(context, VideoViewActivity.class);
                    intent.putExtra("videoItem", al_video.get(position).getStr_path());
                    // The entire list goes into the Intent together with the tapped index, so that
                    // the player can move to neighbouring videos.
                    intent.putExtra("videoList", al_video);
                    intent.putExtra("posss", position);
                    activity.startActivity(intent);
                }
            }
        });

        viewHolder.rl_select.setOnLongClickListener(new View.OnLongClickListener() {

            public boolean onLongClick(View v) {
                // A long press always toggles selection, which sets multi_select_flag in
                // selectView. Returning true consumes the event, so the click listener does not
                // also fire.
                toggleSelection(position);
                return true;
            }
        });

        viewHolder.mOtherMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view holder's popup handles the row's overflow menu and stores this position
                // in poss.
                viewHolder.showVideoFolderMorePopup(view, position);
            }
        });
    }

    public void setShuffleVideoPlay(String key, boolean isShufflePlay) {
        // The flag is written to the private preferences file "PROJECT_NAME". commit() writes
        // synchronously, so the value is already stored when the player activity that reads it
        // starts.
        SharedPreferences.Editor editor = this.context.getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, isShufflePlay);
        editor.commit();
    }

    /**
     * Returns the live map rather than a copy, so callers see later toggles too.
     */
    public SparseBooleanArray getSelectedIds() {
        return this.mSelectedItemsIds;
    }

    public void removeSelection() {
        // Replacing the map clears every selection at once. The redraw then hides all overlays,
        // and the fragment is told that selection mode ended.
        this.mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        this.multi_select_flag = false;
        this.activity.BottomMenuHandler();
    }

    public void toggleSelection(int position) {
        // A position that is missing from the map reads as false, so the first toggle selects it.
        selectView(position, !this.mSelectedItemsIds.get(position));
    }

    public void selectView(int position, boolean selected) {
        if (selected) {
            this.mSelectedItemsIds.put(position, true);
        } else {
            this.mSelectedItemsIds.delete(position);
        }
        // Redraws all rows, because overlay visibility is decided only in onBindViewHolder.
        notifyDataSetChanged();
        // Any change enters selection mode first. The following check leaves it again when the
        // change removed the last selected row.
        if (!this.multi_select_flag) {
            this.multi_select_flag = true;
        }
        if (getSelectedCount() <= 0) {
            this.multi_select_flag = false;
        }
        // Called after every change, so the fragment can update its bottom menu for the new count
        // or hide it.
        this.activity.BottomMenuHandler();
    }

    public int getSelectedCount() {
        return this.mSelectedItemsIds.size();
    }

    public void renameDialog(final Model_Video video, final int position) {
        Log.d("kkk--->", "Path---" + video.getStr_path());
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        View dialogView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.rename_dialog, null);
        final EditText editText = dialogView.findViewById(R.id.rename_edit);
        Log.d("kkk--->", "Title---" + video.getStr_title());
        // The base name runs up to the last dot; a title without a dot is all base name.
        final String baseName = video.getStr_title().lastIndexOf('.') < 0 ? video.getStr_title() : video.getStr_title().substring(0, video.getStr_title().lastIndexOf('.'));
        Log.d("rrrkkk:::--->", "111---Rename---" + baseName);
        editText.setText(baseName);
        // Puts the cursor at the end of the prefilled base name.
        editText.setSelection(editText.getText().length());
        ((TextView) dialogView.findViewById(R.id.rename_cancel)).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // aDialog is assigned after this listener is built, but before any click can
                // happen, so it points at this dialog.
                aDialog.dismiss();
            }
        });
        ((TextView) dialogView.findViewById(R.id.rename_ok)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                boolean done = false;
                // Surrounding spaces are dropped, so "  trip " is treated as "trip".
                String newBaseName = editText.getText().toString().trim();
                // Rebuilds the parent directory by joining every segment except the last, each
                // with a trailing slash. "/storage/emulated/0/Movies/a.mp4" splits into "",
                // "storage", "emulated", "0", "Movies", "a.mp4" and gives
                // "/storage/emulated/0/Movies/".
                String[] segments = video.getStr_path().split("/");
                String parentPath = "";
                int i = 0;
                while (i < segments.length && i != segments.length - 1) {
                    parentPath = parentPath + segments[i] + "/";
                    i++;
                }
                // The old file is addressed by the parent plus the title, so the title is expected
                // to match the file's name on disk.
                File oldFile = new File(parentPath, video.getStr_title());
                oldFile.setWritable(true);
                // The new name puts the typed text in place of the old base name and keeps the
                // extension.
                File newFile = new File(parentPath, newBaseName + video.getStr_title().substring(baseName.length()));
                Log.d("rrrkkk:::--->", "111---Rename---" + newBaseName);
                // Each failing branch sets an error on the field and leaves the dialog open. An
                // unchanged name just closes it without touching the file.
                if (newBaseName.isEmpty()) {
                    editText.setError("Invalid input");
                } else if (newBaseName.equals(baseName)) {
                    done = true;
                } else if (newFile.exists()) {
                    editText.setError("File name already exists");
                } else if (oldFile.renameTo(newFile)) {
                    done = true;
                    // The model is updated in place, so the list entry and any later menu action
                    // use the new name and path.
                    video.setStr_title(newFile.getName());
                    video.setStr_path(newFile.getPath());
                    context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(oldFile)));
                    context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(newFile)));
                    // The scanner handles those later, so the index row is moved to the new
                    // path here, for the refresh below to list the renamed file.
                    moveIndexRow(context, oldFile, newFile);
                    try {
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The fragment reloads its list after the model and the index have been
                    // updated.
                    activity.refreshAllVideos();
                } else {
                    editText.setError("Invalid format");
                }
                if (done) {
                    aDialog.dismiss();
                }
            }
        });
        builder.setView(dialogView);
        builder.setCancelable(true);
        this.aDialog = builder.create();
        this.aDialog.show();
    }

    /** Points the index row of a renamed file at its new path and name; the row keeps its _id. */
    public static void moveIndexRow(Context context, File from, File to) {
        // DATA, DISPLAY_NAME and TITLE are updated; columns that are not listed keep their values.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, to.getPath());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, to.getName());
        // TITLE is the name minus its last extension: "trip.mp4" becomes "trip", "a.b.mp4" becomes
        // "a.b", and a name without a dot stays whole.
        values.put(MediaStore.Video.Media.TITLE, to.getName().replaceFirst("\\.[^.]*$", ""));
        // Only rows whose DATA equals the old path change; if none matches, nothing is updated.
        context.getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values, MediaStore.Video.Media.DATA + "=?", new String[]{from.getPath()});
    }

    public void share_Video(String path) {
        // Sends the file as a stream with a video MIME type, through a system chooser.
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("video/*");
        intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(path)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(Intent.createChooser(intent, "Share Video !!!"));
    }

    public void showDeleteConfirmDialog(final Model_Video video, final int position) {
        AlertDialog alertDialog = new AlertDialog.Builder(this.context).create();
        alertDialog.setTitle("Delete Video");
        alertDialog.setMessage("Are You Sure Want To Delete Video?");
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialogInterface, int which) {
                // The file is deleted before the dialog is dismissed, and the row index given to
                // showDeleteConfirmDialog is passed on.
                deleteFile(video.getStr_path(), position);
                dialogInterface.dismiss();
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        });
        alertDialog.show();
    }

    public void deleteFile(String path, int position) {
        Log.d("kkk:::---", "All Videos---Size---" + al_video.size());
        Log.d("kkk:::---", "vPath---0---" + path);
        // Logs every path in the list before the delete; the loop has no other effect.
        for (int index = 0; index < al_video.size(); index++) {
            Log.d("kkk:::---", "All Videos---0kk---" + al_video.get(index).getStr_path());
        }
        File file = new File(path);
        // Only a file that exists and is deleted leaves the list and the MediaStore; otherwise
        // they stay untouched and a failure toast is shown.
        if (file.exists() && file.delete()) {
            deleteFileFromMediaStore(this.context.getContentResolver(), file);
            // Removes by the index the menu passed in, so that index must still point at this
            // video in al_video.
            this.al_video.remove(position);
            activity.refreshAllVideos();
            Log.d("kkk:::---", "All Videos---Size-After---" + al_video.size());
            Toast.makeText(this.context, "Video Delete Successfully...", Toast.LENGTH_SHORT).show();
            // nextInt(2) returns 0 or 1, so an interstitial is shown on about half of the
            // successful deletes.
            int r = new Random().nextInt(2);
            Log.d("r---", "r numbver - " + r);
            if (r == 0){
                AppAds.displayAdmobInterAd(context);
            }
            // Asks the scanner to look at the removed path; the callback only logs the result.
            MediaScannerConnection.scanFile(this.context, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {

                public void onScanCompleted(String scannedPath, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + scannedPath + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                }
            });
            return;
        }
        // Reached only when the file was missing or File.delete() returned false.
        Toast.makeText(this.context, "Video Does Not Delete...", Toast.LENGTH_SHORT).show();
    }

    public void deleteFileFromMediaStore(ContentResolver contentResolver, File file) {
        String canonicalPath = null;
        try {
            // The canonical path resolves links and relative parts, to match the path the index
            // may have stored.
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Uri contentUri = MediaStore.Files.getContentUri("external");
            // The row is first deleted by the canonical path. If that removes nothing and the
            // absolute path differs, a second delete by the absolute path is tried. Below
            // Honeycomb nothing is removed from the index.
            if (contentResolver.delete(contentUri, "_data=?", new String[]{canonicalPath}) == 0 && !file.getAbsolutePath().equals(canonicalPath)) {
                contentResolver.delete(contentUri, "_data=?", new String[]{file.getAbsolutePath()});
            }
        }
    }

    public String humanReadableByteCount(long bytes) {
        // Each unit is the previous one divided by 1024, and the first unit whose value is
        // strictly above 1 is used. 1536 gives "1.5 KB", while exactly 1024 gives "1024.0 B". The
        // one-decimal format follows the default locale's separator.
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
        // Zero, negative values and anything of one day (86,400,000 ms) or more show "00:00", so
        // hours never exceed 23.
        if (millis <= 0 || millis >= 86400000) {
            return "00:00";
        }
        // Sub-second parts are truncated. 3,725,000 ms gives 3725 s, which is 1 h, 2 min and 5 s
        // and prints "1:02:05"; 65,000 ms prints "01:05", with no hour field.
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
     * Reads the metadata off the main thread, then shows the details dialog on it.
     */
    class MediaMetaDataTask extends AsyncTask<Void, Void, VideoMetaData> {
        MediaMetaDataTask() {
        }

        public VideoMetaData doInBackground(Void... voids) {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            // Reads the video chosen from the popup menu, which stores it in modelVideo just
            // before starting this task. A file the retriever cannot open shows no details.
            try {
                mediaMetadataRetriever.setDataSource(modelVideo.getStr_path());
            } catch (RuntimeException e) {
                try {
                    mediaMetadataRetriever.release();
                } catch (IOException ignored) {
                }
                return null;
            }
            String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String mimeType = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            String title = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            String height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            // Duration metadata comes back as a millisecond string; a file without one shows
            // "00:00".
            duration = getDuration(duration == null ? 0 : (long) Integer.parseInt(duration));
            // Resolution is shown only when both width and height are known, height first, as
            // "1080 X 1920"; otherwise it stays null.
            String dimension = (height == null || width == null) ? null : height + " X " + width;
            // The size comes from the model's stored byte count rather than from the retriever.
            VideoMetaData videoMetaData = new VideoMetaData(duration, title, mimeType, dimension, humanReadableByteCount(Long.parseLong(modelVideo.getStr_size())));
            try {
                // release() declares IOException from API 29 on.
                mediaMetadataRetriever.release();
            } catch (IOException ignored) {
            }
            return videoMetaData;
        }

        public void onPostExecute(VideoMetaData videoMetaData) {
            // A null result, from a file that could not be opened, shows no dialog.
            if (videoMetaData != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View dialogView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.vdetaildialog, null);
                ((TextView) dialogView.findViewById(R.id.vDialog_Cancel)).setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        // aDialog is reassigned below before the dialog is shown, so this
                        // dismisses the details dialog.
                        aDialog.dismiss();
                    }
                });
                builder.setView(dialogView);
                ((TextView) dialogView.findViewById(R.id.vDialog_Fname)).setText(modelVideo.getStr_title());
                ((TextView) dialogView.findViewById(R.id.vDialog_Duration)).setText(videoMetaData.getVideoDuration());
                ((TextView) dialogView.findViewById(R.id.vDialog_Location)).setText(modelVideo.getStr_path());
                ((TextView) dialogView.findViewById(R.id.vDialog_Size)).setText(videoMetaData.getFileSize());
                ((TextView) dialogView.findViewById(R.id.vDialog_Format)).setText(FilenameUtils.getExtension(modelVideo.getStr_path()));
                ((TextView) dialogView.findViewById(R.id.vDialog_resol)).setText(videoMetaData.getVideoDimension());
                builder.setCancelable(true);
                aDialog = builder.create();
                aDialog.show();
            }
        }
    }

    /**
     * Holds a row's views and serves as the listener for that row's overflow popup.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements PopupMenu.OnMenuItemClickListener {
        ImageView iv_image;
        TextView video_fName;
        TextView video_fDuration;
        TextView video_fSize;
        View mPopMenu;
        RelativeLayout rl_select;
        FrameLayout select_layout;
        ImageView mOtherMenu;

        public ViewHolder(View itemView) {
            super(itemView);
            this.iv_image = itemView.findViewById(R.id.video_img_all_Videos);
            this.rl_select = itemView.findViewById(R.id.mainlayout_all_Videos);
            this.video_fName = itemView.findViewById(R.id.video_name_all_Videos);
            this.video_fDuration = itemView.findViewById(R.id.video_duration_all_Videos);
            this.video_fSize = itemView.findViewById(R.id.size_all_Videos);
            // The popup is anchored to this view rather than to the tapped menu icon.
            this.mPopMenu = itemView.findViewById(R.id.view_all_Videos);
            this.mOtherMenu = itemView.findViewById(R.id.menu_more_Videos);
            this.select_layout = itemView.findViewById(R.id.selection_bg_all_video);
        }

        public void showVideoFolderMorePopup(View v, final int position) {
            // The tapped view only supplies the context for the themed popup.
            PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(v.getContext(),
                    R.style.MyPopupMenu), mPopMenu);
            popupMenu.inflate(R.menu.avpopupmenu);
            popupMenu.setOnMenuItemClickListener(this);
            popupMenu.show();
            // The position is stored after show(), but menu clicks arrive later on the same
            // thread, so onMenuItemClick reads it.
            poss = position;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int id = item.getItemId();
            // The menu's Play opens VideoViewActivity, as a row tap does.
            if (id == R.id.av_play) {
                Log.d("kkk--->", "Path---" + al_video.get(poss).getStr_path());
                setShuffleVideoPlay("shufflevideoplay",false);
                Intent intent = new Intent(context, VideoViewActivity.class);
                intent.putExtra("videoItem", al_video.get(poss).getStr_path());
                intent.putExtra("videoList", al_video);
                intent.putExtra("posss", poss);
                activity.startActivity(intent);
            } else if (id == R.id.av_delete) {
                // Passes the row's model and index, and deletion happens only after the user
                // confirms.
                showDeleteConfirmDialog(al_video.get(poss), poss);
            } else if (id == R.id.av_details) {
                // modelVideo is set before the task starts, since doInBackground reads it.
                modelVideo = al_video.get(poss);
                Log.d("kkk--->", "Path---" + al_video.get(poss).getStr_path());
                new MediaMetaDataTask().execute();
            } else if (id == R.id.av_share) {
                // Shares the file path of the chosen row through the system chooser.
                share_Video(al_video.get(poss).getStr_path());
            } else if (id == R.id.av_rename) {
                Log.d("kkk--->", "Path---" + al_video.get(poss).getStr_path());
                renameDialog(al_video.get(poss), poss);
            }
            return false;
        }
    }

    private void inflateAd(NativeAd nativeAd) {

        // Detaches any earlier registration from the ad before it is bound to new views.
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = context.findViewById(R.id.fl_adplaceholder);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdLayout, false);
        // Clear the container first so a later ad replaces the earlier one instead of stacking.
        nativeAdLayout.removeAllViews();
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = (LinearLayout) context.findViewById(R.id.ad_choices_container);
        // Created with the container, so its options icon stays attached to this ad's layout.
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, nativeAdLayout);
        // Cleared first, so repeated loads do not stack options icons.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button respond to taps.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Binds the ad to its media and icon views and to the clickable views. The unregisterView
        // call above allows a later ad to bind again.
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);

    }
}
