/*
 * Lists the registered devices by name, reloading them from DeviceManager when the view is created
 * and on messages 43 and 44.
 */
package com.mm.android.direct.gdmsspad.push;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mm.common.baseClass.BaseFragment;
import com.mm.db.Device;
import com.mm.db.DeviceManager;

/** The devices whose alarms are pushed; messages 43 and 44 reload them. */
public class PushListFragment extends BaseFragment
{
    private ArrayAdapter<String> mAdapter;

    @Override
    public View onCreateChildView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        ListView list = new ListView(getActivity());
        mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(mAdapter);
        // Fills the list as soon as it is created.
        reload();
        return list;
    }

    private void reload()
    {
        // Clears before refilling, so repeated reloads never duplicate a name.
        mAdapter.clear();
        for (Device device : DeviceManager.instance().getAllDevices())
        {
            mAdapter.add(device.getDeviceName());
        }
    }

    @Override
    public void handleMessege(Message msg)
    {
        // Every other message is ignored.
        if (msg.what == 43 || msg.what == 44)
        {
            reload();
        }
    }
}
