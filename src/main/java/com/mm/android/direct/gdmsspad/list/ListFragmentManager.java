package com.mm.android.direct.gdmsspad.list;

import android.content.Context;

public class ListFragmentManager {
    public static ListFragmentManager getInstance(Context context) { return new ListFragmentManager(); }
    public DataSource getDevDataSource() { return new DataSource(); }
    public DataSource getGroupDataSource() { return new DataSource(); }
    public DataSource getViewDataSource() { return new DataSource(); }
}
