/*
 * Hosts a two-tab playback screen inside the main activity. Creating the view hides the activity's
 * title bar and detaching shows it again, so this fragment's title_layout stands in for it while
 * attached. Each tab switch builds a fresh child fragment, PlaybackFragment or
 * PlaybackImageFragment, and swaps it into fragment_content. That child is remembered in
 * currentFragment so activity results reach whichever child is showing. Left title clicks go to
 * the activity; the right button is hidden and does nothing.
 */
package com.mm.android.direct.gdmsspad.playback;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.android.direct.gdmsspad.R;
import com.mm.common.baseClass.BaseTabFragment;

public class PlayBackTabFragment extends BaseTabFragment
{

    private MainActivity activity;

    private Fragment currentFragment;

    private void initTitle()
    {
        // Fills title and tab fields inherited from BaseTabFragment; it needs rootView to be
        // inflated first.
        title_left = (ImageView) rootView.findViewById(R.id.title_left);
        title_right = (ImageView) rootView.findViewById(R.id.title_right);
        title_right.setVisibility(View.GONE);
        tab_One = (ImageView) rootView.findViewById(R.id.tag_video);
        tab_Two = (ImageView) rootView.findViewById(R.id.tag_photo);
    }

    public View getTitleLayout()
    {
        return rootView.findViewById(R.id.title_layout);
    }

    @Override
    public void handleMessege(Message msg)
    {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the child last created; currentFragment starts null, so this
        // relies on a tab having been shown first.
        currentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration config)
    {
        super.onConfigurationChanged(config);
    }

    @Override
    protected View onCreateTabView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.playback_tab_layout,
                container, false);
        initTitle();
        // The cast requires the host to be a MainActivity; the reference is kept for onDetach and
        // left title clicks.
        activity = (MainActivity)getActivity();
        activity.hideTitle();
        return rootView;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Restores the title bar hidden in onCreateTabView; this needs that method to have run so
        // activity is set.
        activity.showTitle();
    }

    @Override
    protected void onLeftButtonClick(View view)
    {
        activity.onTitleLeftClick(view);

    }

    @Override
    protected void onRightButtonClick(View view)
    {

    }

    @Override
    protected void showOneFragment(View view)
    {
        currentFragment = new PlaybackFragment();
        FragmentManager fg = getChildFragmentManager();
        FragmentTransaction ft = fg.beginTransaction();
        // replace removes whichever child is in fragment_content, so only one tab's fragment is
        // attached at a time, and each switch starts from a new instance.
        ft.replace(R.id.fragment_content, currentFragment);
        ft.commit();
    }

    @Override
    protected void showTwoFragment(View view)
    {
        currentFragment = new PlaybackImageFragment();
        FragmentManager fg = getChildFragmentManager();
        FragmentTransaction ft = fg.beginTransaction();
        // Same swap as the first tab, into the same container.
        ft.replace(R.id.fragment_content, currentFragment);
        ft.commit();
    }

}
