/*
 * Keeps favourite videos in one SQLite table, version 1, keyed by songId. loadFavourites appends
 * to the list it is given without clearing it, so calling it twice on one list doubles the
 * entries. insertFavourite replaces by key and deleteFavourite removes by key.
 */
package com.ValneTia.videos.apputils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ValneTia.videos.model.LatestModel;

import java.util.ArrayList;

/**
 * The saved favourites, one row per songId.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String TABLE = "favourites";

    public DBHelper(Context context) {
        super(context, "favourites.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order fixes the positions loadFavourites reads, and the songId key is what
        // CONFLICT_REPLACE matches on.
        db.execSQL("CREATE TABLE " + TABLE + " (songId TEXT PRIMARY KEY, id TEXT, title TEXT, image TEXT, imageurl TEXT,"
                + " path TEXT, description TEXT, short_desc TEXT, isFavourite TEXT)");
    }

    /**
     * Empty, so raising the version number would leave the existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Adds every saved favourite to list.
     */
    public void loadFavourites(ArrayList<LatestModel> list) {
        Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            LatestModel model = new LatestModel();
            // Positions 0 to 8 follow the CREATE TABLE order, since the query selects every
            // column.
            model.songId = cursor.getString(0);
            model.id = cursor.getString(1);
            model.title = cursor.getString(2);
            model.image = cursor.getString(3);
            model.imageurl = cursor.getString(4);
            model.path = cursor.getString(5);
            model.description = cursor.getString(6);
            model.short_desc = cursor.getString(7);
            model.isFavourite = cursor.getString(8);
            list.add(model);
        }
        cursor.close();
    }

    /**
     * Saves model; a saved row with the same songId is replaced.
     */
    public void insertFavourite(LatestModel model) {
        ContentValues values = new ContentValues();
        values.put("songId", model.songId);
        values.put("id", model.id);
        values.put("title", model.title);
        values.put("image", model.image);
        values.put("imageurl", model.imageurl);
        values.put("path", model.path);
        values.put("description", model.description);
        values.put("short_desc", model.short_desc);
        values.put("isFavourite", model.isFavourite);
        // Saving songId "a" twice leaves one row holding the second call's values.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteFavourite(String songId) {
        // An unknown songId deletes nothing.
        getWritableDatabase().delete(TABLE, "songId = ?", new String[]{songId});
    }
}
