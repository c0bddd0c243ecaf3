/*
 * Drives a two-stage download sheet through static state. createListSheet builds a loading sheet
 * and stores its views in static fields. showListSheet_vimeo later either swaps that loading sheet
 * for a new list sheet or writes a retry message into the stored views. createListSheet must
 * therefore run before showListSheet_vimeo, or the static views are null. Each call to
 * createListSheet replaces the stored views, so only the latest loading sheet is affected.
 */
package com.video.locker.allvideodownloader.VideoDownloader.DownloadDialogSheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.VideoDownloader.Activity.BrowserActivity;

import java.util.ArrayList;
import java.util.List;

public class SimpleSheetDialog {
    /**
     * The most recent loading sheet, kept so that showListSheet_vimeo can close it once links
     * arrive.
     */
    public static BottomSheetDialog sheetDialog;

    public static LinearLayout bottomSheetList,bottomSheetPreLoad;

    public static ProgressBar progressBar;

    public static TextView progressText,
            tvDurationDownloadSheetList,
            tvTitleLayoutDownloadSheetList;


    public static RecyclerView recyclerDownloadSheetList;

    /**
     * Builds the sheet with its loading panel shown and its list panel hidden; it does not show
     * the dialog, which is left to the caller.
     */
    public static Dialog createListSheet(Context context){
        sheetDialog=new BottomSheetDialog(context);
        sheetDialog.setContentView(R.layout.layout_simple_download_list2);
        bottomSheetList=sheetDialog.findViewById(R.id.bottom_sheet_list);
        bottomSheetPreLoad=sheetDialog.findViewById(R.id.bottom_sheet_preLoad);

        progressBar=sheetDialog.findViewById(R.id.progressBar);
        progressText=sheetDialog.findViewById(R.id.progressText);
        recyclerDownloadSheetList=sheetDialog.findViewById(R.id.recyclerDownloadSheetList);
        tvDurationDownloadSheetList=sheetDialog.findViewById(R.id.tvDurationDownloadSheetList);
        tvTitleLayoutDownloadSheetList =sheetDialog.findViewById(R.id.tvTitleLayoutDownloadSheetList);

        bottomSheetPreLoad.setVisibility(View.VISIBLE);
        bottomSheetList.setVisibility(View.GONE);

        return sheetDialog;
    }

    /**
     * Shows the choices in a separate dialog with its own layout, not in the stored loading sheet.
     * An empty or null link list keeps the loading sheet open and turns it into a retry notice.
     */
    public static void showListSheet_vimeo( final BrowserActivity activity, String thumbUrl, String videoTitle , final ArrayList<String> videoLinksList, final List<VideoEntityJson> entries, String tag,final BSCallBack bsCallBack) {
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        View layout=activity.getLayoutInflater().inflate(R.layout.layout_simple_download_list1,null,false);


        dialog.setContentView(layout);




        TextView tvTitleLayoutDownloadSheetList = layout.findViewById(R.id.tvTitleLayoutDownloadSheetList);
        TextView tvDurationDownloadSheetList = layout.findViewById(R.id.tvDurationDownloadSheetList);

        RecyclerView recyclerDownloadSheetList = layout.findViewById(R.id.recyclerDownloadSheetList);
        ImageView thumb = layout.findViewById(R.id.imagethumb);

        Log.e("OOOOO===>", "===Thumb===" + thumbUrl);

        Glide.with(activity).load(thumbUrl).placeholder(R.drawable.download_but1).into(thumb);

        if (videoLinksList != null && videoLinksList.size() > 0) {
            // The preload panel is hidden and the loading sheet closed before the new list sheet
            // appears, so both never stay open together.
            bottomSheetPreLoad.setVisibility(View.GONE);
            sheetDialog.dismiss();

            tvTitleLayoutDownloadSheetList.setText(videoTitle);
            tvDurationDownloadSheetList.setText("");
            // The vimeo constructor reads row sizes from entries, which must be at least as long
            // as videoLinksList.
            QualityListAdapter qualityListAdapter = new QualityListAdapter(activity,videoLinksList, entries,tag, new QualityListAdapter.RecyclerCallBack() {
                @Override
                public void onItemClicked(String url) {

                    Log.e("OOOOO===>", "===On Click Download===" + url);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    bsCallBack.onDownloadClicked(url);

                }
            });
            recyclerDownloadSheetList.setLayoutManager(new LinearLayoutManager(activity));
            recyclerDownloadSheetList.setAdapter(qualityListAdapter);

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    bsCallBack.onBsHidden();
                }
            });
            // Guards against calling show on a sheet that is already visible.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } else {
            // Acts on the loading sheet's stored views, which stays open showing the retry text
            // without its progress bar.
            progressBar.setVisibility(View.GONE);
            progressText.setText("Try Again!");
        }

    }

    /**
     * Separate from BottomDialogSheet.BSCallBack despite the same methods, so implementers of one
     * cannot be passed as the other.
     */
    public interface BSCallBack {

        void onBsHidden();

        void onDownloadClicked(String url);
    }


}
