/*
 * Fills the app's database, opened through DBHelper on the Robolectric application, with four
 * devices and their channel rows. It also adds two pairs of tables that name a group or view and
 * list channel ids for it. seed only inserts and never clears a table. The order of its calls
 * fixes which channel ids the group and view lists point at.
 */
package com.mm.android.direct.gdmsspad;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.mm.db.DBHelper;

import org.robolectric.RuntimeEnvironment;

/**
 * A database of the stand-in devices of stubs/com/company/NetSDK/devices.properties:
 * device 1 "Front door" (channels 1-4, zero channel 5), 2 "Yard" (channel 6), 3 "Old DVR"
 * (channels 7-23, refused at login), 4 "P2P cam" (P2P by serial, channels 24-25). Favourite
 * groups 1 "Entrances" {1, 6} and 2 "Fronts" {1, 2}; views 1 "Night" {1, 2, 6} and 2 "Wall"
 * {7-23}.
 */
public final class TestData {

    public static void seed() {
        DBHelper.init(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = DBHelper.db();
        // Order matters: Front door's loop inserts 4 ordinary rows plus its zero row, so Yard's
        // single channel becomes channel 6 and Old DVR's 17 channels start at 7.
        device(db, "Front door", "127.0.0.1", "37777", 1, 4, true);
        device(db, "Yard", "localhost", "37778", 1, 1, false);
        device(db, "Old DVR", "127.0.0.1", "37779", 1, 17, false);
        // P2P cam's ip holds a serial rather than an address, and it is the only device with
        // device_type 0.
        device(db, "P2P cam", "SN0004", "37780", 0, 2, false);
        link(db, "favorite_groups", "favorite_channels", "group_id", "Entrances", 1, 6);
        link(db, "favorite_groups", "favorite_channels", "group_id", "Fronts", 1, 2);
        link(db, "views", "view_channels", "view_id", "Night", 1, 2, 6);
        link(db, "views", "view_channels", "view_id", "Wall", 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23);
    }

    /**
     * Inserts one device row with admin/admin credentials and support_preview taken from zero. It
     * then adds channel rows with num 0 to channels-1, each named after the device plus a 1-based
     * number. When zero is true it adds one more row with num equal to channels, named after the
     * device plus " zero" and flagged zero = 1.
     */
    private static void device(SQLiteDatabase db, String name, String ip, String port, int deviceType,
            int channels, boolean zero) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        v.put("ip", ip);
        v.put("port", port);
        v.put("username", "admin");
        v.put("password", "admin");
        v.put("device_type", deviceType);
        v.put("channel_count", channels);
        v.put("support_preview", zero ? 1 : 0);
        long id = db.insert("devices", null, v);
        // Runs one step past the last ordinary channel so that the zero channel can be added; with
        // zero false that extra step inserts nothing. For example, 4 channels with zero give nums
        // 0-3 and a zero row with num 4.
        for (int i = 0; i <= channels; i++) {
            if (i < channels || zero) {
                ContentValues c = new ContentValues();
                c.put("device_id", id);
                c.put("num", i);
                c.put("name", i < channels ? name + " " + (i + 1) : name + " zero");
                c.put("zero", i < channels ? 0 : 1);
                db.insert("channels", null, c);
            }
        }
    }

    /**
     * Inserts a named row into table, then one row per channel id into links, with column pointing
     * at the new row. Channel ids are stored as given and are not checked against the channels
     * table.
     */
    private static void link(SQLiteDatabase db, String table, String links, String column, String name, int... channels) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        long id = db.insert(table, null, v);
        for (int channel : channels) {
            ContentValues c = new ContentValues();
            c.put(column, id);
            c.put("channel_id", channel);
            db.insert(links, null, c);
        }
    }
}
