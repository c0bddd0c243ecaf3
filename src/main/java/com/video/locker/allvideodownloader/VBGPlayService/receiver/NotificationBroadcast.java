/*
 * Turns media-button key presses and the notification actions defined on SongService into calls on
 * Controls. The delete action stops SongService instead. Play/pause and headset-hook presses read
 * the shared flag PlayerConstants.SONG_PAUSED to choose between pause and play. Only key-down
 * events are acted on, so one press and release triggers one action.
 */
package com.video.locker.allvideodownloader.VBGPlayService.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.video.locker.allvideodownloader.VBGPlayService.controls.Controls;
import com.video.locker.allvideodownloader.VBGPlayService.service.SongService;
import com.video.locker.allvideodownloader.VBGPlayService.util.PlayerConstants;

public class NotificationBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("lllllkkkkk---->", "---onReceive---");
        // Assumes the broadcast carries an action; getAction returning null would throw here.
        if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
            Log.d("lllllkkkkk---->", "---ACTION_MEDIA_BUTTON---");
            // Media-button broadcasts carry the pressed key as a KeyEvent under
            // Intent.EXTRA_KEY_EVENT.
            KeyEvent keyEvent = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
            // Each physical press sends both ACTION_DOWN and ACTION_UP. Dropping the up event
            // keeps a single press from toggling twice.
            if (keyEvent.getAction() != KeyEvent.ACTION_DOWN)
                return;
            
            switch (keyEvent.getKeyCode()) {
                // There is no break here, so execution falls into the play/pause toggle below.
                case KeyEvent.KEYCODE_HEADSETHOOK:
                    Log.d("lllllkkkkk---->", "HEADSETHOOK-000-");
                    // headset hook toggles playback like play/pause
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    Log.d("lllllkkkkk---->", "Play-Pause-000-");
                    // SONG_PAUSED false means a song is playing, so the press pauses it; true
                    // resumes playback.
                    if (!PlayerConstants.SONG_PAUSED) {
                        Controls.pauseControl(context);

                    } else {
                        Controls.playControl(context);

                    }
                    break;

                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    Log.d("lllllkkkkk---->", "Play-000-");
                    break;

                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    Log.d("lllllkkkkk---->", "Pause-000-");
                    break;

                case KeyEvent.KEYCODE_MEDIA_STOP:
                    Log.d("lllllkkkkk---->", "Stop-000-");
                    break;

                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    Log.d("TAG", "TAG: KEYCODE_MEDIA_NEXT");
                    Log.d("lllllkkkkk---->", "Next-000-");
                    Log.d("kkklllkkk;;;--->", "000---nextControl---");

                    // Next via a media key and next via the notification both end in the same
                    // Controls.nextControl call.
                    Controls.nextControl(context);
                    break;

                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    Log.d("TAG", "TAG: KEYCODE_MEDIA_PREVIOUS");
                    Log.d("lllllkkkkk---->", "Previous-000-");
                    Controls.previousControl(context);
                    break;
                default:
                    break;

            }
        } else {
            Log.d("lllllkkkkk---->", "---Notify---");
            // Other actions are compared with the SongService constants in turn; an action that
            // matches none of them does nothing.
            if (intent.getAction().equals(SongService.NOTIFY_PLAY)) {
                Log.d("lllllkkkkk---->", "Play---");
                Controls.playControl(context);
            } else if (intent.getAction().equals(SongService.NOTIFY_PAUSE)) {
                Log.d("lllllkkkkk---->", "Pause---");
                Controls.pauseControl(context);
            } else if (intent.getAction().equals(SongService.NOTIFY_NEXT)) {

                Log.d("lllllkkkkk---->", "Next---");
                Log.d("kkklllkkk;;;--->", "111---nextControl---");

                Controls.nextControl(context);
            } else if (intent.getAction().equals(SongService.NOTIFY_DELETE)) {
                Log.d("lllllkkkkk---->", "Delete---");
                // Delete stops the service directly rather than going through Controls.
                context.stopService(new Intent(context, SongService.class));
            } else if (intent.getAction().equals(SongService.NOTIFY_PREVIOUS)) {
                Log.d("lllllkkkkk---->", "Previous---");
                Controls.previousControl(context);
            }
        }
    }

    /**
     * Returns the runtime class name, which is a subclass's name if this receiver is extended.
     */
    public String className() {
        return getClass().getName();
    }

}
