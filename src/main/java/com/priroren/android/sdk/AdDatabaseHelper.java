/*
 * Keeps ad records in one SQLite table, t_ad, which is created on first open and rebuilt empty
 * whenever the version changes. insert opens a writable handle, writes one row and closes the
 * handle, while query opens a readable handle and returns a live cursor.
 */
package com.priroren.android.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Single-table store "db_priroren" at schema version 1. Its column order must match
 * AdColumns.columns.
 */
class AdDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Holds the last handle that insert or query obtained; insert sets it back to null after
     * closing it.
     */
    private SQLiteDatabase db = null;

    public AdDatabaseHelper(Context context) {
        super(context, "db_priroren", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("create table t_ad ( ad_id INTEGER PRIMARY KEY autoincrement, name text, url text,adtype integer,cmsID text,ActivityID text,head text,body text,appsize text,paytype text,pay text,util text, backurl text,targeturl text,appurl text,state text,pkgname text,score_status text,desc text,showtime integer,softwareName text,notifyid integer );");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Dropping the table discards every stored row before the schema is recreated.
        database.execSQL("DROP TABLE IF EXISTS t_ad;");
        onCreate(database);
    }

    public long insert(String table, ContentValues values) {
        db = this.getWritableDatabase();
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails; ad_id is
        // autoincrement, so callers leave it out.
        long rowId = db.insert(table, null, values);
        db.close();
        db = null;
        return rowId;
    }

    public Cursor query(String table, String[] columns, String selection,
                        String[] selectionArgs, String orderBy) {
        db = this.getReadableDatabase();
        // The cursor reads through the handle left open here, so the caller owns it and must close
        // it.
        Cursor c = db.query(table, columns, selection, selectionArgs, null,
                null, orderBy);
        return c;
    }
}
