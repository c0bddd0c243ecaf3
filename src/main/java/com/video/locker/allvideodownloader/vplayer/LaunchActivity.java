/*
 * Splash screen that, one second after start, turns the intent that opened it into a playback Uri
 * and a title and starts Activity_LinkPlayer with both. The Uri comes from the intent data for a
 * view or missing action, or from the shared text or stream of a send action. The title comes from
 * the title extra, then any extra key containing title, then the last Uri segment with its final
 * extension removed. On success the splash finishes; if either value is missing a toast is shown
 * and the splash stays open.
 */
package com.video.locker.allvideodownloader.vplayer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.video.locker.allvideodownloader.R;

import java.util.Locale;

public class LaunchActivity extends AppCompatActivity {

    private SharedPreferences appPreferences;
    private Handler splashHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);

        // Preferences
        appPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // The delayed runnable runs on the main thread, so the intent is parsed and the next
        // activity started from there.
        this.splashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (launchPlayback(getIntent()))
                    finish();
                else
                    Toast.makeText(getApplicationContext(), "Could not launch Playback Activity!", Toast.LENGTH_LONG).show();
            }
        }, 1000);
    }


    /**
     * Returns false without starting anything when no Uri or no non-empty title is found, which
     * makes the caller show the toast.
     */
    private boolean launchPlayback(Intent src) {

        Uri playbackUrl;
        String title;

        dumpIntent(src, "Calling Intent");

        // we just assume the action was correct
        playbackUrl = parsePlaybackUrl(src);
        if (playbackUrl == null) {
            return false;
        }

        title = parseTitle(playbackUrl, src);
        if (title == null || title.isEmpty()) {
            return false;

        }

        Intent intent = new Intent(LaunchActivity.this, Activity_LinkPlayer.class);
        // The Uri travels as the intent data and the title as EXTRA_TITLE, the same extra
        // parseTitle reads first.
        intent.setData(playbackUrl);

        intent.putExtra(Intent.EXTRA_TITLE, title);

        dumpIntent(intent, "Launch Intent");
        startActivity(intent);

        return true;
    }


    /**
     * Only writes the intent and each extra to the debug log; nothing is changed or returned.
     */
    private void dumpIntent(Intent src, String purpose) {
        Bundle extras;

        Log.d("TAG", "========================================");
        Log.d("Dumping Intent ", purpose);
        Log.d("%s of type %s", src.toString());
        Uri data = src.getData();

        extras = src.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                // String.valueOf logs an extra with a null value as "null".
                Log.d("   %s = %s" + key, String.valueOf(extras.get(key)));
            }
        } else {
            Log.d("TAG", "Intent has no extras.");
        }
        Log.d("TAG", "========================================");
    }


    private Uri parsePlaybackUrl(Intent src) {

        Bundle extras;

        Log.d("call Intent: %s", src.toString());
        extras = src.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Log.d("TAG", String.valueOf(extras.get(key)));
            }
        }

        String act = src.getAction();
        // The action is compared ignoring case; an intent with no action is treated like
        // ACTION_VIEW, and its data Uri, possibly null, is returned.
        if (act == null || act.equalsIgnoreCase(Intent.ACTION_VIEW)) {
            // Web links or MIME types
            return src.getData();
        } else if (act.equalsIgnoreCase(Intent.ACTION_SEND)) {
            // URLs shared via other Android Apps
            String type = src.getType();
            // A send with no MIME type cannot be classified and yields no Uri.
            if (type == null) {
                return null;
            } else if (type.equalsIgnoreCase("text/plain")) {
                // Read as a CharSequence, so styled text shared by other apps is taken too.
                if (src.getCharSequenceExtra(Intent.EXTRA_TEXT) != null) {
                    // Uri.parse does not validate, so any shared text becomes a Uri, plain words
                    // included.
                    return Uri.parse(src.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
                }
            } else if (type.startsWith("video/") || type.startsWith("audio/")) {
                // Named files shared via other Android Apps
                if (src.hasExtra(Intent.EXTRA_STREAM)) {
                    Bundle b = src.getExtras();
                    // The stream extra is cast to Uri, and only read once hasExtra has confirmed
                    // it exists.
                    return (Uri) b.get(Intent.EXTRA_STREAM);
                }
            }
            // all other types are not supported
            return null;

        } else {
            // any other action is not supported
            Log.d("Received Intent", src.getAction());
            return null;
        }
    }


    private String parseTitle(Uri playbackUrl, Intent src) {

        Bundle extras;
        String title = null;

        extras = src.getExtras();

        if (extras != null) {
            if (extras.containsKey(Intent.EXTRA_TITLE)) {
                // No guessing if we can directly identify the title
                title = extras.getString(Intent.EXTRA_TITLE);
                Log.d("TITLE", "Parsing title from default EXTRA_TITLE..");
            } else {
                // We guess that any key containing the word "title" will do
                // fall back into guess mode ...
                for (String key : extras.keySet()) {
                    // Keys are lowercased with Locale.US so the match does not depend on the
                    // device language; when several keys match, the non-empty String value visited
                    // last wins.
                    if (key.toLowerCase(Locale.US).contains("title")) {
                        // likely our title key
                        Object value = extras.get(key);
                        if (value instanceof String) {
                            String sValue = (String) value;
                            if (!sValue.isEmpty()) {
                                Log.d("TAG", sValue);
                                title = sValue;
                            }
                        }
                    }
                }
            }

            if (title != null)
                Log.d(title, "parsed final title from extra: %s");
        }


        // Also reached when EXTRA_TITLE was present but empty or not a String.
        if ((title == null) || title.isEmpty()) {
            // last resort use the last or file portion of the playbackUrl
            title = playbackUrl.getLastPathSegment();
            if (title != null && (!title.isEmpty()) && title.indexOf('.') != -1) {
                // Strips only the last extension: clip.mp4 becomes clip and movie.part1.mkv
                // becomes movie.part1; a segment of just .mp4 becomes empty, and a null or empty
                // segment is returned as is, so launchPlayback then fails.
                title = title.substring(0, title.lastIndexOf('.'));
                Log.d(title, "parsed final title from extra: %s");
            }

        }
        return title;

    }


}
