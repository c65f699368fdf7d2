/*
 * Connects a title bar's left and right buttons and two tabs to abstract callbacks, after the
 * subclass has built the view. onCreateTabView must assign title_left, title_right, tab_One and
 * tab_Two, because listeners are set on them as soon as it returns. Every time the view is
 * created, tab one is selected and its pane shown.
 */
package com.mm.common.baseClass;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/** A fragment with its own title bar (left, right) and two tabs, each showing its own pane. */
public abstract class BaseTabFragment extends BaseFragment {

    /**
     * Set from onCreateTabView's result and returned as the fragment's view.
     */
    protected View rootView;
    protected ImageView title_left;
    protected ImageView title_right;
    protected ImageView tab_One;
    protected ImageView tab_Two;

    @Override
    public View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = onCreateTabView(inflater, container, savedInstanceState);
        title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftButtonClick(v);
            }
        });
        title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightButtonClick(v);
            }
        });
        tab_One.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab state is updated before the subclass swaps panes. Clicking the tab that
                // is already selected shows its pane again.
                selectTab(true);
                showOneFragment(v);
            }
        });
        tab_Two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(false);
                showTwoFragment(v);
            }
        });
        // Each new view starts on tab one, whichever tab was showing before.
        selectTab(true);
        showOneFragment(tab_One);
        return rootView;
    }

    /**
     * Sets both tabs in one call, so exactly one is ever selected.
     */
    private void selectTab(boolean one) {
        tab_One.setSelected(one);
        tab_Two.setSelected(!one);
    }

    protected abstract View onCreateTabView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void onLeftButtonClick(View view);

    protected abstract void onRightButtonClick(View view);

    protected abstract void showOneFragment(View view);

    protected abstract void showTwoFragment(View view);
}
