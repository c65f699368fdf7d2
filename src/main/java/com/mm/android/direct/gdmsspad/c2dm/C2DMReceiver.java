/*
 * Passes each push broadcast's "alarm" text to CCTVDataCenter, which stores it, posts a
 * notification and tells the listener.
 */
package com.mm.android.direct.gdmsspad.c2dm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The push server's broadcast: extra "alarm" is a message's text without its read flag. */
public class C2DMReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        CCTVDataCenter.instance().onMessage(context, intent.getStringExtra("alarm"));
    }
}
