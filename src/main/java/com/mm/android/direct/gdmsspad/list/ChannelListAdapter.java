/*
 * Shows the rows of a shared ListElement list. Each row is indented by its level and shows its
 * name and selection, and a check click is reported to the listener with the row's position. The
 * list is not copied, so the owner changes it and then refreshes the adapter.
 */
package com.mm.android.direct.gdmsspad.list;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mm.android.direct.gdmsspad.ListElement;
import com.mm.android.direct.gdmsspad.R;

import java.util.ArrayList;

/**
 * A row per visible element, indented by its level, with a check that reports its position. Rows
 * look the same in every mode, views and favourites included.
 */
public class ChannelListAdapter extends BaseAdapter {

    private final FragmentActivity mActivity;
    /**
     * Held by reference; positions passed to the listener index into this same list.
     */
    private final ArrayList<ListElement> mList;
    /**
     * Must be set before any check is clicked, since every check's click calls it.
     */
    private OnCheckClickListener mListener;

    public ChannelListAdapter(FragmentActivity activity, ArrayList<ListElement> list, boolean isViewMode) {
        mActivity = activity;
        mList = list;
    }

    public void setIsFavoritMode(boolean isFavoritMode) {
    }

    public void setOnCheckClickListener(OnCheckClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ListElement getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row keeps the previous element's padding, text, check state and listener, so
        // all of them are set again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.channel_item, parent, false);
        }
        ListElement element = mList.get(position);
        // Converts (8 + 24 × level) dp to pixels. For example, at density 2, a group (level 0)
        // gets 16 px and a channel (level 1) gets 64 px.
        int indent = (int) (mActivity.getResources().getDisplayMetrics().density * (8 + 24 * element.getLevel()));
        // Keeps the layout's right padding and zeroes the top and bottom padding.
        convertView.setPadding(indent, 0, convertView.getPaddingRight(), 0);
        ((TextView) convertView.findViewById(R.id.item_name)).setText(element.getName());
        View check = convertView.findViewById(R.id.item_check);
        check.setSelected(element.isSelect());
        // A new listener is made on every bind, so a reused row reports its current position, not
        // the one it was created for.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onCheckClick(position);
            }
        });
        return convertView;
    }
}
