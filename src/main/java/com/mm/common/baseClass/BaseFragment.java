/*
 * An abstract fragment base that gives subclasses a main-thread Handler and a synchronous message
 * path to other fragments. sendToActivity wraps what and data in a Message, finds the target by
 * container id in the activity's support fragment manager, and sendTo calls the target's
 * handleMessege directly.
 */
package com.mm.common.baseClass;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Base of the app's fragments: they exchange Messages through the activity's fragments. */
public abstract class BaseFragment extends Fragment {

    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread, whichever thread
     * posts it.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subclasses build their view in onCreateChildView; BaseTabFragment overrides that hook to
        // wire its own controls.
        return onCreateChildView(inflater, container, savedInstanceState);
    }

    public abstract View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void handleMessege(Message msg);

    /** Hands a new Message straight to the BaseFragment that the activity holds at fragmentId. */
    public void sendToActivity(int what, Bundle data, int fragmentId) {
        // A detached fragment has no activity, so the message is dropped.
        if (getActivity() == null) {
            return;
        }
        Message msg = Message.obtain(null, what);
        msg.setData(data);
        sendTo(getActivity().getSupportFragmentManager().findFragmentById(fragmentId), msg);
    }

    public static void sendTo(Fragment fragment, Message msg) {
        // A missing target, or one that is not a BaseFragment, gets nothing. Delivery is an
        // immediate call, not a post through mHandler.
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).handleMessege(msg);
        }
    }
}
