/*
 * Lays out a vertical stack of collapsible group views (ExpendItemView), one per title, each
 * showing its children in a grid. setListData builds every group view at once, so view mode,
 * column count and the filter flag must be set before it is called; the listener setters are read
 * only when a callback fires. The same channel id can appear in several groups, so each selection
 * change is copied to equal-id elements elsewhere and only the affected group views are redrawn. A
 * running count, mTotalSelect, is checked against MAX_SELECTED before a child view may add to its
 * selection. Header clicks close the first other open group and toggle the clicked one.
 */
package com.mm.android.direct.gdmsspad.widget.ExpendListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.mm.android.direct.gdmsspad.ListElement;
import com.mm.android.direct.gdmsspad.R;
import com.mm.android.direct.gdmsspad.preview.GridController;

import java.util.ArrayList;

public class ExpendListView extends LinearLayout {
    /**
     * Called when a grid selection would push the running count past the limit set by
     * setMaxSelect.
     */
    public interface onExpendItemClickListener {
        public void selectOutofSize();
    }
    /**
     * Receives the group and child after the child's selection has been copied to same-id elements
     * in other groups.
     */
    public interface onGridItemClickListener {
        public void onGridItemClick(ListElement group, ListElement child);
    }
    /**
     * Fired after the clicked group, and any other group that was open, has changed its expand
     * state.
     */
    public interface onItemHeaderClickListener {
        public void onItemHeaderClick(ListElement group);
    }
    /**
     * Fired after the group's all-select state has been toggled and its children copied to other
     * groups.
     */
    public interface onItemHeaderCheckClickListener {
        public void onItemHeaderCheckClick(ListElement group);
    }

    private Context mContext;
    private LinearLayout mListView;
    private ArrayList<ListElement> mTitle;
    private ArrayList<ArrayList<ListElement>> mChildList;
    /**
     * One view per group, in the same order as mTitle and mChildList; a group's position value is
     * used as its index into this list.
     */
    private ArrayList<ExpendItemView> items;
    private int mType;
    private boolean mIsViewMode;
    private int mNumColumns = 3;
    private onGridItemClickListener mItemListener = null;
    private onItemHeaderClickListener mHeaderListener = null;
    private onItemHeaderCheckClickListener mCheckListener = null;
    private onExpendItemClickListener mListener;
    private GridController gridController = GridController.getInstance();
    private boolean mIsFilterItem;           // is repeat

    /**
     * Upper bound for mTotalSelect, checked in isCanSelect; it is 256 unless setMaxSelect is
     * called.
     */
    private int MAX_SELECTED = 256;
    /**
     * Running count of selected children, reset from getSelectedChannels as each group is built
     * and then changed by isCanSelect and itemCancel.
     */
    private int mTotalSelect = 0;

    public ExpendListView(Context context) {
        super(context);
        items = new ArrayList<ExpendItemView>();
        mContext = context;
        inflateLayout();
    }

    public ExpendListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        items = new ArrayList<ExpendItemView>();
        mContext = context;
        inflateLayout();
    }

    public ExpendListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        items = new ArrayList<ExpendItemView>();
        mContext = context;
        inflateLayout();
    }

    /**
     * Every constructor calls this, so mListView exists before setListData adds group views to it.
     */
    private void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.expend_listview, this);
        this.mListView = (LinearLayout) findViewById(R.id.list);
    }

    /**
     * mTitle needs at least as many entries as mChildList. View mode and column count are read
     * here and nowhere else, so they must be set before setListData.
     */
    private void initViews() {
        for (int i=0;i<mChildList.size();i++) {
            ArrayList<ListElement> item = mChildList.get(i);
            ListElement title = mTitle.get(i);
            final ExpendItemView button = new ExpendItemView(mContext, title, item);
            button.setIsViewMode(mIsViewMode);
            button.setNumColumns(mNumColumns);
            button.setOnGridItemClickListener(new ExpendItemView.onGridItemClickListener() {
                @Override
                public void onGridItemClick(ListElement group,
                                            ListElement child) {
                    // Copies the new state to duplicates in other groups before the outer listener
                    // runs, so it sees consistent data.
                    synOtherView(child, false);
                    if (mItemListener != null) {
                        mItemListener.onGridItemClick(group, child);
                    }
                }

                @Override
                public boolean isCanSelect(int size) {
                    // Adds the requested count to the running total. With 250 selected and a limit
                    // of 256, size 6 gives 256 and is accepted; size 7 gives 257, so
                    // selectOutofSize fires and the total stays at 250.
                    int select = mTotalSelect + size;
                    if (select > MAX_SELECTED) {
                        if (mListener != null) {
                            mListener.selectOutofSize();
                        }
                        return false;
                    }
                    else {
                        mTotalSelect = select;
                        return true;
                    }
                }

                @Override
                public void itemCancel(int size) {
                    // Gives back count that isCanSelect reserved earlier.
                    mTotalSelect -= size;
                }
            });

            button.setOnItemHeaderClickListener(new ExpendItemView.onItemHeaderClickListener() {

                @Override
                public void onItemHeaderClick(int position) {
                    gridController.onItemGridClick(mType, position);
                    // Finds the first group that is currently expanded, so it can be closed when a
                    // different header opens.
                    ListElement cur = null;
                    //关掉其它Item
                    for (ListElement element : mTitle) {
                        if (element.isExpanded()) {
                            cur = element;
                            break;
                        }
                    }
                    // Skipping the clicked group keeps it from being closed here and then reopened
                    // by the toggle below. Example: group 2 open and header 2 clicked, so only the
                    // toggle runs and closes it. Header 0 clicked instead, so group 2 closes and
                    // group 0 opens.
                    if (cur!=null && cur.isExpanded() && cur.getPosition()!=position) {
                        items.get(cur.getPosition()).setExpended(false);
                    }
                    items.get(position).setExpended(!mTitle.get(position).isExpanded());
                    if (mHeaderListener!=null) {
                        mHeaderListener.onItemHeaderClick(mTitle.get(position));
                    }
                }
            });

            button.setOnItemCheckClickListener(new ExpendItemView.onItemCheckClickListener() {

                @Override
                public void onItemCheckClick(int position) {
                    ListElement group = mTitle.get(position);
                    // Negates the group's current all-select flag, so one click selects every
                    // child and the next clears them.
                    items.get(position).setAllSelected(!group.isAllSelect());
                    // Each child is copied to equal-id elements in other groups; isSelf false
                    // keeps this group out of that refresh.
                    for (ListElement element : mChildList.get(position)) {
                        synOtherView(element, false);
                    }
                    if (mCheckListener!=null) {
                        mCheckListener.onItemHeaderCheckClick(mTitle.get(position));
                    }
                }
            });
            // The view goes into items before it is shown, which keeps items indices equal to the
            // group positions used by the header and check callbacks.
            items.add(button);
            mListView.addView(button);
            button.refresh();
            //计算选择了多少通道
            mTotalSelect = getSelectedChannels().size();
        }
    }

    /**
     * Redraws only the group views that hold a changed duplicate. A child's getPosition must be
     * its group's index in items.
     */
    protected void synOtherView(ListElement child, boolean isSelf) {
        ArrayList<ListElement> elements = refreshChild(child, isSelf);
        for (ListElement listElement : elements) {
            items.get(listElement.getPosition()).refresh();
        }
    }

    /**
     * Walks every child of every group. The object passed in is skipped, or returned when isSelf
     * is true. Any other element with an equal id takes that object's select flag and is returned.
     * The local list hides the field items.
     */
    private ArrayList<ListElement> refreshChild(ListElement element, boolean isSelf) {
        ArrayList<ListElement> items = new ArrayList<ListElement>();
        for (int i=0;i<mChildList.size();i++) {
            for (ListElement listElement : this.mChildList.get(i)) {
                if (element == listElement) {
                    if (isSelf) {
                        items.add(listElement);
                    }
                    continue;
                }
                if (listElement.getId() == element.getId()) {
                    listElement.setSelect(element.isSelect());
                    items.add(listElement);
                }
            }
        }
        return items;
    }

    /**
     * Number of groups; valid only after setListData has supplied mChildList.
     */
    public int getCount() {
        return mChildList.size();
    }

    /**
     * 获取该控件所管理控件中选中数
     */
    public int getSelectCount() {
        // Returns the running total instead of recounting, so it includes every isCanSelect and
        // itemCancel change since the last build.
        return mTotalSelect;
    }

    /**
     * 获取整个控件中选择了多少个通道
     */
    public ArrayList<ListElement> getSelectedChannels() {
        ArrayList<ListElement> selectedChannels = new ArrayList<ListElement>();
        for (int i = 0; i < this.mChildList.size(); i++) {
            for (ListElement listElement : this.mChildList.get(i)) {
                if (listElement.isSelect()) {
                    // With filtering on, a selected element whose id matches one already collected
                    // is dropped, so an id selected in three groups counts once; with filtering
                    // off it counts three times.
                    if (mIsFilterItem) {
                        boolean isRepeat = false;
                        for (ListElement repeat : selectedChannels) {
                            if (listElement.getId() == repeat.getId()) {
                                isRepeat = true;
                                break;
                            }
                        }
                        if (isRepeat) {
                            continue;
                        }
                    }
                    selectedChannels.add(listElement);
                }
            }
        }
        return selectedChannels;
    }

    /**
     * Redraws every group from its current ListElement state without touching selection or the
     * running total.
     */
    public void refresh() {
        for (ExpendItemView view : items) {
            view.refresh();
        }
    }

    /**
     * The initial count is computed inside setListData, so this must be set first to affect it.
     */
    public void setIsFilterItem(boolean isFilterItem) {
        this.mIsFilterItem = isFilterItem;
    }

    /**
     * Read only while group views are built, so a change after setListData does not reach the
     * existing views.
     */
    public void setIsViewMode(boolean isViewMode) {
        this.mIsViewMode = isViewMode;
    }

    /**
     * 设置资源，用于内部创建View
     * @param title
     * @param userList
     */
    public void setListData(ArrayList<ListElement> title,
                            ArrayList<ArrayList<ListElement>> userList) {
        // The lists are kept by reference, so later changes to their elements show up on the next
        // refresh.
        this.mTitle = title;
        this.mChildList = userList;
        initViews();
    }

    public void setMaxSelect(int MAX_SELECTED) {
        // Affects only later isCanSelect checks; a current total above the new limit is left as it
        // is.
        this.MAX_SELECTED = MAX_SELECTED;
    }

    /**
     * 设置展开后每一行的SIZE，用于展开后展现所需要的状态
     * @param i
     */
    public void setNumColumns(int i) {
        // Read only while group views are built in setListData.
        this.mNumColumns = i;
    }

    public void setOnExpendItemClick(onExpendItemClickListener listener) {
        this.mListener = listener;
    }

    public void setOnGridItemClickListener(onGridItemClickListener listener) {
        this.mItemListener = listener;
    }

    public void setOnItemHeaderCheckClickListener(onItemHeaderCheckClickListener listener) {
        this.mCheckListener = listener;
    }
    public void setOnItemHeaderClickListener(onItemHeaderClickListener listener) {
        this.mHeaderListener = listener;
    }

    public void setType(int type) {
        // Passed to GridController.onItemGridClick together with the clicked header position.
        this.mType = type;
    }
}
