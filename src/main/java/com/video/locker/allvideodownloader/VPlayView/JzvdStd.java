/*
 * Static fields link this view, SongService and Controls: playlist, playActivity and the inherited
 * current_index. startFullscreen sets the playlist and adds a view, and setUp resets the controls
 * and prepares the shared JZMediaInterface with the view as its listener. onPrepared starts
 * playback and runs progressUpdate every 500 ms on the main looper, which moves the seek bar, the
 * time and the subtitle line. The surface callbacks pass the texture to the shared player only
 * when this view prepared it. Next, previous and completion all go through playItem, and a chosen
 * or downloaded .srt reaches onDownload, which sets the cues that progressUpdate reads.
 */
package com.video.locker.allvideodownloader.VPlayView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.video.locker.allvideodownloader.Activity.VideoViewActivity;
import com.video.locker.allvideodownloader.Adapter.DialogMenuListAdapter;
import com.video.locker.allvideodownloader.Adapter.ShowSrtFileAdapter;
import com.video.locker.allvideodownloader.DClass.Model_Video;
import com.video.locker.allvideodownloader.DClass.MyApp;
import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.VPlayView.subtitle.DownloadCallback;
import com.video.locker.allvideodownloader.VPlayView.subtitle.ExtSubtitlesProvider;
import com.video.locker.allvideodownloader.VPlayView.subtitle.SrtCues;
import com.video.locker.allvideodownloader.VPlayView.subtitle.SubtitleSearch;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

/**
 * The player view: title, play/pause, a seek bar with elapsed and total time, previous/next over
 * the playlist and a button listing the playlist. Next follows "PROJECT_NAME"/"shufflevideoplay":
 * a random item when it is true, else the following one, wrapping to the first. The subtitles
 * button lists the .srt files on external storage, or searches the subtitle site; the chosen
 * file's cues show over the video at the playback position.
 */
public class JzvdStd extends Jzvd implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        TextureView.SurfaceTextureListener, DownloadCallback {

    /**
     * The subtitles button casts this to VideoViewActivity, so it must be that activity when the
     * button is used.
     */
    public static Activity playActivity;
    /**
     * Holds the most recent playlist dialog, and is replaced each time the playlist button is
     * pressed.
     */
    public static AlertDialog alert_Detail;
    /** The playlist now playing; SongService goes on with it in the background. */
    public static ArrayList<Model_Video> playlist = new ArrayList<>();

    TextView titleTextView, currentTimeTextView, totalTimeTextView, playlistButton, subtitleTextView;
    ExtSubtitlesProvider extSubtitles;
    SrtCues cues;
    ImageView startButton, previousButton, nextButton;
    SeekBar progressBar;
    /**
     * Bound to the main looper, so progressUpdate can change the views directly.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The runnable posts itself again whether or not the video plays, so it stops only when its
     * callbacks are removed.
     */
    Runnable progressUpdate = new Runnable() {
        @Override
        public void run() {
            JZMediaInterface media = JZMediaManager.instance().jzMediaInterface;
            if (media.isPlaying()) {
                progressBar.setProgress((int) media.getCurrentPosition());
                currentTimeTextView.setText(stringForTime(media.getCurrentPosition()));
                // When no subtitle file is chosen, cues is null and the line stays blank.
                subtitleTextView.setText(cues == null ? "" : cues.textAt(media.getCurrentPosition()));
            }
            handler.postDelayed(this, 500);
        }
    };

    public JzvdStd(Context context) {
        super(context);
        init(context);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    void init(Context context) {
        // The layout is inflated into this view, so the findViewById calls below find its
        // children.
        View.inflate(context, R.layout.jz_layout_std, this);
        ((TextureView) findViewById(R.id.jz_surface)).setSurfaceTextureListener(this);
        titleTextView = findViewById(R.id.jz_title);
        startButton = findViewById(R.id.jz_start);
        previousButton = findViewById(R.id.jz_previous);
        nextButton = findViewById(R.id.jz_next);
        playlistButton = findViewById(R.id.jz_playlist);
        currentTimeTextView = findViewById(R.id.jz_current);
        totalTimeTextView = findViewById(R.id.jz_total);
        progressBar = findViewById(R.id.jz_progress);
        subtitleTextView = findViewById(R.id.jz_subtitle_text);
        findViewById(R.id.jz_subtitles).setOnClickListener(this);
        startButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        playlistButton.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Adds a new player view of playerClass over the whole of activity and plays url, item index of
     * list.
     */
    public static void startFullscreen(Context context, Class playerClass, String url, String title, int index, ArrayList<Model_Video> list, Activity activity) {
        playActivity = activity;
        playlist = list;
        // The flags are added to the activity's window and are not cleared by this class.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        try {
            // playerClass needs a public constructor taking a Context. Otherwise the exception is
            // only printed and no view is added.
            Jzvd jzvd = (Jzvd) playerClass.getConstructor(Context.class).newInstance(context);
            jzvd.setId(R.id.jz_fullscreen_id);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(jzvd,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // setUp runs after addView, so the view is already in the layout when the player is
            // prepared.
            jzvd.setUp(url, title, index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Reads a boolean setting of the "PROJECT_NAME" file; false when unset. */
    public static boolean getFromSP(String key) {
        // The setting is read from the "PROJECT_NAME" preferences file each time.
        return MyApp.getContext().getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /** The item after index: random when shuffle is on, else the next one, wrapping to the first. */
    public static int nextIndex(int index) {
        // The playlist must not be empty: both nextInt(0) and % 0 throw.
        if (getFromSP("shufflevideoplay")) {
            // A random pick can return the same index again.
            return new Random().nextInt(playlist.size());
        }
        // For example, index 4 in a five-item playlist gives (4 + 1) % 5 = 0.
        return (index + 1) % playlist.size();
    }

    @Override
    public void setUp(String url, String title, int index) {
        // current_index is static, so next and previous work from the last item set up by any
        // player view.
        current_index = index;
        // Clears the cues so the previous item's subtitles don't show over the new one.
        cues = null;
        // The provider is created the first time a view is set up and is reused for later items.
        if (extSubtitles == null) {
            extSubtitles = new ExtSubtitlesProvider(Environment.getExternalStorageDirectory());
            extSubtitles.onResume();
        }
        titleTextView.setText(title);
        currentTimeTextView.setText(stringForTime(0));
        // Shows zero until onPrepared knows the real duration.
        totalTimeTextView.setText(stringForTime(0));
        progressBar.setProgress(0);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        // prepare releases any earlier player and registers this view for prepared, completion and
        // error events.
        JZMediaManager.instance().jzMediaInterface.prepare(url, this);
    }

    void playItem(int index) {
        String path = playlist.get(index).getStr_path();
        // The title shown is the file name taken from the item's path.
        setUp(path, new File(path).getName(), index);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        JZMediaInterface media = JZMediaManager.instance().jzMediaInterface;
        if (id == R.id.jz_start) {
            // The toggle follows the player's real state, not the icon.
            if (media.isPlaying()) {
                media.pause();
                startButton.setImageResource(android.R.drawable.ic_media_play);
            } else {
                media.start();
                startButton.setImageResource(android.R.drawable.ic_media_pause);
            }
        } else if (id == R.id.jz_next) {
            playItem(nextIndex(current_index));
        } else if (id == R.id.jz_previous) {
            // Wraps around: index 0 in a five-item playlist goes to 4.
            playItem(current_index > 0 ? current_index - 1 : playlist.size() - 1);
        } else if (id == R.id.jz_playlist) {
            ListView listView = new ListView(getContext());
            alert_Detail = new AlertDialog.Builder(getContext()).setTitle("Playlist").setView(listView).create();
            listView.setAdapter(new DialogMenuListAdapter(getContext(), playlist, alert_Detail));
            alert_Detail.show();
        } else if (id == R.id.jz_subtitles) {
            ListView listView = new ListView(getContext());
            ShowSrtFileAdapter adapter = new ShowSrtFileAdapter((VideoViewActivity) playActivity, extSubtitles.getSubtitles());
            listView.setAdapter(adapter);
            AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle("Subtitles").setView(listView)
                    .setPositiveButton("Search online", (d, which) ->
                            new SubtitleSearch(playActivity, playlist.get(current_index).getStr_path(), this)).create();
            listView.setOnItemClickListener((parent, view, position, itemId) -> {
                dialog.dismiss();
                // A local file chosen from the list takes the same path as a download.
                onDownload(adapter.getItem(position));
            });
            dialog.show();
        }
    }

    /** Shows the cues of the chosen or downloaded .srt file. */
    @Override
    public void onDownload(File file) {
        try {
            // If SrtCues throws, cues is not assigned and keeps its earlier value, and the message
            // is shown as a toast.
            cues = new SrtCues(file);
        } catch (Exception e) {
            onFail(e);
        }
    }

    @Override
    public void onFail(Exception e) {
        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        startButton.setImageResource(android.R.drawable.ic_media_pause);
        // The maximum is in ms, like getCurrentPosition, so a seek bar progress value is a
        // position.
        progressBar.setMax(mp.getDuration());
        totalTimeTextView.setText(stringForTime(mp.getDuration()));
        // Removing before posting keeps a single update loop running after repeated prepares.
        handler.removeCallbacks(progressUpdate);
        handler.post(progressUpdate);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Moves on with nextIndex, so shuffle applies when an item ends.
        playItem(nextIndex(current_index));
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Toast.makeText(getContext(), "Can't play this video", Toast.LENGTH_SHORT).show();
        // Returning true marks the error handled, so MediaPlayer does not call onCompletion after
        // it.
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user update the time here, and progressUpdate does it during playback.
        if (fromUser) {
            currentTimeTextView.setText(stringForTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks once, when the thumb is let go, not on every change.
        JZMediaManager.instance().jzMediaInterface.seekTo(seekBar.getProgress());
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Only the view that prepared the shared player hands over its surface, so another view's
        // texture never takes the video.
        if (JZMediaManager.instance().jzMediaInterface.jzvd == this) {
            JZMediaManager.instance().jzMediaInterface.setSurface(new Surface(surface));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (JZMediaManager.instance().jzMediaInterface.jzvd == this) {
            JZMediaManager.instance().jzMediaInterface.setSurface(null);
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the update loop, so it no longer holds this view after it leaves the window.
        handler.removeCallbacks(progressUpdate);
    }

    /** 65000 ms gives "01:05", 3723000 ms "1:02:03". */
    static String stringForTime(long ms) {
        // The seconds are truncated: 59999 ms gives 59 s, shown as "00:59".
        long seconds = ms / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            // Minutes are taken modulo 60, because the hours are printed separately.
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60 % 60, seconds % 60);
    }
}
