/*
 * Robolectric tests that drive MainActivity's channel pickers end to end, on data seeded by
 * TestData. They cover the device, favourite and view lists (tags list1, list2 and list3), the
 * grid forms grid1 and grid3, the preview windows in main_fragment, and the confirm mode. Every
 * test seeds the data, builds a new activity, and destroys it afterwards. The helpers click views,
 * idle the main looper so that posted work runs, and read rows through the adapter, so assertions
 * see the adapter's current rows without waiting for layout.
 */
package com.mm.android.direct.gdmsspad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.direct.gdmsspad.list.BaseListFragment;
import com.mm.android.direct.gdmsspad.list.DeviceChannelListFragment;
import com.mm.android.direct.gdmsspad.preview.GridController;
import com.mm.buss.login.LoginModule;
import com.mm.common.utility.SharedPreferUtility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        TestData.seed();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    /**
     * Idles the main looper so that work posted by the click runs before the next assertion.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment fragment(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private ListView list(String tag) {
        return (ListView) fragment(tag).getView().findViewById(R.id.list_tree);
    }

    private ListElement row(String tag, int position) {
        return (ListElement) list(tag).getAdapter().getItem(position);
    }

    /**
     * performItemClick with a null view calls the list's item-click listener directly, as a tap on
     * that row would.
     */
    private void clickRow(String tag, int position) {
        list(tag).performItemClick(null, position, position);
    }

    /**
     * Builds a row view from the adapter and clicks its check view, so the adapter's own handler
     * runs without the list being laid out.
     */
    private void check(String tag, int position) {
        ListView list = list(tag);
        list.getAdapter().getView(position, null, list).findViewById(R.id.item_check).performClick();
    }

    private String button(Fragment fragment) {
        return ((TextView) fragment.getView().findViewById(R.id.start_preview)).getText().toString();
    }

    /**
     * Idles first so queued preview work has finished. Each child of main_fragment's view is a
     * window, read as a TextView.
     */
    private ArrayList<String> windows() {
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup grid = (ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment).getView();
        ArrayList<String> texts = new ArrayList<String>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            texts.add(((TextView) grid.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /**
     * Opening the first group gives 9 rows; opening the group at row 6 drops the count to 5 with
     * Yard at row 1, so only one group stays open. The Yard pick made while Front door is closed
     * still counts toward the 3 windows.
     */
    @Test
    public void deviceListExpandsOneGroupAndStartsPreview() {
        clickRow("list1", 0);
        assertEquals(9, list("list1").getCount());
        clickRow("list1", 6);
        assertEquals("Yard", row("list1", 1).getName());
        assertEquals(5, list("list1").getCount());
        check("list1", 2);
        clickRow("list1", 0);
        check("list1", 1);
        check("list1", 2);
        assertEquals("Start preview(3)", button(fragment("list1")));
        click(R.id.start_parent);
        ArrayList<String> windows = windows();
        assertEquals(3, windows.size());
        assertTrue(windows.contains("Front door 1"));
        assertTrue(windows.contains("Yard 1"));
    }

    /**
     * The second window shows the login failure text for the channel that could not be opened.
     * Logging out device 1 removes only that device's window.
     */
    @Test
    public void previewShowsRefusalAndClosesWindowsOnLogout() {
        clickRow("list1", 2);
        check("list1", 3);
        clickRow("list1", 0);
        check("list1", 1);
        click(R.id.start_parent);
        assertEquals("[Front door 1, Login failed (-2147483569)]", windows().toString());
        LoginModule.instance().logOut(1);
        assertEquals("[Login failed (-2147483569)]", windows().toString());
    }

    /**
     * Checking row 1 also marks its copy in group 1 of mChildList. Clearing row 1 clears both that
     * copy and row 3, and the label shows 2 picks while both rows are set.
     */
    @Test
    public void favouriteCopiesFollowTheirChannel() {
        click(R.id.tab_group);
        clickRow("list2", 0);
        check("list2", 1);
        BaseListFragment favourites = (BaseListFragment) fragment("list2");
        assertTrue(favourites.mChildList.get(1).get(0).isSelect());
        check("list2", 3);
        assertTrue(row("list2", 3).isSelect());
        assertEquals("Start preview(2)", button(favourites));
        check("list2", 1);
        assertFalse(favourites.mChildList.get(1).get(0).isSelect());
        assertFalse(row("list2", 3).isSelect());
    }

    /**
     * Checking view row 1 is refused, so it stays unselected. Row 0 is accepted, and its 3
     * channels open 3 windows.
     */
    @Test
    public void viewsCapAtSixteenAndSendPlayviews() {
        click(R.id.tab_view);
        check("list3", 1);
        assertFalse(row("list3", 1).isSelect());
        check("list3", 0);
        assertEquals("Start preview(3)", button(fragment("list3")));
        fragment("list3").getView().findViewById(R.id.start_parent).performClick();
        assertEquals(3, windows().size());
    }

    /**
     * Tree type 4 turns the start button into Confirm. Confirming hands the checked channel ids to
     * the listener, here [6], and opens no windows.
     */
    @Test
    public void confirmModeHandsIdsToItsListener() {
        DeviceChannelListFragment picker = new DeviceChannelListFragment();
        picker.setTreeType(4);
        final ArrayList<Integer> confirmed = new ArrayList<Integer>();
        picker.setonConfirmListener(new BaseListFragment.onConfirmListener() {
            @Override
            public void onConfirmClick(ArrayList<Integer> ids) {
                confirmed.addAll(ids);
            }
        });
        activity.getSupportFragmentManager().beginTransaction().add(R.id.picker_content, picker, "confirm").commitNow();
        assertEquals("Confirm", button(picker));
        check("confirm", 1);
        picker.getView().findViewById(R.id.start_parent).performClick();
        assertEquals("[6]", confirmed.toString());
        assertEquals(0, windows().size());
    }

    /**
     * title_right hides list1 and shows grid1. A pick made in the grid while list1 is hidden
     * appears in list1 on the way back: Yard is open, row 2 is selected, and the label shows 1.
     */
    @Test
    public void gridHeaderClickKeepsHiddenListInStep() {
        click(R.id.title_right);
        assertTrue(fragment("list1").isHidden());
        ViewGroup groups = (ViewGroup) fragment("grid1").getView().findViewById(R.id.list);
        ViewGroup yard = (ViewGroup) groups.getChildAt(1);
        // Another mode's screen going away leaves this mode's list registered.
        GridController.getInstance().unRegistObserver(2, null);
        yard.getChildAt(0).performClick();
        yard.getChildAt(0).findViewById(R.id.item_check).performClick();
        assertEquals("Start preview(1)", button(fragment("grid1")));
        click(R.id.title_right);
        assertEquals(5, list("list1").getCount());
        assertTrue(row("list1", 2).isSelect());
        assertEquals("Start preview(1)", button(fragment("list1")));
    }

    /**
     * The group at index 1 is refused and the label stays without a count; the group at index 0 is
     * accepted with 3 channels.
     */
    @Test
    public void gridRefusesGroupOverTheCap() {
        click(R.id.tab_view);
        click(R.id.title_right);
        ViewGroup groups = (ViewGroup) fragment("grid3").getView().findViewById(R.id.list);
        ((ViewGroup) groups.getChildAt(1)).getChildAt(0).findViewById(R.id.item_check).performClick();
        assertEquals("Start preview", button(fragment("grid3")));
        ((ViewGroup) groups.getChildAt(0)).getChildAt(0).findViewById(R.id.item_check).performClick();
        assertEquals("Start preview(3)", button(fragment("grid3")));
    }

    /**
     * Checking rows 1 to 4 selects the group header at row 0, while the zero channel at row 5
     * stays unselected.
     */
    @Test
    public void zeroChannelIsLeftOutOfAllSelected() {
        clickRow("list1", 0);
        assertEquals("Front door zero", row("list1", 5).getName());
        for (int i = 1; i <= 4; i++) {
            check("list1", i);
        }
        assertTrue(row("list1", 0).isSelect());
        assertFalse(row("list1", 5).isSelect());
    }

    /**
     * From the device list, starting with nothing checked leaves the one open window alone. From
     * the views tab, an empty start clears all windows.
     */
    @Test
    public void emptyPickSendsNothingOutsideViews() {
        clickRow("list1", 1);
        check("list1", 2);
        click(R.id.start_parent);
        check("list1", 2);
        click(R.id.start_parent);
        assertEquals(1, windows().size());
        click(R.id.tab_view);
        fragment("list3").getView().findViewById(R.id.start_parent).performClick();
        assertEquals(0, windows().size());
    }

    /**
     * The analytics setting reads false on a fresh install and reads true after being set.
     */
    @Test
    public void analyticsSwitchReadsBackAsSet() {
        assertFalse(SharedPreferUtility.enableFlurry(RuntimeEnvironment.getApplication()));
        SharedPreferUtility.setFlurryEnable(RuntimeEnvironment.getApplication(), true);
        assertTrue(SharedPreferUtility.enableFlurry(RuntimeEnvironment.getApplication()));
    }
}
