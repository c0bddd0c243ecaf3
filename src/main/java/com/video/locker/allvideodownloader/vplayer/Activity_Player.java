/*
 * Plays a list of device videos, passed in the starting intent as MediaStore ids, in a full-screen
 * VideoView with touch gestures for seeking, brightness and volume. A LoadVideoTask looks up the
 * current id's title and file path off the main thread and then gives the path to the VideoView.
 * The prepared listener keeps the MediaPlayer, restores a paused or stored position, and starts or
 * pauses playback. A runnable that reposts itself on the shared handler moves the seek bar and
 * stores the resume position in DatabaseClass, and the completion listener moves on to the next
 * id. State such as current, duration, isPlaying and locked is shared by the buttons, the gesture
 * callbacks and the handler timers, and onCreate must bind the views and listeners before any of
 * them runs.
 */
package com.video.locker.allvideodownloader.vplayer;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Rational;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.video.locker.allvideodownloader.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

/**
 * Implements OnGestureListener because gestureDetector is built with this activity as its
 * listener, so the touches that onTouchEvent feeds to the detector come back as onSingleTapUp and
 * onScroll calls.
 */
public class Activity_Player extends AppCompatActivity implements GestureDetector.OnGestureListener {
    DatabaseClass database;
    SharedPreferences sharedPreferences;
    ProgressBar progressbar_loading;
    ImageView btn_play;
    ImageView btn_pause;
    ImageView btn_next;
    ImageView btn_back;
    ImageView btn_lock;
    ImageView btn_unlock;
    ImageView btn_rotate;
    RelativeLayout rellay_backSkip;
    RelativeLayout rellay_nextSkip;
    View view_darkCover;
    RelativeLayout relativeLayout_controls;
    RelativeLayout relativeLayout;
    RelativeLayout rellay_tip;
    SeekBar seekBar_player;
    SeekBar seekBar_brightness;
    SeekBar seekBar_volume;
    ImageView img_brightVolIndicator;
    TextView tv_brightVolPer;
    TextView tv_duration;
    TextView tv_title;
    Button btn_gotIt;

    AudioManager audioManager;
    Handler handler = new Handler();
    /**
     * Starts true so the first prepared video plays. pause() clears it, and the prepared listener
     * then leaves the next prepared video paused.
     */
    boolean isPlaying = true;
    /**
     * Stays false while LoadVideoTask runs. onTouchEvent, onSingleTapUp and onScroll ignore input
     * until onPostExecute sets it.
     */
    boolean loaded = false;
    /**
     * While true, taps and drags are ignored, the control panel stays hidden and the back key does
     * nothing.
     */
    boolean locked = false;
    /**
     * Set in onPause so that the next prepare seeks back to current instead of reading the stored
     * resume point.
     */
    boolean paused;
    /**
     * MediaStore video ids from the "array" extra; playlistPosition indexes into this list.
     */
    public ArrayList<Integer> modelVideosList;

    public static String[] thumbColumns = new String[]{
            MediaStore.Video.Thumbnails.DATA
    };
    Uri currentUri;
    /**
     * All in milliseconds. current is the base that seek and gestureSeek add to, and runnable
     * refreshes it from the player. lastSeek holds the position read back from the database.
     */
    int duration, current, lastSeek;
    /**
     * direction is 0 when the current drag was judged vertical and 1 when it was judged
     * horizontal.
     */
    int verticalHeight, direction;
    /**
     * skipValue is milliseconds per pixel of horizontal drag, brightnessSkip is brightness percent
     * per pixel, and volSkip is volume steps per pixel. currentBrightnessValue is the 0..100
     * brightness that a vertical drag starts from.
     */
    float skipValue, brightnessSkip, volSkip, currentBrightness, currentVolume, currentBrightnessValue;
    ImageView btn_pip;
    ImageView btn_equalizer;

    int playlistPosition;
    MediaPlayer mediaPlayer;
    GestureDetectorCompat gestureDetector;
    VideoView videoView;
    LoadVideoTask loadVideoTask;
    /**
     * Columns read by LoadVideoTask for the current id: its title and its file path.
     */
    String[] mProjection = {MediaStore.Video.Media._ID,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DATA
    };
    String currentVideoTitle;
    String currentVideoData;
    /**
     * Key for the MediaStore queries and for the resume, history and hidden rows in DatabaseClass.
     */
    long currentVideoId;

    @Override
    public void onPause() {
        // Stops all four timers, so no position update, auto-hide or skip overlay callback runs
        // while the activity is in the background.
        handler.removeCallbacks(runnable);
        handler.removeCallbacks(runnableControls);
        handler.removeCallbacks(runnableDoubleTapPlay);
        handler.removeCallbacks(runnableSkip);
        paused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the current id on every resume, including the first one after onCreate.
        // Cancelling the earlier task keeps its onPostExecute from also setting a video.
        if (loadVideoTask != null)
            loadVideoTask.cancel(true);
        loadVideoTask = new LoadVideoTask();
        loadVideoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    @Override
    public void onDestroy() {
        // A cancelled AsyncTask does not call onPostExecute, so no view of the destroyed activity
        // is touched.
        if (loadVideoTask != null)
            loadVideoTask.cancel(true);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hardware volume keys then change the music stream, which is the same stream the volume
        // seek bar and the right-hand swipe change.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity__player);

        // Opens in portrait. btn_rotate switches between this and sensor landscape using the
        // portrait field.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        database = new DatabaseClass(this);
        sharedPreferences = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        Bundle bundle = getIntent().getExtras();
        playlistPosition = bundle.getInt("video");
        modelVideosList = getIntent().getIntegerArrayListExtra("array");
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        videoView = findViewById(R.id.videoView);
        gestureDetector = new GestureDetectorCompat(this, this);
        progressbar_loading = findViewById(R.id.progressBar_loadingVideo);
        btn_play = findViewById(R.id.btn_play);
        btn_pause = findViewById(R.id.btn_pause);
        btn_next = findViewById(R.id.btn_next);
        btn_back = findViewById(R.id.btn_back);
        btn_lock = findViewById(R.id.btn_lock);
        btn_unlock = findViewById(R.id.btn_unlock);
        btn_rotate = findViewById(R.id.btn_rotate);
        rellay_backSkip = findViewById(R.id.rellay_backskip);
        rellay_nextSkip = findViewById(R.id.rellay_nextskip);
        view_darkCover = findViewById(R.id.view_darkCover);
        rellay_backSkip.setVisibility(View.INVISIBLE);
        rellay_nextSkip.setVisibility(View.INVISIBLE);
        view_darkCover.setVisibility(View.INVISIBLE);
        relativeLayout_controls = findViewById(R.id.relativeLayout_controls);
        relativeLayout = findViewById(R.id.rellay_volbright);
        rellay_tip = findViewById(R.id.rellay_tip);
        ImageView img_tip = findViewById(R.id.imgViewTip);
        Glide.with(this).load(R.drawable.img_tip).into(img_tip);
        // The tip overlay stays visible until btn_gotIt stores "firstTipDone" as true.
        if (sharedPreferences.getBoolean("firstTipDone",false)){
            rellay_tip.setVisibility(View.GONE);
        }
        else {
            rellay_tip.setVisibility(View.GONE);
            rellay_tip.setVisibility(View.VISIBLE);
        }
        seekBar_player = findViewById(R.id.seekBar_player);
        seekBar_brightness = findViewById(R.id.seekBar_brightness);
        seekBar_volume = findViewById(R.id.seekBar_volume);
        img_brightVolIndicator = findViewById(R.id.imgView_controlIndicator);
        tv_brightVolPer = findViewById(R.id.tv_volbrightper);
        btn_gotIt = findViewById(R.id.btn_gotit);
        btn_gotIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("firstTipDone",true);
                // commit writes synchronously, so the flag is on disk before the overlay goes
                // away.
                editor.commit();
                rellay_tip.setVisibility(View.GONE);
            }
        });
        tv_duration = findViewById(R.id.tv_duration);
        tv_title = findViewById(R.id.tv_title);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // screenWidth splits taps and drags into left and right halves and scales horizontal
        // seeking. onConfigurationChanged refreshes it after rotation.
        screenWidth = displayMetrics.widthPixels;
        verticalHeight = displayMetrics.heightPixels;
        // The real height of rellay_volbright is known only after layout, so the per-pixel steps
        // are computed here and the listener then removes itself. For example, a maximum volume of
        // 15 and a height of 1500 px give volSkip 0.01, so a 100 px drag moves one step, and
        // brightnessSkip is 100 / 1500, about 0.067 percent per pixel.
        relativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                verticalHeight = relativeLayout.getHeight();
                volSkip = Float.valueOf(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) / verticalHeight;
                brightnessSkip = Float.valueOf(100) / verticalHeight;
                // Before Jelly Bean the removal method has the older name
                // removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                    relativeLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                else
                    relativeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Log.d("volumee", "volProgress " + volSkip);
            }
        });
        // An index past the end of the list ends the activity with a toast, and return skips the
        // remaining setup.
        if (modelVideosList.size() <= playlistPosition) {
            Toast.makeText(this, "Sorry, something went wrong.\nIf you think it's a bug, please email me what happened.", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        currentVideoId = modelVideosList.get(playlistPosition);
        // These listeners must be in place before onResume's LoadVideoTask calls setVideoURI,
        // because preparing the video fires them.
        videoView.setOnPreparedListener(mediaReadyListener);
        videoView.setOnCompletionListener(mediaCompleteListener);
        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
        btn_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pause();
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                next();
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        // Progress is in milliseconds because the prepared listener sets the maximum to duration.
        // The player is updated only when the finger lifts, not during the drag.
        seekBar_player.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
                int progress = seekBar_player.getProgress();
                Log.d("loggsda", "changed");
                handler.removeCallbacks(runnable);
                current = progress;
                // Before the player is prepared mediaPlayer is null, so a release only stores the
                // new value in current. Otherwise the player pauses, seeks, and plays again when
                // isPlaying was true.
                if (mediaPlayer != null) {
                    try {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                        }
                    } catch (IllegalStateException ignored) {
                    }
                    mediaPlayer.seekTo(progress);
                    tv_duration.setText(getDurationFromMills(mediaPlayer.getCurrentPosition()) + " / " + getDurationFromMills(duration));
                    if (isPlaying) {
                        play();
                    }
                }
            }
        });
        // The range matches the stream's own steps, so progress maps one to one onto the volume
        // index.
        seekBar_volume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        seekBar_volume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        IntentFilter filterForSeekBar = new IntentFilter();
        filterForSeekBar.addAction("android.media.VOLUME_CHANGED_ACTION");

        seekBar_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // This runs for drags and for volumeSeek's setProgress calls, so both change the
                // system volume. A flags value of 0 shows no system volume UI.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);


            }
        });
        seekBar_brightness.setMax(100);
        seekBar_brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress 0..100 onto this window's brightness 0..1, for example 40 becomes
                // 0.4, without touching the system setting.
                currentBrightness = progress / (float) 100;
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.screenBrightness = currentBrightness;
                getWindow().setAttributes(layoutParams);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Writes the chosen value back to the system setting on the 0..255 scale, for
                // example 0.5 becomes 127. From Android 6.0 on this needs the user's
                // write-settings grant.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(Activity_Player.this))
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, (int) (currentBrightness * 255));
            }
        });
        // Seeds the slider from the system brightness on the 0..255 scale. For example, 128 gives
        // 50.2, and the seek bar shows 50. When setProgress changes the value, the listener
        // replaces currentBrightness with progress / 100, here 0.5.
        currentBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
        currentBrightnessValue = (currentBrightness / 255f) * 100;
        seekBar_brightness.setProgress((int) (currentBrightnessValue));
        btn_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Locking hides the control panel and the equalizer button and shows the unlock
                // button. From then on a tap toggles the unlock button in onTouchEvent.
                if (!locked) {
                    locked = true;
                    btn_equalizer.setVisibility(View.GONE);
                    btn_unlock.setVisibility(View.GONE);
                    btn_unlock.setVisibility(View.VISIBLE);
                    relativeLayout_controls.setVisibility(View.INVISIBLE);
                }
            }
        });
        btn_unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlocking brings the controls back and schedules the usual auto-hide after 3 s.
                if (locked) {
                    locked = false;
                    btn_equalizer.setVisibility(View.VISIBLE);
                    btn_unlock.setVisibility(View.INVISIBLE);
                    relativeLayout_controls.setVisibility(View.GONE);
                    relativeLayout_controls.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(runnableControls);
                    handler.postDelayed(runnableControls, 3000);
                }
            }
        });
        btn_rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tip overlay is hidden when switching to landscape.
                if (portrait) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    portrait = false;
                    rellay_tip.setVisibility(View.GONE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    portrait = true;
                }
            }
        });
        btn_pip=findViewById(R.id.btn_pip);
        btn_pip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pip_Click();
            }
        });
        btn_equalizer=findViewById(R.id.btn_equalizer);
        btn_equalizer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Activity activity = Activity_Player.this;
                // The panel needs the audio session of a prepared player.
                if (mediaPlayer != null)
                    navigateToEqualizer(activity);
            }
        });
    }
    /**
     * Opens the system audio effect panel for the player's audio session with request code 666. If
     * no app handles that intent, a toast is shown instead of a crash.
     */
    private void navigateToEqualizer(final Activity activity) {
        try {
            activity.startActivityForResult(createEffectsIntent(), 666);
        } catch (ActivityNotFoundException notFound) {
            Toast.makeText(activity, "Equalizer not found", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Needs a non-null mediaPlayer for the session id, which the equalizer button's click handler
     * checks before calling.
     */
    private Intent createEffectsIntent() {
        final Intent intent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
        intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, mediaPlayer.getAudioSessionId());
        return intent;
    }

    public void Pip_Click() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // The aspect ratio is taken from the video view's current size, for example 1080
                // by 608 px.
                Rational aspectRatio = new Rational(videoView.getWidth(), videoView.getHeight());
                PictureInPictureParams params = new PictureInPictureParams.Builder()
                        .setAspectRatio(aspectRatio).build();
                enterPictureInPictureMode(params);
            }catch (IllegalStateException e){
                e.printStackTrace();
            }
        }else{
            Toast.makeText(this,"Your device does not support pip mode",Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        // Hides the buttons and the seek bar inside the small window and shows them again on
        // return. The visibility of the control panel itself is not changed.
        if (isInPictureInPictureMode) {
            btn_next.setVisibility(View.GONE);
            btn_back.setVisibility(View.GONE);
            btn_play.setVisibility(View.GONE);
            btn_pause.setVisibility(View.GONE);
            btn_lock.setVisibility(View.GONE);
            btn_rotate.setVisibility(View.GONE);
            btn_pip.setVisibility(View.GONE);
            btn_equalizer.setVisibility(View.GONE);
            seekBar_player.setVisibility(View.GONE);
        } else {
            btn_next.setVisibility(View.VISIBLE);
            btn_back.setVisibility(View.VISIBLE);
            btn_play.setVisibility(View.VISIBLE);
            btn_pause.setVisibility(View.VISIBLE);
            btn_lock.setVisibility(View.VISIBLE);
            btn_rotate.setVisibility(View.VISIBLE);
            btn_pip.setVisibility(View.VISIBLE);
            btn_equalizer.setVisibility(View.VISIBLE);
            seekBar_player.setVisibility(View.VISIBLE);
        }
    }

    MediaPlayer.OnCompletionListener mediaCompleteListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Stores the full duration as the resume point. Because the prepared listener restarts
            // from 0 when the stored point is within 10 s of the end, a finished video plays from
            // the start next time. When insertVideoTimeData returns false, the row is updated
            // instead.
            if (!database.insertVideoTimeData(currentVideoId, duration))
                database.updateVideoTimeData(currentVideoId, duration);
            seekBar_player.setProgress(duration);
            handler.removeCallbacks(runnable);
            next();
            Log.d("commpp", "completed");
        }
    };

    MediaPlayer.OnPreparedListener mediaReadyListener = new MediaPlayer.OnPreparedListener() {
        public void onPrepared(MediaPlayer mp) {
            // A new MediaPlayer arrives with each prepare. mediaPlayer stays null from
            // onPostExecute until this point, which disables the buttons and gestures that check
            // it.
            mediaPlayer = mp;
            duration = mediaPlayer.getDuration();
            mediaPlayer.seekTo(0);
            seekBar_player.setMax(duration);
            // A video prepared after onPause returns to current. After next() or back() has set
            // nextback, the stored point is not read at all.
            if (paused) {
                mediaPlayer.seekTo(current);
                paused = false;

            } else if (!nextback) {
                Cursor cursor = database.getAVideoTimeData(currentVideoId);
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    lastSeek = cursor.getInt(cursor.getColumnIndex(DatabaseClass.KEY_SEEK));
                }
                cursor.close();
                // For example, with a duration of 600000 ms, a stored 595000 is at or past 590000
                // and starts from 0, while a stored 120000 resumes at 00:02:00 with a toast.
                if (lastSeek != 0) {
                    if (lastSeek >= (duration - 10000))
                        mediaPlayer.seekTo(0);
                    else {
                        mediaPlayer.seekTo(lastSeek);
                        current = lastSeek;
                        Toast.makeText(Activity_Player.this, "Video has been resumed.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            seekBar_player.setProgress(mediaPlayer.getCurrentPosition());
            tv_duration.setText(getDurationFromMills(mediaPlayer.getCurrentPosition()) + " / " + getDurationFromMills(duration));
            tv_title.setText(currentVideoTitle);
            // Integer division, for example 600000 ms over a 1080 px screen gives 555 ms per pixel
            // of horizontal drag.
            skipValue = duration / screenWidth;
            // When the user had paused, the player is started and then pause() is called, which
            // leaves it paused at the restored position with the play button showing.
            if (isPlaying) play();
            else {
                if (mediaPlayer != null) {
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 0);
                    btn_play.setVisibility(View.INVISIBLE);
                    btn_pause.setVisibility(View.GONE);
                    btn_pause.setVisibility(View.VISIBLE);
                    if (!mediaPlayer.isPlaying())
                        mediaPlayer.start();
                    pause();
                }
            }
        }
    };


    /**
     * Wraps to the first video after the last one; in a shuffle play ("PROJECT_NAME" /
     * "shufflevideoplay") a random video of the list comes next. nextback stops the stored resume
     * point from being applied to the video that loads next.
     */
    public void next() {
        nextback = true;
        if (getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE).getBoolean("shufflevideoplay", false)) {
            // one before the random pick, as the branch below steps one on
            playlistPosition = new Random().nextInt(modelVideosList.size()) - 1;
        }
        // For example, with 5 ids at position 4 the else branch wraps to 0. In shuffle mode
        // nextInt(5) - 1 gives -1 to 3, and the increment turns that into 0 to 4.
        if (playlistPosition < modelVideosList.size() - 1) {
            handler.removeCallbacks(runnable);
            ++playlistPosition;
            currentVideoId = modelVideosList.get(playlistPosition);
            if (loadVideoTask != null)
                loadVideoTask.cancel(true);
            loadVideoTask = new LoadVideoTask();
            loadVideoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        } else {
            handler.removeCallbacks(runnable);
            playlistPosition = 0;
            currentVideoId = modelVideosList.get(playlistPosition);
            if (loadVideoTask != null)
                loadVideoTask.cancel(true);
            loadVideoTask = new LoadVideoTask();
            loadVideoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        }
    }

    public void back() {
        // At position 0 nothing is loaded, but nextback is still set.
        nextback = true;
        if (playlistPosition > 0) {
            handler.removeCallbacks(runnable);
            --playlistPosition;
            currentVideoId = modelVideosList.get(playlistPosition);
            if (loadVideoTask != null)
                loadVideoTask.cancel(true);
            loadVideoTask = new LoadVideoTask();
            loadVideoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        }
    }

    /**
     * Does nothing before the player is prepared, and isPlaying keeps its value in that case.
     * Otherwise it restarts the position loop at once, shows the pause button and schedules the
     * controls to hide after 3 s.
     */
    public void play() {
        if (mediaPlayer != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 0);
            btn_play.setVisibility(View.INVISIBLE);
            btn_pause.setVisibility(View.GONE);
            btn_pause.setVisibility(View.VISIBLE);
            if (mediaPlayer != null) {
                try {
                    if (!mediaPlayer.isPlaying())
                        mediaPlayer.start();
                } catch (IllegalStateException e) {
                    Toast.makeText(this, "Video has not been initialized.", Toast.LENGTH_SHORT).show();
                }
            }
            isPlaying = true;
            handler.removeCallbacks(runnableControls);
            handler.postDelayed(runnableControls, 3000);
        }
    }

    public void pause() {
        // Stops the position loop. With isPlaying false, runnableControls leaves the control panel
        // visible and a later prepare keeps the video paused.
        if (mediaPlayer != null) {
            handler.removeCallbacks(runnable);
            try {
                if (mediaPlayer.isPlaying()) {

                    mediaPlayer.pause();
                }
            } catch (IllegalStateException ignored) {
            }
            btn_play.setVisibility(View.GONE);
            btn_play.setVisibility(View.VISIBLE);
            btn_pause.setVisibility(View.INVISIBLE);
            isPlaying = false;
        }
    }

    /**
     * Counts runs of runnable since the resume position was last written.
     */
    int ticksSinceSave = 0;

    /**
     * The control panel is hidden only while playing, but the unlock button is hidden in both
     * cases.
     */
    Runnable runnableControls = new Runnable() {
        @Override
        public void run() {
            if (isPlaying)
                relativeLayout_controls.setVisibility(View.INVISIBLE);
            btn_unlock.setVisibility(View.INVISIBLE);
        }
    };
    /**
     * Reposts itself every 5 ms while the position is below the duration and stops at the end. An
     * exception thrown before the repost ends the loop until play() posts it again.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (mediaPlayer != null) {
                    current = mediaPlayer.getCurrentPosition();
                    if (mediaPlayer.getCurrentPosition() < mediaPlayer.getDuration()) {
                        updateSeekbar(mediaPlayer.getCurrentPosition());
                        handler.removeCallbacks(runnable);
                        handler.postDelayed(runnable, 5);
                        // Persist the resume position every 450 ticks
                        ticksSinceSave++;
                        // With the 5 ms delay, 450 ticks are at least about 2.25 s apart.
                        // Positions up to 60 s are stored as 0, so for example 45000 saves 0 while
                        // 90000 saves 90000.
                        if (ticksSinceSave > 450) {
                            if (current > 60000) {
                                if (!database.insertVideoTimeData(currentVideoId, current))
                                    database.updateVideoTimeData(currentVideoId, current);
                                Log.d("saveedd", "saved brp");
                            } else {
                                if (!database.insertVideoTimeData(currentVideoId, 0))
                                    database.updateVideoTimeData(currentVideoId, 0);
                            }
                            ticksSinceSave = 0;
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
    };
    /**
     * Set by next() and back() and read by the prepared listener to skip the stored resume point.
     */
    boolean nextback = false;

    /**
     * Posting to the seek bar's queue runs the UI update on the main thread. The label reads
     * elapsed / total, for example 00:01:30 / 00:10:00.
     */
    public void updateSeekbar(final int progress) {
        seekBar_player.post(new Runnable() {
            @Override
            public void run() {
                seekBar_player.setProgress(progress);
                tv_duration.setText(getDurationFromMills(progress) + " / " + getDurationFromMills(duration));
            }
        });
        Log.d("flinggg", "progressss " + progress);
    }

    int screenWidth;
    /**
     * 0 until the first horizontal move of a drag, then 1 if that move went right (deltaX below 0)
     * or 2 if it went left. It picks the ±100 px offset for the rest of the drag and is reset on
     * ACTION_DOWN and when a drag ends.
     */
    int firstThreshold = 0;
    /**
     * Counts taps inside a 200 ms window. runnableDoubleTapPlay sets it back to 0 when the window
     * closes.
     */
    int playDoubleTapCount = 0;
    boolean portrait = true;
    boolean seeking = false;
    Runnable runnableDoubleTapPlay = new Runnable() {
        @Override
        public void run() {
            playDoubleTapCount = 0;
        }
    };

    /**
     * Clears the skip overlay posted by seek() after 350 ms and shows the controls with a fresh 3
     * s auto-hide.
     */
    Runnable runnableSkip = new Runnable() {
        @Override
        public void run() {
            rellay_backSkip.setVisibility(View.INVISIBLE);
            rellay_nextSkip.setVisibility(View.INVISIBLE);
            view_darkCover.setVisibility(View.INVISIBLE);
            relativeLayout_controls.setVisibility(View.VISIBLE);
            handler.removeCallbacks(runnableControls);
            handler.postDelayed(runnableControls, 3000);
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until a video has loaded, touches go to the superclass only and do not reach the
        // detector.
        if (loaded) {
            this.gestureDetector.onTouchEvent(event);
            if (event.getAction() == MotionEvent.ACTION_DOWN && !locked) {
                firstThreshold = 0;
                Log.d("gesturee", "gesturreeeDown");
                // The volume at finger-down is the base that volumeSeek adds to for this drag.
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                seekBar_volume.setProgress((int) (currentVolume));
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // While locked, each finger-up toggles the unlock button. Showing it also
                // schedules runnableControls to hide it again after 3 s.
                if (locked) {
                    if (btn_unlock.getVisibility() == View.VISIBLE) {
                        handler.removeCallbacks(runnableControls);
                        btn_unlock.setVisibility(View.INVISIBLE);
                    } else {
                        btn_unlock.setVisibility(View.GONE);
                        btn_unlock.setVisibility(View.VISIBLE);
                        handler.removeCallbacks(runnableControls);
                        handler.postDelayed(runnableControls, 3000);
                    }
                }
                // Finishes a drag: it hides the brightness and volume indicators, clears scrolled
                // so the next drag chooses its direction again, and resumes playback that a
                // horizontal drag paused.
                if (scrolling) {
                    if (!locked) {
                        relativeLayout_controls.setVisibility(View.GONE);
                        relativeLayout_controls.setVisibility(View.VISIBLE);
                        getWindow().getDecorView().findViewById(android.R.id.content).invalidate();
                        seekBar_brightness.setVisibility(View.INVISIBLE);
                        seekBar_volume.setVisibility(View.INVISIBLE);
                        tv_brightVolPer.setVisibility(View.INVISIBLE);
                        img_brightVolIndicator.setVisibility(View.INVISIBLE);
                        firstThreshold = 0;
                        // The slider value becomes the base for the next brightness drag, for
                        // example 50 raised to 62 means the next drag starts at 62.
                        currentBrightnessValue = seekBar_brightness.getProgress();
                        scrolled = false;
                        if (mediaPlayer != null) {
                            try {
                                // gestureSeek does not update current, so it is read back from the
                                // player here after the drag.
                                current = mediaPlayer.getCurrentPosition();
                                seekBar_player.setProgress(current);
                            } catch (Exception ignored) {

                            }
                        }
                        if (isPlaying) {
                            play();
                        }
                    }
                    handler.removeCallbacks(runnableControls);
                    handler.postDelayed(runnableControls, 3000);
                    scrolling = false;
                }
            }

        }
        return super.onTouchEvent(event);
    }


    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        // A tap toggles the control panel. A second tap within 200 ms seeks back on the left half
        // and forward on the right half. For example, on a 1080 px screen a double tap at x 540
        // goes back 10 s. A third tap in the same window seeks no further.
        if (loaded && !locked) {
            if (relativeLayout_controls.getVisibility() == View.VISIBLE) {
                relativeLayout_controls.setVisibility(View.INVISIBLE);
            } else {
                relativeLayout_controls.setVisibility(View.GONE);
                relativeLayout_controls.setVisibility(View.VISIBLE);
                getWindow().getDecorView().findViewById(android.R.id.content).invalidate();
                handler.removeCallbacks(runnableControls);
                handler.postDelayed(runnableControls, 3000);
            }
            if (playDoubleTapCount == 0) {
                handler.removeCallbacks(runnableDoubleTapPlay);
                handler.postDelayed(runnableDoubleTapPlay, 200);
            }
            playDoubleTapCount++;
            if (playDoubleTapCount == 2) {
                if (motionEvent.getX() <= (screenWidth / 2)) {
                    seek(0);
                } else {
                    seek(1);
                }
            }
        }
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        // Refreshes the screen size after a rotation. volSkip and brightnessSkip keep the values
        // computed at first layout.
        super.onConfigurationChanged(config);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        verticalHeight = displayMetrics.heightPixels;
    }

    /**
     * side == 0 means back 10 s, any other value means forward 10 s. The skip overlay hides after 350
     * ms. Playback always resumes afterwards, even if it was paused before.
     */
    public void seek(int side) {
        if (relativeLayout_controls.getVisibility() == View.VISIBLE)
            relativeLayout_controls.setVisibility(View.INVISIBLE);
        pause();
        int newProgress;
        if (side == 0) {
            newProgress = current - 10000;
            rellay_backSkip.setVisibility(View.VISIBLE);
            rellay_nextSkip.setVisibility(View.INVISIBLE);
        } else {
            newProgress = current + 10000;
            rellay_nextSkip.setVisibility(View.VISIBLE);
            rellay_backSkip.setVisibility(View.INVISIBLE);
        }
        view_darkCover.setVisibility(View.VISIBLE);
        handler.removeCallbacks(runnableSkip);
        handler.postDelayed(runnableSkip, 350);
        // current is not changed here, so the seek is based on the position the loop last read.
        // For example, current 5000 going back asks for -5000, and the seek bar shows 0. A target
        // past the end shows the full duration.
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(newProgress);
            if (newProgress <= 0)
                updateSeekbar(0);
            else if (newProgress >= mediaPlayer.getDuration())
                updateSeekbar(mediaPlayer.getDuration());
            else {
                updateSeekbar(newProgress);
            }
        } else {
            updateSeekbar(0);
        }
        play();
    }

    /**
     * scrolled records that the current drag has chosen a direction, and scrolling tells the next
     * finger-up that a drag must be finished.
     */
    boolean scrolled = false;
    boolean scrolling = false;

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // e1 is where the drag began and e2 is the latest point, so the deltas are measured from
        // the start and are positive for left and upward moves. For example, (500,800) to
        // (520,650) gives deltaX -20 and deltaY 150, which is vertical once it passes 100 px.
        if (e1 != null && e2 != null && loaded && !locked) {
            int deltaX = (int) (e1.getX() - e2.getX());
            int deltaY = (int) (e1.getY() - e2.getY());
            if (Math.abs(deltaY) > Math.abs(deltaX)) {
                if (Math.abs(deltaY) > 100) {
                    Log.d("directioon", "vertical " + e2.getY());
                    if (!scrolled) {
                        scrolled = true;
                        direction = 0;
                    }
                }
            } else if (Math.abs(deltaX) > 100) {
                if (!scrolled) {
                    direction = 1;
                    scrolled = true;
                }
            }
            if (scrolled) {
                scrolling = true;
                if (direction == 0) {
                    if (relativeLayout_controls.getVisibility() == View.VISIBLE)
                        relativeLayout_controls.setVisibility(View.INVISIBLE);
                    // The starting x chooses the control: the left half sets brightness and the
                    // right half sets volume.
                    int halfScrWidth = screenWidth / 2;
                    if (e2.getAction() == MotionEvent.ACTION_MOVE)
                        if (e1.getX() <= halfScrWidth) {
                            Log.d("directioon", "vertical BRIGHTNESS");
                            seekBar_brightness.setVisibility(View.GONE);
                            seekBar_brightness.setVisibility(View.VISIBLE);
                            seekBar_volume.setVisibility(View.INVISIBLE);
                            tv_brightVolPer.setVisibility(View.GONE);
                            tv_brightVolPer.setVisibility(View.VISIBLE);
                            img_brightVolIndicator.setVisibility(View.GONE);
                            img_brightVolIndicator.setVisibility(View.VISIBLE);
                            img_brightVolIndicator.setImageResource(R.drawable.ic_brightness);
                            // An upward drag gives a positive deltaY, which raises the value.
                            if (deltaY < 0)
                                brightnessSeek(deltaY);
                            else
                                brightnessSeek(deltaY);
                        } else {
                            Log.d("directioon", "vertical VOLUME");
                            seekBar_brightness.setVisibility(View.INVISIBLE);
                            seekBar_volume.setVisibility(View.GONE);
                            seekBar_volume.setVisibility(View.VISIBLE);
                            tv_brightVolPer.setVisibility(View.GONE);
                            tv_brightVolPer.setVisibility(View.VISIBLE);
                            img_brightVolIndicator.setVisibility(View.VISIBLE);
                            img_brightVolIndicator.setImageResource(R.drawable.ic_volume);
                            if (deltaY < 0)
                                volumeSeek(deltaY);
                            else
                                volumeSeek(deltaY);
                        }
                } else {
                    // A horizontal drag keeps the controls visible, stops the position loop and
                    // pauses the player. The finger-up in onTouchEvent resumes playback.
                    if (relativeLayout_controls.getVisibility() == View.INVISIBLE) {
                        relativeLayout_controls.setVisibility(View.GONE);
                        relativeLayout_controls.setVisibility(View.VISIBLE);
                    }
                    if (mediaPlayer != null) {
                        handler.removeCallbacks(runnable);
                        try {
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.pause();
                            }
                        } catch (Exception ignored) {

                        }
                    }
                    // Adding or subtracting 100 removes the 100 px dead zone from the distance.
                    // For example, a rightward drag with deltaX -250 sets firstThreshold to 1 and
                    // passes -150, so with skipValue 555 the target is 83250 ms past current.
                    if (e2.getAction() == MotionEvent.ACTION_MOVE) {
                        if (deltaX < 0) {
                            if (firstThreshold == 0) {
                                firstThreshold = 1;
                                gestureSeek(deltaX + 100);
                            } else if (firstThreshold == 1) {
                                gestureSeek(deltaX + 100);
                            } else if (firstThreshold == 2) {
                                gestureSeek(deltaX - 100);
                            }
                        } else {
                            if (firstThreshold == 0) {
                                firstThreshold = 2;
                                gestureSeek(deltaX - 100);
                            } else if (firstThreshold == 1) {
                                gestureSeek(deltaX + 100);
                            } else if (firstThreshold == 2) {
                                gestureSeek(deltaX - 100);

                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    public void gestureSeek(float deltaX) {
        // Negative deltaX moves forward. current stays frozen during the drag, so each move is
        // measured from the drag start rather than adding up.
        int newProgress = (int) (current + (skipValue * -(deltaX)));
        if (mediaPlayer != null) {
            try {
                mediaPlayer.seekTo(newProgress);
                if (newProgress <= 0)
                    updateSeekbar(0);
                else if (newProgress >= mediaPlayer.getDuration())
                    updateSeekbar(mediaPlayer.getDuration());
                else {
                    updateSeekbar(newProgress);
                }
            } catch (IllegalStateException e) {
                Toast.makeText(this, "Video has not been initialized.", Toast.LENGTH_SHORT).show();
            }
        } else {
            updateSeekbar(0);
        }

    }

    public void volumeSeek(float deltaY) {
        // For example, with volSkip 0.01 a 300 px upward drag adds 3 steps, taking 7 to 10. The
        // seek bar clamps the value to its range, and its listener applies it to the stream.
        float delta = volSkip * deltaY;
        seekBar_volume.setProgress((int) (currentVolume + delta));
        tv_brightVolPer.setText("" + seekBar_volume.getProgress());
        Log.d("gesturee", "gesturreeeMoveVolume " + delta + " " + volSkip + " " + verticalHeight);
    }

    public void brightnessSeek(float deltaY) {
        // For example, with brightnessSkip 0.067 a 300 px upward drag adds 20, taking 50 to 70 and
        // setting the window brightness to 0.7.
        float delta = brightnessSkip * deltaY;
        seekBar_brightness.setProgress((int) (currentBrightnessValue + delta));
        tv_brightVolPer.setText("" + seekBar_brightness.getProgress());
        Log.d("gesturee", "gesturreeeMoveBrightness " + delta + " " + currentBrightnessValue + " " + verticalHeight);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Log.d("flinggg", "flinged");
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }


    public String getDurationFromMills(int millSeconds) {
        // For example, 3725000 ms gives 01:02:05. Hours wrap at 24.
        int seconds = millSeconds / 1000 % 60;
        int minutes = millSeconds / 60000 % 60;
        int hours = millSeconds / 3600000 % 24;
        return String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
    }

    /**
     * Only one task is kept in loadVideoTask. Each new load cancels the previous one, and the
     * title and path fields it writes in the background are read in onPostExecute.
     */
    private class LoadVideoTask extends AsyncTask<String, Void, String> {
        private LoadVideoTask() {
        }

        @Override
        public String doInBackground(String... params) {
            // The id is a long, so the selection is a plain numeric comparison. With no matching
            // row the result is "Failed", onPostExecute does nothing, and the spinner stays up
            // with loaded still false.
            Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mProjection, MediaStore.Video.Media._ID + " = " + currentVideoId, null, null);
            if (cursor == null || cursor.getCount() == 0) {
                return "Failed";
            } else {
                cursor.moveToFirst();
                currentVideoTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
                currentVideoData = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                Log.d("resultttt", "hello doing");
                return "Executed";
            }
        }

        @Override
        public void onPostExecute(String result) {
            Log.d("resultttt", "hello done");
            if (result.equals("Executed")) {
                if (currentVideoData != null) {
                    // Marks the view as ready for touches and shows the controls with the 3 s
                    // auto-hide unless the screen is locked.
                    loaded = true;
                    progressbar_loading.setVisibility(View.GONE);
                    if (!locked) {
                        relativeLayout_controls.setVisibility(View.GONE);
                        relativeLayout_controls.setVisibility(View.VISIBLE);
                        handler.removeCallbacks(runnableControls);
                        handler.postDelayed(runnableControls, 3000);
                    }
                    currentUri = Uri.parse(currentVideoData);
                    // Clearing the old player disables the buttons until setVideoURI's preparation
                    // reaches the prepared listener.
                    mediaPlayer = null;
                    videoView.setVideoURI(currentUri);
                    videoView.requestFocus();

                    Cursor thumbCursor = getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                            thumbColumns, MediaStore.Video.Thumbnails.VIDEO_ID + " = " + currentVideoId, null, null);
                    String thumbPath;
                    // An empty path is stored when MediaStore has no thumbnail row for this id.
                    if (thumbCursor.moveToFirst())
                        thumbPath = thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    else
                        thumbPath = "";
                    // A history entry with the current time in milliseconds is written unless
                    // getAHiddenData has a row for this id. When the insert returns false, the
                    // entry is updated instead.
                    if (database.getAHiddenData(currentVideoId).getCount() == 0) {
                        Calendar calendar = Calendar.getInstance();
                        if (!database.insertHistoryData(currentVideoId, currentVideoTitle, thumbPath, String.valueOf(calendar.getTimeInMillis())))
                            database.updateHistoryData(currentVideoId, currentVideoTitle, thumbPath, String.valueOf(calendar.getTimeInMillis()));
                    }

                }
            }
        }

        @Override
        public void onPreExecute() {
            // Shows the spinner and blocks touches while the new id is looked up.
            progressbar_loading.setVisibility(View.GONE);
            progressbar_loading.setVisibility(View.VISIBLE);
            loaded = false;
            handler.removeCallbacks(runnableControls);
            relativeLayout_controls.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onProgressUpdate(Void... values) {

        }
    }

    @Override
    public void onBackPressed() {
        // While locked, the back key is ignored, so the player can only be left after unlocking.
        if (!locked)
            super.onBackPressed();
    }
}
