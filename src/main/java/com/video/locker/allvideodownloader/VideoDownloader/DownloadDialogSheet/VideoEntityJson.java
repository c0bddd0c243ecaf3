package com.video.locker.allvideodownloader.VideoDownloader.DownloadDialogSheet;

/**
 * One entry of a page's "progressive" list, filled by Gson from keys of the same names,
 * e.g. {"quality":"720p","url":"http://…/720.mp4","mime":"video/mp4","width":1280,"height":720}.
 */
public class VideoEntityJson {
    public String url;
    String quality;
    String mime;
    int width;
    int height;

    public String getQuality() {
        return quality;
    }
}
