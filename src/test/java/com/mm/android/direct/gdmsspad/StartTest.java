/*
 * Seeds the device database, starts MainActivity under Robolectric and checks its first screen. It
 * checks the centre title, the visible picker pane and the device tree rows, then that the left
 * title button opens a three-item menu. The controller field carries the activity from the test to
 * tearDown, which destroys it.
 */
package com.mm.android.direct.gdmsspad;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void startShowsPreviewWithPickerAndFunctionMenu() {
        // Seeding comes before setup so that the four expected device rows exist when the activity
        // is created.
        TestData.seed();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        String title = ((TextView) activity.findViewById(R.id.title_center)).getText().toString();
        ListView list = (ListView) activity.findViewById(R.id.list_tree);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            // Joins the row names with ", " except after the last, so four rows give "Front door,
            // Yard, Old DVR, P2P cam". Each item is cast to ListElement, so any other item type
            // throws ClassCastException.
            rows.append(((ListElement) list.getItemAtPosition(i)).getName()).append(i + 1 < list.getCount() ? ", " : "");
        }
        System.out.println("First screen: " + title + " | Devices: " + rows);
        assertEquals("Preview", title);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.picker_pane).getVisibility());
        assertEquals("Front door, Yard, Old DVR, P2P cam", rows.toString());

        activity.findViewById(R.id.title_left).performClick();
        // The latest dialog shown after the click is taken to be the function menu; its third
        // item, at index 2, is expected to be the alarm manager.
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(3, menu.getListView().getCount());
        assertEquals("Alarm manager", menu.getListView().getItemAtPosition(2).toString());
    }
}
