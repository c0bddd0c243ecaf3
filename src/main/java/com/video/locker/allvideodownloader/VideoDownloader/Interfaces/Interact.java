/*
 * Callback contract for a WebView host. It reports when a web view is created, when a page starts
 * and finishes loading, and when audio or video sources are found, each paired with a page title.
 */
package com.video.locker.allvideodownloader.VideoDownloader.Interfaces;

import android.webkit.WebView;

public interface Interact {
    void onAudioSourcesIntercept(String audioSources, String title);

    void onAudioSrcIntercept(String audioSrc, String title);

    void onReceiveVideoUrl(WebView view, String url, String title, String youtube);

    void onCreateWebView(WebView view);

    void onPageStart(WebView webView);

    void onPageLoaded(WebView webView);

    void onVideoSourcesIntercept(String sources, String title);

    void onVideoSrcIntercept(String videoSrc, String title);
}
