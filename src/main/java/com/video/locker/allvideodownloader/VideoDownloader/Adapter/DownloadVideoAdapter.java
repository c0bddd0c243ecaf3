/*
 * Lists downloaded videos as thumbnail, title, duration and size rows, and runs the per-video
 * actions: play, rename, delete, show location and share. A row tap or the popup's Play item
 * clears the "shufflevideoplay" flag and opens VideoViewActivity with the path, the whole list and
 * the index. Popup clicks read the row index from the adapter-wide menuPosition field, which
 * showVideoFolderMorePopup sets. Rename and delete change the file on disk and the shared al_video
 * list, call notifyDataSetChanged, then ask the activity to reload its list 100 ms later through
 * the shared handler.
 */
package com.video.locker.allvideodownloader.VideoDownloader.Adapter;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.video.locker.allvideodownloader.Activity.VideoViewActivity;
import com.video.locker.allvideodownloader.AppAds;
import com.video.locker.allvideodownloader.DClass.Model_Video;
import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.VideoDownloader.Activity.DownloadVideoActivity;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;
import java.util.Random;

public class DownloadVideoAdapter extends RecyclerView.Adapter<DownloadVideoAdapter.ViewHolder> {

    /**
     * Backing list shared with the activity, which also receives it whole through the play
     * intents; rename edits its items in place and delete removes from it.
     */
    public ArrayList<Model_Video> al_video;
    public AlertDialog alert_Detail = null;
    public AlertDialog.Builder builder;
    /**
     * Static, so every adapter instance uses the activity passed to the most recently built one.
     */
    public static DownloadVideoActivity activity;
    /**
     * Row index of the open popup, written when the popup is shown and read when one of its items
     * is picked.
     */
    public int menuPosition;
    /**
     * Created on the constructing thread and used only to post the delayed activity refresh after
     * a rename or delete.
     */
    public Handler handler;


    public DownloadVideoAdapter(DownloadVideoActivity videoDownloadActivity, ArrayList<Model_Video> videoList) {

        al_video = videoList;
        activity = videoDownloadActivity;
        builder = new AlertDialog.Builder(activity);
        handler = new Handler();
    }


    @Override
    public DownloadVideoAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.download_video_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final DownloadVideoAdapter.ViewHolder viewHolder, final int position) {

        // A null list skips binding entirely, though getItemCount would still dereference it.
        if (al_video != null) {

            if (al_video.get(position).getStr_thumb() != null) {

                Glide.with(activity).load(Uri.fromFile(new File(al_video.get(position).getStr_thumb())))
                        .placeholder(R.drawable.video_logo).into(viewHolder.imageView_thumb);

            } else if (al_video.get(position).getStr_thumb() == null) {

                viewHolder.imageView_thumb.setImageResource(R.drawable.video_logo);

            }

            if (al_video.get(position).getStr_title() != null) {

                viewHolder.textView_title.setText(al_video.get(position).getStr_title());

            } else if (al_video.get(position).getStr_title() == null) {

                viewHolder.textView_title.setText(activity.getString(R.string.app_name));

            }

            if (al_video.get(position).getStr_duration() != null) {

                // The duration string must hold a whole number of milliseconds, or parseLong
                // throws NumberFormatException.
                viewHolder.textView_duration.setText(getDuration(Long.parseLong(al_video.get(position).getStr_duration())));

            } else if (al_video.get(position).getStr_duration() == null) {

                viewHolder.textView_duration.setText(activity.getString(R.string._00_00));

            }

            if (al_video.get(position).getStr_size() != null) {

                // The size string is read as a byte count, so it must parse as a long.
                viewHolder.textView_size.setText(humanReadableByteCount(Long.parseLong(al_video.get(position).getStr_size())));

            } else if (al_video.get(position).getStr_size() == null) {

                viewHolder.textView_size.setText("0kb");
            }

            viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Commit clears the shuffle flag before the player starts, so a tap from this
                    // list always plays in plain order.
                    setShuffleVideoPlay("shufflevideoplay",false);

                    Intent intent = new Intent(activity, VideoViewActivity.class);
                    intent.putExtra("videoItem", al_video.get(position).getStr_path());
                    // The whole list is passed along with the index, so the player can step to
                    // neighbouring videos.
                    intent.putExtra("videoList", al_video);
                    intent.putExtra("posss", position);
                    activity.startActivity(intent);

                }
            });

            viewHolder.mMoreImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    viewHolder.showVideoFolderMorePopup(v,position);
                    Log.d("jjjjjkkkkk--->","---000---");
                }
            });

        }
    }

    @Override
    public int getItemCount() {

        return al_video.size();

    }

    /**
     * Holds the row's views and handles the popup's item clicks; it reads and writes the outer
     * adapter's fields (al_video, menuPosition, builder, activity).
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements PopupMenu.OnMenuItemClickListener{

        ImageView imageView_thumb;
        TextView textView_title;
        TextView textView_duration;
        TextView textView_size;
        ImageView mMoreImage;

        RelativeLayout relativeLayout;
        View mPopupAnchor;


        public ViewHolder(View itemView) {
            super(itemView);

            imageView_thumb = (ImageView) itemView.findViewById(R.id.thumb_download);
            textView_title = (TextView) itemView.findViewById(R.id.txtTitle_download);
            textView_duration = (TextView) itemView.findViewById(R.id.txtDuration_download);
            textView_size = (TextView) itemView.findViewById(R.id.txtSize_download);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relative111);

            mPopupAnchor = itemView.findViewById(R.id.view_popup_anchor);

            mMoreImage = (ImageView) itemView.findViewById(R.id.item_more);

        }


        /**
         * Anchors the popup to the hidden mPopupAnchor view rather than the tapped icon, so the v
         * argument only supplies the theme context.
         */
        public void showVideoFolderMorePopup(View v, int position) {

            Log.d("jjjjjkkkkk--->","---111---");

            PopupMenu popup = new PopupMenu(new ContextThemeWrapper(v.getContext(), R.style.MyPopupMenu), mPopupAnchor);
            popup.inflate(R.menu.popup_download_videos);
            popup.setOnMenuItemClickListener(this);
            popup.show();
            // Set after show() but before any item can be picked, since picks arrive later on the
            // same UI thread.
            menuPosition = position;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int id = item.getItemId();
            if (id == R.id.popup_video_play) {

                setShuffleVideoPlay("shufflevideoplay",false);

                Intent intent = new Intent(activity, VideoViewActivity.class);
                intent.putExtra("videoItem", al_video.get(menuPosition).getStr_path());
                intent.putExtra("videoList", al_video);
                intent.putExtra("posss", menuPosition);
                activity.startActivity(intent);

            } else if (id == R.id.popup_video_rename) {
                Log.d("rrrkkk:::--->","000---Ranme---");
                renameDialog(al_video.get(menuPosition),menuPosition);

            } else if (id == R.id.popup_video_delete) {
                showDeleteConfirmDialog(al_video.get(menuPosition), menuPosition);

            }else if (id == R.id.popup_video_detail) {

                // Reuses the adapter's shared builder; setMessage and setPositiveButton overwrite
                // the earlier values each time, so one builder serves every detail dialog.
                builder.setMessage(al_video.get(menuPosition).str_path)
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.setTitle("Video Location");
                alert.show();

            } else if (id == R.id.popup_video_share) {

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(al_video.get(menuPosition).getStr_path())));

                activity.startActivity(Intent.createChooser(shareIntent, "Share Video !!!"));

            }

            // Returns false for every item, including handled ones.
            return false;
        }
    }


    /**
     * Divides by 1024 step by step and picks the largest unit whose value is strictly above 1,
     * with one decimal. For example, 1536 bytes gives kb = 1.5, so the result is "1.5 KB". Exactly
     * 1024 bytes gives kb = 1.0, which fails the strict test, so the result is "1024.0 B".
     */
    private String humanReadableByteCount(long bytes) {
        double value = bytes;

        double kb = value / 1024;
        double mb = kb / 1024;
        double gb = mb / 1024;
        double tb = gb / 1024;

        DecimalFormat dec = new DecimalFormat("0.0");


        if (tb > 1) {
            return dec.format(tb).concat(" TB");
        }
        if (gb > 1) {
            return dec.format(gb).concat(" GB");
        }
        if (mb > 1) {
            return dec.format(mb).concat(" MB");
        }
        if (kb > 1) {
            return dec.format(kb).concat(" KB");
        } else {
            return dec.format(value).concat(" B");
        }

    }

    /**
     * Turns milliseconds into m:ss-style text. Zero, negative values and values of a full day or
     * more all give "00:00".
     */
    private static String getDuration(long milliseconds) {
        if (milliseconds > 0 && milliseconds < 24 * 60 * 60 * 1000) {
            long seconds = (milliseconds / 1000);
            long sec = seconds % 60;
            long min = (seconds / 60) % 60;
            // Hours are not reduced modulo anything, because the guard keeps input below 24 h. For
            // example, 3725000 ms gives 3725 s, so sec = 5, min = 62 % 60 = 2 and hrs = 1, which
            // prints "1:02:05".
            long hrs = seconds / (60 * 60);

            StringBuilder stringBuilder = new StringBuilder();
            Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());

            if (hrs > 0) {
                // Zero hours falls through to the two-field form, so 65000 ms prints "01:05".
                return mFormatter.format("%d:%02d:%02d", hrs, min, sec).toString();
            }
            return mFormatter.format("%02d:%02d", min, sec).toString();
        }
        return "00:00";
    }



    /**
     * Shows an edit box filled with the title minus its extension. OK validates the new name and
     * renames the file, updating the model. The pos argument is not used.
     */
    public void renameDialog(final Model_Video video, int pos)
    {
        Log.d("rrrkkk:::--->","111---Ranme---"+video.getStr_title());

        AlertDialog.Builder builder= new AlertDialog.Builder(activity);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View dialogView = inflater.inflate(R.layout.custom_rename_dialog, null);

        final EditText editText = (EditText)dialogView.findViewById(R.id.rename_edit);

        Log.d("rrrkkk:::--->","000---Rename---"+video.getStr_title());

        // The title must contain a '.', or lastIndexOf returns -1 and substring throws. For
        // "clip.mp4", name is "clip".
        final String name = video.getStr_title().substring(0, video.getStr_title().lastIndexOf('.'));
        Log.d("rrrkkk:::--->","111---Rename---"+name);

        editText.setText(name);
        editText.setSelection(editText.getText().length());

        Button button_cancel = (Button)dialogView.findViewById(R.id.rename_cancel);
        Button button_ok=(Button)dialogView.findViewById(R.id.rename_ok);

        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // alert_Detail is assigned before show(), so it already holds this dialog whenever
                // a button can be tapped.
                alert_Detail.dismiss();
            }
        });
        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays false on every error branch, keeping the dialog open so setError stays
                // visible.
                boolean closeDialog = false;
                String newName = editText.getText().toString().trim();
                String[] parts = video.getStr_path().split("/");
                String parentPath = "";

                // rebuild the parent directory path without the file name
                for (int i = 0; i < parts.length; i++) {
                    // Keeps every segment except the last, each followed by "/". For example,
                    // "/storage/x/a.mp4" splits into "", "storage", "x", "a.mp4", which rebuilds
                    // to "/storage/x/".
                    if (i != parts.length - 1) {
                        parentPath = parentPath + parts[i] + "/";
                    } else
                        break;
                }
                File from= new File(parentPath,video.getStr_title());
                from.setWritable(true);

                // The new file name replaces the first-found stem text inside the title with
                // newName, keeping the extension.
                File to = new File(parentPath, video.getStr_title().replace(name, newName));
                Log.d("rrrkkk:::--->","111---Rename---"+newName);

                // Checks run in order: empty input, then unchanged name (closes with no file
                // change), then an existing target, then the rename itself. Only a successful
                // renameTo touches the model.
                if (newName.isEmpty()) {
                    editText.setError("Invalid input");
                }
                else if (newName.equals(name)) {
                    closeDialog = true;
                }
                else if (to.exists()) {
                    editText.setError("File name already exists");
                }
                else if (from.renameTo(to)) {
                    closeDialog = true;

                    // The same text replacement is applied to both title and path, so the model
                    // matches the renamed file.
                    video.setStr_title(video.getStr_title().replace(name, newName));
                    video.setStr_path(video.getStr_path().replace(name, newName));

                    // Scan broadcasts for both the old and the new URI, so the media index can
                    // drop the old entry and pick up the new one.
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(from)));
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(to)));


                    try {
                        notifyDataSetChanged();
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    // The 100 ms delay runs the activity's reload after this click handler and the
                    // notify have returned.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            activity.refreshDownloadVideo();
                        }
                    }, 100);

                }
                else {
                    editText.setError("Invalid format");
                }
                if (closeDialog) {
                    alert_Detail.dismiss();
                }
            }
        });

        builder.setView(dialogView);

        builder.setCancelable(true);
        // Stored in the field so the button listeners above can dismiss it.
        alert_Detail = builder.create();
        alert_Detail.show();
    }


    /**
     * Asks for confirmation before deleting; only the Yes button reaches deleteFile.
     */
    public void showDeleteConfirmDialog(final Model_Video video, final int pos)
    {
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();

        alertDialog.setTitle("Delete Video");
        alertDialog.setMessage("Are You Sure Want To Delete Video?");

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Passes the path and the position captured when the dialog was built. Only the
                // Yes button reaches the file system.
                deleteFile(video.getStr_path(),pos);

                dialog.dismiss();
            }
        });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,"No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });
        alertDialog.show();
    }

    /**
     * Deletes the file, its MediaStore row and the list entry at position, refreshes the views,
     * then asks the media scanner to rescan the path. When the file is absent, only a failure
     * toast is shown and the list is unchanged.
     */
    public void deleteFile(String path,final int position) {

        for (int index = 0; index < al_video.size(); index++) {

            Log.d("kkk:::---","All Videos---0kk---"+al_video.get(index).getStr_path());
        }


        File file = new File(path);
        if (file.exists()) {
            file.delete();
            deleteFileFromMediaStore(activity.getContentResolver(), file);

            // Removes by index, so position must still point at the same video as when the dialog
            // opened.
            al_video.remove(position);
            try {
                notifyDataSetChanged();
            }catch (Exception e)
            {
                e.printStackTrace();
            }

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    activity.refreshDownloadVideo();
                }
            }, 100);

            Toast.makeText(activity, "Video Delete Successfully...", Toast.LENGTH_SHORT).show();


            // nextInt(2) yields 0 or 1 with equal chance, so the interstitial through AppAds
            // appears on about half of deletions.
            int[] numArr = new int[] {0, 1};
            Random random = new Random();
            int index = random.nextInt(numArr.length);

            Log.d("r---", "r numbver - " + index);

            if(index==0) {

                AppAds.displayAdmobInterAd(activity);
            }

            // Rescans the now-missing path so the system media index stops listing it. The
            // callback only logs.
            MediaScannerConnection.scanFile(activity,
                    new String[] {file.toString() }, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });

        }else {
            Toast.makeText(activity, "Video Does Not Delete...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes MediaStore rows whose DATA column equals the file's canonical path. When that
     * removes nothing and the absolute path differs (for example, when a symlinked folder is
     * involved), the delete is retried with the absolute path. An IOException while resolving
     * falls back to the absolute path from the start.
     */
    public void deleteFileFromMediaStore(ContentResolver contentResolver, File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        Uri uri = MediaStore.Files.getContentUri("external");
        int result = contentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        if (result == 0) {
            String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }

    /**
     * Stores a boolean under the given key in the "PROJECT_NAME" preferences; commit writes
     * synchronously, so the value is saved before the caller goes on to startActivity.
     */
    public void setShuffleVideoPlay(String shuffleVideoPlay, boolean values) {

        SharedPreferences sharedPreferences = activity.getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(shuffleVideoPlay,values);
        editor.commit();
    }

}
