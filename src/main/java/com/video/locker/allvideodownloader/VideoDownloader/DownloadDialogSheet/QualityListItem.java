/*
 * Click listener that binds one row's position and title and, on a tap, hands them to the owning
 * adapter's onItemClick, which decides what to report.
 */
package com.video.locker.allvideodownloader.VideoDownloader.DownloadDialogSheet;

import android.view.View;

final class QualityListItem implements View.OnClickListener {

    private final QualityListAdapter adapter;
    private final int position;
    private final String quality;

    QualityListItem(final QualityListAdapter adapter, final int position, final String quality) {
        this.adapter = adapter;
        this.position = position;
        this.quality = quality;
    }

    @Override
    public void onClick(final View view) {
        this.adapter.onItemClick(position, quality, view);
    }

}
