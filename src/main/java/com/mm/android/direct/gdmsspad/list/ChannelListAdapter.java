package com.mm.android.direct.gdmsspad.list;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mm.android.direct.gdmsspad.ListElement;

import java.util.ArrayList;

public class ChannelListAdapter extends BaseAdapter {
    private final ArrayList<ListElement> mList;
    public ChannelListAdapter(FragmentActivity activity, ArrayList<ListElement> list, boolean isViewMode) { mList = list; }
    public void setIsFavoritMode(boolean favorit) { }
    public void setOnCheckClickListener(OnCheckClickListener l) { }
    @Override public int getCount() { return mList.size(); }
    @Override public ListElement getItem(int position) { return mList.get(position); }
    @Override public long getItemId(int position) { return position; }
    @Override public View getView(int position, View convertView, ViewGroup parent) { return new View(parent.getContext()); }
}
