/*
 * Lays out preview windows in a four-column grid, each tagged with its device id. It listens for
 * login state changes, and a logout or disconnect removes every window carrying that device's tag.
 */
package com.mm.android.direct.gdmsspad.preview;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.mm.Api.LoginParam;
import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;
import com.mm.android.direct.gdmsspad.R;
import com.mm.buss.login.ILoginStateChangeListener;
import com.mm.buss.login.LoginModule;
import com.mm.common.baseClass.BaseFragment;
import com.mm.db.ChannelManager;

import java.util.ArrayList;

/**
 * The preview in main_fragment: message 0 ("playchannels") and 1 ("playviews") open one window per
 * channel id, 16 at most, each logged in to its channel's device. Video is not decoded here: a
 * window shows the channel's name, or the login's error code. A device's windows close when it
 * logs out or disconnects.
 */
public class PreviewFragment extends BaseFragment implements ILoginStateChangeListener {

    /**
     * Each child's tag is its device id, which closeWindows matches against.
     */
    private GridLayout mWindows;

    @Override
    public View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWindows = new GridLayout(getActivity());
        mWindows.setColumnCount(4);
        // Attached here and detached in onDestroyView, so callbacks only arrive while the grid
        // exists.
        LoginModule.instance().attachLoginStateChangeListener(this);
        return mWindows;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LoginModule.instance().detachLoginStateChangeListener(this);
    }

    @Override
    public void handleMessege(Message msg) {
        // Message 1 reads "playviews"; any other what reads "playchannels".
        ArrayList<Integer> ids = msg.getData().getIntegerArrayList(msg.what == 1 ? "playviews" : "playchannels");
        // The windows are replaced, not added to.
        mWindows.removeAllViews();
        // Capped at 16: of 20 ids, only the first 16 open.
        for (int i = 0; i < ids.size() && i < 16; i++) {
            openWindow(ids.get(i));
        }
    }

    private void openWindow(int channelId) {
        // One login per window, so two channels on the same device each call login.
        LoginParam param = LoginModule.instance().getLoginParam(channelId);
        LoginHandle handle = LoginManager.instance().login(param);
        TextView window = new TextView(getActivity());
        // A zero handle means the login failed, and the window then shows the error code instead
        // of the channel name.
        window.setText(handle.handle != 0 ? ChannelManager.instance().getChannelName(channelId)
                : getString(R.string.preview_login_failed, handle.errorCode));
        window.setTag(param.deviceID);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundColor(Color.BLACK);
        window.setTextColor(Color.WHITE);
        window.setMinHeight((int) (getResources().getDisplayMetrics().density * 120));
        // Each window has weight 1 in an undefined column with width 0, so the four columns share
        // the width equally.
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.width = 0;
        params.setMargins(2, 2, 2, 2);
        mWindows.addView(window, params);
    }

    private void closeWindows(final String deviceId) {
        // Posted to mHandler instead of changing the grid inside the callback.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Walks backwards so that removing a child does not shift the ones not yet
                // checked; for example, removing index 2 of 4 moves index 3 to 2, which has
                // already been visited.
                for (int i = mWindows.getChildCount() - 1; i >= 0; i--) {
                    if (deviceId.equals(mWindows.getChildAt(i).getTag())) {
                        mWindows.removeViewAt(i);
                    }
                }
            }
        });
    }

    @Override
    public void onBeforeLogout(String deviceID) {
        closeWindows(deviceID);
    }

    @Override
    public void onDisconnect(String deviceId, int loginId, String address) {
        closeWindows(deviceId);
    }
}
