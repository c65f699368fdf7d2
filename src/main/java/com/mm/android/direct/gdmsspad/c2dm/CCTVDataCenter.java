/*
 * Takes each received alarm, stores it as unread, and posts a notification whose tap opens
 * MainActivity on the alarm manager. The single shared instance then tells the registered
 * listener, if there is one.
 */
package com.mm.android.direct.gdmsspad.c2dm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.android.direct.gdmsspad.R;
import com.mm.buss.c2dm.C2DMReciveListenter;
import com.mm.db.PushMessageManager;

/** Where a received push goes: stored, notified, and told to the listener. */
public class CCTVDataCenter {
    /**
     * Created eagerly, so instance() always returns the same object and mListener is shared by
     * every caller.
     */
    private static final CCTVDataCenter INSTANCE = new CCTVDataCenter();

    private C2DMReciveListenter mListener;

    public static CCTVDataCenter instance() { return INSTANCE; }

    public void setReciveListener(C2DMReciveListenter listener) {
        mListener = listener;
    }

    /** Stores the server's alarm text as an unread message; returns the stored text. */
    public String store(Context context, String alarm) {
        // Adds the read flag as the last field; for example, an 8-field alarm becomes 9 fields
        // with "0" at index 8.
        String msg = alarm + "::0";
        PushMessageManager.instance(context).add(msg);
        return msg;
    }

    public void onMessage(Context context, String alarm) {
        String msg = store(context, alarm);
        // The title uses field 0 and the text uses field 3, so the alarm needs at least four "::"
        // fields.
        String[] fields = msg.split("::");
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // NEW_TASK is needed because the activity is started from a non-activity context;
        // isPushEvent makes MainActivity open function 2 with "msg" in its extras.
        Intent intent = new Intent(context, MainActivity.class).putExtra("msg", msg).putExtra("isPushEvent", true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Using the text's hash as the request code gives different messages separate
        // PendingIntents; UPDATE_CURRENT replaces the extras when two codes collide.
        PendingIntent pi = PendingIntent.getActivity(context, msg.hashCode(), intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(context).setSmallIcon(R.drawable.push_body_alarmmessage)
                .setContentTitle(fields[0]).setContentText(fields[3]).setContentIntent(pi).setAutoCancel(true);
        // Notification channels exist from API 26; creating the "push" channel again on later
        // calls keeps the same channel.
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel("push", context.getString(R.string.fun_alarm_manager),
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId("push");
        }
        // Uses the same hash as the notification id, so an identical text replaces its earlier
        // notification.
        nm.notify(msg.hashCode(), builder.build());
        // Called after the store, so the listener can already read the new message.
        if (mListener != null) {
            mListener.onReceive();
        }
    }
}
