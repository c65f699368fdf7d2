package com.mm.android.direct.gdmsspad.push;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.common.baseClass.BaseFragment;

public class PushListFragment extends BaseFragment {
    @Override
    public View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { return new TextView(getActivity()); }
    @Override
    public void handleMessege(Message msg) { }
}
