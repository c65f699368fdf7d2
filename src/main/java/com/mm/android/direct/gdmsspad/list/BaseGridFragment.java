/*
 * Shows a channel tree as a three-column expandable grid and drives a start-preview button from
 * the current selection. A subclass fills the group and child lists in initData, which runs before
 * the view is set up so the grid is handed the filled lists. mTreeType picks the grid mode and
 * what the button sends. Header checks, grid item clicks and showing the fragment again all
 * recount the selection and update the button label and its enabled state.
 */
package com.mm.android.direct.gdmsspad.list;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.direct.gdmsspad.ListElement;
import com.mm.android.direct.gdmsspad.R;
import com.mm.android.direct.gdmsspad.utility.UIUtility;
import com.mm.android.direct.gdmsspad.widget.ExpendListView.ExpendListView;
import com.mm.common.baseClass.BaseFragment;

import java.util.ArrayList;

public abstract class BaseGridFragment extends BaseFragment implements
		ExpendListView.onExpendItemClickListener, ExpendListView.onItemHeaderCheckClickListener,
		ExpendListView.onGridItemClickListener {
	protected ExpendListView mGridView;
	protected FragmentActivity mActivity;

	protected ArrayList<ListElement> mShowList = new ArrayList<ListElement>();

	protected ArrayList<ListElement> mParentList = new ArrayList<ListElement>();

	protected ArrayList<ListElement> mAllList = new ArrayList<ListElement>();
	protected ArrayList<ArrayList<ListElement>> mChildList = new ArrayList<ArrayList<ListElement>>();
	/**
	 * Set by the subclass: 2 turns on item filtering and drops duplicate ids from the selection, 3
	 * is view mode capped at 16 selections and sends views, and any other value uses grid type 1.
	 */
	protected int mTreeType = 1;
	private LinearLayout mBtnStartPreview;
	private TextView mTextStartPreview;

	/**
	 * True when every leaf row whose parent value equals position and whose previewNum is -1 is
	 * selected. Rows with children or another previewNum are ignored, and a group with no such
	 * rows counts as all selected.
	 */
	protected boolean isAllSelected(int position) {
		for (ListElement e : mAllList) {
			if (e.getParent() == position && !e.isMhasChild()
					&& e.previewNum == -1) {
				if (!e.isSelect()) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public void selectOutofSize() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateChildView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.device_channel_grid, container,
				false);
		// initData must fill mParentList and mChildList first, because initViewElement passes
		// those very lists to the grid and counts the initial selection from them.
		initData();
		initViewElement(v);
		return v;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			refresh();
		}
		super.onHiddenChanged(hidden);
	}

	private void initViewElement(View v) {
		mGridView = (ExpendListView) v.findViewById(R.id.gridview);
		if (mTreeType == 2) {
			mGridView.setIsFilterItem(true);
			mGridView.setType(2);
		} else if (mTreeType == 3) {
			mGridView.setIsViewMode(true);
			mGridView.setMaxSelect(16);
			mGridView.setType(3);
		}else 
		{
			mGridView.setType(1);
		}
		mGridView.setListData(mParentList, mChildList);

		mGridView.setNumColumns(3);
		mGridView.setOnItemHeaderCheckClickListener(this);
		mGridView.setOnGridItemClickListener(this);
		mGridView.setOnExpendItemClick(this);
		mBtnStartPreview = (LinearLayout) v.findViewById(R.id.start_parent);
		mTextStartPreview = (TextView) v.findViewById(R.id.start_preview);
		mBtnStartPreview.setVisibility(View.VISIBLE);

		// The first label is counted from mChildList, while later updates ask the grid. For
		// example, 3 selected gives the start-preview text plus "(3)", and 0 gives the bare text
		// with the button disabled.
		int selectedNum = getSelectedChannels().size();
		String numString = selectedNum == 0 ? "" : "(" + selectedNum + ")";
		String confirmText = getString(R.string.dev_start_preview) + numString;
		mTextStartPreview.setText(confirmText);
		if (selectedNum == 0) {
			UIUtility.setEnabled(mBtnStartPreview, false);
		}
		mBtnStartPreview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mTreeType == 3) {
					ArrayList<ListElement> list = getSelectedChannels();
					ArrayList<Integer> playView = new ArrayList<Integer>();
					for (ListElement e : list) {
						playView.add(e.getId());

					}
					Bundle data = new Bundle();
					data.putIntegerArrayList("playviews", playView);
					// Code 1 with "playviews" in tree type 3, and code 0 with "playchannels"
					// otherwise, tell the activity which kind of id list it receives.
					sendToActivity(1, data, R.id.main_fragment);
				} else {
					ArrayList<ListElement> list = getSelectedChannels();
					ArrayList<Integer> playChannel = new ArrayList<Integer>();
					for (ListElement e : list) {
						playChannel.add(e.getId());

					}
					Bundle data = new Bundle();
					data.putIntegerArrayList("playchannels", playChannel);
					sendToActivity(0, data, R.id.main_fragment);

				}
			}
		});
	}

	protected abstract void initData();

	@Override
	public void onItemHeaderCheckClick(ListElement p) {
		updateConfirmText();
	}

	@Override
	public void onGridItemClick(ListElement target, ListElement current) {
		updateConfirmText();
	}

	private void refresh() {
		// Redraws the grid before recounting, so the label matches what the grid now holds.
		mGridView.refresh();
		updateConfirmText();
	}

	/**
	 * Walks every group's children in order. In tree type 2 the same channel id can sit under
	 * several groups, so only its first selected copy is kept: id 7 selected under two groups
	 * counts once.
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

	private void updateConfirmText() {
		// Counts through the grid's own selection rather than mChildList; the button is enabled
		// only when that count is above zero.
		int selectedNum = mGridView.getSelectedChannels().size();
		if (selectedNum == 0) {
			UIUtility.setEnabled(mBtnStartPreview, false);
		} else {
			UIUtility.setEnabled(mBtnStartPreview, true);
		}

		String numString = selectedNum == 0 ? "" : "(" + selectedNum + ")";
		String confirmText = (mTreeType == 4) ? getString(R.string.common_confirm) + numString
				: getString(R.string.dev_start_preview) + numString;
		mTextStartPreview.setText(confirmText);
	}

}
