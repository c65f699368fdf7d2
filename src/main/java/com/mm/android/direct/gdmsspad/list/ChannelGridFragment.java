/*
 * Binds a grid picker to the DataSource of the mode passed to newInstance, sharing the same lists
 * as that mode's list picker.
 */
package com.mm.android.direct.gdmsspad.list;

import android.os.Bundle;
import android.os.Message;

/** The grid picker of one mode (1 devices, 2 favourites, 3 views), over that mode's DataSource. */
public class ChannelGridFragment extends BaseGridFragment {

    /**
     * The mode is stored in the arguments so it survives when the system recreates the fragment.
     */
    public static ChannelGridFragment newInstance(int mode) {
        ChannelGridFragment fragment = new ChannelGridFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        mTreeType = getArguments().getInt("mode");
        mActivity = getActivity();
        ListFragmentManager manager = ListFragmentManager.getInstance(mActivity);
        // 2 gives favourites, 3 gives views, and any other value gives devices, the same mapping
        // as MainActivity.
        DataSource dataSource = mTreeType == 2 ? manager.getGroupDataSource()
                : mTreeType == 3 ? manager.getViewDataSource() : manager.getDevDataSource();
        // These are the DataSource's own list objects, so selection changes made in the list
        // picker appear here too.
        mParentList = dataSource.mParentList;
        mAllList = dataSource.mAllList;
        mChildList = dataSource.mChildList;
    }

    @Override
    public void handleMessege(Message msg) {
    }
}
