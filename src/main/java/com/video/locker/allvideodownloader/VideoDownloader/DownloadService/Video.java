package com.video.locker.allvideodownloader.VideoDownloader.DownloadService;

/**
 * One quality entry of a Dailymotion description: its MIME type, file URL and the video title.
 */
class Video {
    String type;
    String url;
    String title;

    Video(String type, String url, String title) {
        this.type = type;
        this.url = url;
        this.title = title;
    }
}
