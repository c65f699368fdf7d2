/*
 * Shows each stored push message as one line built from its fields. Each load marks every message
 * read and then sends message 22 toward main_fragment; message 23 reloads the list.
 */
package com.mm.android.direct.gdmsspad.push;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mm.android.direct.gdmsspad.R;
import com.mm.common.baseClass.BaseFragment;
import com.mm.db.PushMessageManager;

/** The stored push messages, newest first; opening or reloading the list marks them read. */
public class PushMessageFragment extends BaseFragment
{
    private ArrayAdapter<String> mAdapter;

    @Override
    public View onCreateChildView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        ListView list = new ListView(getActivity());
        mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(mAdapter);
        reload();
        return list;
    }

    private void reload()
    {
        PushMessageManager manager = PushMessageManager.instance(getActivity());
        mAdapter.clear();
        for (String message : manager.getAllMessages())
        {
            String[] f = message.split("::");
            // Shows date, device, channel and event (fields 7, 0, 1, 3). The test alarm, for
            // example, shows its date, then "Test device Channel 1", then "VideoMotion".
            mAdapter.add(f[7] + "  " + f[0] + " " + f[1] + "  " + f[3]);
        }
        // Every message is marked read after it has been shown, including ones that arrived before
        // this reload.
        manager.setAllRead();
        // Sent after the read flags change.
        sendToActivity(22, null, R.id.main_fragment);
    }

    @Override
    public void handleMessege(Message msg)
    {
        // A reload marks every message read again.
        if (msg.what == 23)
        {
            reload();
        }
    }
}
