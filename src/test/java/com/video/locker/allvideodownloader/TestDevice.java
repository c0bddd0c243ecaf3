package com.video.locker.allvideodownloader;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import device.MediaProvider;
import device.MediaScanner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device as the tests and the start command see it: external storage at /storage/emulated/0
 * (emptied first), the media provider and media scanner stand-ins, storage permissions granted as a
 * user would, and sample videos indexed as the media scanner would.
 */
public final class TestDevice {
    public static final File STORAGE = new File("/storage/emulated/0");
    private static FileLock storageLock;

    private TestDevice() {
    }

    public static void setUp() {
        lockStorage();
        deleteTree(STORAGE);
        STORAGE.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        Application app = RuntimeEnvironment.getApplication();
        app.registerReceiver(new MediaScanner(), MediaScanner.filter());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Writes a sample video under external storage, indexes it and lets the player prepare it. */
    public static File video(String relativePath, long durationMs) {
        File file = new File(STORAGE, relativePath);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048 + relativePath.length()]);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        index(file, durationMs);
        return file;
    }

    /** Inserts the file's row into the media index, as the device's media scanner would. */
    public static Uri index(File file, long durationMs) {
        String name = file.getName();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, file.getPath());
        values.put(MediaStore.Video.Media.TITLE, name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.SIZE, file.length());
        values.put(MediaStore.Video.Media.DURATION, durationMs);
        values.put(MediaStore.Video.Media.DATE_TAKEN, file.lastModified());
        values.put(MediaStore.Video.Media.DATE_ADDED, file.lastModified() / 1000);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, file.lastModified() / 1000);
        values.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        values.put(MediaStore.Video.Media.BUCKET_ID, String.valueOf(file.getParent().hashCode()));
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        media(file, durationMs);
        playable(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri), durationMs);
        return uri;
    }

    /** The play time that the device's decoders read from the file at this path, for the scanner and the players. */
    public static void media(File file, long durationMs) {
        playable(DataSource.toDataSource(file.getPath()), durationMs);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(file.getPath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        playable(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(file)), durationMs);
    }

    /** The MediaStore id of an indexed file. */
    public static int id(File file) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID}, MediaStore.Video.Media.DATA + "=?", new String[]{file.getPath()}, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /** Runs the main looper while background work brings the condition about (10 s at most). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The titles of the items in the popup menu showing now. */
    public static List<String> popupItems() {
        shadowOf(Looper.getMainLooper()).idle();
        ListView items = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            titles.add(String.valueOf(items.getAdapter().getItem(i)));
        }
        return titles;
    }

    /** Taps the item with this title in the popup menu showing now. */
    public static void clickPopupItem(String title) {
        int index = popupItems().indexOf(title);
        assertTrue(title + " not in the menu", index >= 0);
        findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, index, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** A device with Wi-Fi connected and no mobile radio, such as a Wi-Fi tablet. */
    public static void wifiOnly() {
        ShadowConnectivityManager network = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    public static void playable(DataSource source, long durationMs) {
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo((int) durationMs, 0));
    }

    /** Other test runs on this machine wait until this one ends, as all use the one storage folder. */
    private static synchronized void lockStorage() {
        try {
            if (storageLock == null) {
                storageLock = FileChannel.open(new File("/tmp/allvideodownloader-storage.lock").toPath(),
                        StandardOpenOption.CREATE, StandardOpenOption.WRITE).lock();
            }
        } catch (IOException | OverlappingFileLockException e) {
            // This run holds it already through another class loader.
        }
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
