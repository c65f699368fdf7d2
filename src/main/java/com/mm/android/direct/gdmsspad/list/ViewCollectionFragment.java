/*
 * Keeps the visible rows of a collapsible tree in step with grid clicks for mode 3, with the
 * fragment's tree type also set to 3. initData takes the list objects of the view DataSource by
 * reference and flattens them into mShowList: each parent, plus its children when expanded.
 * onChange is called by GridController with the clicked index. It closes any other open top-level
 * parent, then either passes a leaf to upDateChannelState or opens or closes the clicked node in
 * place. All edits land in the shared DataSource lists.
 */
package com.mm.android.direct.gdmsspad.list;

import android.os.Message;

import com.mm.android.direct.gdmsspad.ListElement;
import com.mm.android.direct.gdmsspad.preview.GridController;
import com.mm.android.direct.gdmsspad.preview.Observer;

import java.util.ArrayList;

public class ViewCollectionFragment extends BaseListFragment implements
        Observer {

    @Override
    protected void initData() {
        // Mode 3 ties this fragment to GridController clicks of that mode; registering again under
        // 3 overwrites the earlier observer.
        GridController.getInstance().registObserver(3, this);
        mTreeType = 3;
        mActivity = getActivity();
        // Clearing happens before the fields are pointed at the DataSource, so it empties
        // whichever lists they referred to beforehand.
        mShowList.clear();
        mAllList.clear();
        mParentList.clear();
        DataSource dataSource = ListFragmentManager.getInstance(
                mActivity).getViewDataSource();

        mParentList = dataSource.mParentList;
        mShowList = dataSource.mShowList;
        mAllList = dataSource.mAllList;
        mChildList = dataSource.mChildList;
        // Flattening relies on mChildList holding one child list per parent at the same index; for
        // example, a collapsed parent P contributes only P itself.
        mShowList.clear();
        for (int i = 0; i < mParentList.size(); i++) {
            ListElement parentElement = mParentList.get(i);
            mShowList.add(parentElement);
            if (parentElement.isExpanded()) {
                mShowList.addAll(mChildList.get(i));
            }
        }
    }

    public void handleMessege(Message msg) {
    }

    public void onChange(int clickItem) {
        if (null != mParentList) {
            // With no parents loaded, the view DataSource is bound again and the rows are rebuilt
            // before the click is applied.
            if (mParentList.size() == 0) {
                DataSource dataSource = ListFragmentManager.getInstance(
                        mActivity).getViewDataSource();
                mParentList = dataSource.mParentList;
                mShowList = dataSource.mShowList;
                mAllList = dataSource.mAllList;
                mChildList = dataSource.mChildList;
                mShowList.clear();
                for (int i = 0; i < mParentList.size(); i++) {
                    ListElement parentElement = mParentList.get(i);
                    mShowList.add(parentElement);
                    if (parentElement.isExpanded()) {
                        mShowList.addAll(mChildList.get(i));
                    }
                }

            }
            // clickItem is an index into mParentList here and serves as the clicked row's position
            // in mShowList further down.
            mCurrentElement = mParentList.get(clickItem);

            // find the parent node that is currently expanded
            ListElement expandedElement = null;
            for (ListElement element : mParentList) {

                // The search stops at the first expanded parent.
                if (element.isExpanded()) {
                    expandedElement = element;
                    break;
                }

            }

            // collapse the previously expanded parent node when another parent is clicked
            if (null != expandedElement && expandedElement.isExpanded() && !expandedElement.isMhasParent()
                    && !mCurrentElement.isMhasParent() && expandedElement != mCurrentElement) {
                // Rows after the open parent are gathered until one is at its level or shallower,
                // so only its descendants are removed.
                int expandedPosition = mShowList.indexOf(expandedElement);
                ArrayList<ListElement> tobeRemoveList = new ArrayList<ListElement>();
                for (int i = expandedPosition + 1; i < mShowList.size() && expandedElement.getLevel() < mShowList.get(i).getLevel(); ++i) {
                    tobeRemoveList.add(mShowList.get(i));
                }
                mShowList.removeAll(tobeRemoveList);
            }

            // Leaves go to upDateChannelState instead of being opened or closed.
            if (!mCurrentElement.isMhasChild()) {
                upDateChannelState(mCurrentElement);
            } else {
                // collapse the clicked node
                if (mCurrentElement.isExpanded()) {
                    ArrayList<ListElement> tobeRemoveList = new ArrayList<ListElement>();
                    // Collects the rows below the clicked node that are deeper than it, stopping
                    // at the next sibling or shallower row.
                    for (int i = clickItem + 1; i < mShowList.size()
                            && mCurrentElement.getLevel() < mShowList.get(i).getLevel(); ++i) {
                        tobeRemoveList.add(mShowList.get(i));

                    }
                    mShowList.removeAll(tobeRemoveList);
                } else {
                    // expand the clicked node
                    int level = mCurrentElement.getLevel() + 1;
                    // Inserting each child at clickItem + 1 while walking mAllList from the end
                    // keeps the children in their mAllList order; new children get level + 1 and
                    // start collapsed.
                    for (int i = mAllList.size() - 1; i > 0; --i) {
                        if (mCurrentElement.getId() == mAllList.get(i).getParent()) {
                            mAllList.get(i).setLevel(level);
                            mAllList.get(i).setExpanded(false);
                            mShowList.add(clickItem + 1, mAllList.get(i));
                        }
                    }

                }
            }

        }
    }

}
