/*
 * Shows a list of video file paths as rows with a Glide thumbnail and the file name. Long-pressing
 * a row toggles its selection, and a save button copies the row's file into a download folder on
 * external storage. Selection is kept in mSelectedItemsIds, keyed by adapter position. Each
 * selection change refreshes every row and calls the WhatsappStatus fragment's BottomMenuHandler
 * so its bottom menu can follow the selection. A static helper formats millisecond durations, and
 * another method stores a boolean preference.
 */
package com.video.locker.allvideodownloader.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.video.locker.allvideodownloader.DClass.StatusCopyVideos;
import com.video.locker.allvideodownloader.Fragment.WhatsappStatus;
import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.vplayer.ModelVideos;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

public class WpStatusAdapter extends RecyclerView.Adapter<WpStatusAdapter.ViewHolder>
{
    public ArrayList<Integer> modelVideosAllArray = new ArrayList<>(); //video all array
    public ArrayList<ModelVideos> modelVideosList = new ArrayList<>(); //video all data array

    Context context;
    WhatsappStatus activity;
    /**
     * Absolute file paths, one per row; the order of this list defines the positions used as
     * selection keys.
     */
    ArrayList<String> al_video;
    /**
     * Holds only selected positions, each mapped to true; deselected positions are deleted, so
     * size() is the selection count.
     */
    SparseBooleanArray mSelectedItemsIds;
    /**
     * True while at least one row is selected; selectView keeps it up to date and removeSelection
     * resets it.
     */
    boolean multi_select_flag = false;

    public WpStatusAdapter(Context con, WhatsappStatus activity, ArrayList<String> al_video)
    {
        this.context=con;
        this.activity=activity;
        this.al_video=al_video;
        mSelectedItemsIds = new SparseBooleanArray();
    }

    @Override
    public WpStatusAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_wp_status,parent,false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(WpStatusAdapter.ViewHolder holder,@SuppressLint("RecyclerView") final int position)
    {


        // The thumbnail and the name both come from the path at this position; Glide shows the
        // placeholder until it has loaded the image.
        File f = new File(al_video.get(position));

        Glide.with(activity).load(Uri.fromFile(new File(al_video.get(position)))) .placeholder(R.drawable.wp_status_default).into(holder.iv_image);
        holder.video_fName.setText(f.getName());

        // Opens the file on the UI thread for every bind and releases it right after without
        // reading anything. An unreadable file only logs the error.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try { retriever.setDataSource(context, Uri.fromFile(f)); } catch (RuntimeException e) { e.printStackTrace(); }

        try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }

        // The overlay is set on every bind because a recycled holder keeps whatever visibility the
        // previous row left it with.
        if(mSelectedItemsIds.get(position)) //selected videos
        {
            holder.select_layout.setVisibility(View.VISIBLE);
        }
        else //all videos
        {
            holder.select_layout.setVisibility(View.GONE);
        }

        holder.rl_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

            }
        });

        // Long press toggles this row's selection; returning true consumes the event so a click is
        // not also delivered.
        holder.rl_select.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                toggleSelection(position);
                return true;
            }
        });

        // Builds the destination as the external storage root plus "/Whatsapp Status Download/"
        // plus the source file name, so a.mp4 becomes <root>/Whatsapp Status Download/a.mp4. Both
        // paths then go to StatusCopyVideos.startCopy. The toast shows whenever startCopy returns
        // without throwing, and any exception is only logged.
        holder.save_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{

                    Log.d("kkklll--->>>","--Old Path--"+al_video.get(position));
                    StringBuffer createFolderPth = new StringBuffer();

                    StringBuffer root = new StringBuffer(new StringBuffer(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/Whatsapp Status Download/").toString());

                    StringBuffer old = createFolderPth.append(root.toString()).append(new File(al_video.get(position)).getName());
                    File oldPath = new File(al_video.get(position));
                    File newPath = new File(old.toString());
                    StatusCopyVideos.startCopy(false, oldPath, String.valueOf(newPath), context, true);
                    Toast.makeText(context, "Whatsapp Status Saved !!!", Toast.LENGTH_SHORT).show();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

    }

    public void setShuffleVideoPlay(String key, boolean value)
    {
        // Writes into the private "PROJECT_NAME" preferences; commit() writes synchronously on the
        // calling thread, and its boolean result is ignored.
        SharedPreferences settings = context.getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();

        editor.putBoolean(key, value);

        editor.commit();
    }

    /**
     * Returns the live array, not a copy; removeSelection swaps in a new instance, so a reference
     * taken earlier keeps the old entries.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    /**
     * Drops every selection, redraws all rows and lets the fragment update its bottom menu.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        multi_select_flag = false;
        activity.BottomMenuHandler();
    }

    public void toggleSelection(int position)
    {
        // get() returns false for an absent key, so an unselected position becomes selected and a
        // selected one is deselected.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    public void selectView(int position, boolean value)
    {
        if (value)
        {
            mSelectedItemsIds.put(position, value);
        }
        else
        {
            mSelectedItemsIds.delete(position);
        }
        // Refreshes the whole list so every overlay matches the new selection state.
        notifyDataSetChanged();

        // Any change turns multi-select on, then it is turned off again if no selection is left;
        // deselecting the only selected row leaves a count of 0 and the flag false.
        if(multi_select_flag==false)
            multi_select_flag=true;

        if(getSelectedCount()<=0)
        {
            multi_select_flag=false;
        }
        activity.BottomMenuHandler();
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    @Override
    public int getItemCount()
    {
        return al_video.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        ImageView iv_image, save_video;
        TextView video_fName, video_fDuration;
        RelativeLayout rl_select;
        FrameLayout select_layout;

        public ViewHolder(View itemView)
        {
            super(itemView);

            iv_image = (ImageView) itemView.findViewById(R.id.video_img_wp_status);
            rl_select = (RelativeLayout) itemView.findViewById(R.id.mainlayout_wp_status);
            video_fName = (TextView)itemView.findViewById(R.id.video_name_wp_status);
            video_fDuration=(TextView)itemView.findViewById(R.id.video_duration_wp_status);
            select_layout=(FrameLayout)itemView.findViewById(R.id.selection_bg_wp_status);
            save_video=(ImageView)itemView.findViewById(R.id.download_wp_status);
        }
    }

    /**
     * Takes milliseconds. 3725000 gives 3725 s, so hr 1, min 2, sec 5 and "1:02:05"; 125000 gives
     * "02:05". Division truncates toward zero, so some negative inputs such as -1000 give sec -1
     * and return an empty string.
     */
    public static String getDuration(int duration)
    {
        int sec = (duration / 1000) % 60;
        int min = (duration / 1000 / 60) % 60;
        int hr = (duration / 1000 / 3600);

        StringBuilder text = new StringBuilder();
        Formatter formatter = new Formatter(text, Locale.getDefault());
        text.setLength(0);

        if (hr > 0)
        {
            return formatter.format("%d:%02d:%02d", hr, min, sec).toString();
        }
        else
        {
            if (sec == -1) {
                return formatter.format("").toString();
            }

            return formatter.format("%02d:%02d", min, sec).toString();
        }
    }

}
