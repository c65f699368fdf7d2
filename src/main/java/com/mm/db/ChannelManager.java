/*
 * A singleton that writes a device's channel rows: it renames and resizes the ordinary channels,
 * flags VTO channels, and adds or removes the zero channel, whose num is kept just past the last
 * ordinary one.
 */
package com.mm.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/** The devices' channels (table channels); zero = 1 marks a device's zero (multi-picture) channel. */
public class ChannelManager {
    private static final ChannelManager INSTANCE = new ChannelManager();

    public static ChannelManager instance() { return INSTANCE; }

    /** The device's ordinary channels become these, numbered 0..; its zero channel follows them. */
    public void updateChannelNames(int deviceId, String[] names) {
        SQLiteDatabase db = DBHelper.db();
        String id = String.valueOf(deviceId);
        // Update or insert for each index: an existing row keeps its id, and with it its
        // favorite_channels and view_channels links, and changes only its name. A missing index
        // gets a new row.
        for (int i = 0; i < names.length; i++) {
            ContentValues v = new ContentValues();
            v.put("name", names[i]);
            String[] args = {id, String.valueOf(i)};
            if (db.update("channels", v, "device_id = ? AND zero = 0 AND num = ?", args) == 0) {
                v.put("device_id", deviceId);
                v.put("num", i);
                db.insert("channels", null, v);
            }
        }
        // Ordinary channels beyond the new count are deleted: going from 8 names to 4 removes nums
        // 4 to 7.
        db.delete("channels", "device_id = ? AND zero = 0 AND num >= ?", new String[]{id, String.valueOf(names.length)});
        // The zero channel's num becomes names.length, for example 4, placing it right after
        // channels 0 to 3.
        db.execSQL("UPDATE channels SET num = ? WHERE device_id = ? AND zero = 1", new Object[]{names.length, deviceId});
        // channel_count counts only ordinary channels and leaves the zero channel out.
        db.execSQL("UPDATE devices SET channel_count = ? WHERE id = ?", new Object[]{names.length, deviceId});
    }

    /**
     * Matches one ordinary channel by device and num; a zero channel is never matched.
     */
    public void updateChannelVTO(int isVTO, int deviceId, int num) {
        DBHelper.db().execSQL("UPDATE channels SET vto = ? WHERE device_id = ? AND zero = 0 AND num = ?",
                new Object[]{isVTO, deviceId, num});
    }

    /** Adds the device's zero channel (at startIndex) when it supports multi-preview, else removes it. */
    public void insertZeroChannel(Device device, int startIndex) {
        SQLiteDatabase db = DBHelper.db();
        String[] args = {String.valueOf(device.getId())};
        // Without multi-preview support any zero channel is deleted. With it, a row is inserted
        // only when none exists, so repeated calls add no duplicate and leave an existing row's
        // num unchanged.
        if (!device.isSupportPreview()) {
            db.delete("channels", "device_id = ? AND zero = 1", args);
        } else if (DatabaseUtils.queryNumEntries(db, "channels", "device_id = ? AND zero = 1", args) == 0) {
            ContentValues v = new ContentValues();
            v.put("device_id", device.getId());
            v.put("num", startIndex);
            // The name is fixed at insert time; updateDevice never touches channel rows.
            v.put("name", device.getDeviceName() + " zero");
            v.put("zero", 1);
            db.insert("channels", null, v);
        }
    }

    /**
     * Returns null when no channel has this id; the cursor is closed either way.
     */
    public String getChannelName(int channelId) {
        Cursor c = DBHelper.db().rawQuery("SELECT name FROM channels WHERE id = ?", new String[]{String.valueOf(channelId)});
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }
}
