/*
 * Lists hidden videos in a RecyclerView and handles every action on them: play, multi-select
 * unhide, delete, rename, details, share and single unhide. Each row comes from modelHiddenList,
 * and modelAllContentList holds the matching ids at the same indexes, so the player gets a row
 * position plus the whole id list. A long press starts an action mode that turns taps into
 * selection toggles held in selectedItems. Finishing the mode clears the selection and rebinds all
 * rows. Each row's overflow popup records its row in popupPosition for the menu handler. The
 * rename and details dialogs share aDialog, so their buttons dismiss whichever was shown last.
 */
package com.video.locker.allvideodownloader.vplayer;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.video.locker.allvideodownloader.Adapter.AllVideosAdapter;
import com.video.locker.allvideodownloader.AppAds;
import com.video.locker.allvideodownloader.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class AdapterHidden extends RecyclerView.Adapter<AdapterHidden.MyViewHolder> {

    RecyclerView recyclerView;
    ModelHidden modelVideo;
    int placeholderResId;
    /**
     * The constructor replaces this list with the caller's list, so removals here also change the
     * activity's list.
     */
    public ArrayList<ModelHidden> modelHiddenList = new ArrayList<>();
    /**
     * Video ids in the same order as modelHiddenList; unhide finds an index here and removes that
     * same index from both lists, so they must stay aligned.
     */
    public ArrayList<Integer> modelAllContentList = new ArrayList<>();
    /**
     * Row whose overflow popup was opened last; onMenuItemClick reads it instead of taking a
     * position.
     */
    public int popupPosition;
    DatabaseClass database;
    RequestManager glide;
    /**
     * True only between onCreateActionMode and onDestroyActionMode; while true, a tap toggles
     * selection instead of playing.
     */
    private boolean multiSelect = false;
    private Context context;

    /**
     * Compared by id when rows are bound and toggled, so a rebound row finds its selection again.
     */
    private ArrayList<ModelHidden> selectedItems = new ArrayList<>();
    /**
     * Set in onCreateActionMode; select() sets its title, so select() may only run while a mode
     * exists.
     */
    ActionMode actionMode;
    /**
     * Holds the rename or details dialog shown last, whichever was most recent.
     */
    AlertDialog aDialog = null;
    HiddenVideosActivity hiddenVideosActivity;

    /**
     * The adapter keeps the caller's lists by reference, opens its own database helper and binds a
     * Glide request manager to the context.
     */
    public AdapterHidden(ArrayList<ModelHidden> modelHiddenList, ArrayList<Integer> modelAllContentList, Context context, RecyclerView recyclerView, HiddenVideosActivity hiddenVideosActivity) {
        this.context = context;
        this.modelHiddenList = modelHiddenList;
        this.recyclerView = recyclerView;
        database = new DatabaseClass(context);
        this.hiddenVideosActivity = hiddenVideosActivity;
        this.modelAllContentList = modelAllContentList;
        glide = Glide.with(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_all_videos, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int position) {
        final ModelHidden modelHidden = modelHiddenList.get(position);
        myViewHolder.tv_title.setText(modelHidden.getTitle());
        myViewHolder.tv_duration.setText(modelHidden.getDuration());

        myViewHolder.select_layout.setVisibility(View.GONE);
        // RESULT caches the decoded, resized thumbnail on disk rather than the source video frame.
        glide.load(modelHidden.getThumb())
                .placeholder(placeholderResId)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(myViewHolder.imageView);
        // A rebound row whose item sits in selectedItems shows its overlay again.
        boolean selected = false;
        for (int i = 0; i < selectedItems.size(); i++) {
            if (selectedItems.get(i).getId() == modelHidden.getId()) {
                selected = true;
                break;
            }
        }
        myViewHolder.select_layout.setVisibility(selected ? View.VISIBLE : View.GONE);
        // startSupportActionMode calls onCreateActionMode before it returns, so multiSelect is
        // already true below and the pressed row becomes the first selection. The context must be
        // an AppCompatActivity for the cast.
        myViewHolder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                int position = myViewHolder.getAdapterPosition();
                // NO_POSITION means the row was removed or is waiting for layout, so the press is
                // ignored.
                if (position == RecyclerView.NO_POSITION)
                    return false;

                ((AppCompatActivity) view.getContext()).startSupportActionMode(actionModeCallbacks);
                if (multiSelect)
                    myViewHolder.select(position);
                return true;
            }
        });
        myViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = myViewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION)
                    return;
                if (multiSelect) {
                    myViewHolder.select(position);
                } else {
                    // The shuffle flag is written with commit, which is synchronous, so it is
                    // stored before the player starts.
                    context.getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE).edit().putBoolean("shufflevideoplay", false).commit();
                    Intent intent = new Intent(view.getContext(), Activity_Player.class);
                    // The player receives an index into the id list; tapping the third row sends
                    // 2, and element 2 of the array is that row's id.
                    intent.putExtra("video", position);
                    intent.putIntegerArrayListExtra("array", modelAllContentList);
                    // SINGLE_TOP reuses a player already on top instead of stacking a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    view.getContext().startActivity(intent);
                }
            }
        });
        myViewHolder.mOtherMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Unlike the tap handlers, this passes the position captured when the row was
                // bound rather than calling getAdapterPosition.
                myViewHolder.showVideoFolderMorePopup(view, position);
            }
        });
    }

    private ActionMode.Callback actionModeCallbacks = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            multiSelect = true;
            actionMode = mode;
            actionMode.getMenuInflater().inflate(R.menu.frag_hidden_item_options, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            int itemId = item.getItemId();
            if (itemId == R.id.options_unhide) {

                for (int i = 0; i < selectedItems.size(); i++) {
                    // Removes entries by id, which still holds after a reload replaced the
                    // entries, then drops their database rows. The adapter is only refreshed
                    // later, through finish, destroy and notifyDataSetChanged.
                    int index = modelAllContentList.indexOf(selectedItems.get(i).getId());
                    // With ids [4, 7, 9] and id 7 selected, the index is 1, so element 1 leaves
                    // both lists and they stay aligned.
                    modelAllContentList.remove(index);
                    modelHiddenList.remove(index);
                    database.deleteAHiddenData(selectedItems.get(i).getId());
                }
                // When the last hidden video is gone, the activity switches to its empty-state
                // layout.
                if (modelHiddenList.size() == 0) {
                    hiddenVideosActivity.showNullLayout();
                }
                // Finishing the mode runs onDestroyActionMode, which clears the selection and
                // rebinds the rows.
                mode.finish();

                Toast.makeText(context, "Successfully unhide video", Toast.LENGTH_LONG).show();
            } else {
                // Every other action item only closes the mode.
                mode.finish();
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            multiSelect = false;
            selectedItems.clear();
            // A full rebind removes the overlay from every row that was selected.
            notifyDataSetChanged();
        }
    };

    /**
     * Lets the activity close the mode; nothing happens before a mode has been created.
     */
    public void finishActionMode() {
        if (actionMode != null)
            actionMode.finish();
    }

    @Override
    public int getItemCount() {
        return modelHiddenList.size();
    }


    /**
     * Also handles clicks on the row's overflow popup menu, reading the row from popupPosition.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements PopupMenu.OnMenuItemClickListener {

        ImageView imageView, imgView_check;
        TextView tv_title, tv_duration, tv_resolution;
        ImageView mOtherMenu;
        View mPopMenu;
        CardView cardView;
        FrameLayout select_layout;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.video_img_all_Videos);
            mOtherMenu = itemView.findViewById(R.id.menu_more_Videos);
            mPopMenu = itemView.findViewById(R.id.view_all_Videos);
            tv_title = itemView.findViewById(R.id.video_name_all_Videos);
            tv_duration = itemView.findViewById(R.id.video_duration_all_Videos);
            cardView = itemView.findViewById(R.id.aaaaa);
            imgView_check = itemView.findViewById(R.id.imgView_check);
            select_layout = itemView.findViewById(R.id.selection_bg_all_video);
        }

        /**
         * Selects the item at this position and shows the overlay, or deselects an item already
         * selected. The title shows the selected count over the total, for example 2/7.
         */
        public void select(int position) {
            Log.d("logbrolog", position + "");
            boolean selected = false;
            for (int i = 0; i < selectedItems.size(); i++) {
                // Matches by id, not by reference, so an equal entry from a reload still counts as
                // selected.
                if (selectedItems.get(i).getId() == modelHiddenList.get(position).getId()) {
                    selected = true;
                    break;
                }
            }
            if (selected) {
                selectedItems.remove(modelHiddenList.get(position));
                select_layout.setVisibility(View.GONE);
            } else {
                selectedItems.add(modelHiddenList.get(position));
                select_layout.setVisibility(View.VISIBLE);
            }
            Log.d("logbrolog", position + " Nonono");
            // Example: selecting a second item out of seven sets the title to 2/7.
            actionMode.setTitle(selectedItems.size() + "/" + modelHiddenList.size());
        }

        public void showVideoFolderMorePopup(View view, int position) {
            // The popup is anchored to the row's mPopMenu view and themed with MyPopupMenu.
            PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(view.getContext(), R.style.MyPopupMenu), mPopMenu);
            popupMenu.inflate(R.menu.av_hidden);
            popupMenu.setOnMenuItemClickListener(this);
            popupMenu.show();
            // Clicks arrive later on the main thread, so this value is set before any menu item
            // can be handled.
            popupPosition = position;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            int itemId = menuItem.getItemId();
            if (itemId == R.id.av_play) {
                context.getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE).edit().putBoolean("shufflevideoplay", false).commit();
                Intent intent = new Intent(context, Activity_Player.class);
                intent.putExtra("video", popupPosition);
                intent.putIntegerArrayListExtra("array", modelAllContentList);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            } else if (itemId == R.id.av_delete) {
                // Deletion waits for the user to confirm in a dialog.
                showDeleteConfirmDialog(modelHiddenList.get(popupPosition), popupPosition);
            } else if (itemId == R.id.av_details) {
                modelVideo = modelHiddenList.get(popupPosition);
                Log.d("kkk--->", "Path---" + modelHiddenList.get(popupPosition).getData());
                show_info(popupPosition);
            } else if (itemId == R.id.av_share) {
                share_Video(modelHiddenList.get(popupPosition).getData());
            } else if (itemId == R.id.av_rename) {
                renameDialog(modelHiddenList.get(popupPosition), popupPosition);
            } else if (itemId == R.id.av_unhide) {
                database.deleteAHiddenData(modelHiddenList.get(popupPosition).getId());
                Toast.makeText(context, "Successfully unhide video", Toast.LENGTH_LONG).show();
                hiddenVideosActivity.recreate();
            }
            // Returning false marks the click as not consumed.
            return false;
        }
    }

    /**
     * Shows a rename dialog prefilled with the file name up to the last dot. The path must contain
     * a '.'; otherwise lastIndexOf returns -1 and substring throws.
     */
    public void renameDialog(ModelHidden video, int position) {
        Log.d("kkk--->", "Path---" + video.getData());
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.rename_dialog, null);
        final EditText renameEditItem = (EditText) dialogView.findViewById(R.id.rename_edit);
        Log.d("kkk--->", "Title---" + video.getData());
        // Takes the text after the last '/' and before the last '.'; "/sdcard/v/clip.mp4" gives
        // "clip".
        String nameOnly = video.getData().substring(video.getData().lastIndexOf('/') + 1, video.getData().lastIndexOf('.'));
        Log.d("rrrkkk:::--->", "111---Rename---" + nameOnly);

        renameEditItem.setText(nameOnly);
        renameEditItem.setSelection(renameEditItem.getText().length());

        TextView cancel = (TextView) dialogView.findViewById(R.id.rename_cancel);
        TextView ok = (TextView) dialogView.findViewById(R.id.rename_ok);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                aDialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean renamed = false;
                final String newItemName = renameEditItem.getText().toString().trim();
                final String[] vPath = video.getData().split("/");

                // parent directory of the video, with trailing slash
                String parentPath = "";
                // Joins every segment except the last; "/sdcard/v/clip.mp4" splits into "",
                // "sdcard", "v" and "clip.mp4", giving "/sdcard/v/".
                for (int i = 0; i < vPath.length; i++) {
                    if (i == vPath.length - 1) {
                        break;
                    } else {
                        parentPath = parentPath + vPath[i] + "/";
                    }
                }
                File from = new File(video.getData());
                from.setWritable(true);
                // The target is built by substituting the new name for nameOnly inside the file name.
                File to = new File(parentPath, from.getName().replace(nameOnly, newItemName));
                Log.d("rrrkkk:::--->", "111---Rename---" + newItemName);

                // The checks run in order: an empty name is rejected, an unchanged name just
                // closes, an existing target is rejected, and only then is the rename tried.
                if (newItemName.isEmpty()) {
                    renameEditItem.setError("Invalid input");
                } else if (newItemName.equals(nameOnly)) {
                    renamed = true;
                } else if (to.exists()) {
                    renameEditItem.setError("File name already exists");
                } else if (from.renameTo(to)) {
                    renamed = true;
                    video.setTitle(to.getName());
                    video.setData(to.getPath());
                    // Both paths are scanned so the media index drops the old entry and adds the
                    // new one.
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(from)));
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(to)));
                    // The index row keeps its id, so the video stays in the hidden table.
                    AllVideosAdapter.moveIndexRow(context, from, to);
                    try {
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    renameEditItem.setError("Invalid format");
                }
                // On any error the dialog stays open so the user can correct the name.
                if (renamed) {
                    aDialog.dismiss();
                }
            }
        });

        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        aDialog = dialogBuilder.create();
        aDialog.show();
    }

    /**
     * Fills the details dialog from the list entry at position.
     */
    public void show_info(int position) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.vdetaildialog, null);

        TextView cancel = (TextView) dialogView.findViewById(R.id.vDialog_Cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aDialog.dismiss();
            }
        });

        dialogBuilder.setView(dialogView);

        TextView vName = (TextView) dialogView.findViewById(R.id.vDialog_Fname);
        vName.setText(modelHiddenList.get(position).getTitle());

        TextView vDuration = (TextView) dialogView.findViewById(R.id.vDialog_Duration);
        vDuration.setText(modelHiddenList.get(position).getDuration());

        TextView vPath = (TextView) dialogView.findViewById(R.id.vDialog_Location);
        vPath.setText(modelHiddenList.get(position).getData());

        TextView vSize = (TextView) dialogView.findViewById(R.id.vDialog_Size);
        vSize.setText(modelHiddenList.get(position).getSize());

        TextView vFormat = (TextView) dialogView.findViewById(R.id.vDialog_Format);
        // The format field is fixed to ".mp4" for every video.
        vFormat.setText(".mp4");

        TextView vDate = (TextView) dialogView.findViewById(R.id.vDialog_resol);
        // The date-taken string is parsed as epoch milliseconds; text that is not a number throws
        // NumberFormatException.
        vDate.setText(getDate(Long.parseLong(modelHiddenList.get(position).getDateTaken())));

        dialogBuilder.setCancelable(true);
        aDialog = dialogBuilder.create();
        aDialog.show();
    }

    /**
     * Sends the file as a file URI stream through a system chooser.
     */
    public void share_Video(String path) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        context.startActivity(Intent.createChooser(shareIntent, "Share Video !!!"));
    }

    private String getDate(long time) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(time);
        // The pattern gives the weekday, month, day, year and 12-hour time with an AM/PM marker,
        // followed by a trailing space.
        return DateFormat.format("EEE MMM dd yyyy hh:mm a ", cal).toString();
    }

    /**
     * Asks for confirmation before deleting. The dialog button id is passed on as the second
     * argument, which deleteFile does not use.
     */
    public void showDeleteConfirmDialog(final ModelHidden video, final int position) {
        AlertDialog alert = new AlertDialog.Builder(context).create();
        alert.setTitle("Delete Video");
        alert.setMessage("Are You Sure Want To Delete Video?");
        alert.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        deleteFile(video.getData(), which);
                        dialog.dismiss();
                    }
                });

        alert.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        alert.show();
    }

    /**
     * When the file exists, it is deleted, removed from MediaStore and rescanned, and the activity
     * is recreated to reload the list. A missing file only shows a toast.
     */
    public void deleteFile(String path, int which) {
        for (int i = 0; i < modelHiddenList.size(); i++) {
            Log.d("kkk:::---", "All Videos---0kk---" + modelHiddenList.get(i).getData());
        }

        File file = new File(path);
        if (file.exists()) {

            file.delete();
            deleteFileFromMediaStore(context.getContentResolver(), file);
            Toast.makeText(context, "Video Delete Successfully...", Toast.LENGTH_SHORT).show();
            hiddenVideosActivity.recreate();


            Random random = new Random();
            // nextInt(2) returns 0 or 1, so an interstitial ad is shown after about half of the
            // deletions.
            int roll = random.nextInt(2);

            Log.d("r---", "r numbver - " + roll);

            if (roll == 0) {
                AppAds.displayAdmobInterAd(context);
            }

            // The rescan runs after the delete, so the media index sees the file as gone; its
            // callback only logs the result.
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
     * Removes MediaStore rows whose data path matches the file. It tries the canonical path first,
     * then falls back to the absolute path when nothing matched and the two paths differ.
     */
    public void deleteFileFromMediaStore(final ContentResolver contentResolver, final File file) {
        String canonicalPath;
        try {
            // If the canonical path cannot be resolved, the absolute path is used instead.
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        // MediaStore.Files only exists from Honeycomb on; on older releases no rows are deleted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            final Uri uri = MediaStore.Files.getContentUri("external");
            final int result = contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
            if (result == 0) {
                final String absolutePath = file.getAbsolutePath();
                // The two paths differ when the file sits under a symbolic link, and the stored
                // row may use either form.
                if (!absolutePath.equals(canonicalPath)) {
                    contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
                }
            }
        }
    }
}
