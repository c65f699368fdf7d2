/*
 * Builds the single screen, switches the main function, and keeps one picker fragment per mode and
 * layout, hiding the others. The title menu and push intents both go through showFunction. Only
 * the preview shows the picker and the grid toggle, and showPicker uses mMode and mGrid to choose
 * the fragment. Orientation changes are passed to the current main fragment as message 31. On
 * destroy, every device is logged out and each mode's grid observer is unregistered.
 */
package com.mm.android.direct.gdmsspad;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.mm.android.direct.gdmsspad.config.OEMConfig;
import com.mm.android.direct.gdmsspad.list.ChannelCollectionFragment;
import com.mm.android.direct.gdmsspad.list.ChannelGridFragment;
import com.mm.android.direct.gdmsspad.list.DeviceChannelListFragment;
import com.mm.android.direct.gdmsspad.list.ViewCollectionFragment;
import com.mm.android.direct.gdmsspad.playback.PlayBackTabFragment;
import com.mm.android.direct.gdmsspad.preview.GridController;
import com.mm.android.direct.gdmsspad.preview.PreviewFragment;
import com.mm.android.direct.gdmsspad.push.PushFragment;
import com.mm.android.direct.gdmsspad.utility.UIUtility;
import com.mm.buss.login.LoginModule;
import com.mm.common.baseClass.BaseFragment;
import com.mm.db.DBHelper;

/**
 * The one screen: a title bar, the channel picker pane (Devices, Favourites, Views; a list or a
 * grid) and the function shown in main_fragment (Preview, Playback, Alarm manager).
 */
public class MainActivity extends FragmentActivity {

    /**
     * Indexed by function number: 0 is preview, 1 is playback and 2 is the alarm manager. The
     * menu's "which" index from R.array.functions is used directly here, so the two orders must
     * match.
     */
    private static final int[] FUNCTION_NAMES = {R.string.fun_preview, R.string.fun_playback, R.string.fun_alarm_manager};
    /**
     * Tab i selects mode i + 1 (devices 1, favourites 2, views 3). These are the mode numbers used
     * by showPicker and ChannelGridFragment.
     */
    private static final int[] TABS = {R.id.tab_device, R.id.tab_group, R.id.tab_view};

    /**
     * Runs on the main looper and is used to run sendOrientation after a queued fragment commit.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts on the devices tab in list layout.
     */
    private int mMode = 1;
    private boolean mGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Initialises the database before any fragment is created below, because pickers build
        // their DataSource through DBHelper.db().
        DBHelper.init(this);
        LoginModule.instance();
        // Clears the last click so the first click on this screen is never counted as a double
        // click.
        UIUtility.clearLastClick();
        findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleLeftClick(v);
            }
        });
        findViewById(R.id.title_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the current mode and switches between the list and grid picker.
                mGrid = !mGrid;
                showPicker();
            }
        });
        for (int i = 0; i < TABS.length; i++) {
            // A final copy of the mode, so each tab's listener keeps its own number.
            final int mode = i + 1;
            findViewById(TABS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMode = mode;
                    showPicker();
                }
            });
        }
        // The properties file is read again on every call; when the flag is true, one simulated
        // alarm is stored at startup.
        if (OEMConfig.instance().getIsNeedSimulatePush()) {
            startService(new Intent(this, PushTestService.class));
        }
        // A push intent opens the alarm manager; any other start opens the preview.
        if (!showPushEvent(getIntent())) {
            showFunction(0, null);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this push rather than the launch
        // intent.
        setIntent(intent);
        showPushEvent(intent);
    }

    /** An intent from a push notification opens the alarm manager on that message. */
    private boolean showPushEvent(Intent intent) {
        // A missing extra counts as false, so an ordinary launch intent returns false here.
        if (intent == null || !intent.getBooleanExtra("isPushEvent", false)) {
            return false;
        }
        // Every extra, including "msg", becomes the PushFragment's arguments.
        showFunction(2, intent.getExtras());
        return true;
    }

    public void hideTitle() {
        findViewById(R.id.title_layout).setVisibility(View.GONE);
    }

    public void showTitle() {
        findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
    }

    /** Opens the function menu. */
    public void onTitleLeftClick(View view) {
        new AlertDialog.Builder(this).setItems(R.array.functions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showFunction(which, null);
            }
        }).show();
    }

    /**
     * The function must be 0 to 2 because it indexes FUNCTION_NAMES; 0 and 1 have their own
     * branches, and 2 falls to the alarm manager.
     */
    private void showFunction(int function, Bundle args) {
        ((TextView) findViewById(R.id.title_center)).setText(FUNCTION_NAMES[function]);
        findViewById(R.id.picker_pane).setVisibility(function == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.title_right).setVisibility(function == 0 ? View.VISIBLE : View.GONE);
        Fragment fragment;
        if (function == 0) {
            fragment = new PreviewFragment();
            // showPicker commits its own transaction, separate from the main_fragment replacement
            // below.
            showPicker();
        } else if (function == 1) {
            fragment = new PlayBackTabFragment();
        } else {
            fragment = new PushFragment();
            // args is null when the alarm manager is chosen from the menu rather than from a push.
            fragment.setArguments(args);
        }
        // The previous function's fragment is discarded, but commit only queues the change, so the
        // new fragment is not attached yet.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fragment).commit();
        // Posted to the main looper so the message is sent after the queued commit has run and
        // findFragmentById returns the new PushFragment.
        if (function == 2) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    sendOrientation();
                }
            });
        }
    }

    /** Shows the list or grid picker of the chosen tab; the others stay, hidden. */
    private void showPicker() {
        // Highlights only the tab whose mode is current.
        for (int i = 0; i < TABS.length; i++) {
            findViewById(TABS[i]).setSelected(i + 1 == mMode);
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Gives each of the six mode and layout pairs its own fragment, for example "grid2" for
        // the favourites grid and "list1" for the device list.
        String tag = (mGrid ? "grid" : "list") + mMode;
        // Every other picker in picker_content is hidden rather than removed, so it keeps its
        // state for when it is shown again.
        for (Fragment f : fm.getFragments()) {
            if (f.getId() == R.id.picker_content && !tag.equals(f.getTag())) {
                ft.hide(f);
            }
        }
        Fragment picker = fm.findFragmentByTag(tag);
        if (picker == null) {
            // The grid uses one class for every mode; the list chooses its class by mode, with
            // mode 1 or any other value giving the device list.
            picker = mGrid ? ChannelGridFragment.newInstance(mMode) : mMode == 2 ? new ChannelCollectionFragment()
                    : mMode == 3 ? new ViewCollectionFragment() : new DeviceChannelListFragment();
            ft.add(R.id.picker_content, picker, tag);
        } else {
            ft.show(picker);
        }
        // One commit hides the other pickers and shows or adds the chosen one together.
        ft.commit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sendOrientation();
    }

    private void sendOrientation() {
        Bundle data = new Bundle();
        // is_port is true only for portrait; every other orientation gives false.
        data.putBoolean("is_port", getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
        // Message 31 carries the flag to whatever fragment is currently in main_fragment.
        Message msg = Message.obtain(null, 31);
        msg.setData(data);
        BaseFragment.sendTo(getSupportFragmentManager().findFragmentById(R.id.main_fragment), msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs out every logged-in device when the screen goes away.
        LoginModule.instance().logOutAll();
        // Covers the same modes 1 to 3 as the tabs.
        for (int mode = 1; mode <= 3; mode++) {
            GridController.getInstance().unRegistObserver(mode, null);
        }
    }
}
