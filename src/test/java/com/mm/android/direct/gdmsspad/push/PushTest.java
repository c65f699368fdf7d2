/*
 * Checks the push message screen of MainActivity. Alarms arriving as broadcasts, as the launch
 * intent or as a new intent are stored, counted on the event-list badge, announced by a
 * notification and listed in the right pane. The push config tab fills that pane from the device
 * list. start seeds data and builds the activity, and push, click, badge and pane wrap the
 * broadcast, the button presses and the views the asserts read. Every step idles the main looper
 * so that posted work finishes first.
 */
package com.mm.android.direct.gdmsspad.push;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.android.direct.gdmsspad.PushTestService;
import com.mm.android.direct.gdmsspad.R;
import com.mm.android.direct.gdmsspad.TestData;
import com.mm.db.DeviceManager;
import com.mm.db.PushMessageManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Fields are separated by "::", and the message ends in a partial hour that push completes.
     * For example, push(2) appends "2:00:00", which gives the 12:00:00 time seen in the list.
     */
    private static final String ALARM = "Yard::Yard 1::SN1::VideoMotion::0::Start::1::2026-01-01 1";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @After
    public void tearDown() {
        controller.destroy();
    }

    /**
     * A null intent means a plain launch, after which the push screen is opened through menu item
     * 2. With a push intent, the activity is expected to open that screen itself.
     */
    private void start(Intent intent) {
        TestData.seed();
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        shadowOf(getMainLooper()).idle();
        if (intent == null) {
            activity.findViewById(R.id.title_left).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
            shadowOf(getMainLooper()).idle();
        }
    }

    private static void push(int hour) {
        Context app = RuntimeEnvironment.getApplication();
        // The broadcast is limited to the app's own package and carries the alarm text in the
        // "alarm" extra.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("alarm", ALARM + hour + ":00:00"));
        shadowOf(getMainLooper()).idle();
    }

    private void click(int id) {
        // Advances the looper clock by one second before clicking, so that delayed work from the
        // previous step runs first.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private TextView badge() {
        // The badge is the count view inside the event-list button.
        return activity.findViewById(R.id.infopush_enventlist_btn_l).findViewById(R.id.device_item_number);
    }

    private ListAdapter pane() {
        // The right fragment's first child is cast to ListView, so the call throws if the pane
        // shows any other view.
        return ((ListView) ((ViewGroup) activity.findViewById(R.id.right_fragment)).getChildAt(0)).getAdapter();
    }

    @Test
    public void pushIsStoredBadgedAndReloadsOpenEventList() {
        start(null);
        assertEquals(View.GONE, badge().getVisibility());
        push(0);
        push(1);
        assertEquals(View.VISIBLE, badge().getVisibility());
        // Two pushes while the event list is closed give an unread count of 2.
        assertEquals("2", badge().getText().toString());
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification's pending intent is expected to carry the raw message and the
        // isPushEvent flag back to the app.
        Intent open = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertTrue(open.getStringExtra("msg").startsWith(ALARM) && open.getBooleanExtra("isPushEvent", false));

        click(R.id.infopush_enventlist_btn_l); // the event list marks all read: message 22
        assertEquals(View.GONE, badge().getVisibility());
        // With the event list open, a new push must reload it at once and count as read. The list
        // then holds three items with the newest first, and the unread count is 0.
        push(2);
        assertEquals(3, pane().getCount());
        assertEquals("2026-01-01 12:00:00  Yard Yard 1  VideoMotion", pane().getItem(0));
        assertEquals(0, PushMessageManager.instance(activity).getUnReadNum());
    }

    @Test
    public void openedPushIsStoredAndShownInEventList() {
        // Launching with a push intent stores the message and selects the event-list tab; the
        // trailing "::0" adds one more field to the message.
        start(new Intent().putExtra("msg", ALARM + "0:00:00::0").putExtra("isPushEvent", true));
        assertTrue(activity.findViewById(R.id.infopush_enventlist_btn_l).isSelected());
        assertEquals(1, pane().getCount());
        // A second intent delivered to the running activity must add to the list rather than
        // replace it, and it leaves no unread badge.
        controller.newIntent(new Intent().putExtra("msg", ALARM + "1:00:00::0").putExtra("isPushEvent", true));
        shadowOf(getMainLooper()).idle();
        assertEquals(2, pane().getCount());
        assertEquals(View.GONE, badge().getVisibility());
    }

    @Test
    public void orientationSwitchesLayout() {
        start(null);
        assertEquals(View.GONE, activity.findViewById(R.id.left_list_ly_l).getVisibility());
        // Switching to landscape qualifiers and replaying the configuration change is expected to
        // show the left list that portrait hides.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.left_list_ly_l).getVisibility());
    }

    @Test
    public void badMessageCaughtAndResultsReachOpenPane() {
        // A malformed message must not crash the launch, and nothing is saved to the pushMessage
        // preferences.
        start(new Intent().putExtra("msg", "bad").putExtra("isPushEvent", true));
        assertTrue(activity.getSharedPreferences("pushMessage", 0).getAll().isEmpty());
        PushFragment fragment = (PushFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        // The listener is set through a static setter only around starting the service, then
        // cleared, so that later tests do not keep a destroyed fragment as listener.
        PushTestService.setReciveListener(fragment);
        Robolectric.buildService(PushTestService.class).create().startCommand(0, 1);
        PushTestService.setReciveListener(null);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, pane().getCount());

        click(R.id.infopush_pushconfig_btn_l);
        // Both request codes must make the pane reload from the device list. The stale row added
        // first must vanish, leaving one row per stored device, which is 4 after seeding.
        for (int code : new int[] {119, 102}) {
            ((ArrayAdapter<String>) pane()).add("stale");
            fragment.onActivityResult(code, 0, null);
            shadowOf(getMainLooper()).idle();
            assertEquals(DeviceManager.instance().getAllDevices().size(), pane().getCount());
        }
    }
}
