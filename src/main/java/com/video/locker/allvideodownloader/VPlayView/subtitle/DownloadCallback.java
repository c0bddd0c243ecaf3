/*
 * Receives the result of a file download: onDownload gets the written file, and onFail gets the
 * exception that stopped the download.
 */
package com.video.locker.allvideodownloader.VPlayView.subtitle;

import java.io.File;

public interface DownloadCallback {
    void onDownload(File file);
    void onFail(Exception e);
}
