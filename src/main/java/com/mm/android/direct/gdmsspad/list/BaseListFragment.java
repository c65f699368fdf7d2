/*
 * Shows a channel tree as a flat ListView whose rows, mShowList, are the groups followed by the
 * children of any expanded group, and tracks which channels are selected. A subclass fills the
 * lists in initData before the adapter is built on mShowList. A row click either toggles a leaf's
 * selection or expands or collapses a group, keeping at most one top-level group open; a check
 * click toggles selection. Each toggle keeps group and child states in step, obeys a count limit
 * set by mTreeType, then refreshes the button label and the adapter. The button sends the selected
 * ids to the activity, or in tree type 4 hands them to the confirm listener.
 */
package com.mm.android.direct.gdmsspad.list;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.gdmsspad.ListElement;
import com.mm.android.direct.gdmsspad.R;
import com.mm.android.direct.gdmsspad.utility.UIUtility;
import com.mm.common.baseClass.BaseFragment;

import java.util.ArrayList;

public abstract class BaseListFragment extends BaseFragment implements OnCheckClickListener {
    private ListView mListView;
    private LinearLayout mBtnStartPreview;
    private TextView mTextStartPreview;
    protected ChannelListAdapter mAdapter;
    /**
     * Visible rows in display order, as given to the adapter; expanding and collapsing edit this
     * list in place.
     */
    protected ArrayList<ListElement> mShowList = new ArrayList<ListElement>();
    protected ArrayList<ListElement> mParentList = new ArrayList<ListElement>();
    /**
     * Child rows per group, indexed by the group's position. Selection counts and limits come from
     * these lists, not from mShowList.
     */
    public ArrayList<ArrayList<ListElement>> mChildList = new ArrayList<ArrayList<ListElement>>();
    /**
     * Every element of the tree; expanding a group searches it for rows whose parent value is the
     * group's id.
     */
    protected ArrayList<ListElement> mAllList = new ArrayList<ListElement>();
    protected ListElement mCurrentElement;
    /**
     * 1 by default. In tree type 2 a channel id can appear under several groups and its copies are
     * kept in step. Tree type 3 caps the selection at 16 and sends views, and tree type 4 is
     * confirm mode with no cap.
     */
    protected int mTreeType = 1;
    protected FragmentActivity mActivity;

    protected boolean isAllSelected(int position) {
        for (ListElement e : mAllList) {
            if (e.getParent() == position && !e.isMhasChild() && e.previewNum == -1) {
                if (!e.isSelect()) {
                    return false;
                }
            }
        }
        return true;
    }

    protected abstract void initData();

    /**
     * Toggles a row's selection and keeps groups and children consistent. It refreshes the label
     * and the list even when the limit blocked the change.
     */
    protected void upDateChannelState(ListElement target) {
        if (!target.isMhasParent()) {
            if (target.isSelect()) {
                target.setSelect(false);
                syncParentElement(target);
            } else if (!checkSelectedNum(getUnselectNumByParentPosition(target.getPosition()) + getSelectedChannels().size())) {
                target.setSelect(true);
                syncParentElement(target);
            }

        } else {
            if (target.isSelect()) {
                target.setSelect(false);
            } else if (!checkSelectedNum(getSelectedChannels().size() + 1)) {
                target.setSelect(true);
            }
            // refreshChild returns the rows whose groups must be rechecked: the target, plus its
            // copies under other groups in tree type 2. refreshParent then marks each such group
            // selected only if all its counted children are.
            refreshParent(refreshChild(target, true));
        }
        updateConfirmText();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.device_channel_simple_list, container, false);
        // initData runs first so mShowList and mTreeType are settled when the adapter is created
        // on that list; the adapter's third argument is whether the tree type is 3.
        initData();
        initViewElement(v);
        return v;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogHelper.d("onHiddenChanged", hidden?"hidden":"show", null);
        if (!hidden) {
            refresh();
        }
        super.onHiddenChanged(hidden);
    }

    private void initViewElement(View v) {
        mListView = (ListView) v.findViewById(R.id.list_tree);
        mAdapter = new ChannelListAdapter(mActivity, mShowList,(mTreeType == 3));
        if (mTreeType == 2) {
            mAdapter.setIsFavoritMode(true);
        }
        mAdapter.setOnCheckClickListener(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new DeviceItemClickListener());
        mBtnStartPreview = (LinearLayout) v.findViewById(R.id.start_parent);
        mTextStartPreview = (TextView) v.findViewById(R.id.start_preview);
        mBtnStartPreview.setVisibility(View.VISIBLE);
        
        
        int selectedNum = getSelectedChannels().size();
        String numString = selectedNum == 0 ? "" : "("+selectedNum +")";
        // Tree type 4 shows the title and the confirm text, and leaves the button enabled even
        // with nothing selected.
        if (mTreeType == 4) {
            v.findViewById(R.id.title).setVisibility(View.VISIBLE);
            String confirmText = getString(R.string.common_confirm) + numString;
            mTextStartPreview.setText(confirmText);
        }else {
            String confirmText = getString(R.string.dev_start_preview)+ numString;
            mTextStartPreview.setText(confirmText);
            if (selectedNum == 0) {
                UIUtility.setEnabled(mBtnStartPreview, false);
            }
            
        }
        
        mBtnStartPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tree type 3 sends the selected ids as "playviews" with code 1.
                if (mTreeType == 3) {
                    ArrayList<ListElement> list = getSelectedChannels();
                    ArrayList<Integer> playView = new ArrayList<Integer>();
                    for (ListElement e : list) {
                        playView.add(e.getId());

                    }

                    Bundle data = new Bundle();
                    data.putIntegerArrayList("playviews", playView);
                    sendToActivity(1, data, R.id.main_fragment);
                } else {
                   
                    ArrayList<ListElement> list = getSelectedChannels();
                    ArrayList<Integer> playChannel = new ArrayList<Integer>();
                    int size = list.size();
                    // Outside tree type 3, nothing happens when nothing is selected. In tree type
                    // 4 the ids go only to the confirm listener, if one is set; otherwise they go
                    // to the activity as "playchannels" with code 0.
                    if (size>0) {
                        for (int i = 0; i < size; i++) {
                            playChannel.add(list.get(i).getId());
                        }
                        if (mTreeType == 4) {
                            if (mConfirmListener != null) {
                                mConfirmListener.onConfirmClick(playChannel);
                            }
                        }else 
                        {
                            Bundle data = new Bundle();
                            data.putIntegerArrayList("playchannels", playChannel);
                            sendToActivity(0, data, R.id.main_fragment);
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs when the fragment is shown again, so a selection changed while it was hidden, for
     * example through a subclass's onChange, reaches the label and the rows.
     */
    private void refresh() {
        updateConfirmText();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * In tree type 2 the same id can be selected under several groups, so only its first copy is
     * counted and sent.
     */
    private ArrayList<ListElement> getSelectedChannels() {
        ArrayList<ListElement> list = new ArrayList<ListElement>();
        for (int i = 0; i < mChildList.size(); i++) {
            for (ListElement e : mChildList.get(i)) {
                if (e.isSelect()) {
                    if (mTreeType == 2) {
                        boolean isListContainE = false;
                        for (ListElement element : list) {
                            if (e.getId() == element.getId()) {
                                isListContainE = true;
                                break;
                            }
                        }
                        if (!isListContainE) {
                            list.add(e);
                        }
                    } else {
                        list.add(e);
                    }
                }
            }
        }
        return list;
    }

    /**
     * The argument must be a group's index in mChildList; it is the group's position, as passed in
     * upDateChannelState.
     */
    private int getUnselectNumByParentPosition(int parentPosition) {
        int unSelectNum = 0;
        for (ListElement e : mChildList.get(parentPosition)) {
            if (!e.isSelect()) {
                unSelectNum++;
            }
        }
        return unSelectNum;
    }

    /**
     * Copies the group's selection onto each of its children. In tree type 2, each child's copies
     * under other groups get the same value and those groups are rechecked; the child itself is
     * not returned, because its own group was just set directly.
     */
    private void syncParentElement(ListElement target) {
        for (ListElement e : mChildList.get(target.getPosition())) {
            e.setSelect(target.isSelect());
            if (mTreeType == 2) {
                ArrayList<ListElement> parentList = refreshChild(e, false);
                refreshParent(parentList);
            }
        }
    }

    /**
     * Outside tree type 2, returns the target alone and only when isSelect is true. In tree type
     * 2, every other element with the target's id in any group takes the target's selection and is
     * returned; the target itself is returned only when isSelect is true.
     */
    private ArrayList<ListElement> refreshChild(ListElement target, boolean isSelect) {
        ArrayList<ListElement> parentList = new ArrayList<ListElement>();
        if (mTreeType != 2) {
            if (isSelect) {
                parentList.add(target);
            }
        } else {
            for (int i = 0; i < mChildList.size(); i++) {
               for (ListElement e : mChildList.get(i)) {
                   if (target == e) {
                       if (isSelect) {
                           parentList.add(e);
                       }
                   }else if (e.getId() == target.getId()) {
                       e.setSelect(target.isSelect());
                       parentList.add(e);
                   }
               }
            }
        }
       return parentList; 
    }

    /**
     * Each row's parent value is looked up as a group id, so every child's parent value must match
     * an id in mParentList.
     */
    private void refreshParent(ArrayList<ListElement> parentList) {
        for (ListElement e : parentList) {
            ListElement parent = getParentById(e.getParent());
            if (isAllSelected(e.getParent())) {
                parent.setSelect(true);
            } else {
                parent.setSelect(false);
            }
        }
    }

    /**
     * Linear search by id; returns null when no group has that id.
     */
    private ListElement getParentById(int parentId) {
        for (ListElement e : mParentList) {
            if (e.getId() == parentId) {
                return e;
            }
        }
        return null;
    }

    private void updateConfirmText() {
        int selectedNum = getSelectedChannels().size();
        // Outside tree type 4 the button is disabled at zero. The label adds the count in
        // brackets, for example "(3)", or nothing when the count is 0.
        if ((selectedNum == 0)&&(mTreeType != 4)) {
            UIUtility.setEnabled(mBtnStartPreview, false);
        } else {
            UIUtility.setEnabled(mBtnStartPreview, true);
        }

        String numString = selectedNum == 0 ? "" : "(" + selectedNum + ")";
        String confirmText = (mTreeType == 4) ? getString(R.string.common_confirm) + numString
                : getString(R.string.dev_start_preview) + numString;
        mTextStartPreview.setText(confirmText);
    }

    /**
     * Returns true when num is over the limit: above 16 in tree type 3, above 256 for types other
     * than 3 and 4, and never in tree type 4.
     */
    private boolean checkSelectedNum(int num) {
        if (mTreeType == 3) {
            if (num <= 16) {
                return false;
            } else {
                return true;
            }
        }else if (mTreeType == 4) {
            return false;
        }else {
            if (num <= 256) {
                return false;
            }else {
                return true;
            }
        }
    }

    class DeviceItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            mCurrentElement = mAdapter.getItem(position);
            // The first expanded group is recorded before anything changes, so once this row is
            // handled that group can be collapsed and at most one top-level group stays open.
            ListElement beforeExpendedElement = null;
            for (ListElement e : mParentList) {
                if (e.isExpanded()) {
                    beforeExpendedElement = e;
                    break;
                }
            }
            if (!mCurrentElement.isMhasChild()) {
                upDateChannelState(mCurrentElement);
            } else if (mCurrentElement.isExpanded()) {
                // 关闭一个节点所有的树都是显示的，直接从Visiblelist中移除掉该节点的所有子节点
                mCurrentElement.setExpanded(false);
                ArrayList<ListElement> tobeRemoveList = new ArrayList<ListElement>();
                // Removes the rows after this one up to the next row at the same or a lower level.
                // For example, a level-0 group at row 2 with level-1 children at rows 3 to 5 and
                // another group at row 6 loses rows 3 to 5.
                for (int i = position + 1; i < mShowList.size(); i++) {
                    if (mCurrentElement.getLevel() >= mShowList.get(i).getLevel()) {
                        break;
                    }
                    tobeRemoveList.add(mShowList.get(i));
                }
                mShowList.removeAll(tobeRemoveList);
                mAdapter.notifyDataSetChanged();
            } else {
                // 展开一个节点
                // 这里假设都是按照顺序的排列的
                mCurrentElement.setExpanded(true);
                int level = mCurrentElement.getLevel() + 1;
                // Walking mAllList backwards and inserting each match at position + 1 leaves the
                // children below the group in their mAllList order, each one level deeper and
                // collapsed.
                for (int i = mAllList.size() - 1; i > 0; i--) {
                    if (mCurrentElement.getId() == mAllList.get(i).getParent()) {
                        mAllList.get(i).setLevel(level);
                        mAllList.get(i).setExpanded(false);
                        mShowList.add(position + 1, mAllList.get(i));
                    }
                }
            }
            if (beforeExpendedElement != null) {
                // The earlier open group is collapsed only when both it and the clicked row are
                // top-level and they differ; clicking a child or the same group leaves it alone.
                if (beforeExpendedElement.isExpanded() && !beforeExpendedElement.isMhasParent()
                        && !mCurrentElement.isMhasParent() && beforeExpendedElement != mCurrentElement) {
                    beforeExpendedElement.setExpanded(false);
                    // Its row is looked up again with indexOf because the insertions or removals
                    // above can have moved it.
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
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCheckClick(int position) {
        if (mShowList == null || position >= mShowList.size()) {
            return;
        }
        upDateChannelState(mShowList.get(position));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Affects the view only if called before onCreateChildView, and a subclass's initData can
     * overwrite it, as ChannelCollectionFragment sets 2.
     */
    public void setTreeType(int type) {
        mTreeType = type;
    }

    /**
     * Used only in tree type 4, where the button passes it the selected channel ids instead of
     * going to the activity.
     */
    private onConfirmListener mConfirmListener;

    public interface onConfirmListener {
        void onConfirmClick(ArrayList<Integer> selectDeviceList);
    }
    
    public void setonConfirmListener (onConfirmListener l) {
        mConfirmListener = l;
    }

}
