package com.mm.android.direct.gdmsspad.c2dm;

import com.mm.buss.c2dm.C2DMReciveListenter;

public class CCTVDataCenter {
    private static final CCTVDataCenter INSTANCE = new CCTVDataCenter();
    public static CCTVDataCenter instance() { return INSTANCE; }
    public void setReciveListener(C2DMReciveListenter listener) { }
}
