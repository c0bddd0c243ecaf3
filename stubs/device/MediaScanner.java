// Stand-in for the device's media scanner, which Robolectric lacks: on each MEDIA_SCANNER_SCAN_FILE
// broadcast it brings the media index (device.MediaProvider) in line with the file, as the device's
// scanner would. A file that exists and has no row gets one read from the file itself, one that has
// a row gets its size and date updated, and a path whose file is gone loses its row. The start
// command and the tests register it beside the provider.
package device;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Files.FileColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

public class MediaScanner extends BroadcastReceiver {

    /** The broadcasts the scanner answers: a scan of one file, named by a file URI. */
    public static IntentFilter filter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        filter.addDataScheme("file");
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        File file = new File(intent.getData().getPath());
        ContentResolver resolver = context.getContentResolver();
        Uri files = MediaStore.Files.getContentUri("external");
        String[] path = {file.getPath()};
        if (!file.exists()) {
            resolver.delete(files, "_data=?", path);
            return;
        }
        if (!file.isFile()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("_size", file.length());
        values.put("date_modified", file.lastModified() / 1000);
        if (resolver.update(files, values, "_data=?", path) > 0) {
            return;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        // The provider fills the name and title from the path.
        values.put("_data", file.getPath());
        values.put("mime_type", mime);
        values.put("media_type", mime == null ? FileColumns.MEDIA_TYPE_NONE : mime.startsWith("image/") ? FileColumns.MEDIA_TYPE_IMAGE
                : mime.startsWith("audio/") ? FileColumns.MEDIA_TYPE_AUDIO : mime.startsWith("video/") ? FileColumns.MEDIA_TYPE_VIDEO
                : FileColumns.MEDIA_TYPE_NONE);
        values.put("datetaken", file.lastModified());
        values.put("date_added", System.currentTimeMillis() / 1000);
        values.put("bucket_id", String.valueOf(file.getParent().hashCode()));
        values.put("bucket_display_name", file.getParentFile().getName());
        values.put("duration", duration(file));
        resolver.insert(files, values);
    }

    /** The play time the file's own metadata gives, or null for a file that has none. */
    private static String duration(File file) {
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(file.getPath());
            return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (Exception e) {
            return null;
        }
    }
}
