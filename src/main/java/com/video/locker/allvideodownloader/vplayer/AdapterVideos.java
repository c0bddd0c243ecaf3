/*
 * Shows the user's video library as a RecyclerView list, with each row giving a thumbnail, title,
 * duration and size, a tap that opens the player, a popup menu, and a long-press multi-select
 * mode. Rows come from modelVideosList, and modelVideosAllArray runs beside it at the same
 * positions; the id array is handed to Activity_Player together with the tapped index. Rename,
 * delete, details and share act on the row whose popup opened last, and deleting removes the same
 * index from both lists. Hiding is done in two ways: LockVideos copies files into a hidden folder
 * and then deletes the originals, while the menu and action-mode hide only record database rows
 * and tell the fragment. Either way, Fragment_MyLibrary.justHidden is told which videos were
 * hidden.
 */
package com.video.locker.allvideodownloader.vplayer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.view.ContextThemeWrapper;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.video.locker.allvideodownloader.Adapter.AllVideosAdapter;
import org.apache.commons.io.FileUtils;
import com.video.locker.allvideodownloader.AppAds;
import com.video.locker.allvideodownloader.DClass.Model_Video;
import com.video.locker.allvideodownloader.HideVideo.Preferences;
import com.video.locker.allvideodownloader.R;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Formatter;
import java.util.Locale;
import java.util.Random;

public class AdapterVideos extends RecyclerView.Adapter<AdapterVideos.MyViewHolder>
{
    /**
     * The context opens dialogs, shows toasts, starts activities and reaches the content resolver
     * and shared preferences, so it must be one that can show UI.
     */
    private Context context;
    /**
     * Set only when the details menu item is picked.
     */
    ModelVideos modelVideo;
    /**
     * The ids passed to the player; deleteFile removes the same index from this list and from
     * modelVideosList, so the two stay aligned by position.
     */
    public ArrayList<Integer> modelVideosAllArray = new ArrayList<>();
    public ArrayList<ModelVideos> modelVideosList = new ArrayList<>();
    /**
     * Every dialog this adapter shows is stored here, so a cancel or OK button dismisses whichever
     * dialog was created last.
     */
    AlertDialog aDialog = null;
    /**
     * Written by showVideoFolderMorePopup and read by onMenuItemClick.
     */
    int popupPosition;
    RequestManager glide;
    RecyclerView recyclerView;
    DatabaseClass database;
    public Preferences preferences;
    Fragment_MyLibrary fragment_myLibrary;
    /**
     * Kept from onCreateActionMode so that select can set its title and finishActionMode can close
     * it.
     */
    ActionMode actionMode;

    /**
     * True only while the contextual action mode is open; it decides whether a row tap selects the
     * row or plays the video.
     */
    private boolean multiSelect = false;
    /**
     * The rows picked during action mode. Membership is tested by getId in select, and the list is
     * emptied when action mode opens and when it closes.
     */
    private ArrayList<ModelVideos> selectedItems = new ArrayList<>();


    /**
     * The two lists and the RecyclerView are stored as given, with no copy, so changes made here
     * are seen by the caller and the other way round.
     */
    public AdapterVideos(ArrayList<ModelVideos> modelVideosList ,ArrayList<Integer> modelVideosAllArray, Context context,
                         RecyclerView recyclerView, Fragment_MyLibrary fragment_myLibrary)
    {
        this.context = context;
        this.modelVideosList=modelVideosList;
        this.modelVideosAllArray = modelVideosAllArray;
        this.recyclerView = recyclerView;
        this.database = new DatabaseClass(context);
        this.fragment_myLibrary = fragment_myLibrary;
        this.glide = Glide.with(context);
        preferences = new Preferences(context);
    }

    /**
     * Copies the chosen videos into the hidden .MyGallery/video folder on a background thread
     * while a blocking spinner is shown. The originals and their MediaStore rows are removed only
     * after every copy has been tried, and the row list is updated later on the main thread.
     */
    public class LockVideos extends AsyncTask<Void, Void, Void>
    {
        ArrayList<ModelVideos> patharraylist = new ArrayList<>();
        // Videos whose copy failed; they keep their file, their MediaStore row and their row here.
        ArrayList<ModelVideos> notCopied = new ArrayList<>();
        /**
         * Created when the task is built, so the task has to be constructed where the context can
         * make a dialog.
         */
        ProgressDialog progress = new ProgressDialog(context);

        public LockVideos(ArrayList<ModelVideos> vData)
        {
            patharraylist =vData;

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progress.setMessage("Hidden Videos Loading...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(false);
            // The dialog can't be cancelled, so it stays on screen until onPostExecute dismisses
            // it.
            progress.setCancelable(false);
            if (progress != null) {
                progress.show();
            }
        }

        @Override
        public Void doInBackground(Void... params) {
            Model_Video md;
            ArrayList<Model_Video> listLV = new ArrayList<>();
            // Paths already stored under the "oldPath" key are loaded first, so each run adds to
            // the list instead of replacing it.
            ArrayList<String> listArray = preferences.getListString("oldPath");
            // mkdirs builds the whole chain of folders and does nothing if they already exist.
            new File(Environment.getExternalStorageDirectory() + File.separator + ".MyGallery/video/").mkdirs();

            for (int x = 0; x < patharraylist.size(); x++) {
                File path = new File(patharraylist.get(x).getData());
                Log.d("UUU---","path---"+path);
                // The target keeps only the file name, so two sources with the same name in
                // different folders map to the same hidden file; the second gets a number in front.
                File movedFile = new File(Environment.getExternalStorageDirectory() + File.separator + ".MyGallery/video/" + path.getName());
                // Each retry adds the counter in front of the original name, not of the last try;
                // with clip.mp4 and 1_clip.mp4 both taken, the result is 2_clip.mp4.
                for (int n = 1; movedFile.exists(); n++) movedFile = new File(movedFile.getParent(), n + "_" + path.getName());
                movedFile.getParent();
                try {
                    FileUtils.copyFile(path, movedFile);
                    // Only a copied video's source path is recorded in the "oldPath" list.
                    listArray.add(patharraylist.get(x).getData());
                } catch (IOException e) {
                    e.printStackTrace();
                    notCopied.add(patharraylist.get(x));
                }
                md = new Model_Video();
                listLV.add(md);
                // after the last copy, remove the copied originals and store their paths
                if (patharraylist.size() - 1 == x) {
                    for (int t = 0; t < patharraylist.size(); t++) {
                        if (notCopied.contains(patharraylist.get(t)))
                            continue;
                        File source = new File(patharraylist.get(t).getData());
                        Log.d("UUU---", "path-0-" + source);
                        source.delete();
                        try {
                            // The MediaStore row is matched by its _data column against the source
                            // path, so the video stops showing up in media queries. A failure here
                            // is logged and the loop moves on.
                            context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{source.getPath()});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Written once, after the deletions, with the old entries plus every path that
                    // copied.
                    preferences.putListString("oldPath", listArray);
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
            // The moved videos leave the video and id lists here, on the main thread.
            for (int t = 0; t < patharraylist.size(); t++) {
                if (!notCopied.contains(patharraylist.get(t)))
                    fragment_myLibrary.justHidden(patharraylist.get(t));
            }
            // This goes through the fragment's static adapter field, not through this instance.
            Fragment_MyLibrary.adapterVideos.notifyDataSetChanged();
        }
    }

    /**
     * Formats a timestamp given in milliseconds with an English-locale calendar, for example "Mon
     * Jan 05 2015 03:07 PM".
     */
    private String getDate(long time) {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(time * 1L);
        return DateFormat.format("EEE MMM dd yyyy hh:mm a", calendar).toString();
    }


    /**
     * Opens a dialog for editing the base name of a video file. On OK the file is renamed on disk,
     * the media scanner is told about both the old path and the new one, and the row's model is
     * updated in place. The pos argument is not read.
     */
    public void renameDialog(final ModelVideos model_Video, final int pos)
    {
        Log.d("kkk--->","Path---"+model_Video.getBmpPath());

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") final View view = inflate.inflate(R.layout.rename_dialog, null);
        final EditText editText = (EditText) view.findViewById(R.id.rename_edit);

        Log.d("kkk--->","Title---"+model_Video.getBmpPath());

        // The file name before its last '.' is used as the editable base name. A path with no '.'
        // makes lastIndexOf return -1, and substring then throws.
        final String originalName = model_Video.getData().substring(model_Video.getData().lastIndexOf('/') + 1, model_Video.getData().lastIndexOf('.'));
        Log.d("rrrkkk:::--->","111---Rename---"+originalName);

        editText.setText(originalName);
        // Puts the cursor at the end of the prefilled name.
        editText.setSelection(editText.getText().length());
        TextView cancel = (TextView) view.findViewById(R.id.rename_cancel);
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                aDialog.dismiss();
            }
        });
        TextView ok = (TextView) view.findViewById(R.id.rename_ok);
        ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                boolean renamed = false;
                String newName = editText.getText().toString().trim();

                // The parent folder is rebuilt from every segment except the last. For
                // /storage/Movies/a.mp4 the split gives "", storage, Movies and a.mp4, which makes
                // parentPath "/storage/Movies/".
                String[] segments=model_Video.getData().split("/");
                String parentPath ="";

                for(int y=0;y<segments.length;y++){
                    if(y!=segments.length-1){
                        parentPath=parentPath+segments[y]+"/";
                    }
                }

                File from = new File(model_Video.getData());
                from.setWritable(true);
                // String.replace swaps every occurrence of the old base name in the file name, not
                // just the first one.
                File to = new File(parentPath, from.getName().replace(originalName,newName));

                Log.d("rrrkkk:::--->","111---Rename---"+newName);
                // Checks run in order: an empty name fails, an unchanged name just closes the
                // dialog, an existing target fails, and only then is renameTo tried. The extension
                // is kept because only the base name part is replaced.
                if (newName.isEmpty()) {
                    editText.setError("Invalid input");
                } else if (newName.equals(originalName)) {
                    // no rename
                    renamed = true;
                } else if (to.exists()) {
                    editText.setError("File name already exists");
                } else if (from.renameTo(to)) {
                    renamed = true;
                    model_Video.setTitle(to.getName());
                    model_Video.setData(to.getPath());
                    // Scanning the old path lets the scanner drop its stale entry, and scanning
                    // the new path adds the renamed file.
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(from)));
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(to)));
                    // The old and new files are passed to AllVideosAdapter.moveIndexRow.
                    AllVideosAdapter.moveIndexRow(context, from, to);
                    try{
                        notifyDataSetChanged();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                } else {
                    editText.setError("Invalid format");
                }

                // On every failure the dialog stays open with an error on the field, so the user
                // can type again.
                if (renamed) {
                    aDialog.dismiss();
                }
            }
        });
        alertDialog.setView(view);
        alertDialog.setCancelable(true);
        aDialog = alertDialog.create();
        aDialog.show();
    }

    /**
     * Shows the details dialog for the row at pos, reading each field from modelVideosList at call
     * time.
     */
    public void show_info(int pos)
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = inflate.inflate(R.layout.vdetaildialog, null);
        TextView dCancel = view.findViewById(R.id.vDialog_Cancel);

        dCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                aDialog.dismiss();
            }
        });

        alertDialog.setView(view);
        TextView title = (TextView) view.findViewById(R.id.vDialog_Fname);
        TextView dur = (TextView) view.findViewById(R.id.vDialog_Duration);
        TextView loca = (TextView) view.findViewById(R.id.vDialog_Location);
        TextView size = (TextView) view.findViewById(R.id.vDialog_Size);
        TextView mime = (TextView) view.findViewById(R.id.vDialog_Format);
        TextView date = (TextView) view.findViewById(R.id.vDialog_resol);

        title.setText(modelVideosList.get(pos).getTitle());
        dur.setText(modelVideosList.get(pos).getDuration());
        loca.setText(modelVideosList.get(pos).getData());
        size.setText(modelVideosList.get(pos).getSize());
        mime.setText(modelVideosList.get(pos).getMimeType());
        // getDateTaken is parsed as milliseconds and shown through getDate, so the value must be a
        // number string or parseLong throws.
        date.setText(getDate(Long.parseLong(modelVideosList.get(pos).getDateTaken())));

        alertDialog.setCancelable(true);
        aDialog = alertDialog.create();
        aDialog.show();

    }

    public void share_Video(String path)
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        context.startActivity(Intent.createChooser(intent, "Share Video !!!"));
    }

    /**
     * An empty list does nothing; otherwise the copy, delete and refresh all run in LockVideos.
     */
    public void HideVideos(ArrayList<ModelVideos> modelVideosListAL)
    {
        if (modelVideosListAL.size() > 0) {
            LockVideos lockVideos = new LockVideos(modelVideosListAL);
            lockVideos.execute((Void) null);
        }
    }

    /**
     * Nothing changes unless the user picks Yes.
     */
    public void showDeleteConfirmDialog(final ModelVideos model_Video, final int position)
    {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle("Delete Video");
        alertDialog.setMessage("Are You Sure Want To Delete Video?");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // Deletion is keyed by the video's path; the row's position lets deleteFile
                // drop the row.
                deleteFile(model_Video.getData(),position);
                dialog.dismiss();

            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Deletes the file at vPath and, only when that works, removes its MediaStore entry and the
     * row at position from both lists. The caller must pass the position that matches vPath,
     * because the rows are removed by index and not by path.
     */
    public void deleteFile(String vPath, int position)
    {
        Log.d("kkk:::---","All Videos---Size---"+modelVideosList.size());
        Log.d("kkk:::---","vPath---0---"+vPath);

        for (int x=0;x<modelVideosList.size();x++)
        {
            Log.d("kkk:::---","All Videos---0kk---"+modelVideosList.get(x).getData());
        }

        File file = new File(vPath);

        // Only a file that was removed loses its row and gets the success toast.
        if (file.exists() && file.delete())
        {
            deleteFileFromMediaStore(context.getContentResolver(),file);
            modelVideosList.remove(position);
            modelVideosAllArray.remove(position);
            notifyDataSetChanged();
            Toast.makeText(context, "Video Delete Successfully...", Toast.LENGTH_SHORT).show();
            // nextInt(2) returns 0 or 1, so an interstitial ad is shown after about half of all
            // successful deletes.
            Random random = new Random();
            int roll = random.nextInt(2);
            Log.d("r---","r numbver - "+roll);

            if(roll ==0) {
                AppAds.displayAdmobInterAd(context);
            }

            // The path is scanned again after it is gone so the media database updates its entry;
            // the callback only logs the result.
            MediaScannerConnection.scanFile(context, new String[]
                    { file.toString() }, null, new MediaScannerConnection.OnScanCompletedListener()
            {
                public void onScanCompleted(String path, Uri uri)
                {
                    Log.i("ExternalStorage", "Scanned " + path + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);               }
                });

        }
        else
        {
            Toast.makeText(context, "Video Does Not Delete...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes the file's row from the MediaStore Files table. It matches on the canonical path
     * first, and falls back to the absolute path when resolving the canonical one fails.
     */
    public void deleteFileFromMediaStore(final ContentResolver contentResolver, final File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            final Uri uri = MediaStore.Files.getContentUri("external");
            final int result = contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]
                    { canonicalPath });
            // If no row matched the canonical path, for example because it went through a symlink,
            // the absolute path is tried once, but only when it is a different string. Below
            // Honeycomb nothing is deleted.
            if (result == 0) {
                final String absolutePath = file.getAbsolutePath();
                if (!absolutePath.equals(canonicalPath)) {
                    contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]
                            { absolutePath });
                }
            }
        }
    }

    /**
     * Divides by 1024 again for each unit and picks the largest unit whose value is strictly above
     * 1, always with one decimal place. For example, 1536 bytes gives kb = 1.5 and returns "1.5
     * KB", while exactly 1024 bytes gives kb = 1.0, which is not above 1, so the result is "1024.0
     * B".
     */
    public String humanReadableByteCount(long bytes)
    {
        double size = bytes;
        double kb = size / 1024.0;
        double mb = kb / 1024.0;
        double gb = mb / 1024.0;
        double tb = gb / 1024.0;

        DecimalFormat decimalFormat = new DecimalFormat("0.0");

        if (tb > 1)
        {
            return decimalFormat.format(tb).concat(" TB");
        } else if (gb > 1)
        {
            return decimalFormat.format(gb).concat(" GB");
        } else if (mb > 1)
        {
            return decimalFormat.format(mb).concat(" MB");
        } else if (kb > 1)
        {
            return decimalFormat.format(kb).concat(" KB");
        }
        double bStr = bytes;
        return decimalFormat.format(bStr).concat(" B");
    }

    /**
     * Formats milliseconds as m:ss with two digits each, adding hours only when there is a full
     * hour. For example, 3,725,000 ms is 3725 s, so h = 1, m = 2 and s = 5, giving "1:02:05",
     * while 65,000 ms gives "01:05". Zero, negative values and values of a full day or more return
     * "00:00".
     */
    public static String getDuration(long millis) {
        if (millis <= 0 || millis >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        long seconds = millis / 1000;
        int s = (int) (seconds % 60);
        int m = (int) ((seconds / 60) % 60);
        int h = (int) (seconds / 3600);
        Formatter mFormatter = new Formatter(new StringBuilder(), Locale.getDefault());
        return h > 0 ? mFormatter.format("%d:%02d:%02d", h, m, s).toString() : mFormatter.format("%02d:%02d", m, s).toString();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int type)
    {
        // Every row uses the same layout, which is attached to its parent only later by the
        // RecyclerView.
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_all_videos, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int pos)
    {
        // The list is rechecked in case it was emptied before the view was refreshed.
        if (modelVideosList.size() > 0)
        {
            try {
                myViewHolder.tv_title.setText(modelVideosList.get(pos).getTitle());
                myViewHolder.tv_duration.setText(modelVideosList.get(pos).getDuration());
                myViewHolder.tv_resolution.setText(modelVideosList.get(pos).getSize());

                // An empty thumbnail path means the model holds a bitmap in memory; otherwise
                // Glide loads the image from the path.
                if(modelVideosList.get(pos).getBmpPath().equals(""))
                {
                    myViewHolder.imageView.setImageBitmap(modelVideosList.get(pos).getBmp());
                }
                else
                {
                    Glide.with(context).load(modelVideosList.get(pos).getBmpPath()).into(myViewHolder.imageView);
                }



                myViewHolder.mainlayout_all_Videos.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // The position is read at click time, not taken from pos, because rows may
                        // have moved since binding after removals or notify calls.
                        final int index = myViewHolder.getAdapterPosition();

                        if (index == RecyclerView.NO_POSITION) {
                            return;
                        }
                        if (multiSelect) {
                            myViewHolder.select(index);
                        } else {
                            // The shuffle flag is turned off before the player starts, so playback
                            // begins at the tapped index within the id array.
                            setShuffleVideoPlay("shufflevideoplay", false);
                            Intent intent = new Intent(view.getContext(), Activity_Player.class);
                            intent.putExtra("video", index);
                            intent.putIntegerArrayListExtra("array", modelVideosAllArray);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            view.getContext().startActivity(intent);
                        }
                    }
                });

                for (int i = 0; i < selectedItems.size(); i++) {
                    if (selectedItems.get(i).getId() == modelVideo.getId()) {
                        int findSelectedID = 1;
                        break;
                    }
                }
                // Every bind hides the selection highlight, so the notifyDataSetChanged in
                // onDestroyActionMode clears all highlights on screen.
                myViewHolder.select_layout.setVisibility(View.GONE);

                myViewHolder.mainlayout_all_Videos.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int index = myViewHolder.getAdapterPosition();
                        if (index == RecyclerView.NO_POSITION) {
                            return false;
                        }
                        ((AppCompatActivity) v.getContext()).startSupportActionMode(actionModeCallbacks);
                        if (multiSelect) {
                            myViewHolder.select(index);
                        }
                        return true;
                    }
                });

                myViewHolder.mOtherMenu.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // This passes the pos captured at bind time, unlike the click listener
                        // above.
                        myViewHolder.showVideoFolderMorePopup(view, pos);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public int getItemCount() {
        return modelVideosList.size();
    }

    /**
     * Closing the mode leads into onDestroyActionMode, which resets the selection state.
     */
    public void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * Drives multi-select: opening the mode turns selection on and clears old picks, an action
     * item runs on the picks and then closes the mode, and closing it turns selection off and
     * rebinds every row.
     */
    private ActionMode.Callback actionModeCallbacks = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            actionMode = mode;
            multiSelect = true;

            selectedItems.clear();
            actionMode.getMenuInflater().inflate(R.menu.frag_lib_item_options, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework that the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            int itemId = item.getItemId();
            // Hiding from action mode writes a hidden record and drops the history record for each
            // picked video. No file is copied, unlike HideVideos.
            if (itemId == R.id.options_hide) {
                for (int k = 0; k < selectedItems.size(); k++) {
                    fragment_myLibrary.justHidden(selectedItems.get(k));
                    database.insertHiddenData(selectedItems.get(k).getId(), selectedItems.get(k).getTitle(), selectedItems.get(k).getBmpPath(), selectedItems.get(k).getDateTaken());
                    database.deleteAHistoryData(selectedItems.get(k).getId());
                }
                mode.finish();
                Toast.makeText(context, "Successfully Hide Video", Toast.LENGTH_LONG).show();
                return true;
            }
            // Any other item closes the mode without doing anything.
            mode.finish();
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            multiSelect = false;
            selectedItems.clear();
            notifyDataSetChanged();

        }
    };
    /**
     * Holds one row's views and handles that row's popup menu and selection toggling. Both
     * handlers use the adapter's lists and fields, not copies of their own.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements PopupMenu.OnMenuItemClickListener
    {
        ImageView imageView;
        private FrameLayout fl_adplaceholder;
        TextView tv_title, tv_duration, tv_resolution;
        RelativeLayout rl_select;
        View mPopMenu;
        RelativeLayout mainlayout_all_Videos;
        ImageView mOtherMenu;
        FrameLayout select_layout;

        public MyViewHolder(View view)
        {
            super(view);
            fl_adplaceholder = (FrameLayout)view.findViewById(R.id.fl_adplaceholder);
            imageView = (ImageView) view.findViewById(R.id.video_img_all_Videos);
            tv_title = (TextView) view.findViewById(R.id.video_name_all_Videos);
            tv_resolution = (TextView) view.findViewById(R.id.size_all_Videos);
            tv_duration = (TextView) view.findViewById(R.id.video_duration_all_Videos);
            // rl_select and mainlayout_all_Videos are looked up with the same id, so both refer to
            // one view.
            rl_select =  view.findViewById(R.id.mainlayout_all_Videos);
            mPopMenu =  view.findViewById(R.id.view_all_Videos);
            mainlayout_all_Videos = view.findViewById(R.id.mainlayout_all_Videos);
            mOtherMenu=view.findViewById(R.id.menu_more_Videos);
            select_layout = (FrameLayout) view.findViewById(R.id.selection_bg_all_video);

        }


        /**
         * Fills one popup from two menu resources, so it lists both the general actions and Hide.
         * The popup is anchored to mPopMenu, not to the view that was tapped.
         */
        public void showVideoFolderMorePopup(View v, int pos) {
            PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(v.getContext(), R.style.MyPopupMenu), this.mPopMenu);
            popupMenu.inflate(R.menu.avpopupmenu);
            popupMenu.inflate(R.menu.avhide);
            popupMenu.setOnMenuItemClickListener(this);
            popupMenu.show();
            // popupPosition is a single adapter-wide field, so the last popup opened decides which
            // row every menu action applies to.
            popupPosition = pos;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            int itemId = menuItem.getItemId();
            if (itemId == R.id.av_play) {
                setShuffleVideoPlay("shufflevideoplay", false);
                Intent intent = new Intent(context, Activity_Player.class);
                // popupPosition is used as the start index within the id array passed to the
                // player.
                intent.putExtra("video", popupPosition);
                intent.putIntegerArrayListExtra("array", modelVideosAllArray);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            } else if (itemId == R.id.av_delete) {
                showDeleteConfirmDialog(modelVideosList.get(popupPosition), popupPosition);

            } else if (itemId == R.id.av_details) {

                modelVideo = modelVideosList.get(popupPosition);
                Log.d("kkk--->", "Path---" + modelVideosList.get(popupPosition).getData());
                show_info(popupPosition);
            } else if (itemId == R.id.av_share) {
                share_Video(modelVideosList.get(popupPosition).getData());

            } else if (itemId == R.id.av_rename) {
                renameDialog(modelVideosList.get(popupPosition), popupPosition);
            }
            else if (itemId == R.id.av_hide) {
                // Like the action-mode hide, this only updates the database and the fragment; the
                // file stays where it is.
                database.insertHiddenData(modelVideosList.get(popupPosition).getId(), modelVideosList.get(popupPosition).getTitle(), modelVideosList.get(popupPosition).getBmpPath(), modelVideosList.get(popupPosition).getDateTaken());
                database.deleteAHistoryData(modelVideosList.get(popupPosition).getId());
                fragment_myLibrary.justHidden(modelVideosList.get(popupPosition));
                Toast.makeText(context, "Successfully Hide Video", Toast.LENGTH_LONG).show();
            }
            return false;
        }

        /**
         * Toggles the row at pos in selectedItems, matching by getId, and shows or hides the row's
         * highlight to match. It must be called only while action mode is open, because it sets
         * the mode's title.
         */
        public void select(int pos) {
            boolean selected = false;
            Log.d("logbrolog", "" + pos);
            for (int i = 0; i < selectedItems.size(); i++) {
                if (selectedItems.get(i).getId() == modelVideosList.get(pos).getId()) {
                    selected = true;
                    break;
                }
            }
            // A second tap on a selected row deselects it.
            if (selected) {
                selectedItems.remove(modelVideosList.get(pos));
                select_layout.setVisibility(View.GONE);
            } else {
                selectedItems.add(modelVideosList.get(pos));
                select_layout.setVisibility(View.VISIBLE);
            }
            Log.d("logbrolog", "" + pos + " Nonono");

            // The title shows the selection count over the total, for example "3/20".
            actionMode.setTitle(selectedItems.size() + "/" + modelVideosList.size());

        }
    }
    /**
     * Writes to the "PROJECT_NAME" preferences file with commit, which saves to disk before it
     * returns, so the flag is stored before the player activity is started.
     */
    public void setShuffleVideoPlay(String key, boolean value) {
        SharedPreferences.Editor edit = context.getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE).edit();
        edit.putBoolean(key, value);
        edit.commit();
    }
}
