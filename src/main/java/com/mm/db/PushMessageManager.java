package com.mm.db;

import android.content.Context;

public class PushMessageManager {
    public static PushMessageManager instance(Context context) { return new PushMessageManager(); }
    public int getUnReadNum() { return 0; }
}
