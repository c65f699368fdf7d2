/*
 * Runs the alarm-message screen: a left menu with an event-list entry and a push-settings entry,
 * and a right pane that shows the matching child fragment. Each entry exists as two views with _l
 * and _p suffixes that are always selected together. onLayoutChange shows or hides the left list
 * when an orientation message arrives. While the fragment exists it is the receive listener for
 * CCTVDataCenter, and for PushTestService when simulated pushes are configured. onReceive either
 * notifies the activity or updates the unread badges. onCreateChildView reads the arguments first,
 * then builds the views, then opens the child those arguments choose.
 */
package com.mm.android.direct.gdmsspad.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.direct.gdmsspad.PushTestService;
import com.mm.android.direct.gdmsspad.R;
import com.mm.android.direct.gdmsspad.c2dm.CCTVDataCenter;
import com.mm.android.direct.gdmsspad.config.OEMConfig;
import com.mm.android.direct.gdmsspad.utility.UIUtility;
import com.mm.buss.c2dm.C2DMReciveListenter;
import com.mm.common.baseClass.BaseFragment;
import com.mm.db.PushMessageManager;

public class PushFragment extends BaseFragment implements C2DMReciveListenter
{
    /**
     * Set from the isPushEvent argument in initDate; decides which entry starts selected and which
     * child opens first.
     */
    private boolean mIsShowMessageList;

    private ImageView shadow;

    private View diliver;

    /**
     * Unread-count badges on the two event-list entries; setMessagesTips and onReceive keep both
     * showing the same text and visibility.
     */
    private TextView mEventNumberTextView_l;

    private TextView mEventNumberTextView_p;

    private View mEventListBtn_l;

    private View mEventListBtn_p;

    private View mPushConfigBtn_l;

    private View mPushConfigBtn_p;

    /**
     * Left menu container and right content container, resized by onLayoutChange.
     */
    private View left_listview;

    private View right_fragment;

    /**
     * Edits the activity's title bar rather than this fragment's layout, so the activity must be
     * attached and contain title_layout.
     */
    private void initTitle()
    {
        View titleLayout = getActivity().findViewById(R.id.title_layout);

        ImageView rightBtn = (ImageView) titleLayout.findViewById(R.id.title_right);
        rightBtn.setVisibility(View.INVISIBLE);

        ImageView rightBtnEx = (ImageView) titleLayout
                .findViewById(R.id.title_right_ex);
        rightBtnEx.setVisibility(View.INVISIBLE);

        TextView titleTextView = (TextView) titleLayout.findViewById(R.id.title_center);
        titleTextView.setText(R.string.fun_alarm_manager);

        titleLayout.setVisibility(View.VISIBLE);
    }

    private void initDate()
    {
        Bundle data = this.getArguments();
        if (data != null)
        {
            // msg is a record of fields joined by "::"; when present, it is stored back into the
            // pushMessage preferences with its last field set to the read flag.
            String strMsg = data.getString("msg");
            mIsShowMessageList = data.getBoolean("isPushEvent", false);
            if (strMsg != null)
            {
                try
                {
                    SharedPreferences sp = getActivity().getSharedPreferences(
                            "pushMessage", Context.MODE_PRIVATE);

                    // key[7] needs at least eight fields; a shorter message throws
                    // ArrayIndexOutOfBoundsException, the catch below swallows it, and nothing is
                    // written.
                    String[] key = strMsg.split("::");
                    String lastReadDate = key[7];
                    String isRead = "1";
                    // Everything after the last "::" is replaced with 1, so a nine-field record
                    // f0::f1::...::f7::f8 becomes f0::f1::...::f7::1.
                    strMsg = strMsg.substring(0, strMsg.lastIndexOf("::")) + "::"
                            + isRead;

                    SharedPreferences.Editor ed = sp.edit();

                    // first is -1 only when no first entry is stored yet. In that case the record
                    // goes under key "0" with first=0 and last=1. Otherwise it is stored under its
                    // eighth field, overwriting any record already saved with that key.
                    int first = sp.getInt("first", -1);

                    if (first == -1)
                    {
                        ed.putString(String.valueOf(0), strMsg);
                        ed.putInt("first", 0);
                        ed.putInt("last", 1);

                    }
                    else
                    {
                        ed.putString(lastReadDate, strMsg);
                    }
                    // commit writes the preferences synchronously on the calling thread.
                    ed.commit();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

        }

    }

    private void initViewElement(View parentView)
    {

        // The title is set up first; setMessagesTips further down needs the badge fields, so it
        // must follow their lookups.
        initTitle();
        mEventListBtn_l = parentView.findViewById(R.id.infopush_enventlist_btn_l);
        TextView eventListDesc_l = (TextView) mEventListBtn_l.findViewById(R.id.device_item_desc);
        ImageView eventListIcon_l = (ImageView) mEventListBtn_l.findViewById(R.id.device_icon);
        // Each entry reuses one row layout with the same child ids, so the same ids are looked up
        // inside each entry; the arrow is hidden on all four.
        mEventListBtn_l.findViewById(R.id.device_arrow).setVisibility(View.GONE);
        mEventNumberTextView_l = (TextView) mEventListBtn_l
                .findViewById(R.id.device_item_number);
        mEventNumberTextView_l.setVisibility(View.VISIBLE);

        mEventListBtn_p = parentView.findViewById(R.id.infopush_enventlist_btn_p);
        TextView eventListDesc_p = (TextView) mEventListBtn_p.findViewById(R.id.device_item_desc);
        ImageView eventListIcon_p = (ImageView) mEventListBtn_p.findViewById(R.id.device_icon);
        mEventListBtn_p.findViewById(R.id.device_arrow).setVisibility(View.GONE);
        mEventNumberTextView_p = (TextView) mEventListBtn_p
                .findViewById(R.id.device_item_number);
        mEventNumberTextView_p.setVisibility(View.VISIBLE);
        mPushConfigBtn_l = parentView.findViewById(R.id.infopush_pushconfig_btn_l);
        TextView pushConfigDesc_l = (TextView) mPushConfigBtn_l.findViewById(R.id.device_item_desc);
        ImageView pushConfigIcon_l = (ImageView) mPushConfigBtn_l.findViewById(R.id.device_icon);
        mPushConfigBtn_l.findViewById(R.id.device_arrow).setVisibility(View.GONE);

        mPushConfigBtn_p = parentView.findViewById(R.id.infopush_pushconfig_btn_p);
        TextView pushConfigDesc_p = (TextView) mPushConfigBtn_p.findViewById(R.id.device_item_desc);
        ImageView pushConfigIcon_p = (ImageView) mPushConfigBtn_p.findViewById(R.id.device_icon);
        mPushConfigBtn_p.findViewById(R.id.device_arrow).setVisibility(View.GONE);

        diliver = parentView.findViewById(R.id.diliver);
        shadow =  (ImageView)parentView.findViewById(R.id.shadow);
        right_fragment = parentView.findViewById(R.id.right_fragment_ly);
        left_listview = parentView.findViewById(R.id.left_list_ly_l);
        eventListDesc_l.setText(R.string.fun_event_list);
        eventListDesc_p.setText(R.string.fun_event_list);
        eventListIcon_l.setBackgroundResource(R.drawable.push_body_alarmmessage);
        eventListIcon_p.setBackgroundResource(R.drawable.push_body_alarmmessage);
        pushConfigDesc_l.setText(R.string.fun_push_config);
        pushConfigDesc_p.setText(R.string.fun_push_config);
        pushConfigIcon_l.setBackgroundResource(R.drawable.push_body_pushsetting);
        pushConfigIcon_p.setBackgroundResource(R.drawable.push_body_pushsetting);
        setMessagesTips();
        mEventListBtn_l.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // isFastDoubleClick, keyed by the view id, filters rapid repeat taps; a click that
                // gets through always builds a new child fragment.
                if (!UIUtility.isFastDoubleClick(v.getId()))

                {
                    // Both copies of each entry change together, so the _l and _p menus stay in
                    // the same selection state whichever one is visible.
                    mPushConfigBtn_l.setSelected(false);
                    mPushConfigBtn_p.setSelected(false);
                    mEventListBtn_l.setSelected(true);
                    mEventListBtn_p.setSelected(true);

                    PushMessageFragment pushEvent = new PushMessageFragment();
                    switchContent(pushEvent);
                }
            }
        });

        mEventListBtn_p.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!UIUtility.isFastDoubleClick(v.getId()))

                {
                    mPushConfigBtn_l.setSelected(false);
                    mPushConfigBtn_p.setSelected(false);
                    mEventListBtn_l.setSelected(true);
                    mEventListBtn_p.setSelected(true);

                    PushMessageFragment pushEvent = new PushMessageFragment();
                    switchContent(pushEvent);
                }
            }
        });

        mPushConfigBtn_l.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!UIUtility.isFastDoubleClick(v.getId()))

                {
                    mEventListBtn_l.setSelected(false);
                    mEventListBtn_p.setSelected(false);
                    mPushConfigBtn_l.setSelected(true);
                    mPushConfigBtn_p.setSelected(true);

                    PushListFragment pl = new PushListFragment();
                    switchContent(pl);
                }
            }
        });

        mPushConfigBtn_p.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!UIUtility.isFastDoubleClick(v.getId()))

                {
                    mEventListBtn_l.setSelected(false);
                    mEventListBtn_p.setSelected(false);
                    mPushConfigBtn_l.setSelected(true);
                    mPushConfigBtn_p.setSelected(true);

                    PushListFragment pl = new PushListFragment();
                    switchContent(pl);
                }
            }
        });
        // The initial selection matches the child that onCreateChildView opens for the same flag.
        if (mIsShowMessageList)
        {
            mEventListBtn_l.setSelected(true);
            mEventListBtn_p.setSelected(true);

            mPushConfigBtn_l.setSelected(false);
            mPushConfigBtn_p.setSelected(false);
        }
        else
        {
            mEventListBtn_l.setSelected(false);
            mEventListBtn_p.setSelected(false);

            mPushConfigBtn_l.setSelected(true);
            mPushConfigBtn_p.setSelected(true);
        }
    }

    private void clearHistoryBack()
    {
        // popBackStack queues a pop rather than popping at once, so the count is read up front and
        // one pop is queued per entry to empty the child back stack.
        int backCount = getChildFragmentManager().getBackStackEntryCount();
        for (int i = 0; i < backCount; i++)
        {
            getChildFragmentManager().popBackStack();
        }
    }

    /**
     * 切换Fragment
     * @param to
     */
    private void switchContent(Fragment to)
    {
        clearHistoryBack();
        // The child goes into R.id.right_fragment, and no back stack entry is added for the swap.
        FragmentManager fm = this.getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.right_fragment, to);
        // commitAllowingStateLoss lets the swap go through even after the activity has saved its
        // state; the change is then not part of any restored state.
        ft.commitAllowingStateLoss();
    }

    private void onLayoutChange(boolean bPor)
    {
    	// When bPor is true, the left list and divider are hidden, the shadow is shown, and the
    	// content fills the width after a left margin of push_mode_margin_left. Otherwise the list
    	// and content share the width by weights 1 and 2 with zero base width, so the list gets
    	// one third and the content two thirds.
    	if(bPor){
    		diliver.setVisibility(View.GONE);
    		shadow.setVisibility(View.VISIBLE);
    		left_listview.setVisibility(View.GONE);
    		// These LinearLayout params assume the views sit in a LinearLayout parent.
    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT );
    		params.setMargins(getResources().getDimensionPixelOffset(R.dimen.push_mode_margin_left), 0, 0, 0);
    		right_fragment.setLayoutParams(params);
    	}else{
    		diliver.setVisibility(View.VISIBLE);
    		shadow.setVisibility(View.GONE);
    		left_listview.setVisibility(View.VISIBLE);
    		left_listview.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
    		right_fragment.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2));
    	}
    }
    
    private void setMessagesTips()
    {
        // The count comes from PushMessageManager; zero hides both badges and any other value
        // shows it, so 3 shows "3" on both.
        int unReadNum = PushMessageManager.instance(getActivity()).getUnReadNum();

        mEventNumberTextView_l.setText(String.valueOf(unReadNum));
        mEventNumberTextView_p.setText(String.valueOf(unReadNum));

        if (unReadNum == 0)
        {
            mEventNumberTextView_l.setVisibility(View.GONE);
            mEventNumberTextView_p.setVisibility(View.GONE);
        }
        else
        {
            mEventNumberTextView_l.setVisibility(View.VISIBLE);
            mEventNumberTextView_p.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void handleMessege(final Message msg)
    {
        Bundle bundle = msg.getData();
        // Code 22 refreshes the badges, code 31 applies the is_port flag to the layout, and every
        // other code goes to the current child.
        int tag = msg.what;

        switch (tag)
        {

            case 22:
                setMessagesTips();
                break;
            case 31:
                // Without a bundle the orientation message is dropped.
                if(null != bundle){
                	onLayoutChange(bundle.getBoolean("is_port"));
                }
            	break;
            default:

                // Posting to mHandler delays the forward; msg is final so the Runnable can capture
                // it. The child is looked up when the Runnable runs, so a child swapped in before
                // then receives it, and nothing happens if the pane is empty.
                mHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        BaseFragment baseFragment = (BaseFragment) getChildFragmentManager().findFragmentById(
                                R.id.right_fragment);

                        if (null != baseFragment)
                        {
                            baseFragment.handleMessege(msg);
                        }
                    }
                });

                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes 119 and 102 become activity messages 43 and 44 for main_fragment; other
        // codes are ignored.
        if (requestCode == 119)
        {
            sendToActivity(43, null, R.id.main_fragment);
        }
        else if (requestCode == 102)
        {
            sendToActivity(44, null, R.id.main_fragment);
        }
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registration here is undone in onDestroy under the same OEMConfig check, which sets both
        // listeners back to null.
        CCTVDataCenter.instance().setReciveListener(this);

        if (OEMConfig.instance().getIsNeedSimulatePush())
        {
            PushTestService.setReciveListener(this);
        }

    }

    @Override
    public View onCreateChildView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.push_fragment_layout, container,
                false);
        // initDate must come before initViewElement, because it sets mIsShowMessageList, which
        // picks the starting selection there and the child below.
        initDate();
        initViewElement(view);
        //根据 消息 跳转到 某个 子功能
        Fragment fragment;
        if (mIsShowMessageList)
        {
            fragment = new PushMessageFragment();
            // The message list is given this fragment's own arguments, including msg and
            // isPushEvent.
            fragment.setArguments(getArguments());

        }
        else
        {
            fragment = new PushListFragment();
        }
        switchContent(fragment);
        return view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        CCTVDataCenter.instance().setReciveListener(null);
        if (OEMConfig.instance().getIsNeedSimulatePush())
        {
            PushTestService.setReciveListener(null);
        }
    }

    @Override
    public void onReceive()
    {
        // When the message list is already showing, the activity is sent message 23 for
        // main_fragment and the badges are left alone.
        if (getChildFragmentManager().findFragmentById(R.id.right_fragment) instanceof PushMessageFragment)
        {
            sendToActivity(23, null, R.id.main_fragment);
        }
        else
        {
            // runOnUiThread keeps the badge edits on the UI thread, whichever thread delivers
            // onReceive.
            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // update the unread message count
                    if (mEventNumberTextView_l.getVisibility() == View.VISIBLE
                            && 
                            mEventNumberTextView_p.getVisibility() == View.VISIBLE)
                    {
                        int unReadNum = PushMessageManager.instance(getActivity()).getUnReadNum();
                        mEventNumberTextView_l.setText(String.valueOf(unReadNum));
                        mEventNumberTextView_p.setText(String.valueOf(unReadNum));
                    }
                    else
                    {
                        mEventNumberTextView_l.setText(String.valueOf(1));
                        mEventNumberTextView_p.setText(String.valueOf(1));
                        mEventNumberTextView_l.setVisibility(View.VISIBLE);
                        mEventNumberTextView_p.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

    }
}
