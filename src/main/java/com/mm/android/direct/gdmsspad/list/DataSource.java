/*
 * Holds one mode's rows in parallel lists; ListFragmentManager.build keeps the indices of
 * mParentList and mChildList aligned.
 */
package com.mm.android.direct.gdmsspad.list;

import com.mm.android.direct.gdmsspad.ListElement;

import java.util.ArrayList;

/**
 * The rows of one picker mode, shared by its list and grid fragment: the groups, the visible rows,
 * every row (each group followed by its channels) and each group's channels by group index.
 */
public class DataSource {
    public ArrayList<ListElement> mParentList = new ArrayList<ListElement>();
    public ArrayList<ListElement> mShowList = new ArrayList<ListElement>();
    /**
     * For example, group A with two channels and group B with one give [A, a1, a2, B, b1].
     */
    public ArrayList<ListElement> mAllList = new ArrayList<ListElement>();
    public ArrayList<ArrayList<ListElement>> mChildList = new ArrayList<ArrayList<ListElement>>();
}
