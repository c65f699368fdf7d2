/*
 * Caches one DataSource per picker mode, each built once from the database. build runs one group
 * query and then one channel query per group, creating the group and channel rows and filling the
 * parallel lists. Every later call returns the cached source until a new manager replaces this
 * one.
 */
package com.mm.android.direct.gdmsspad.list;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mm.android.direct.gdmsspad.ListElement;
import com.mm.db.DBHelper;

import java.util.ArrayList;

/**
 * Builds each picker mode's DataSource once from the database and hands the same one to the list
 * and the grid fragment of that mode. A new application (a new start) gets a new manager.
 */
public class ListFragmentManager {

    /**
     * Replaced whenever getInstance sees a different application context, which drops all three
     * cached sources.
     */
    private static ListFragmentManager sInstance;

    /**
     * Always the application context, so the manager never holds an activity.
     */
    private final Context mContext;
    private DataSource mDevDataSource;
    private DataSource mGroupDataSource;
    private DataSource mViewDataSource;

    private ListFragmentManager(Context context) {
        mContext = context;
    }

    /**
     * Synchronized so concurrent first calls cannot create two managers; the identity check means
     * a new process and Application object get a fresh manager.
     */
    public static synchronized ListFragmentManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new ListFragmentManager(app);
        }
        return sInstance;
    }

    /** Devices and their channels, the zero channel included. */
    public DataSource getDevDataSource() {
        // Built lazily on first use; later database changes are not seen until a new manager is
        // created.
        if (mDevDataSource == null) {
            // Ordering by zero, then num, puts ordinary channels first in number order and the
            // zero channel last.
            mDevDataSource = build("SELECT id, name FROM devices ORDER BY id",
                    "SELECT id, name, zero, num FROM channels WHERE device_id = ? ORDER BY zero, num");
        }
        return mDevDataSource;
    }

    /** Favourite groups and their channels. */
    public DataSource getGroupDataSource() {
        if (mGroupDataSource == null) {
            // Channels keep the order in which they were added to the group (rowid).
            mGroupDataSource = build("SELECT id, name FROM favorite_groups ORDER BY id",
                    "SELECT c.id, c.name, c.zero, c.num FROM favorite_channels f JOIN channels c ON c.id = f.channel_id"
                            + " WHERE f.group_id = ? ORDER BY f.rowid");
        }
        return mGroupDataSource;
    }

    /** Saved views and their channels. */
    public DataSource getViewDataSource() {
        if (mViewDataSource == null) {
            mViewDataSource = build("SELECT id, name FROM views ORDER BY id",
                    "SELECT c.id, c.name, c.zero, c.num FROM view_channels v JOIN channels c ON c.id = v.channel_id"
                            + " WHERE v.view_id = ? ORDER BY v.rowid");
        }
        return mViewDataSource;
    }

    /**
     * Runs one group query and then, for each group, one channel query bound to that group's id.
     */
    private DataSource build(String groupSql, String channelSql) {
        DataSource dataSource = new DataSource();
        SQLiteDatabase db = DBHelper.db();
        Cursor groups = db.rawQuery(groupSql, null);
        while (groups.moveToNext()) {
            // The index the group is about to take, so the first group gets 0.
            int position = dataSource.mParentList.size();
            // Marked as having children even when its channel query returns no rows.
            ListElement group = new ListElement(groups.getInt(0), groups.getString(1), -1, 0, position, true);
            ArrayList<ListElement> children = new ArrayList<ListElement>();
            Cursor channels = db.rawQuery(channelSql, new String[] {String.valueOf(group.getId())});
            while (channels.moveToNext()) {
                // A channel's position is its group's index, not its own.
                ListElement child = new ListElement(channels.getInt(0), channels.getString(1), group.getId(), 1, position, false);
                // Only a row with zero = 1 gets previewNum from its num column; every other
                // channel keeps -1.
                if (channels.getInt(2) == 1) {
                    child.previewNum = channels.getInt(3);
                }
                children.add(child);
            }
            channels.close();
            // Adding to all three lists in the same step keeps mParentList and mChildList
            // index-aligned and keeps each group directly ahead of its channels in mAllList.
            dataSource.mParentList.add(group);
            dataSource.mAllList.add(group);
            dataSource.mAllList.addAll(children);
            dataSource.mChildList.add(children);
        }
        groups.close();
        return dataSource;
    }
}
