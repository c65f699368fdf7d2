/*
 * Shows the group channel tree in tree type 2, working directly on the lists held by the group
 * data source, so changes made here land in that source's lists. initData registers with the grid
 * controller under 2, takes over the data source's lists and rebuilds the visible rows. onChange
 * acts on a group chosen by index in the manner of the base row click: it drops another open
 * top-level group's rows, then toggles a leaf or collapses or expands the chosen group.
 */
package com.mm.android.direct.gdmsspad.list;

import android.os.Message;

import com.mm.android.direct.gdmsspad.ListElement;
import com.mm.android.direct.gdmsspad.preview.GridController;
import com.mm.android.direct.gdmsspad.preview.Observer;

import java.util.ArrayList;

public class ChannelCollectionFragment extends BaseListFragment implements Observer {

    @Override
    protected void initData() {
        GridController.getInstance().registObserver(2,this);
        mTreeType = 2;
        mActivity = getActivity();
        // These clears empty the fragment's own initial lists. The fields are then pointed at the
        // data source's lists, so the mShowList cleared and refilled below is the data source's
        // own list.
        mShowList.clear();
        mAllList.clear();
        mParentList.clear();
        DataSource groupData = ListFragmentManager.getInstance(mActivity).getGroupDataSource();
        mParentList = groupData.mParentList;
        mShowList = groupData.mShowList;
        mAllList = groupData.mAllList;
        mChildList = groupData.mChildList;
        mShowList.clear();
        // Visible rows are each group followed by its children when that group is expanded;
        // mChildList is indexed like mParentList.
        for (int i = 0; i < mParentList.size(); i++) {
            ListElement element = mParentList.get(i);
            mShowList.add(element);
            if (element.isExpanded()) {
                mShowList.addAll(mChildList.get(i));
            }
        }
    }

    @Override
    public void onChange(int type) {
        if (mParentList != null) {
            if (mParentList.size() == 0) {
                // With no groups, the group data source is read again, and its visible rows are
                // rebuilt the same way.
                DataSource groupData = ListFragmentManager.getInstance(mActivity).getGroupDataSource();
                mParentList = groupData.mParentList;
                mShowList = groupData.mShowList;
                mAllList = groupData.mAllList;
                mChildList = groupData.mChildList;
                mShowList.clear();
                for (int i = 0; i < mParentList.size(); i++) {
                    ListElement element = mParentList.get(i);
                    mShowList.add(element);
                    if (element.isExpanded()) {
                        mShowList.addAll(mChildList.get(i));
                    }
                }
            }
            // Throws if type is not a valid index into mParentList.
            mCurrentElement = mParentList.get(type);
            ListElement beforeExpendedElement = null;
            for (ListElement e : mParentList) {
                if (e.isExpanded()) {
                    beforeExpendedElement = e;
                    break;
                }
            }
            if (beforeExpendedElement != null) {
                if (beforeExpendedElement.isExpanded() && !beforeExpendedElement.isMhasParent()
                        && !mCurrentElement.isMhasParent() && beforeExpendedElement != mCurrentElement) {
                    int beforePosition = mShowList.indexOf(beforeExpendedElement);
                    ArrayList<ListElement> tobeRemoveList = new ArrayList<ListElement>();
                    for (int i = beforePosition + 1; i < mShowList.size(); i++) {
                        if (beforeExpendedElement.getLevel() >= mShowList.get(i).getLevel()) {
                            break;
                        }
                        tobeRemoveList.add(mShowList.get(i));
                    }
                    mShowList.removeAll(tobeRemoveList);
                }
            }
            // A leaf goes through the same selection toggle as a click, which also refreshes the
            // label and the adapter.
            if (!mCurrentElement.isMhasChild()) {
                upDateChannelState(mCurrentElement);
            } else if (mCurrentElement.isExpanded()) {
                // 关闭一个节点所有的树都是显示的，直接从Visiblelist中移除掉该节点的所有子节点
                ArrayList<ListElement> tobeRemoveList = new ArrayList<ListElement>();
                for (int i = type + 1; i < mShowList.size(); i++) {
                    if (mCurrentElement.getLevel() >= mShowList.get(i).getLevel()) {
                        break;
                    }
                    tobeRemoveList.add(mShowList.get(i));
                }
                mShowList.removeAll(tobeRemoveList);

            } else {
                // 展开一个节点
                // 这里假设都是按照顺序的排列的
                int level = mCurrentElement.getLevel() + 1;
                // Walking backwards and inserting each match at type + 1 keeps the children in
                // mAllList order, each one level deeper than the group.
                for (int i = mAllList.size() - 1; i > 0; i--) {
                    if (mCurrentElement.getId() == mAllList.get(i).getParent()) {
                        mAllList.get(i).setLevel(level);
                        mAllList.get(i).setExpanded(false);
                        mShowList.add(type + 1, mAllList.get(i));
                    }
                }
            }
        }
    }

    @Override
    public void handleMessege(Message msg) {
          
    }
}
