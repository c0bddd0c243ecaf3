/*
 * Keeps per-video app data in a local SQLite file through four tables that all use the video id as
 * an INTEGER PRIMARY KEY: a history table with title, thumbnail and date text, a hidden table with
 * title, thumbnail and created-date text, a seek-position table, and a table holding nothing but
 * ids. Every table gets the same six methods (insert, update, get one, get all, delete one, delete
 * all). Each method asks the helper for a readable or writable database itself, so no open call is
 * needed first. Read methods hand back open Cursors that the caller must close.
 */
package com.video.locker.allvideodownloader.vplayer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLiteOpenHelper creates the file on first access and calls onCreate, or calls onUpgrade when
 * the stored schema version is lower than the one passed in the constructor.
 */
public class DatabaseClass extends SQLiteOpenHelper {
    /**
     * File name handed to the helper; as a non-final static, a change only affects which file is
     * opened if it happens before the first constructor call.
     */
    public static String DATABASE_NAME = "DATABASE.db";

    /**
     * History table and its columns; the video id column is reused by all four tables as their
     * primary key.
     */
    public static final String TABLE_HISTORY = "table_history";
    public static final String KEY_VIDEO_ID = "video_id";
    public static final String KEY_TITLE = "title";
    public static final String KEY_THUMB = "thumb";
    public static final String KEY_DATE = "date";

    /**
     * The hidden table reuses the video id, title and thumb columns and has its own created-date
     * column in place of date.
     */
    public static final String TABLE_HIDDEN = "table_hidden";
    public static final String KEY_CREATED_DATE = "created_date";

    /**
     * Stores one seek value per video id; this is the only table onUpgrade drops.
     */
    public static final String TABLE_VIDEO_TIME = "table_video_time";
    public static final String KEY_SEEK = "seek";

    /**
     * Holds only video ids, so a row marks membership and nothing more.
     */
    public static final String TABLE_VIDEO_LIST = "table_video_list";

    public static final String KEY_ID = "id";

    /**
     * INTEGER PRIMARY KEY makes video_id the SQLite rowid, so each id can appear once per table
     * and a second insert with the same id fails; IF NOT EXISTS lets onCreate run again on a
     * database that already has the table.
     */
    private static final String CREATE_TABLE_HISTORY = "CREATE TABLE IF NOT EXISTS " + TABLE_HISTORY + "(" +
            KEY_VIDEO_ID + " INTEGER PRIMARY KEY, " +
            KEY_TITLE + " TEXT, " +
            KEY_THUMB + " TEXT, " +
            KEY_DATE + " TEXT" + ")";

    private static final String CREATE_TABLE_HIDDEN = "CREATE TABLE IF NOT EXISTS " + TABLE_HIDDEN + "(" +
            KEY_VIDEO_ID + " INTEGER PRIMARY KEY, " +
            KEY_TITLE + " TEXT, " +
            KEY_THUMB + " TEXT, "  +
            KEY_CREATED_DATE + " TEXT" + ")";

    private static final String CREATE_TABLE_VIDEO_TIME = "CREATE TABLE IF NOT EXISTS " + TABLE_VIDEO_TIME + "(" +
            KEY_VIDEO_ID + " INTEGER PRIMARY KEY, " +
            KEY_SEEK + " INTEGER" + ")";

    private static final String CREATE_TABLE_VIDEO_LIST = "CREATE TABLE IF NOT EXISTS " + TABLE_VIDEO_LIST + "(" +
            KEY_VIDEO_ID + " INTEGER PRIMARY KEY" + ")";

    public DatabaseClass(Context context) {
        // Version 2 is the schema version; raising it makes the helper call onUpgrade on devices
        // holding an older file.
        super(context, DATABASE_NAME, null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each statement creates one table, and their order does not matter because no table
        // references another.
        db.execSQL(CREATE_TABLE_HISTORY);
        db.execSQL(CREATE_TABLE_HIDDEN);
        db.execSQL(CREATE_TABLE_VIDEO_TIME);
        db.execSQL(CREATE_TABLE_VIDEO_LIST);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every saved seek position is discarded here, while the other three tables and their rows
        // stay: onCreate's IF NOT EXISTS skips them and recreates only the dropped table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIDEO_TIME);
        onCreate(db);
    }

    //INSERT INTO HISTORY      ****************************************************************************

    public boolean insertHistoryData(long id, String title, String thumb, String date) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_VIDEO_ID, id);
        contentValues.put(KEY_TITLE, title);
        contentValues.put(KEY_THUMB, thumb);
        contentValues.put(KEY_DATE, date);

        // SQLiteDatabase.insert returns -1 instead of throwing when the row cannot be written,
        // which includes an id that is already present, so false can mean the row needs updating
        // instead.
        long result = sqLiteDatabase.insert(TABLE_HISTORY, null, contentValues);
        if (result != -1) {
            return true;
        } else {
            return false;
        }
    }

    //UPDATE THE HISTORY TABLE
    public boolean updateHistoryData(long id, String title, String thumb, String date) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_VIDEO_ID, id);
        contentValues.put(KEY_TITLE, title);
        contentValues.put(KEY_DATE, date);


        // The row is matched by its id, bound as a string argument; the affected-row count from
        // update is not read, so true comes back whether or not a row matched.
        sqLiteDatabase.update(TABLE_HISTORY, contentValues, KEY_VIDEO_ID + " = ?", new String[]{String.valueOf(id)});

        return true;
    }

    //show the A HISTORY table data ***************************************************************************

    public Cursor getAHistoryData(long id) {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        // The id is bound as an argument rather than spliced into the SQL; because it is the
        // primary key the cursor holds zero or one row, positioned before the first.
        return sqLiteDatabase.rawQuery("select * from " + TABLE_HISTORY + " WHERE " + KEY_VIDEO_ID + " =?", new String[]{String.valueOf(id)});
    }

    //show the ALL HISTORY TABLE DATA ****************************

    public Cursor getAllHistoryData() {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        // KEY_DATE is TEXT, so DESC sorts by string comparison: stored values "9" and "10" come
        // out as "9" then "10", and the order is only chronological when every caller stores dates
        // in one fixed-width, most-significant-first format.
        return sqLiteDatabase.rawQuery("select * from " + TABLE_HISTORY + " ORDER BY " + KEY_DATE + " DESC", null);
    }

    //DELETE A ROW FROM HISTORY TABLE

    public boolean deleteAHistoryData(long id) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // True only when a row was removed, which with a primary-key match means exactly one;
        // false when the id was not stored.
        return sqLiteDatabase.delete(TABLE_HISTORY, KEY_VIDEO_ID + " =?", new String[]{String.valueOf(id)}) > 0;

    }

    //DELETE COMPLETE HISTORY TABLE

    public int deleteAllHistoryData() {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // A null where clause removes every row but keeps the table itself.
        return sqLiteDatabase.delete(TABLE_HISTORY, null, null);
    }

    //INSERT INTO HIDDEN TABLE      ****************************************************************************

    public boolean insertHiddenData(long id, String title, String thumb, String date) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_VIDEO_ID, id);
        contentValues.put(KEY_TITLE, title);
        contentValues.put(KEY_THUMB, thumb);
        contentValues.put(KEY_CREATED_DATE, date);

        // Same -1 convention as the history insert: false when the row could not be written,
        // including an id that is already hidden.
        long result = sqLiteDatabase.insert(TABLE_HIDDEN, null, contentValues);
        if (result != -1) {
            return true;
        } else {
            return false;
        }
    }

    //UPDATE THE HIDDEN TABLE

    public boolean updateHiddenData(long id, String title, String thumb, String date) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_VIDEO_ID, id);
        contentValues.put(KEY_TITLE, title);
        contentValues.put(KEY_THUMB, thumb);
        contentValues.put(KEY_CREATED_DATE, date);


        // Writes all four columns of the row whose id matches; as with the history update, the
        // return value does not reflect whether any row matched.
        sqLiteDatabase.update(TABLE_HIDDEN, contentValues, KEY_VIDEO_ID + " = ?", new String[]{String.valueOf(id)});

        return true;
    }

    //show the A HIDDEN table data ***************************************************************************

    public Cursor getAHiddenData(long id) {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        return sqLiteDatabase.rawQuery("select * from " + TABLE_HIDDEN + " WHERE " + KEY_VIDEO_ID + " =?", new String[]{String.valueOf(id)});
    }

    //show the ALL HIDDEN TABLE DATA ****************************

    public Cursor getAllHiddenData() {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        // Sorted newest first by created-date text, with the same text ordering as the history
        // query; HiddenVideosActivity builds its list in this order.
        return sqLiteDatabase.rawQuery("select * from " + TABLE_HIDDEN + " ORDER BY " + KEY_CREATED_DATE + " DESC", null);
    }

    //DELETE A ROW FROM HIDDEN TABLE

    public boolean deleteAHiddenData(long id) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        return sqLiteDatabase.delete(TABLE_HIDDEN, KEY_VIDEO_ID + " =?", new String[]{String.valueOf(id)}) > 0;

    }

    //DELETE COMPLETE HIDDEN TABLE

    public int deleteAllHiddenData() {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        return sqLiteDatabase.delete(TABLE_HIDDEN, null, null);
    }

    //INSERT INTO VIDEO LIST      ****************************************************************************

    public boolean insertVideoListData(long id) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_VIDEO_ID, id);
        // With only the id column stored, inserting an id already in the list fails and returns
        // false.
        long result = sqLiteDatabase.insert(TABLE_VIDEO_LIST, null, contentValues);
        if (result != -1) {
            return true;
        } else {
            return false;
        }
    }

    //UPDATE THE VIDEO LIST TABLE

    public boolean updateVideoListData(long id) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_VIDEO_ID, id);
        // Sets the matched row's id to the same id, so the stored row is unchanged; true is
        // returned regardless.
        sqLiteDatabase.update(TABLE_VIDEO_LIST, contentValues, KEY_VIDEO_ID + " = ?", new String[]{String.valueOf(id)});

        return true;
    }

    //show the A VIDEO LIST table data ***************************************************************************

    public Cursor getAVideoListData(long id) {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        return sqLiteDatabase.rawQuery("select * from " + TABLE_VIDEO_LIST + " WHERE " + KEY_VIDEO_ID + " =?", new String[]{String.valueOf(id)});
    }

    //show the ALL VIDEO LIST TABLE DATA ****************************

    public Cursor getAllVideoListData() {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        // No ORDER BY, so callers must not rely on any particular row order.
        return sqLiteDatabase.rawQuery("select * from " + TABLE_VIDEO_LIST, null);
    }

    //DELETE A ROW FROM VIDEO LIST TABLE

    public boolean deleteAVideoListData(long id) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        return sqLiteDatabase.delete(TABLE_VIDEO_LIST, KEY_VIDEO_ID + " =?", new String[]{String.valueOf(id)}) > 0;

    }

    //DELETE COMPLETE VIDEO LIST TABLE

    public int deleteAllVideoListData() {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        return sqLiteDatabase.delete(TABLE_VIDEO_LIST, null, null);
    }

    //INSERT INTO VIDEO TIME TABLE      ****************************************************************************

    public boolean insertVideoTimeData(long id, int seek) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_VIDEO_ID, id);
        contentValues.put(KEY_SEEK, seek);
        // Fails and returns false when a seek value for this id already exists, so saving a
        // position for a known video must go through updateVideoTimeData.
        long result = sqLiteDatabase.insert(TABLE_VIDEO_TIME, null, contentValues);
        if (result != -1) {
            return true;
        } else {
            return false;
        }
    }

    //UPDATE THE VIDEO TIME TABLE

    public boolean updateVideoTimeData(long id, int seek) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_VIDEO_ID, id);
        contentValues.put(KEY_SEEK, seek);
        // Overwrites the stored seek for this id; if no row exists nothing is written yet true is
        // still returned, so a first save needs insertVideoTimeData.
        sqLiteDatabase.update(TABLE_VIDEO_TIME, contentValues, KEY_VIDEO_ID + " = ?", new String[]{String.valueOf(id)});

        return true;
    }

    //show the A VIDEO TIME table data ***************************************************************************

    public Cursor getAVideoTimeData(long id) {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        // Zero or one row, whose seek column holds the saved position for the id.
        return sqLiteDatabase.rawQuery("select * from " + TABLE_VIDEO_TIME + " WHERE " + KEY_VIDEO_ID + " =?", new String[]{String.valueOf(id)});
    }

    //show the ALL VIDEO TIME TABLE DATA ****************************

    public Cursor getAllVideoTimeData() {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        return sqLiteDatabase.rawQuery("select * from " + TABLE_VIDEO_TIME, null);
    }

    //DELETE A ROW FROM VIDEO TIME TABLE

    public boolean deleteAVideoTimeData(long id) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // True when the saved position for this id was removed.
        return sqLiteDatabase.delete(TABLE_VIDEO_TIME, KEY_VIDEO_ID + " =?", new String[]{String.valueOf(id)}) > 0;

    }

    //DELETE COMPLETE VIDEO TIME TABLE

    public int deleteAllVideoTimeData() {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        return sqLiteDatabase.delete(TABLE_VIDEO_TIME, null, null);
    }

}
