package com.mm.android.direct.gdmsspad;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void startShowsPreviewWithPicker() {
        TestData.seed();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertEquals("Preview", ((TextView) activity.findViewById(R.id.title_center)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.picker_pane).getVisibility());
    }
}
