/*
 * Scrapes a web page with Jsoup, cuts a JSON array of progressive streams and a title out of the
 * page body with regular expressions, and decodes the array with Gson into VideoEntityJson
 * objects. call() fills the shared list and mVideoTitle, and doInBackground then indexes list by
 * quality into mVideosList. onPostExecute reports both to the CompleteListener, or calls onFailure
 * when the map is empty. The listener's own onPreExecute runs first, on the UI thread.
 */
package com.video.locker.allvideodownloader.VideoDownloader.DownloadService;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.video.locker.allvideodownloader.VideoDownloader.DownloadDialogSheet.VideoEntityJson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;

public class Vimeo_Service extends AsyncTask<Void, Void, Void> {

    public Context mContext;

    private String url = "";
    public ProgressDialog mProgressDialog;
    private CompleteListener mListener;

    private String mVideoTitle = "";
    /**
     * One entry per quality. A second stream with the same quality replaces the first in this map,
     * while list keeps both.
     */
    private HashMap<String, VideoEntityJson> mVideosList;
    List<VideoEntityJson> list;


    public Vimeo_Service(Context mContext, String url, boolean check, CompleteListener listener) {
        this.mContext = mContext;
        this.url = url;
        this.mListener = listener;
        initProgressDialog();
        mVideosList = new HashMap<>();
         list = new ArrayList<>();


    }

    private void initProgressDialog() {

        // Posted to the main looper so the dialog is created on the UI thread whichever thread
        // constructs the task.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                mProgressDialog = new ProgressDialog(mContext);
                mProgressDialog.setMessage("Fetching video...");
                mProgressDialog.setCancelable(false);
            }
        });
    }

    @Override
    public Void doInBackground(Void... voids) {


        try {


            call();

            for (VideoEntityJson videoEntityJson : list) {

                mVideosList.put(videoEntityJson.getQuality(), videoEntityJson);

            }

        } catch (Exception e) {
            e.printStackTrace();


        }
        return null;
    }

    @Override
    public void onPreExecute() {

        mListener.onPreExecute();
        mVideosList.clear();
        super.onPreExecute();
    }

    public void call() throws Exception {
        ArrayList<VideoEntityJson> arrayList = new ArrayList<>();
        try {
            String contents = Jsoup.connect(url).get().body().toString();
            // The greedy (.*) captures up to the last "},"lang"" in the body. For example, with
            // "progressive":[{...}]},"lang":"en" group 1 is [{...}]. The title pattern is lazy and
            // takes the first "title" value.
            Pattern progressivePattern = Pattern.compile("\"progressive\":(.*)\\}\\,\\\"lang\\\"");
            Matcher progressiveMatcher = progressivePattern.matcher(contents);
            Matcher titleMatcher = Pattern.compile("\\\"title\\\"\\:\\\"(.*?)\\\"\\,").matcher(contents);
            Matcher coverMatcher = Pattern.compile("\\\"base\\\"\\:\\\"(.*?)\\}").matcher(contents);
            // No early return: a missing match makes group() below throw, which ends in the empty list
            if (!progressiveMatcher.find() || !titleMatcher.find() || !coverMatcher.find()) {
                list = arrayList;
            }
            // If only the title is missing, the streams still decode and the inner catch below
            // supplies a timestamp title. If only the cover is missing, list is set and then
            // overwritten by the decode. Lenient mode lets Gson accept scraped text that is not
            // strict JSON.
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setLenient();
            Gson gson = gsonBuilder.create();
            String progressiveJson = progressiveMatcher.group(1).trim();
            list = gson.fromJson(progressiveJson, new VideoEntityListType().getType());

            
            try {
              mVideoTitle = titleMatcher.group(1);
            } catch (Exception e) {
                mVideoTitle = new SimpleDateFormat("dd-mm-yyyy hh-mm-ss").format(System.currentTimeMillis());
                e.printStackTrace();
            }
        } catch (Exception e2) {
            list = arrayList;
            e2.printStackTrace();
        }
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        mProgressDialog.dismiss();


        // Failure is judged from the map alone, so an empty scrape and any exception swallowed in
        // call() both end in onFailure.
        if (mVideosList == null || mVideosList.isEmpty()) {

            mListener.onFailure();
        } else {

            mListener.onSuccess(mVideosList,list,mVideoTitle);

        }

    }

    class VideoEntityListType extends TypeToken<ArrayList<VideoEntityJson>> {

    }

    public interface CompleteListener
    {
        void onSuccess(HashMap<String, VideoEntityJson> videoList, List<VideoEntityJson> listjson, String videoTitle);
        void onFailure();
        void onPreExecute();

    }
}
