package com.video.locker.allvideodownloader.VideoDownloader.Interfaces;

import android.webkit.WebView;

/**
 * Callbacks from the browser page about intercepted media sources, found video URLs and page
 * lifecycle events.
 */
public interface interact {
    void onAudioSourcesItercept(String videoSources, String tit);

    void onAudioSrcItercept(String videoSrc, String tit);

    void OnreciveVideourl(WebView view, String url, String titlee, String youtube);

    void oncreate(WebView view);

    void OnStart(WebView webView);

    void OnStartsite(WebView webView);

    void onVideoSourcesItercept(String str, String tit);

    void onVideoSrcItercept(String videoSrc, String tit);
}
