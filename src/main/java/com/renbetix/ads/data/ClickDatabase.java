/*
 * Keeps recorded ad clicks in one SQLite table, which is created the first time the database
 * opens. Callers look rows up by package, update them by row id and insert new ones. A
 * synchronized lazy getter hands out one shared helper, so every caller goes through the same
 * database.
 */
package com.renbetix.ads.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The recorded ad clicks, one table whose first column is the row id.
 */
public class ClickDatabase extends SQLiteOpenHelper
{
    private static final String TABLE = "clicks";
    /**
     * Created on the first getInstance call and kept from then on; it is built from the
     * application context, so it holds no activity.
     */
    private static ClickDatabase instance;

    private ClickDatabase(Context context) {
        super(context, "clicks.db", null, 1);
    }

    public static synchronized ClickDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new ClickDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id autoincrements, so each insert gets a fresh id that updateClick can target later.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, appPackage TEXT, clickTime TEXT, postUrl TEXT, company TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns every column of every row whose appPackage equals pkg; the caller must close the
     * cursor.
     */
    public Cursor queryClick(String pkg) {
        return getReadableDatabase().query(TABLE, null, "appPackage = ?", new String[] { pkg }, null, null, null);
    }

    public void updateClick(ContentValues values, int id) {
        getWritableDatabase().update(TABLE, values, "_id = ?", new String[] { String.valueOf(id) });
    }

    public void insertClick(ContentValues values) {
        getWritableDatabase().insert(TABLE, null, values);
    }
}
