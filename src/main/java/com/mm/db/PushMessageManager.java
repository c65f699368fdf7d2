/*
 * Stores push messages as string entries in one preferences file, keyed by each message's date,
 * and reads them back by gathering every string entry into a reverse-ordered map. The int entries
 * first and last share the file, and that string filter skips them. Each instance call builds a
 * new manager, but they all read and write the same file.
 */
package com.mm.db;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * The push messages, kept where PushFragment files an opened one: SharedPreferences "pushMessage",
 * each message under its date (field 7), with the int entries "first" and "last". A message is
 * deviceName::channelName::serial::alarmType::channelNum::state::alarmId::date::read
 * (date "yyyy-MM-dd HH:mm:ss", read "0" or "1").
 */
public class PushMessageManager {

    private final SharedPreferences sp;

    private PushMessageManager(Context context) {
        sp = context.getSharedPreferences("pushMessage", Context.MODE_PRIVATE);
    }

    public static PushMessageManager instance(Context context) {
        return new PushMessageManager(context);
    }

    public void add(String message) {
        // Keyed by field 7, so a message with the same date as a stored one replaces it. A message
        // with fewer than eight fields throws ArrayIndexOutOfBoundsException.
        sp.edit().putString(message.split("::")[7], message).commit();
        // Committed after the message, so the count includes it: adding a third message sets last
        // to 3.
        SharedPreferences.Editor ed = sp.edit().putInt("last", getAllMessages().size());
        // first is written only when it is missing, and always as 0.
        if (sp.getInt("first", -1) == -1) {
            ed.putInt("first", 0);
        }
        ed.commit();
    }

    /** The messages, newest first. */
    public ArrayList<String> getAllMessages() {
        // Newest first: the keys are dates in yyyy-MM-dd HH:mm:ss, whose text order matches time
        // order, and the map sorts them in reverse.
        return new ArrayList<String>(messages().values());
    }

    public int getUnReadNum() {
        int num = 0;
        for (String message : messages().values()) {
            // A message is unread when its last field is 0.
            if (message.endsWith("::0")) {
                num++;
            }
        }
        return num;
    }

    public void setAllRead() {
        SharedPreferences.Editor ed = sp.edit();
        for (Map.Entry<String, String> e : messages().entrySet()) {
            String message = e.getValue();
            // Replaces only the text after the last "::": "...::0" becomes "...::1". Messages
            // already read are rewritten unchanged.
            ed.putString(e.getKey(), message.substring(0, message.lastIndexOf("::")) + "::1");
        }
        ed.commit();
    }

    private TreeMap<String, String> messages() {
        TreeMap<String, String> map = new TreeMap<String, String>(Collections.<String>reverseOrder());
        for (Map.Entry<String, ?> e : sp.getAll().entrySet()) {
            if (e.getValue() instanceof String) {
                map.put(e.getKey(), (String) e.getValue());
            }
        }
        return map;
    }
}
