// Stand-in for the device's media provider (authority "media"), which Robolectric lacks: a small
// SQLite index of files and video thumbnails answering MediaStore queries, inserts, updates and
// deletes as given, filling a new row's name, title, size and date from its file where the caller gave
// none. The start command and the tests register it with Robolectric.setupContentProvider, beside
// the media scanner stand-in (device.MediaScanner).
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore.Files.FileColumns;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaProvider extends ContentProvider {
    private static final String FILES = "files";
    private static final String THUMBNAILS = "thumbnails";
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // A null name keeps this database in memory only, so the index starts empty each time the
        // provider is created, unlike the device's provider, whose index persists on disk.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + FILES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT,"
                        + " _display_name TEXT, mime_type TEXT, _size INTEGER, duration INTEGER, datetaken INTEGER,"
                        + " date_added INTEGER, date_modified INTEGER, bucket_id TEXT, bucket_display_name TEXT,"
                        + " resolution TEXT, width INTEGER, height INTEGER, media_type INTEGER)");
                db.execSQL("CREATE TABLE " + THUMBNAILS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, video_id INTEGER,"
                        + " _data TEXT, kind INTEGER, width INTEGER, height INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The table, the media type a path names (0 for all files) and the row id it ends with (-1 for none). */
    private static Object[] target(Uri uri) {
        // Any path maps to one of the two tables here, while the device's provider rejects a URI
        // it does not recognise with an exception.
        List<String> segments = uri.getPathSegments();
        String kind = segments.size() > 1 ? segments.get(1) : "file";
        long id = -1;
        String last = segments.get(segments.size() - 1);
        if (last.matches("\\d+")) {
            id = Long.parseLong(last);
        }
        if (segments.contains("thumbnails")) {
            return new Object[]{THUMBNAILS, 0, id};
        }
        int type = kind.equals("images") ? FileColumns.MEDIA_TYPE_IMAGE : kind.equals("audio") ? FileColumns.MEDIA_TYPE_AUDIO
                : kind.equals("video") ? FileColumns.MEDIA_TYPE_VIDEO : 0;
        return new Object[]{FILES, type, id};
    }

    private static String where(Object[] target, String selection) {
        StringBuilder where = new StringBuilder(selection == null || selection.isEmpty() ? "1" : "(" + selection + ")");
        if ((Integer) target[1] != 0) {
            where.append(" AND media_type = ?");
        }
        if ((Long) target[2] >= 0) {
            where.append(" AND _id = ?");
        }
        return where.toString();
    }

    /** The caller's arguments followed by the media type and row id that where() adds. */
    private static String[] args(Object[] target, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        if (selectionArgs != null) {
            args.addAll(Arrays.asList(selectionArgs));
        }
        if ((Integer) target[1] != 0) {
            args.add(String.valueOf(target[1]));
        }
        if ((Long) target[2] >= 0) {
            args.add(String.valueOf(target[2]));
        }
        return args.toArray(new String[0]);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Object[] target = target(uri);
        Cursor cursor = helper.getReadableDatabase().query((String) target[0], projection, where(target, selection),
                args(target, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Object[] target = target(uri);
        ContentValues row = new ContentValues(values);
        if ((Integer) target[1] != 0 && !row.containsKey("media_type")) {
            row.put("media_type", (Integer) target[1]);
        }
        String data = row.getAsString("_data");
        if (FILES.equals(target[0]) && data != null) {
            // What the device's provider fills from the file for a row given only its path.
            File file = new File(data);
            String name = file.getName();
            putIfAbsent(row, "_display_name", name);
            putIfAbsent(row, "title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
            putIfAbsent(row, "_size", file.length());
            putIfAbsent(row, "date_modified", file.lastModified() / 1000);
        }
        long id = helper.getWritableDatabase().insert((String) target[0], null, row);
        notifyChange(uri);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    private static void putIfAbsent(ContentValues row, String key, Object value) {
        if (!row.containsKey(key)) {
            row.put(key, String.valueOf(value));
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Object[] target = target(uri);
        int count = helper.getWritableDatabase().update((String) target[0], values, where(target, selection), args(target, selectionArgs));
        notifyChange(uri);
        return count;
    }

    /**
     * Only the rows go here; the device's provider also deletes the media files their _data paths
     * name.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Object[] target = target(uri);
        int count = helper.getWritableDatabase().delete((String) target[0], where(target, selection), args(target, selectionArgs));
        notifyChange(uri);
        return count;
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, whereas the device's provider gives a MIME type for the media URIs it
        // knows.
        return null;
    }
}
