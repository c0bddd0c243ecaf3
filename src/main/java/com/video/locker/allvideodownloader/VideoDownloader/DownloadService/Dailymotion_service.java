/*
 * Fetches a JSON metadata document on a worker thread and turns its per-quality stream entries
 * into a map from labels such as "480p" or "720p HD" to stream URLs. The constructor builds the
 * progress dialog, and onPreExecute gates the run on the constructor URL containing "video".
 * doInBackground then reads the body from the URL given to execute() and hands it to parseJson.
 * parseJson fills the shared fields mVideosList, qualityUrls, mVideoTitle and posterUrl.
 * onPostExecute reads those fields, not the task result, which is always null, and reports to the
 * CompleteListener.
 */
package com.video.locker.allvideodownloader.VideoDownloader.DownloadService;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.video.locker.allvideodownloader.VideoDownloader.Activity.BrowserActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Dailymotion_service extends AsyncTask<String, String, String>
{
    private BrowserActivity browserActivity;
    private String mUrl = "";
    private boolean mJustChecking;
    /**
     * Keyed by display label and valued by stream URL. parseJson fills it on the worker thread,
     * and onPostExecute reads it once doInBackground has returned.
     */
    private HashMap<String, String> mVideosList;
    private ProgressDialog mProgressDialog;
    private CompleteListener mListener;
    private String mSelectedQuality = "";
    private String mVideoTitle = "";
     /**
      * Stays "" until parseJson reaches its last step, and it is public so code holding the task
      * can read it after completion.
      */
     public  String posterUrl = "";

    /**
     * Stream URLs in the order their keys were seen, one per map insertion. onPostExecute reads it
     * for its second non-empty check and a log line.
     */
    private ArrayList<String> qualityUrls;

    /**
     * When check is false, onPreExecute shows the progress dialog. Either way onPostExecute reports
     * onFailure when no known quality was found.
     */
    public Dailymotion_service(BrowserActivity browserActivity, String mUrl, boolean check, CompleteListener listener) {
        this.browserActivity = browserActivity;
        this.mUrl = mUrl;
        this.mJustChecking = check;
        Log.d("KKKKKK===>","000=DD=Boolean==="+check);
        Log.d("KKKKKK===>","000=DD=URL==="+mUrl);
        this.mListener = listener;
        initProgressDialog();
        mVideosList = new HashMap<>();
        qualityUrls = new ArrayList<>();
    }

    /**
     * setCancelable(false) stops Back from dismissing the dialog, so it stays up until
     * dismissDialog runs in onPostExecute.
     */
    private void initProgressDialog() {
        mProgressDialog = new ProgressDialog(browserActivity);
        mProgressDialog.setMessage("Fetching video...");
        mProgressDialog.setCancelable(false);
    }

    @Override
    public void onPreExecute() {
        Log.d("KKKKKK===>","000=DD=onPreExecute===");
        // The check uses mUrl from the constructor, while doInBackground fetches urls[0] from
        // execute(). When the word is absent, cancel(true) makes AsyncTask call onCancelled
        // instead of onPostExecute, so the listener receives neither onSuccess nor onFailure.
        if (mUrl.contains("video")) {
            if (!mJustChecking) {
                mProgressDialog.show();
            }
            mVideosList.clear();
            mSelectedQuality = "";
            super.onPreExecute();
            Log.d("KKKKKK===>","000=DD=Return===");
        } else
            cancel(true);

    }

    @Override
    public String doInBackground(String... urls) {
        Log.d("KKKKKK===>","000=DD=doInBackground===");
        HttpURLConnection urlConnection = null;

        try {
            // If the URL cannot be opened, nothing is fetched and onPostExecute reports onFailure.
            URL url = new URL(urls[0]);
            urlConnection = (HttpURLConnection) url.openConnection();

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        // Failures in connect() or getInputStream() reach the outer catches, which disconnect and
        // return null. Anything thrown while reading or parsing is caught by the inner catches, so
        // a map that parseJson partly filled survives into onPostExecute.
        try {
            Log.d("KKKKKK===>","111=DD=doInBackground===");
            urlConnection.connect();

            BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            try
            {
                Log.d("KKKKKK===>","555=DD=doInBackground===");
                // Lines are rejoined with "\n" so parseJson gets the whole JSON text, and each
                // line is also logged as it arrives.
                StringBuffer buffer = new StringBuffer();
                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line + "\n");
                    Log.d("Response: ", "> " + line);   //here u ll get whole response...... :-)


                }


                // parseJson's effects on the fields are the real result, because onPostExecute
                // ignores the returned null.
                parseJson(buffer.toString());

                if (urlConnection != null)
                    urlConnection.disconnect();
                reader.close();
                return null;

            } catch (IOException e){
                e.printStackTrace();
            } catch (JSONException jsonException) {
            } catch (Throwable t) {
                t.printStackTrace();

            }
            // Reached after any inner catch. A JSONException is dropped without a log, so the map
            // keeps whatever keys were added before the key that failed.
            return null;

        } catch (MalformedURLException e) {
            Log.d("KKKKKK===>","222=DD=doInBackground===");
            e.printStackTrace();
            if (urlConnection != null)
                urlConnection.disconnect();
            Log.d("videourl", "null");
            return null;
        }
        catch (IOException e) {
            Log.d("KKKKKK===>","333=DD=doInBackground===");
            e.printStackTrace();
            if (urlConnection != null)
                urlConnection.disconnect();
            Log.d("videourl", "null");
            return null;
        }
        catch (Throwable t) {
            // Any other throwable from connect() or getInputStream() is rethrown after
            // disconnecting, so it propagates out of doInBackground.
            Log.d("KKKKKK===>","444=DD=doInBackground===");
            if (urlConnection != null)
                urlConnection.disconnect();
            throw t;
        }
    }

    /**
     * Expects an object with "title", "qualities" (an object whose keys name quality levels, each
     * mapped to an array) and "poster_url". "title" is read before the loop, so without it nothing
     * is added. Example:
     * {"title":"T","qualities":{"480":[{},{"type":"video/mp4","url":"U"}]},"poster_url":"P"}
     * yields mVideosList {"480p":"U"}, qualityUrls ["U"], mVideoTitle "T" and posterUrl "P".
     */
    public void parseJson(String json) throws JSONException {
        Log.d("KKKKKK===>","=DD=Parser Json===");
        JSONObject object = new JSONObject(json);
        ArrayList<Video> list = new ArrayList<>();
        JSONArray jsonNames = object.getJSONObject("qualities").names();
        mVideoTitle = object.getString("title");

        for (int i = 0; i < jsonNames.length(); i++) {

            // Arrays with zero or one element are skipped, and only index 1 is read, never index
            // 0.
            if (object.getJSONObject("qualities").getJSONArray(jsonNames.get(i).toString()).length() > 1) {
                // Re-parsing the element's text means a non-object element throws JSONException.
                // The entry must also hold "type" and "url", or the exception ends the loop for
                // all remaining keys.
                JSONObject entry = new JSONObject(object.getJSONObject("qualities").getJSONArray(jsonNames.get(i).toString()).get(1).toString());
                list.add(new Video(entry.getString("type"), entry.getString("url"), object.getString("title")));

                // Only the keys 144, 240, 380, 480, 720 and 1080 are kept; any other key is
                // dropped. A key seen twice would overwrite the earlier URL in the map but add a
                // second entry to qualityUrls.
                if (jsonNames.get(i).toString().equals("144")){


                    Log.e("kkkkkkkkk","jSONObject2......."+entry.getString("type"));
                    mVideosList.put("144p", entry.getString("url"));
                    qualityUrls.add(entry.getString("url"));




                }

                else if (jsonNames.get(i).toString().equals("240")){

                    mVideosList.put("240p", entry.getString("url"));
                    qualityUrls.add(entry.getString("url"));

                }
               else if (jsonNames.get(i).toString().equals("380")) {
                    mVideosList.put("380p", entry.getString("url"));
                    qualityUrls.add(entry.getString("url"));
                }
               else if (jsonNames.get(i).toString().equals("480")){

                    mVideosList.put("480p", entry.getString("url"));
                    qualityUrls.add(entry.getString("url"));

                }
                else if (jsonNames.get(i).toString().equals("720")) {

                    mVideosList.put("720p HD", entry.getString("url"));
                    qualityUrls.add(entry.getString("url"));

                }


                else if (jsonNames.get(i).toString().equals("1080")) {

                    mVideosList.put("1080p HD", entry.getString("url"));
                    qualityUrls.add(entry.getString("url"));
                }


            }
        }

        // Read last, so if "poster_url" is missing the quality map is already filled but
        // posterUrl keeps its old value.
        posterUrl = object.getString("poster_url");

    }

    @Override
    public void onPostExecute(String s) {
        super.onPostExecute(s);
        // Dismissed on every completion, including checking runs where show() was never called.
        dismissDialog();

        Log.d("KKKKKK===>","222=DD=onPostExecute==="+mJustChecking);

        // mJustChecking is true only when the caller passed true; success is then reported once a
        // known quality was found, and the else branch reports onFailure otherwise.
        if (mJustChecking && mVideosList.size() > 0) {
            Log.d("KKKKKK===>","333=DD=Boolean==="+mJustChecking);
            mListener.onSuccess(mVideosList,mVideoTitle,posterUrl);


        } else {
            Log.d("KKKKKK===>","444=DD=List Size==="+mVideosList.size());


            // qualityUrls gains an entry for every map entry, so the two size checks agree; onFailure
            // fires only when no known quality was found.
            if (mVideosList != null && mVideosList.size() > 0 && qualityUrls != null && qualityUrls.size() > 0)
            {
                Log.e("kkkkkkkkk","Size......"+qualityUrls);
                mListener.onSuccess(mVideosList,mVideoTitle,posterUrl);

            }
            else
                mListener.onFailure();
        }


    }

    private void dismissDialog() {
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
    }

    /**
     * Both callbacks run on the UI thread from onPostExecute. imageUrl receives posterUrl, which
     * is still "" if parsing stopped before its last step.
     */
    public interface CompleteListener {
        void onSuccess(HashMap<String, String> videoList, String videoTitle, String imageUrl);
        void onFailure();
    }
}
