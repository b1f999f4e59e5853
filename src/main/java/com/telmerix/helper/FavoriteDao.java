/*
 * A SQLiteOpenHelper owning one table keyed by video id. open caches a writable database in db,
 * and every query, insert and delete goes through it, so calling any of them before open throws a
 * NullPointerException. Queries return raw cursors that the caller must close.
 */
package com.telmerix.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The favorite videos, one row per video id, in the app's "favorites.db". open() before use and
 * close() after.
 */
public class FavoriteDao extends SQLiteOpenHelper {
    private static final String TABLE = "favorites";
    private SQLiteDatabase      db;

    public FavoriteDao(Context context) {
        // At version 1 the framework calls onCreate only when the database file does not exist
        // yet.
        super(context, "favorites.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE
                + " (video_id TEXT PRIMARY KEY, video_title TEXT, video_thumb TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        db = getWritableDatabase();
    }

    public Cursor queryAll() {
        return db.query(TABLE, null, null, null, null, null, null);
    }

    public Cursor queryFavorite(String videoId) {
        return db.query(TABLE, null, "video_id = ?", new String[] { videoId }, null, null, null);
    }

    public void insertFavorite(String videoId, String title, String thumbUrl) {
        ContentValues values = new ContentValues();
        values.put("video_id", videoId);
        values.put("video_title", title);
        values.put("video_thumb", thumbUrl);
        // insert returns -1 rather than throwing when the id already exists, and that result is
        // not checked here, so a duplicate leaves the first row unchanged.
        db.insert(TABLE, null, values);
    }

    public void deleteFavorite(String videoId) {
        db.delete(TABLE, "video_id = ?", new String[] { videoId });
    }
}
