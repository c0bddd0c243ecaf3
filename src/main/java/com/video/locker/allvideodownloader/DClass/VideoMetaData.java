/*
 * Holds five strings for one video: duration, title, MIME type, dimension and size. They are set
 * once in the constructor and read back through getters, with no setters.
 */
package com.video.locker.allvideodownloader.DClass;

import android.util.Log;

public class VideoMetaData {
    private String mFileSize;
    private String mMimeType;
    private String mTitle;
    private String mVideoDimension;
    private String mVideoDuration;

    /**
     * Arguments come as duration, title, MIME type, dimension, size; since all are String, swapped
     * arguments compile without error.
     */
    public VideoMetaData(String videoDuration, String title, String mimeType, String videoDimension, String size) {
        mVideoDuration = videoDuration;
        mTitle = title;
        mMimeType = mimeType;
        mVideoDimension = videoDimension;
        mFileSize = size;
    }

    public String getVideoDuration() {
        return mVideoDuration;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public String getVideoDimension() {
        return mVideoDimension;
    }

    public String getFileSize() {
        // Logs the stored size on every call.
        Log.d("kkk===", "size===" + this.mFileSize);
        return this.mFileSize;
    }
}
