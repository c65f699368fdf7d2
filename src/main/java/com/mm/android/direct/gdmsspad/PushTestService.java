/*
 * Stands in for the push server: each start stores one fixed alarm with the current time, tells
 * the static listener, and stops. No notification is posted, unlike CCTVDataCenter.onMessage.
 */
package com.mm.android.direct.gdmsspad;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.mm.android.direct.gdmsspad.c2dm.CCTVDataCenter;
import com.mm.buss.c2dm.C2DMReciveListenter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Simulates the push server: each start stores one alarm, as a received one is stored. */
public class PushTestService extends Service {

    /**
     * Static, so one listener serves every start of the service until it is replaced.
     */
    private static C2DMReciveListenter sListener;

    public static void setReciveListener(C2DMReciveListenter listener) {
        sListener = listener;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The US locale keeps the digits ASCII whatever the device language is.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        // The fields are separated by "::": device at 0, channel at 1, event at 3 and date at 7,
        // matching what PushMessageFragment reads. store then appends the read flag as field 8.
        CCTVDataCenter.instance().store(this, "Test device::Channel 1::SN0000::VideoMotion::0::Start::0::" + date);
        if (sListener != null) {
            sListener.onReceive();
        }
        // Stops only if no later start has arrived, and START_NOT_STICKY keeps the system from
        // restarting a killed service.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) { return null; }
}
