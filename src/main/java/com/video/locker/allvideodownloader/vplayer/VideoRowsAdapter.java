/*
 * Binds ModelVideos rows to the adapter_all_videos layout and sends row actions through hooks that
 * subclasses can change. hide, delete and share have default bodies, justHidden must be supplied,
 * and removeRow joins them by telling the host first and then trimming this adapter's two parallel
 * lists. Multi-select state lives in multiSelect and selectedItems: the action mode callback opens
 * and clears it, and the holder's select toggles one video and updates the mode title. The rename
 * and details dialogs both keep their dialog in aDialog, which their buttons dismiss.
 */
package com.video.locker.allvideodownloader.vplayer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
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
import com.video.locker.allvideodownloader.Adapter.AllVideosAdapter;
import com.video.locker.allvideodownloader.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The video rows of a list screen, as AdapterVideos shows them for Fragment_MyLibrary: thumbnail,
 * title, duration and size. A tap plays the row in Activity_Player ("video" = index, "array" = the
 * id list, which lines up with the rows); a long press starts a multi-select whose hide item flags
 * the videos in table_hidden; the row menu plays, renames, deletes, shows details, shares and
 * hides. Subclasses hand the removal of a row to their host screen, which owns the two lists.
 */
abstract class VideoRowsAdapter extends RecyclerView.Adapter<VideoRowsAdapter.MyViewHolder> {
    Context context;
    /**
     * Index-aligned with modelVideosAllArray: the id at position i belongs to the video at row i.
     * play relies on this when it sends the id list together with a row index.
     */
    ArrayList<ModelVideos> modelVideosList;
    ArrayList<Integer> modelVideosAllArray;
    RecyclerView recyclerView;
    DatabaseClass database;
    /**
     * Set by onCreateActionMode and used by select to show the selection count.
     */
    ActionMode actionMode;
    /**
     * Shared by the rename and details dialogs; their buttons dismiss whichever of the two was
     * created last.
     */
    AlertDialog aDialog;
    private boolean multiSelect = false;
    /**
     * Compared with equals, which ModelVideos does not override, so membership is by object
     * identity.
     */
    private ArrayList<ModelVideos> selectedItems = new ArrayList<>();

    VideoRowsAdapter(ArrayList<ModelVideos> modelVideosList, ArrayList<Integer> modelVideosAllArray, Context context,
                     RecyclerView recyclerView) {
        this.modelVideosList = modelVideosList;
        this.modelVideosAllArray = modelVideosAllArray;
        this.context = context;
        this.recyclerView = recyclerView;
        // One DatabaseClass per adapter, used by both the row-menu hide and the multi-select hide.
        this.database = new DatabaseClass(context);
    }

    /** The host takes the video out of its own lists. */
    abstract void justHidden(ModelVideos video);

    /** Row menu Hide: flags the video in table_hidden, so it leaves the library lists. */
    void hide(ModelVideos video) {
        // AdapterFolderVideos overrides this method, and its hide moves the file through the host
        // instead of writing these entries.
        database.insertHiddenData(video.getId(), video.getTitle(), video.getBmpPath(), video.getDateTaken());
        database.deleteAHistoryData(video.getId());
        removeRow(video);
        Toast.makeText(context, "Successfully Hide Video", Toast.LENGTH_LONG).show();
    }

    /** Deletes the video's file and its MediaStore row, then its row here. */
    void delete(ModelVideos video) {
        File file = new File(video.getData());
        // The MediaStore row is removed only after the file itself is gone, matched by exact path
        // in the external files table. When the file can't be deleted, the list stays as it was.
        if (file.delete()) {
            context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                    MediaStore.Files.FileColumns.DATA + "=?", new String[]{file.getPath()});
            removeRow(video);
            Toast.makeText(context, "Video Delete Successfully...", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "Video Does Not Delete...", Toast.LENGTH_SHORT).show();
        }
    }

    void share(ModelVideos video) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(video.getData())));
        context.startActivity(Intent.createChooser(intent, "Share Video !!!"));
    }

    /** Drops the video from the host's lists and from this adapter's own copy when it shows one. */
    void removeRow(ModelVideos video) {
        // The host is told first. If this adapter holds the host's own list objects and the host
        // already removed the video there, indexOf returns -1 and nothing is removed twice.
        justHidden(video);
        int index = modelVideosList.indexOf(video);
        if (index != -1) {
            modelVideosList.remove(index);
            // index is an int, so remove(int) drops the id at that position rather than searching
            // for an equal Integer.
            modelVideosAllArray.remove(index);
        }
        // Called even when no row was found here, because the host may have changed the same list.
        notifyDataSetChanged();
    }

    void play(int index) {
        // Every play clears the shufflevideoplay flag in the PROJECT_NAME preferences, committed
        // before the player starts.
        context.getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE).edit().putBoolean("shufflevideoplay", false).commit();
        Intent intent = new Intent(context, Activity_Player.class);
        // The row index is passed with the whole id list. Tapping the third row sends video=2, and
        // array.get(2) is that row's id because the two lists are aligned.
        intent.putExtra("video", index);
        intent.putIntegerArrayListExtra("array", modelVideosAllArray);
        // With SINGLE_TOP, an Activity_Player already on top of the task gets this intent through
        // onNewIntent instead of a new instance being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_all_videos, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int pos) {
        ModelVideos video = modelVideosList.get(pos);
        holder.tv_title.setText(video.getTitle());
        holder.tv_duration.setText(video.getDuration());
        holder.tv_size.setText(video.getSize());
        // An empty thumbnail path means the row shows the model's in-memory bitmap; otherwise
        // Glide loads the file at that path.
        if (video.getBmpPath().equals("")) {
            holder.imageView.setImageBitmap(video.getBmp());
        } else {
            Glide.with(context).load(video.getBmpPath()).into(holder.imageView);
        }
        // Set on every bind because a recycled holder keeps the overlay state of the row it showed
        // before.
        holder.select_layout.setVisibility(selectedItems.contains(video) ? View.VISIBLE : View.GONE);
        holder.mainlayout_all_Videos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time instead of using pos, because rows shift
                // after removals. It is NO_POSITION while the row is being removed.
                int index = holder.getAdapterPosition();
                if (index == RecyclerView.NO_POSITION) {
                    return;
                }
                if (multiSelect) {
                    holder.select(index);
                } else {
                    play(index);
                }
            }
        });
        holder.mainlayout_all_Videos.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                int index = holder.getAdapterPosition();
                if (index == RecyclerView.NO_POSITION) {
                    return false;
                }
                // Only the first long press opens the mode. onCreateActionMode sets actionMode and
                // clears selectedItems before select below uses them. The cast requires the
                // context to be an AppCompatActivity.
                if (!multiSelect) {
                    ((AppCompatActivity) view.getContext()).startSupportActionMode(actionModeCallbacks);
                }
                holder.select(index);
                return true;
            }
        });
        holder.mOtherMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.showVideoMorePopup(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return modelVideosList.size();
    }

    private ActionMode.Callback actionModeCallbacks = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            actionMode = mode;
            multiSelect = true;
            selectedItems.clear();
            mode.getMenuInflater().inflate(R.menu.frag_lib_item_options, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.options_hide) {
                // Each selected video goes through the same steps as the row-menu hide, with one
                // toast for the whole batch. removeRow trims only the row lists, so the loop over
                // selectedItems is not disturbed.
                for (ModelVideos video : selectedItems) {
                    database.insertHiddenData(video.getId(), video.getTitle(), video.getBmpPath(), video.getDateTaken());
                    database.deleteAHistoryData(video.getId());
                    removeRow(video);
                }
                Toast.makeText(context, "Successfully Hide Video", Toast.LENGTH_LONG).show();
            }
            mode.finish();
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Leaving the mode clears the selection and rebinds every row so that all overlays are
            // hidden again.
            multiSelect = false;
            selectedItems.clear();
            notifyDataSetChanged();
        }
    };

    private void showDeleteConfirmDialog(final ModelVideos video) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle("Delete Video");
        alertDialog.setMessage("Are You Sure Want To Delete Video?");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // delete may be overridden: AdapterFolderVideos hands it to its host and then
                // drops the row.
                delete(video);
                dialog.dismiss();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private void renameDialog(final ModelVideos video) {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.rename_dialog, null);
        final EditText editText = view.findViewById(R.id.rename_edit);
        final File from = new File(video.getData());
        int dot = from.getName().lastIndexOf('.');
        // Base name without the last extension; dot > 0 keeps a name like ".clip" whole. For
        // example, "clip.mp4" gives "clip".
        final String name = dot > 0 ? from.getName().substring(0, dot) : from.getName();
        editText.setText(name);
        editText.setSelection(editText.getText().length());
        view.findViewById(R.id.rename_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aDialog.dismiss();
            }
        });
        view.findViewById(R.id.rename_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newName = editText.getText().toString().trim();
                // Keeps the old extension by appending whatever follows the base name: typing
                // "trip" for "clip.mp4" gives "trip.mp4" in the same folder.
                File to = new File(from.getParent(), newName + from.getName().substring(name.length()));
                // Checks run in this order: empty input, unchanged name (which just closes the
                // dialog), an existing target, then the rename itself. A failed renameTo shows the
                // format error.
                if (newName.isEmpty()) {
                    editText.setError("Invalid input");
                } else if (newName.equals(name)) {
                    aDialog.dismiss();
                } else if (to.exists()) {
                    editText.setError("File name already exists");
                } else if (from.renameTo(to)) {
                    video.setTitle(to.getName());
                    video.setData(to.getPath());
                    // Both paths are scanned so the media index can drop the old file and pick up
                    // the new one.
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(from)));
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(to)));
                    // Runs only after a successful rename, with the old and new File.
                    AllVideosAdapter.moveIndexRow(context, from, to);
                    notifyDataSetChanged();
                    aDialog.dismiss();
                } else {
                    editText.setError("Invalid format");
                }
            }
        });
        aDialog = new AlertDialog.Builder(context).setView(view).setCancelable(true).create();
        aDialog.show();
    }

    private void showInfo(ModelVideos video) {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.vdetaildialog, null);
        view.findViewById(R.id.vDialog_Cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aDialog.dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.vDialog_Fname)).setText(video.getTitle());
        ((TextView) view.findViewById(R.id.vDialog_Duration)).setText(video.getDuration());
        ((TextView) view.findViewById(R.id.vDialog_Location)).setText(video.getData());
        ((TextView) view.findViewById(R.id.vDialog_Size)).setText(video.getSize());
        ((TextView) view.findViewById(R.id.vDialog_Format)).setText(video.getMimeType());
        // Date taken is epoch milliseconds stored as text; the pattern prints weekday, month, day,
        // year and 12-hour time. When it is null, the field keeps its layout text.
        if (video.getDateTaken() != null) {
            ((TextView) view.findViewById(R.id.vDialog_resol)).setText(
                    DateFormat.format("EEE MMM dd yyyy hh:mm a", Long.parseLong(video.getDateTaken())));
        }
        aDialog = new AlertDialog.Builder(context).setView(view).setCancelable(true).create();
        aDialog.show();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements PopupMenu.OnMenuItemClickListener {
        ImageView imageView;
        TextView tv_title, tv_duration, tv_size;
        View mPopMenu;
        RelativeLayout mainlayout_all_Videos;
        ImageView mOtherMenu;
        FrameLayout select_layout;

        MyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.video_img_all_Videos);
            tv_title = view.findViewById(R.id.video_name_all_Videos);
            tv_size = view.findViewById(R.id.size_all_Videos);
            tv_duration = view.findViewById(R.id.video_duration_all_Videos);
            mPopMenu = view.findViewById(R.id.view_all_Videos);
            mainlayout_all_Videos = view.findViewById(R.id.mainlayout_all_Videos);
            mOtherMenu = view.findViewById(R.id.menu_more_Videos);
            select_layout = view.findViewById(R.id.selection_bg_all_video);
        }

        void showVideoMorePopup(View v) {
            // The popup is anchored at mPopMenu rather than at the tapped icon, and both menu
            // files are inflated into the one popup.
            PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(v.getContext(), R.style.MyPopupMenu), mPopMenu);
            popupMenu.inflate(R.menu.avpopupmenu);
            popupMenu.inflate(R.menu.avhide);
            popupMenu.setOnMenuItemClickListener(this);
            popupMenu.show();
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // The position is read when the item is chosen, because the row may have moved or gone
            // while the popup was open.
            int index = getAdapterPosition();
            if (index == RecyclerView.NO_POSITION) {
                return false;
            }
            ModelVideos video = modelVideosList.get(index);
            int itemId = menuItem.getItemId();
            if (itemId == R.id.av_play) {
                play(index);
            } else if (itemId == R.id.av_delete) {
                showDeleteConfirmDialog(video);
            } else if (itemId == R.id.av_details) {
                showInfo(video);
            } else if (itemId == R.id.av_share) {
                share(video);
            } else if (itemId == R.id.av_rename) {
                renameDialog(video);
            } else if (itemId == R.id.av_hide) {
                hide(video);
            }
            return true;
        }

        void select(int index) {
            ModelVideos video = modelVideosList.get(index);
            // remove returns true when the video was already selected, so one call both tests and
            // deselects.
            if (selectedItems.remove(video)) {
                select_layout.setVisibility(View.GONE);
            } else {
                selectedItems.add(video);
                select_layout.setVisibility(View.VISIBLE);
            }
            // The title shows the selected count over all rows; 3 selected out of 12 rows gives
            // "3/12".
            actionMode.setTitle(selectedItems.size() + "/" + modelVideosList.size());
        }
    }
}
