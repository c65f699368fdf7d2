/*
 * A singleton that reads and writes Device rows. Every read goes through one query helper, which
 * maps the COLUMNS projection onto a Device by position in id order; the single-device lookups
 * return the first match or null.
 */
package com.mm.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

/** The stored devices (table devices). */
public class DeviceManager {
    private static final DeviceManager INSTANCE = new DeviceManager();
    /**
     * query reads these by index, so a column added here must also be read at the matching
     * position.
     */
    private static final String[] COLUMNS = {"id", "name", "ip", "port", "username", "password", "device_type",
            "type", "preview_type", "playback_type", "channel_count", "support_preview", "vto"};

    public static DeviceManager instance() { return INSTANCE; }

    public Device getDeviceByID(int id) {
        // Null when no row has this id.
        return first(query("id = ?", String.valueOf(id)));
    }

    public Device getDeviceByChannelID(int channelId) {
        // The subquery maps a channel id to its device; an unknown channel gives null.
        return first(query("id = (SELECT device_id FROM channels WHERE id = ?)", String.valueOf(channelId)));
    }

    public ArrayList<Device> getAllDevices() {
        // A null selection returns every device.
        return query(null);
    }

    /**
     * Writes every field except id, which picks the row. If no row has that id, nothing changes
     * and nothing is inserted.
     */
    public void updateDevice(Device device) {
        ContentValues v = new ContentValues();
        v.put("name", device.getDeviceName());
        v.put("ip", device.getIp());
        v.put("port", device.getPort());
        v.put("username", device.getUserName());
        v.put("password", device.getPassWord());
        v.put("device_type", device.getDeviceType());
        v.put("type", device.getType());
        v.put("preview_type", device.getPreviewType());
        v.put("playback_type", device.getPlaybackType());
        v.put("channel_count", device.getChannelCount());
        // The boolean is stored as 0 or 1, which query reads back with != 0.
        v.put("support_preview", device.isSupportPreview() ? 1 : 0);
        v.put("vto", device.getIsVTO());
        DBHelper.db().update("devices", v, "id = ?", new String[]{String.valueOf(device.getId())});
    }

    /**
     * Changes only the device's vto column; the channels' own vto flags are set through
     * ChannelManager.
     */
    public void updateDeviceAboutVTO(int isVTO, int deviceId) {
        ContentValues v = new ContentValues();
        v.put("vto", isVTO);
        DBHelper.db().update("devices", v, "id = ?", new String[]{String.valueOf(deviceId)});
    }

    private static Device first(ArrayList<Device> devices) {
        return devices.isEmpty() ? null : devices.get(0);
    }

    private static ArrayList<Device> query(String where, String... args) {
        ArrayList<Device> devices = new ArrayList<Device>();
        // Ordered by id; since AUTOINCREMENT ids only grow, getAllDevices returns devices in the
        // order they were added.
        Cursor c = DBHelper.db().query("devices", COLUMNS, where, args, null, null, "id");
        // The cursor is closed even when a read throws.
        try {
            while (c.moveToNext()) {
                Device d = new Device();
                d.setId(c.getInt(0));
                d.setDeviceName(c.getString(1));
                d.setIp(c.getString(2));
                d.setPort(c.getString(3));
                d.setUserName(c.getString(4));
                d.setPassWord(c.getString(5));
                d.setDeviceType(c.getInt(6));
                d.setType(c.getInt(7));
                d.setPreviewType(c.getInt(8));
                d.setPlaybackType(c.getInt(9));
                d.setChannelCount(c.getInt(10));
                d.setSupportPreview(c.getInt(11) != 0);
                d.setIsVTO(c.getInt(12));
                devices.add(d);
            }
        } finally {
            c.close();
        }
        return devices;
    }
}
