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
        GridController.getInstance().registObserver(3, this);
        mTreeType = 3;
        mActivity = getActivity();
        mShowList.clear();
        mAllList.clear();
        mParentList.clear();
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

    public void handleMessege(Message paramMessage) {
    }

    public void onChange(int clickItem) {
        if (null != mParentList) {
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
            this.mCurrentElement = this.mParentList.get(clickItem);

            // find the parent node that is currently expanded
            ListElement temp = null;
            for (ListElement elemnet : mParentList) {

                if (elemnet.isExpanded()) {
                    temp = elemnet;
                    break;
                }

            }

            // collapse the previously expanded parent node when another parent is clicked
            if (null != temp && temp.isExpanded() && !temp.isMhasParent()
                    && !mCurrentElement.isMhasParent() && temp != mCurrentElement) {
                int r = mShowList.indexOf(temp);
                ArrayList<ListElement> tempList = new ArrayList<ListElement>();
                for (int i = r + 1; i < mShowList.size() && temp.getLevel() < mShowList.get(i).getLevel(); ++i) {
                    tempList.add(mShowList.get(i));
                }
                mShowList.removeAll(tempList);
            }

            if (!this.mCurrentElement.isMhasChild()) {
                upDateChannelState(mCurrentElement);
            } else {
                // collapse the clicked node
                if (mCurrentElement.isExpanded()) {
                    ArrayList<ListElement> tempList = new ArrayList<ListElement>();
                    for (int i = clickItem + 1; i < mShowList.size()
                            && mCurrentElement.getLevel() < mShowList.get(i).getLevel(); ++i) {
                        tempList.add(mShowList.get(i));

                    }
                    mShowList.removeAll(tempList);
                } else {
                    // expand the clicked node
                    int n = mCurrentElement.getLevel() + 1;
                    for (int i = mAllList.size() - 1; i > 0; --i) {
                        if (mCurrentElement.getId() == mAllList.get(i).getParent()) {
                            mAllList.get(i).setLevel(n);
                            mAllList.get(i).setExpanded(false);
                            mShowList.add(clickItem + 1, mAllList.get(i));
                        }
                    }

                }
            }

        }
    }

}
