package com.mm.android.direct.gdmsspad;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.mm.buss.c2dm.C2DMReciveListenter;

public class PushTestService extends Service {
    public static void setReciveListener(C2DMReciveListenter listener) { }
    @Override
    public IBinder onBind(Intent intent) { return null; }
}
