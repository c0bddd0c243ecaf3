/*
 * Builds bottom-sheet dialogs that offer a video for download and reports the user's choice back
 * to the owning browser activity. One sheet shows a single title, thumbnail and duration with one
 * download button. The other lists quality rows through QualityListAdapter, whose row clicks come
 * back here and are forwarded to the caller. Both sheets report a pick through
 * BSCallBack.onDownloadClicked and report closing through onBsHidden, which fires whenever the
 * sheet is dismissed, including after a pick.
 */
package com.video.locker.allvideodownloader.VideoDownloader.DownloadDialogSheet;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.VideoDownloader.Activity.BrowserActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class BottomDialogSheet {
    /**
     * Used as the context for each sheet, its layout inflater and Glide loads, so every sheet is
     * tied to this activity's lifecycle.
     */
    private BrowserActivity browserActivity;

    public BottomDialogSheet(BrowserActivity browserActivity) {

        this.browserActivity = browserActivity;

    }


    /**
     * Shows a one-item sheet. The thumbnail URL doubles as the value handed to the callback when
     * the download button is pressed, so a caller that needs a real download link must pass it as
     * thumbnailUrl.
     */
    public void showSimpleSheet(String title, String thumbnailUrl, String
            duration, final BSCallBack callBack) {

        final BottomSheetDialog simpleDialog = new BottomSheetDialog(browserActivity);
        View builderLayout = this.browserActivity.getLayoutInflater().inflate(R.layout.layout_download_sheet_simple, null, false);
        simpleDialog.setContentView(builderLayout);

        final Button imgIcDownload = (Button) builderLayout.findViewById(R.id.imgIcDownload);
        final ImageView imgThumb = (ImageView) builderLayout.findViewById(R.id.imgthumb);
        Log.d("ellis",title);
        Log.d("harper",String.valueOf(thumbnailUrl));
        Log.d("quinn",String.valueOf(duration));
        TextView tvDurationDownloadSheetList = (TextView) builderLayout.findViewById(R.id.tvDurationDownloadSheetList);
        TextView tvTitleLayoutDownloadSheetList = (TextView) builderLayout.findViewById(R.id.tvTitleLayoutDownloadSheetList);
        tvTitleLayoutDownloadSheetList.setText(title);
        // A null or empty duration leaves whatever text the layout defines, rather than blanking
        // the field.
        if (duration!=null && !TextUtils.isEmpty(duration)) {
            tvDurationDownloadSheetList.setText(duration);
        }

        // Glide shows the placeholder drawable until the thumbnail loads into the view.
        Glide.with(browserActivity).load(thumbnailUrl).placeholder(R.drawable.download_but1).into(imgThumb);

        imgIcDownload.setOnClickListener(view -> {

            // A null URL is passed on as an empty string, so onDownloadClicked never receives null
            // from this sheet; the dismiss that follows then triggers onBsHidden.
            callBack.onDownloadClicked((thumbnailUrl==null || thumbnailUrl.isEmpty())?"":thumbnailUrl);
            simpleDialog.dismiss();
        });


        // Fires on every way the sheet closes: after a pick, on swipe-down or on an outside tap.
        simpleDialog.setOnDismissListener(dialogInterface -> callBack.onBsHidden());
        simpleDialog.show();
    }

    /**
     * Closes the dialog first, then reports a positive answer with an empty Bundle, so the
     * callback sees no extra arguments.
     */
    static final void dismissThenPositive(final Dialog dialog, final DialogCallBack dialogCallBack, final View v) {
        dialog.dismiss();
        dialogCallBack.onPosButtonClicked(new Bundle());
    }

    /**
     * Quality-list sheet: qualityTitles supplies the row titles and qualityUrls the URLs whose
     * sizes are shown per row.
     */
    public void showListSheet(String title, String thumbnailUrl, final ArrayList<String>
            qualityTitles, HashMap<String, String> qualityUrls, final String tag, final BSCallBack callBack) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this.browserActivity);
        View layout = browserActivity.getLayoutInflater().inflate(R.layout.layout_simple_download_list1, null, false);
        bottomSheetDialog.setContentView(layout);
        RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.recyclerDownloadSheetList);
        ImageView imageView = (ImageView) layout.findViewById(R.id.imagethumb);
        Glide.with(browserActivity).load(thumbnailUrl).placeholder(R.drawable.download_but1).into(imageView);
        TextView tvTitleLayoutDownloadSheetList = (TextView) layout.findViewById(R.id.tvTitleLayoutDownloadSheetList);
        tvTitleLayoutDownloadSheetList.setText(title);
        TextView tvDurationDownloadSheetList = (TextView) layout.findViewById(R.id.tvDurationDownloadSheetList);
        // The list sheet has no single duration, so any text from the layout is cleared.
        tvDurationDownloadSheetList.setText("");


        // The adapter uses the map-based constructor, so row sizes come from qualityUrls. The
        // string passed to onItemClicked is the row index as text when tag is tag_vimeo, otherwise
        // the row title.
        QualityListAdapter qualityListAdapter = new QualityListAdapter(this.browserActivity, qualityUrls, qualityTitles, tag, new QualityListAdapter.RecyclerCallBack() {
            public void onItemClicked(String rowTitle) {
                bottomSheetDialog.dismiss();
                callBack.onDownloadClicked(rowTitle);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this.browserActivity));
        recyclerView.setAdapter(qualityListAdapter);
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialogInterface) {
                callBack.onBsHidden();
            }
        });
        bottomSheetDialog.show();
    }


    /**
     * Two-button answer contract; this class only ever calls the positive method.
     */
    public interface DialogCallBack {

        void onNegButtonClicked(Bundle bundle);

        void onPosButtonClicked(Bundle bundle);

    }

    /**
     * Implemented by the caller of either sheet; onDownloadClicked receives the thumbnail URL, a
     * row title or a row index, depending on which sheet and tag produced it.
     */
    public interface BSCallBack {

        void onBsHidden();

        void onDownloadClicked(String url);
    }
}
