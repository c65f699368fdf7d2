/*
 * Builds one expandable group: a header inflated from channel_item, holding the group's name and
 * check view, sits above a GridLayout that has one TextView cell per child ListElement. A cell
 * click, setAllSelected and the header and check clicks all go out through three listeners, and
 * all three must be set before the first click or call. Selection changes consult the grid
 * listener first and then call refresh, and only refresh copies the children's select flags and
 * the group's expanded flag onto the views. The group and children are the caller's own objects,
 * so flags changed elsewhere show up on the next refresh.
 */
package com.mm.android.direct.gdmsspad.widget.ExpendListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.direct.gdmsspad.ListElement;
import com.mm.android.direct.gdmsspad.R;

import java.util.ArrayList;

/** One group of ExpendListView: a header (name, check) over a grid of the group's channels. */
public class ExpendItemView extends LinearLayout {

    /**
     * isCanSelect and itemCancel get 1 from a cell click, and from setAllSelected they get the
     * number of children whose flag actually changes.
     */
    public interface onGridItemClickListener {
        void onGridItemClick(ListElement group, ListElement child);

        /** Asked before size channels are selected; false refuses them. */
        boolean isCanSelect(int size);

        /** Told when size channels are cleared. */
        void itemCancel(int size);
    }

    /**
     * Both header callbacks receive mGroup.getPosition(), not this view's index in its parent.
     */
    public interface onItemHeaderClickListener {
        void onItemHeaderClick(int position);
    }

    public interface onItemCheckClickListener {
        void onItemCheckClick(int position);
    }

    /**
     * Held by reference: refresh writes mGroup's select flag from its children.
     */
    private final ListElement mGroup;
    private final ArrayList<ListElement> mChildren;
    private final View mCheck;
    /**
     * Cells are added in mChildren order, and refresh pairs cell i with child i, so the children
     * list must keep its size after construction.
     */
    private final GridLayout mGrid;
    private onGridItemClickListener mGridListener;
    private onItemHeaderClickListener mHeaderListener;
    private onItemCheckClickListener mCheckListener;

    public ExpendItemView(Context context, ListElement group, ArrayList<ListElement> children) {
        super(context);
        setOrientation(VERTICAL);
        mGroup = group;
        mChildren = children;
        // attachToRoot is false so the header can be added explicitly as the first child, above
        // the grid.
        View header = LayoutInflater.from(context).inflate(R.layout.channel_item, this, false);
        ((TextView) header.findViewById(R.id.item_name)).setText(group.getName());
        header.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mHeaderListener.onItemHeaderClick(mGroup.getPosition());
            }
        });
        mCheck = header.findViewById(R.id.item_check);
        mCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckListener.onItemCheckClick(mGroup.getPosition());
            }
        });
        addView(header);
        mGrid = new GridLayout(context);
        for (final ListElement child : children) {
            TextView cell = new TextView(context);
            cell.setText(child.getName());
            // 56 dp in pixels: at density 2.0 the minimum height is 112 px.
            cell.setMinHeight((int) (getResources().getDisplayMetrics().density * 56));
            cell.setBackgroundResource(R.drawable.btn_bg);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A selected cell clears without asking and reports one cancellation. An
                    // unselected cell is selected only if the listener allows one more. A refusal
                    // returns before refresh and onGridItemClick, so nothing changes.
                    if (child.isSelect()) {
                        child.setSelect(false);
                        mGridListener.itemCancel(1);
                    } else if (mGridListener.isCanSelect(1)) {
                        child.setSelect(true);
                    } else {
                        return;
                    }
                    refresh();
                    mGridListener.onGridItemClick(mGroup, child);
                }
            });
            // A column spec with weight 1 and width 0 splits a row's width equally: with 4 columns
            // each cell gets a quarter.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                    GridLayout.spec(GridLayout.UNDEFINED, 1f));
            params.width = 0;
            mGrid.addView(cell, params);
        }
        addView(mGrid);
    }

    /** Cells look the same in every mode, views included. */
    public void setIsViewMode(boolean isViewMode) {
    }

    /**
     * Cells fill rows of numColumns in child order.
     */
    public void setNumColumns(int numColumns) {
        mGrid.setColumnCount(numColumns);
    }

    /** Opens or closes the group: its expanded flag and its grid. */
    public void setExpended(boolean expended) {
        mGroup.setExpanded(expended);
        refresh();
    }

    /** Selects every channel of the group when the count allows it, or clears them all. */
    public void setAllSelected(boolean selected) {
        // Only children whose flag would flip are counted: selecting a group of 4 with 1 already
        // selected asks isCanSelect(3).
        int changed = 0;
        for (ListElement child : mChildren) {
            if (child.isSelect() != selected) {
                changed++;
            }
        }
        // Clearing is never refused. Selecting is all or nothing: a refusal returns with no child
        // changed and no refresh.
        if (!selected) {
            mGridListener.itemCancel(changed);
        } else if (!mGridListener.isCanSelect(changed)) {
            return;
        }
        for (ListElement child : mChildren) {
            child.setSelect(selected);
        }
        refresh();
    }

    /** Shows the current state; the group is selected when all its counted channels are. */
    public void refresh() {
        boolean all = true;
        for (int i = 0; i < mChildren.size(); i++) {
            ListElement child = mChildren.get(i);
            mGrid.getChildAt(i).setSelected(child.isSelect());
            // Only children with previewNum -1 can clear the group flag. A group whose unselected
            // children all have another previewNum, or a group with no children, shows as
            // selected.
            if (child.previewNum == -1 && !child.isSelect()) {
                all = false;
            }
        }
        mGroup.setSelect(all);
        mCheck.setSelected(all);
        // setExpended only takes effect on screen through this line.
        mGrid.setVisibility(mGroup.isExpanded() ? VISIBLE : GONE);
    }

    public void setOnGridItemClickListener(onGridItemClickListener listener) {
        mGridListener = listener;
    }

    public void setOnItemHeaderClickListener(onItemHeaderClickListener listener) {
        mHeaderListener = listener;
    }

    public void setOnItemCheckClickListener(onItemCheckClickListener listener) {
        mCheckListener = listener;
    }
}
