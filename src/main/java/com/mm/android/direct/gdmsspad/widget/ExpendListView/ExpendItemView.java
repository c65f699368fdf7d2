package com.mm.android.direct.gdmsspad.widget.ExpendListView;

import android.content.Context;
import android.widget.LinearLayout;

import com.mm.android.direct.gdmsspad.ListElement;

import java.util.ArrayList;

public class ExpendItemView extends LinearLayout {
    public interface onGridItemClickListener {
        void onGridItemClick(ListElement group, ListElement child);
        boolean isCanSelect(int size);
        void itemCancel(int size);
    }
    public interface onItemHeaderClickListener { void onItemHeaderClick(int position); }
    public interface onItemCheckClickListener { void onItemCheckClick(int position); }
    public ExpendItemView(Context context, ListElement group, ArrayList<ListElement> children) { super(context); }
    public void setIsViewMode(boolean b) { }
    public void setNumColumns(int n) { }
    public void setExpended(boolean b) { }
    public void setAllSelected(boolean b) { }
    public void refresh() { }
    public void setOnGridItemClickListener(onGridItemClickListener l) { }
    public void setOnItemHeaderClickListener(onItemHeaderClickListener l) { }
    public void setOnItemCheckClickListener(onItemCheckClickListener l) { }
}
