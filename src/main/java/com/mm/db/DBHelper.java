/*
 * Keeps the app's single SQLiteOpenHelper in a static field, which init must fill before any
 * manager calls db(). The schema is version 1 and is built in onCreate: devices; channels tied to
 * devices by device_id; and favourite groups and views linked to channel ids through two join
 * tables.
 */
package com.mm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The app's one database, opened by MainActivity and shared by the managers. */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * Null until init runs, and db() dereferences it.
     */
    private static DBHelper sHelper;

    /**
     * Kept so the next init can compare application contexts.
     */
    private final Context ctx;

    private DBHelper(Context context) {
        super(context, "gdmsspad.db", null, 1);
        ctx = context;
    }

    /** Opens the database of this application (again, when the application is a new one). */
    public static synchronized void init(Context context) {
        // The same application context, compared by identity, keeps the existing helper and its
        // open database.
        if (sHelper != null && sHelper.ctx == context.getApplicationContext()) {
            return;
        }
        // The old helper is closed before it is replaced, so database objects taken from it stop
        // working.
        if (sHelper != null) {
            sHelper.close();
        }
        // Holds the application context, not the caller's, so the helper outlives any activity
        // passed in.
        sHelper = new DBHelper(context.getApplicationContext());
    }

    public static SQLiteDatabase db() {
        // The first call opens or creates the file and runs onCreate; later calls return the same
        // open database.
        return sHelper.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE devices (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, ip TEXT,"
                + " port TEXT, username TEXT, password TEXT, device_type INTEGER DEFAULT 1,"
                + " type INTEGER DEFAULT 0, preview_type INTEGER DEFAULT 0, playback_type INTEGER DEFAULT 0,"
                + " channel_count INTEGER DEFAULT 0, support_preview INTEGER DEFAULT 0, vto INTEGER DEFAULT 0)");
        // zero = 1 marks the device's multi-picture (zero) channel; its num follows the others.
        db.execSQL("CREATE TABLE channels (id INTEGER PRIMARY KEY AUTOINCREMENT, device_id INTEGER,"
                + " num INTEGER, name TEXT, vto INTEGER DEFAULT 0, zero INTEGER DEFAULT 0)");
        // Link tables without keys that tie groups and views to channels.id.
        db.execSQL("CREATE TABLE favorite_groups (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
        db.execSQL("CREATE TABLE favorite_channels (group_id INTEGER, channel_id INTEGER)");
        db.execSQL("CREATE TABLE views (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
        db.execSQL("CREATE TABLE view_channels (view_id INTEGER, channel_id INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
