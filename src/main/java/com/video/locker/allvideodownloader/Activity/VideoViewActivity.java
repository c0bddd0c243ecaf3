/*
 * Full-screen player entry that picks its source from the launching intent and passes a path,
 * title, start index and playlist to JzvdStd.startFullscreen. Sources are tried in a fixed order:
 * the "videoList0" list, the "videoList" list, the intent's data URI resolved to a path by
 * getPath, then the "videoItemurl" string. Both audio services are stopped on create. On back
 * or pause, the "checkbgplayer" preference decides between two outcomes. One hands the current
 * index and position to SongService so it can continue; the other pauses the player and finishes.
 */
package com.video.locker.allvideodownloader.Activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.video.locker.allvideodownloader.AudioPlayer.service.MusicService;
import com.video.locker.allvideodownloader.DClass.Model_Video;
import com.video.locker.allvideodownloader.Fragment.WhatsappStatus;
import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.VBGPlayService.service.SongService;
import com.video.locker.allvideodownloader.VBGPlayService.util.PlayerConstants;
import com.video.locker.allvideodownloader.VBGPlayService.util.UtilFunctions;
import com.video.locker.allvideodownloader.VPlayView.JZMediaManager;
import com.video.locker.allvideodownloader.VPlayView.Jzvd;
import com.video.locker.allvideodownloader.VPlayView.JzvdStd;

import java.io.File;
import java.util.ArrayList;

public class VideoViewActivity extends Activity {


    JzvdStd jzvdStd;
    String str_video, str_url_video;
    String str_video0;
    Uri Open_Uri = null;

    /**
     * Replaced by the intent extra in init; it becomes null when the extra is absent, and that
     * null steers the branch choice.
     */
    ArrayList<Model_Video> videoList = new ArrayList<>();
    ArrayList<Model_Video> videoList0 = new ArrayList<>();
    /**
     * Start index in the playlist. It stays 0 for the URI and URL branches, whose playlist holds
     * one item.
     */
    int position = 0;
    int position0 = 0;
    /**
     * Read once when the class is initialised and used by getPath to prefix or recognise
     * storage paths.
     */
    public static final String EXTERNAL_PUBLIC_DIRECTORY = Environment.getExternalStorageDirectory().getPath();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoview);

        // Both audio services are stopped before the player is set up, so their playback does not
        // run alongside the video.
        stopService(new Intent(VideoViewActivity.this, SongService.class));
        stopService(new Intent(VideoViewActivity.this, MusicService.class));


        init();

    }


    private void init() {
        jzvdStd = (JzvdStd) findViewById(R.id.videoplayer);

        videoList = (ArrayList<Model_Video>) getIntent().getSerializableExtra("videoList");
        videoList0 = (ArrayList<Model_Video>) getIntent().getSerializableExtra("videoList0");

        str_url_video = getIntent().getStringExtra("videoItemurl");
        Open_Uri = getIntent().getData();

        // "videoList0" wins over "videoList" when both are present.
        if (videoList0 != null) {
            str_video0 = getIntent().getStringExtra("videoItem0");
            position0 = getIntent().getExtras().getInt("posss0");
            Log.d("KKKKK>>>:::--->", "Set---POS---" + position0);

            String title = str_video0;
            String parts[] = null;

            // split on a non-null path always yields at least one element, so the fallback title
            // applies only when no path was sent; "/sdcard/Movies/clip.mp4" gives "clip.mp4".
            if (title != null) {
                parts = title.split("/");
            }

            // Title is the file name, or the app name resource id as a fallback
            title = String.valueOf(R.string.app_name);
            if (parts != null) {
                if (parts.length > 0) {
                    title = parts[parts.length - 1];
                }
            }

            JzvdStd.startFullscreen(VideoViewActivity.this, JzvdStd.class, str_video0, title, position0, videoList0, VideoViewActivity.this);
        } else if (videoList != null) {
            str_video = getIntent().getStringExtra("videoItem");
            position = getIntent().getExtras().getInt("posss");

            String title = str_video;
            String parts[] = null;

            if (title != null) {
                parts = title.split("/");
            }

            title = String.valueOf(R.string.app_name);
            if (parts != null) {
                if (parts.length > 0) {
                    title = parts[parts.length - 1];
                }
            }

            JzvdStd.startFullscreen(VideoViewActivity.this, JzvdStd.class, str_video, title, position, videoList, VideoViewActivity.this);
        } else if (Open_Uri != null) {
            // Nothing is started when the URI cannot be turned into a path.
            String path = getPath(Open_Uri);

            if (path != null) {

                String parts[] = path.split("/");

                String title = String.valueOf(R.string.app_name);
                if (parts != null) {
                    if (parts.length > 0) {
                        title = parts[parts.length - 1];
                    }
                }

                ArrayList<Model_Video> myVideo = new ArrayList<>();
                File file = new File(path);
                Model_Video video = new Model_Video();
                video.setStr_title(file.getName());
                video.setStr_path(file.getPath());
                myVideo.add(video);

                JzvdStd.startFullscreen(this, JzvdStd.class, path, title, position, myVideo, this);

            }

        } else if (str_url_video != null) {

            if (str_url_video != null) {

                String[] parts = str_url_video.split("/");

                String title = String.valueOf(R.string.app_name);
                if (parts != null) {
                    if (parts.length > 0) {
                        title = parts[parts.length - 1];
                    }
                }

                ArrayList<Model_Video> myVideo = new ArrayList<>();
                File file = new File(str_url_video);
                Model_Video video = new Model_Video();
                video.setStr_title(file.getName());
                video.setStr_path(str_url_video);
                myVideo.add(video);

                Log.d("kkkmmmkkk>>>---","Uri-111-"+file.getName());
                Log.d("kkkmmmkkk>>>---","Uri-222-"+file.getPath());
                Log.d("kkkmmmkkk>>>---","Uri-333-"+title);

                JzvdStd.startFullscreen(this, JzvdStd.class, str_url_video, title, position, myVideo, this);

            }

        }

    }


    @Override
    public void onBackPressed() {
        // The superclass call runs first, and the rest decides what happens to playback.
        super.onBackPressed();

        // In background mode, the current playlist index becomes SONG_NUMBER so the service
        // continues the same item. A new SongService is started at the player's current position,
        // or a running one is signalled through SONG_CHANGE_HANDLER.
        if (JzvdStd.getFromSP("checkbgplayer")) {
            PlayerConstants.SONG_PAUSED = false;
            PlayerConstants.SONG_NUMBER = Jzvd.current_index;

            if (!UtilFunctions.isServiceRunning(SongService.class.getName(), getApplicationContext())) {

                Log.d("CCCKKK>>>---", "--111--");

                Intent intent = new Intent(VideoViewActivity.this, SongService.class);
                intent.putExtra("START_FROM", JZMediaManager.instance().jzMediaInterface.getCurrentPosition());
                startService(intent);
                finish();
                return;

            }else {
                Log.d("CCCKKK>>>---", "--222--");
                PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
                return;
            }

        }else if (!JzvdStd.getFromSP("checkbgplayer")){
            Log.d("CCCKKK>>>---", "False-111-");
            JZMediaManager.pause();

        }

        // The status flag is cleared only on the foreground path; the background branches return
        // before this.
        WhatsappStatus.check_whtsapp_video = false;
        finish();

    }

    @Override
    public void onPause() {
        super.onPause();

        // Same decision as onBackPressed, so leaving the screen by any route either hands playback
        // to SongService or releases the player. The handler message is guarded here because
        // onPause can run when no handler is ready.
        if (JzvdStd.getFromSP("checkbgplayer")) {
            Log.d("CCCKKK>>>---", "True-111-");

            PlayerConstants.SONG_PAUSED = false;
            PlayerConstants.SONG_NUMBER = Jzvd.current_index;

            if (!UtilFunctions.isServiceRunning(SongService.class.getName(), getApplicationContext())) {

                Log.d("CCCKKK>>>---", "--111--");

                Intent intent = new Intent(VideoViewActivity.this, SongService.class);
                intent.putExtra("START_FROM", JZMediaManager.instance().jzMediaInterface.getCurrentPosition());
                startService(intent);
                finish();

            }else {
                Log.d("CCCKKK>>>---", "--222--");
                try {
                    PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }else {
            if (!JzvdStd.getFromSP("checkbgplayer")){
                Log.d("CCCKKK>>>---", "False-111-");
                JZMediaManager.pause();
                Jzvd.releaseAllVideos();
            }
            finish();
        }

    }

    /**
     * Asks the resolver for the file-path column of the URI. A null cursor returns the URI string.
     * Any exception, such as a missing column or an empty cursor, falls through to rebuilding the
     * path from the URI itself.
     */
    public String getPath(Uri uri) {
        try {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
            if (cursor == null) return uri.toString();
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fall back to building a path under external storage from the URI path
        try {
            String path = uri.getPath();
            try {

                Log.d("sssvvvsss===:::===>","===Path==="+path);

                // Drops the first path segment and re-joins with "/": with storage at
                // /storage/emulated/0, "/root/storage/emulated/0/a.mp4" becomes
                // "/storage/emulated/0/a.mp4". A path such as "/x/Movies/a.mp4" becomes
                // "/Movies/a.mp4" and is then prefixed with the storage path.
                String segments[] = path.split("/");
                StringBuilder sb = new StringBuilder();
                for(int i=0; i<segments.length; i++){
                    if(i != 1){
                        sb.append(i < segments.length - 1 ? segments[i] + "/" : segments[i]);
                    }
                }

                Log.d("sssvvvsss===:::===>","===Path Dir==="+EXTERNAL_PUBLIC_DIRECTORY);

                if (sb.toString().startsWith(EXTERNAL_PUBLIC_DIRECTORY)){
                    String newPath = sb.toString();

                    Log.d("sssvvvsss===:::===>","===Path 000==="+newPath);


                    return newPath;
                }else{

                    if (sb.toString().startsWith(EXTERNAL_PUBLIC_DIRECTORY)){
                        return path;
                    }else{

                        String newPath = EXTERNAL_PUBLIC_DIRECTORY+sb.toString();


                        Log.d("sssvvvsss===:::===>","===Path 111==="+newPath);

                        return newPath;

                    }
                }


            } catch (Exception e) {
                e.printStackTrace();

                // If the rebuild fails, for example because the URI has no path, the raw URI path
                // is returned.
                return path;
            }



        } catch (Exception e) {

            e.printStackTrace();

        }
        return null;
    }

}
