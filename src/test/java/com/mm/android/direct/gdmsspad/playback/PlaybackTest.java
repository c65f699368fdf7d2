/*
 * Drives MainActivity from the preview screen into playback through the left menu and back again.
 * It checks that the title bar hides and that the channel list omits the zero channel and plays a
 * picked channel. It also checks that the photo and video tabs reflect the snapshot folder and
 * that the menu's first item shows the title bar again. Each click that swaps the content is
 * followed by idling the main looper, so that posted work runs before the asserts.
 */
package com.mm.android.direct.gdmsspad.playback;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.android.direct.gdmsspad.R;
import com.mm.android.direct.gdmsspad.TestData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void tabsSwitchPanesAndMenuLeavesPlayback() throws Exception {
        TestData.seed();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.title_left).performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // Menu item 1 is the one expected to lead to playback.
        shadowOf(menu).clickOnItem(1);
        shadowOf(getMainLooper()).idle();
        View title = activity.findViewById(R.id.title_layout);
        assertEquals(View.GONE, title.getVisibility());

        ViewGroup content = activity.findViewById(R.id.fragment_content);
        ViewGroup video = (ViewGroup) content.getChildAt(0);
        ListView channels = (ListView) video.getChildAt(0);
        // The seed makes 25 channel rows, one of which is Front door's zero channel.
        assertEquals(24, channels.getCount()); // the zero channel is left out
        // Position 4 is the fifth ordinary channel: Front door's channels 1-4 fill positions 0-3,
        // so position 4 is Yard 1.
        channels.performItemClick(null, 4, 0);
        assertEquals("Playing recorded video of Yard 1", ((TextView) video.getChildAt(1)).getText().toString());

        activity.findViewById(R.id.tag_photo).performClick();
        shadowOf(getMainLooper()).idle();
        // The snapshot folder does not exist yet, so the photo tab shows a single text view rather
        // than a list.
        assertEquals("No pictures", ((TextView) content.getChildAt(0)).getText().toString());
        File dir = new File(activity.getFilesDir(), "snapshot");
        dir.mkdirs();
        // The files are created in reverse name order, so finding a.jpg at position 0 shows the
        // list is ordered by name and not by creation.
        new File(dir, "b.jpg").createNewFile();
        new File(dir, "a.jpg").createNewFile();
        // Switching to the video tab and back makes the photo tab rebuild from the folder, which
        // now holds two files.
        activity.findViewById(R.id.tag_video).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, ((ViewGroup) content.getChildAt(0)).getChildCount());
        activity.findViewById(R.id.tag_photo).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("a.jpg", ((ListView) content.getChildAt(0)).getItemAtPosition(0));

        ((View) content.getParent()).findViewById(R.id.title_left).performClick();
        // The back click must open a new menu dialog rather than reshow the first one; its item 0
        // is expected to return to preview and show the title bar.
        assertNotSame(menu, ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, title.getVisibility());
    }
}
