/*
 * Plays the video whose URI arrives as the launching intent's data in a full-screen VideoView,
 * with touch gestures and on-screen controls. onCreate finds the views, wires the listeners and
 * starts loading the video. The prepared listener then stores the MediaPlayer and its duration,
 * and play and pause drive it from there. One Handler runs three callbacks: a position poller
 * every 5 ms, a 3-second timer that hides the controls, and a 200 ms timer that closes the
 * double-tap window. A GestureDetectorCompat sends taps and drags to onSingleTapUp and onScroll,
 * and onTouchEvent finishes each drag on ACTION_UP; the locked flag blocks gestures and Back.
 */
package com.video.locker.allvideodownloader.vplayer;

import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.video.locker.allvideodownloader.R;

/**
 * The activity is its own gesture listener, so the detector built in onCreate calls this class's
 * onDown, onScroll, onSingleTapUp and the other callbacks.
 */
public class Activity_LinkPlayer extends AppCompatActivity implements GestureDetector.OnGestureListener {
    /**
     * currentVolume is the stream volume read at ACTION_DOWN and is the base for a volume drag.
     * currentBrightnessValue (0..100) is the base for a brightness drag. currentBrightness is the
     * window brightness (0..1) set by the brightness seekbar.
     */
    float currentVolume, currentBrightness, currentBrightnessValue;
    /**
     * The first direction of a horizontal drag: 0 means none yet, 1 means it began to the right
     * (dx < 0), 2 means to the left. It picks the ±100 offset in onScroll.
     */
    int firstThreshold = 0;
    /**
     * Created during field initialisation on the main thread, so every posted callback runs on the
     * UI thread and may touch views.
     */
    Handler handler = new Handler();
    VideoView videoView;
    /**
     * Stays null until mediaReadyListener fires, so code that uses it checks for null first.
     */
    MediaPlayer mediaPlayer;
    Uri currentUri;
    String currentVideoTitle;
    SeekBar seekBar_player, seekBar_volume, seekBar_brightness;
    AudioManager audioManager;
    ImageButton btn_play, btn_pause, btn_lock, btn_unlock, btn_rotate;
    RelativeLayout relativeLayout_controls, relativeLayout, rellay_tip;
    TextView tv_title, tv_duration, tv_brightVolPer;
    /**
     * Both in milliseconds. duration is set once the media is prepared. current is the position a
     * horizontal seek drag is measured from.
     */
    int duration, current;
    /**
     * Per-pixel rates: skipValue is milliseconds of video per pixel, volSkip is volume steps per
     * pixel and brightnessSkip is brightness percent per pixel.
     */
    float skipValue, volSkip, brightnessSkip;
    /**
     * isPlaying is the playback state the user wants and survives onPause and onResume; it starts
     * true, so the video plays once prepared. loaded enables gesture handling.
     */
    boolean isPlaying = true, loaded = false;
    /**
     * While true, the controls stay hidden, drags and taps are ignored, and Back does nothing.
     */
    boolean locked = false;
    ProgressBar progressbar_loading;
    int screenWidth;
    /**
     * Starts as the display height and is replaced by the height of the volume/brightness overlay
     * once that view has been laid out.
     */
    int verticalHeight;
    ImageView img_brightVolIndicator;
    ImageView btn_pip;
    SharedPreferences sharedPreferences;
    Button btn_gotIt;
    DatabaseClass database;
    int volbrightControl;

    @Override
    public void onPause() {
        // All pending callbacks are cancelled so the poller and control timers do not touch views
        // while the activity is not in the foreground; onResume starts them again.
        handler.removeCallbacks(runnable);
        handler.removeCallbacks(runnableControls);
        handler.removeCallbacks(runnableDoubleTapPlay);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The poller is restarted only when playing, because pause removed it and a paused player
        // must keep its seekbar still.
        if (isPlaying) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 0);
        }
        handler.removeCallbacks(runnableControls);
        // Re-arms auto-hide, so controls shown on return disappear after 3 s of playback.
        handler.postDelayed(runnableControls, 3000);
        handler.removeCallbacks(runnableDoubleTapPlay);
        // Re-arms the counter reset, because onPause may have cancelled it in the middle of a
        // double-tap window, which would leave playDoubleTapCount stuck above zero.
        handler.postDelayed(runnableDoubleTapPlay, 200);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hardware volume keys now change the music stream, the same stream the volume seekbar and
        // drags control.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_open_player);
        Intent intent = getIntent();
        currentUri = intent.getData();
        currentVideoTitle = intent.getStringExtra(Intent.EXTRA_TITLE);
        // Matches the initial value of the portrait field, which the rotate button toggles.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        database = new DatabaseClass(this);
        sharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        videoView = findViewById(R.id.videoView);

        // onTouchEvent feeds every touch event to this detector.
        gestureDetector = new GestureDetectorCompat(this, this);

        progressbar_loading = findViewById(R.id.progressBar_loadingVideo);
        btn_play = findViewById(R.id.btn_play);
        btn_pause = findViewById(R.id.btn_pause);
        btn_lock = findViewById(R.id.btn_lock);
        btn_unlock = findViewById(R.id.btn_unlock);
        btn_rotate = findViewById(R.id.btn_rotate);
        relativeLayout_controls = findViewById(R.id.relativeLayout_controls);
        relativeLayout = findViewById(R.id.rellay_volbright);
        rellay_tip = findViewById(R.id.rellay_tip);
        seekBar_player = findViewById(R.id.seekBar_player);
        seekBar_brightness = findViewById(R.id.seekBar_brightness);
        seekBar_volume = findViewById(R.id.seekBar_volume);
        // The gesture tip stays visible until "got it" saves firstTipDone, so it appears on every
        // launch until then.
        if (sharedPreferences.getBoolean("firstTipDone", false)) {
            rellay_tip.setVisibility(View.GONE);
        } else {
            rellay_tip.setVisibility(View.VISIBLE);
        }
        btn_gotIt = findViewById(R.id.btn_gotit);
        btn_gotIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("firstTipDone", true);
                // commit writes to storage synchronously before returning.
                editor.commit();
                rellay_tip.setVisibility(View.GONE);
            }
        });

        img_brightVolIndicator = findViewById(R.id.imgView_controlIndicator);
        tv_brightVolPer = findViewById(R.id.tv_volbrightper);
        tv_title = findViewById(R.id.tv_title);
        tv_duration = findViewById(R.id.tv_duration);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        verticalHeight = displayMetrics.heightPixels;
        // The overlay's height is only known after layout. This listener turns it into per-pixel
        // rates and then removes itself, so it runs once. Example: a maximum of 15 volume steps
        // over a 1500 px overlay gives volSkip 0.01 and brightnessSkip about 0.0667.
        relativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                verticalHeight = relativeLayout.getHeight();
                volSkip = (Float.valueOf(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) / verticalHeight);
                brightnessSkip = Float.valueOf(100) / verticalHeight;
                // Before API 16 the removal method has the older name
                // removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    relativeLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    relativeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                Log.d("volumee", "volProgress " + volSkip);
            }
        });

        //Initializing the player
        videoView.setOnPreparedListener(mediaReadyListener);

        // Gestures are enabled from here on, before onPrepared has supplied a MediaPlayer.
        loaded = true;
        progressbar_loading.setVisibility(View.GONE);
        relativeLayout_controls.setVisibility(View.VISIBLE);
        handler.removeCallbacks(runnableControls);
        handler.postDelayed(runnableControls, 3000);

        mediaPlayer = null;
        // Preparation is asynchronous; mediaReadyListener runs once the video is ready.
        videoView.setVideoURI(currentUri);
        videoView.requestFocus();

        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
        btn_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pause();
            }
        });

        seekBar_player.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek the video. The poller's setProgress calls arrive
                // with fromUser false, so they do not seek back and forth.
                if (fromUser) {
                    // The poller is stopped so it does not pull the thumb back while the user
                    // drags. The player is paused and moved to each new position, and playback
                    // resumes in onStopTrackingTouch.
                    handler.removeCallbacks(runnable);
                    current = progress;
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                        mediaPlayer.seekTo(progress);
                        tv_duration.setText(getDurationFromMills(mediaPlayer.getCurrentPosition()) + " / " + getDurationFromMills(duration));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // If the video was paused before the drag, it stays paused at the new position.
                if (isPlaying) {
                    play();
                }
            }
        });

        //Setting the Volume Seekbar
        seekBar_volume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        seekBar_volume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        seekBar_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for every change, including the setProgress calls from volumeSeek and
                // ACTION_DOWN, so drags change the real stream volume. Flags 0 shows no system
                // volume UI.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //Setting the Brightness Seekbar
        seekBar_brightness.setMax(100);
        seekBar_brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This sets brightness for this window only. For example, progress 40 gives 0.4.
                currentBrightness = progress / 100.0f;
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.screenBrightness = currentBrightness;
                getWindow().setAttributes(layoutParams);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The window value (0..1) is written back to the system setting on 0..255, so the
                // brightness persists after the player closes. For example, 0.5 becomes 127. From
                // Android 6.0 on this needs the user's write-settings grant.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(Activity_LinkPlayer.this))
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, (int) (currentBrightness * 255));
            }
        });
        // The system setting runs 0..255 and defaults to 0 if missing. Example: 128 gives 50.19,
        // so progress 50. That setProgress also fires the listener above, which sets the window
        // brightness to 0.5.
        currentBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
        currentBrightnessValue = currentBrightness / 255.0f * 100;
        seekBar_brightness.setProgress((int) currentBrightnessValue);

        //Lock
        btn_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locking hides the controls and shows the unlock button. onTouchEvent,
                // onSingleTapUp, onScroll and onBackPressed all check locked.
                if (!locked) {
                    locked = true;
                    btn_unlock.setVisibility(View.VISIBLE);
                    relativeLayout_controls.setVisibility(View.INVISIBLE);
                }
            }
        });
        //Unlock
        btn_unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locked) {
                    locked = false;
                    btn_unlock.setVisibility(View.INVISIBLE);
                    relativeLayout_controls.setVisibility(View.GONE);
                    relativeLayout_controls.setVisibility(View.VISIBLE);
                    // After unlocking, the controls end up visible and are scheduled to hide after
                    // 3 s.
                    handler.removeCallbacks(runnableControls);
                    handler.postDelayed(runnableControls, 3000);
                }
            }
        });
        //Rotate
        btn_rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // portrait tracks the orientation last requested here, not the device's actual
                // orientation, and flips on each press. Going to landscape hides the tip without
                // saving firstTipDone.
                if (portrait) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    portrait = false;
                    rellay_tip.setVisibility(View.GONE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    portrait = true;
                }
            }
        });

        btn_pip = findViewById(R.id.btn_pip);
        btn_pip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Pip_Click();
            }
        });

    }

    /**
     * On API 26 and up, enters picture-in-picture with the aspect ratio of the video view's
     * current size. If entering throws IllegalStateException, the trace is printed and the
     * activity stays full-screen. Older devices get a toast.
     */
    public void Pip_Click() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Rational ratio = new Rational(videoView.getWidth(), videoView.getHeight());
                PictureInPictureParams.Builder pipBuilder = new PictureInPictureParams.Builder();
                pipBuilder.setAspectRatio(ratio).build();
                enterPictureInPictureMode(pipBuilder.build());
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Your device does not support pip mode", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        // In the small window the buttons and the position seekbar are hidden, and leaving
        // picture-in-picture shows them all again.
        if (isInPictureInPictureMode) {
            btn_play.setVisibility(View.GONE);
            btn_pause.setVisibility(View.GONE);
            btn_lock.setVisibility(View.GONE);
            btn_rotate.setVisibility(View.GONE);
            btn_pip.setVisibility(View.GONE);
            seekBar_player.setVisibility(View.GONE);
        } else {
            btn_play.setVisibility(View.VISIBLE);
            btn_pause.setVisibility(View.VISIBLE);
            btn_lock.setVisibility(View.VISIBLE);
            btn_rotate.setVisibility(View.VISIBLE);
            btn_pip.setVisibility(View.VISIBLE);
            seekBar_player.setVisibility(View.VISIBLE);
        }
    }


    //When mediaplayer is ready
    MediaPlayer.OnPreparedListener mediaReadyListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(final MediaPlayer mp) {
            // Runs once the media is ready. It stores the player and sets the seekbar's range to
            // the duration in milliseconds, so seekbar progress and player position use the same
            // units.
            mediaPlayer = mp;
            duration = mediaPlayer.getDuration();
            seekBar_player.setMax(duration);
            seekBar_player.setProgress(mediaPlayer.getCurrentPosition());
            tv_duration.setText(getDurationFromMills(mediaPlayer.getCurrentPosition()) + " / " + getDurationFromMills(duration));
            tv_title.setText(currentVideoTitle);
            // Both values are ints, so the quotient is truncated. A 90000 ms video on a 1080 px
            // screen gives 83 ms per pixel, so a 200 px drag moves about 16.6 s.
            skipValue = duration / screenWidth;

            // Plays if the wanted state is playing. Otherwise the player is started and then
            // paused at once, which leaves the play button visible and the poller stopped.
            if (isPlaying) {
                play();
            } else {
                if (mediaPlayer != null) {
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 0);
                    btn_play.setVisibility(View.INVISIBLE);
                    btn_pause.setVisibility(View.VISIBLE);
                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                    }
                    pause();
                }
            }
        }
    };

    /**
     * Counts taps in the current 200 ms window; runnableDoubleTapPlay resets it to zero.
     */
    int playDoubleTapCount = 0;

    /**
     * Does nothing until the media is prepared. It restarts the poller at once, swaps the
     * play/pause buttons, starts the player if needed and re-arms the 3 s auto-hide.
     */
    public void play() {
        if (mediaPlayer != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 0);
            btn_play.setVisibility(View.INVISIBLE);
            btn_pause.setVisibility(View.VISIBLE);
            if (mediaPlayer != null && !mediaPlayer.isPlaying())
                mediaPlayer.start();
            isPlaying = true;

            handler.removeCallbacks(runnableControls);
            handler.postDelayed(runnableControls, 3000);
        }
    }

    /**
     * Stops the poller so the seekbar freezes. Auto-hide is not re-armed, and runnableControls
     * hides controls only while playing, so paused controls stay on screen.
     */
    public void pause() {
        if (mediaPlayer != null) {
            handler.removeCallbacks(runnable);
            mediaPlayer.pause();
            btn_play.setVisibility(View.VISIBLE);
            btn_pause.setVisibility(View.INVISIBLE);
            isPlaying = false;
        }
    }

    /**
     * Reads the position, pushes it to the seekbar and re-posts itself every 5 ms. Any exception
     * ends the polling because the callback is not posted again.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (mediaPlayer != null) {
                    current = mediaPlayer.getCurrentPosition();
                    // Once the position reaches the duration, the poller stops posting itself.
                    if (mediaPlayer.getCurrentPosition() < mediaPlayer.getDuration()) {
                        updateSeekbar(mediaPlayer.getCurrentPosition());
                        // Removing before posting keeps at most one poller pending in the queue.
                        handler.removeCallbacks(runnable);
                        handler.postDelayed(runnable, 5);
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Posts to the seekbar's queue and updates both the thumb and the "elapsed / total" label,
     * e.g. "00:01:05 / 00:03:00".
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

    /**
     * Auto-hide: it hides the controls only while playing, but it always hides the unlock button.
     */
    Runnable runnableControls = new Runnable() {
        @Override
        public void run() {
            if (isPlaying) {
                relativeLayout_controls.setVisibility(View.INVISIBLE);
            }
            btn_unlock.setVisibility(View.INVISIBLE);
        }
    };

    Runnable runnableDoubleTapPlay = new Runnable() {
        @Override
        public void run() {
            playDoubleTapCount = 0;
        }
    };

    /**
     * The detector runs first, so the onScroll or onSingleTapUp for this event has already run
     * before the ACTION_DOWN and ACTION_UP handling below; on ACTION_UP the scrolling flag set by
     * onScroll is still true here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (loaded) {
            gestureDetector.onTouchEvent(event);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (!locked) {
                    firstThreshold = 0;
                    Log.d("gesturee", "gesturreeeDown");
                    // The stream volume at touch-down is the base for any volume drag, and the
                    // seekbar is synced with it in case the hardware keys changed it.
                    currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    seekBar_volume.setProgress((int) currentVolume);
                }
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // While locked, each tap toggles the unlock button. When it is shown, it hides
                // itself again after 3 s.
                if (locked) {
                    if (btn_unlock.getVisibility() == View.VISIBLE) {
                        handler.removeCallbacks(runnableControls);
                        btn_unlock.setVisibility(View.INVISIBLE);
                    } else {
                        btn_unlock.setVisibility(View.VISIBLE);
                        handler.removeCallbacks(runnableControls);
                        handler.postDelayed(runnableControls, 3000);
                    }
                }
                // A drag has ended: hide the volume/brightness overlay, reset the direction latch
                // and the first-direction marker, and resume playback if a seek drag paused it.
                if (scrolling) {
                    if (!locked) {
                        relativeLayout_controls.setVisibility(View.GONE);
                        relativeLayout_controls.setVisibility(View.VISIBLE);
                        seekBar_brightness.setVisibility(View.INVISIBLE);
                        seekBar_volume.setVisibility(View.INVISIBLE);
                        tv_brightVolPer.setVisibility(View.INVISIBLE);
                        img_brightVolIndicator.setVisibility(View.INVISIBLE);
                        firstThreshold = 0;
                        // The brightness the drag ended at becomes the base for the next
                        // brightness drag. The volume base is read again at the next ACTION_DOWN
                        // instead.
                        currentBrightnessValue = seekBar_brightness.getProgress();
                        scrolled = false;
                        if (mediaPlayer != null) {
                            // The next seek drag measures from where this one left the player.
                            current = mediaPlayer.getCurrentPosition();
                            seekBar_player.setProgress(mediaPlayer.getCurrentPosition());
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
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    /**
     * Each tap toggles the controls. The first tap opens a 200 ms window, and a second tap inside
     * it toggles play/pause. Example: a tap at 0 ms sets the count to 1; a tap at 150 ms makes it
     * 2 and toggles playback; the reset at 200 ms sets it to 0. A double tap toggles the controls
     * twice, so they end as they were.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (loaded) {
            if (!locked) {
                if (relativeLayout_controls.getVisibility() == View.VISIBLE) {
                    relativeLayout_controls.setVisibility(View.INVISIBLE);
                } else {
                    relativeLayout_controls.setVisibility(View.GONE);
                    relativeLayout_controls.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(runnableControls);
                    handler.postDelayed(runnableControls, 3000);
                }
                if (playDoubleTapCount == 0) {
                    handler.removeCallbacks(runnableDoubleTapPlay);
                    handler.postDelayed(runnableDoubleTapPlay, 200);
                }
                playDoubleTapCount++;
                // Only exactly two taps toggle playback. A third tap in the same window makes 3
                // and does nothing.
                if (playDoubleTapCount == 2) {
                    if (isPlaying) {
                        pause();
                    } else {
                        play();
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    GestureDetectorCompat gestureDetector;

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Log.d("flinggg", "flinged");
        return false;
    }

    /**
     * scrolled fixes the drag's direction until ACTION_UP clears it. scrolling tells onTouchEvent
     * that a drag took place.
     */
    boolean scrolled = false, scrolling = false;
    // 0 = vertical (brightness / volume), 1 = horizontal (seek)
    int direction = 0;

    /**
     * dx and dy are the total travel from the touch-down point e1, not the per-event distances.
     * Positive dy means the finger moved up and positive dx means it moved left. The axis with the
     * larger travel wins once that travel passes 100 px.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (loaded) {
            scrolling = true;
            if (!locked) {
                int dx = (int) (e1.getX() - e2.getX());
                int dy = (int) (e1.getY() - e2.getY());
                // Example: 30 px right and 120 px up gives dx -30 and dy 120, so the drag is
                // vertical.
                if (Math.abs(dy) > Math.abs(dx)) {
                    if (Math.abs(dy) > 100) {
                        Log.d("directioon", "vertical " + e2.getY());
                        if (!scrolled) {
                            scrolled = true;
                            direction = 0;
                        }
                    }
                } else {
                    if (Math.abs(dx) > 100) {
                        if (!scrolled) {
                            scrolled = true;
                            direction = 1;
                        }
                    }
                }
                if (scrolled) {
                    if (direction == 0) {
                        relativeLayout_controls.setVisibility(View.INVISIBLE);
                        // The side is chosen by where the drag started: the left half controls
                        // brightness and the right half controls volume.
                        int middle = screenWidth / 2;
                        if (e2.getAction() == MotionEvent.ACTION_MOVE) {
                            if (e1.getX() <= middle) {
                                Log.d("directioon", "vertical BRIGHTNESS");
                                seekBar_brightness.setVisibility(View.VISIBLE);
                                seekBar_volume.setVisibility(View.INVISIBLE);
                                tv_brightVolPer.setVisibility(View.VISIBLE);
                                img_brightVolIndicator.setVisibility(View.VISIBLE);
                                img_brightVolIndicator.setImageResource(R.drawable.ic_brightness);
                                if (dy < 0) {
                                    // An upward drag (positive dy) raises brightness and a
                                    // downward drag lowers it.
                                    brightnessSeek(dy);
                                } else {
                                    brightnessSeek(dy);
                                }
                            } else {
                                Log.d("directioon", "vertical VOLUME");
                                seekBar_brightness.setVisibility(View.INVISIBLE);
                                seekBar_volume.setVisibility(View.VISIBLE);
                                tv_brightVolPer.setVisibility(View.VISIBLE);
                                img_brightVolIndicator.setVisibility(View.VISIBLE);
                                img_brightVolIndicator.setImageResource(R.drawable.ic_volume);
                                if (dy < 0) {
                                    // An upward drag (positive dy) raises the volume and a
                                    // downward drag lowers it.
                                    volumeSeek(dy);
                                } else {
                                    volumeSeek(dy);
                                }
                            }
                        }
                    } else {
                        // During a seek drag the controls are shown, and the poller and player are
                        // paused; ACTION_UP resumes them if isPlaying.
                        relativeLayout_controls.setVisibility(View.GONE);
                        relativeLayout_controls.setVisibility(View.VISIBLE);
                        if (mediaPlayer != null) {
                            handler.removeCallbacks(runnable);
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.pause();
                            }
                        }
                        if (e2.getAction() == MotionEvent.ACTION_MOVE) {

                            // The ±100 offset removes the 100 px dead zone, so seeking starts from
                            // zero when the threshold is crossed. Example: the first rightward
                            // move has dx -150, which sets firstThreshold to 1 and calls
                            // gestureSeek(-50), 50 px forward. Dragging back past the start to dx
                            // 20 still adds 100, giving gestureSeek(120), 120 px back.
                            if (dx < 0) {
                                if (firstThreshold == 0) {
                                    firstThreshold = 1;
                                    gestureSeek(dx + 100);
                                } else if (firstThreshold == 1) {
                                    gestureSeek(dx + 100);
                                } else if (firstThreshold == 2) {
                                    gestureSeek(dx - 100);
                                }
                            } else {
                                if (firstThreshold == 0) {
                                    firstThreshold = 2;
                                    gestureSeek(dx - 100);
                                } else if (firstThreshold == 1) {
                                    gestureSeek(dx + 100);
                                } else if (firstThreshold == 2) {
                                    gestureSeek(dx - 100);
                                }
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * progress = current - skipValue × dx, so a negative dx moves forward. Example: current 30000,
     * skipValue 83, dx -50 gives 34150. The player gets the raw value; only the seekbar display is
     * limited to 0..duration.
     */
    public void gestureSeek(float dx) {
        int progress = (int) (current + (skipValue * (-dx)));
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(progress);
        }
        if (progress <= 0) {
            updateSeekbar(0);
        } else if (progress >= mediaPlayer.getDuration()) {
            updateSeekbar(mediaPlayer.getDuration());
        } else {
            updateSeekbar(progress);
        }
    }

    /**
     * The new volume is the touch-down volume plus volSkip × dy, truncated. Example: base 7,
     * volSkip 0.01, dy 300 gives 10. setProgress keeps the value within 0..max and fires the
     * listener that sets the stream volume. The label shows the volume index, not a percentage.
     */
    public void volumeSeek(float dy) {
        float progress = volSkip * dy;
        seekBar_volume.setProgress((int) (currentVolume + progress));
        tv_brightVolPer.setText("" + seekBar_volume.getProgress());
        Log.d("gesturee", "gesturreeeMoveVolume " + progress + " " + volSkip + " " + verticalHeight);
    }

    /**
     * Example: base 50, brightnessSkip 0.0667, dy -300 gives 30. setProgress fires the listener,
     * which sets the window brightness to 0.3.
     */
    public void brightnessSeek(float dy) {
        float progress = brightnessSkip * dy;
        seekBar_brightness.setProgress((int) (currentBrightnessValue + progress));
        tv_brightVolPer.setText("" + seekBar_brightness.getProgress());
        Log.d("gesturee", "gesturreeeMoveBrightness " + progress + " " + currentBrightnessValue + " " + verticalHeight);
    }

    /**
     * Formats milliseconds as hh:mm:ss. Example: 3723000 gives 01:02:03. Hours wrap at 24, so 25
     * hours show as 01.
     */
    public String getDurationFromMills(int duration) {
        int seconds = (duration / 1000) % 60;
        int minutes = (duration / 60000) % 60;
        int hours = (duration / 3600000) % 24;
        return String.format("%02d", hours) +
                ":" + String.format("%02d", minutes) +
                ":" + String.format("%02d", seconds);
    }

    /**
     * true while portrait is the requested orientation; only the rotate button changes it.
     */
    boolean portrait = true;

    @Override
    public void onBackPressed() {
        // While locked, Back is ignored, so the player can only be left after unlocking.
        if (!locked) {
            super.onBackPressed();
        }
    }


}
