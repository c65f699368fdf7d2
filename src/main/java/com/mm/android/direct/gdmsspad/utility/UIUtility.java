/*
 * Holds static UI helpers: fading disabled controls, and filtering double clicks through one
 * shared last-click id and time that every screen uses.
 */
package com.mm.android.direct.gdmsspad.utility;

import android.os.SystemClock;
import android.view.View;

public class UIUtility {

    private static int sLastClickId;
    private static long sLastClickTime;

    /** Turns a control on or off; an off control is drawn faded. */
    public static void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        // An alpha of 0.4 is the faded look.
        view.setAlpha(enabled ? 1f : 0.4f);
    }

    /** True for a second click on the same view within half a second. */
    public static boolean isFastDoubleClick(int viewId) {
        long now = SystemClock.uptimeMillis();
        // For example, clicks at 1000 ms and 1499 ms count as fast, while one at 1500 ms does not.
        boolean fast = viewId == sLastClickId && now - sLastClickTime < 500;
        // Updated even for a fast click, so a third click within 500 ms of the second is also
        // fast.
        sLastClickId = viewId;
        sLastClickTime = now;
        return fast;
    }

    /** Forgets the last click, so that a new screen's first click always counts. */
    public static void clearLastClick() {
        // Only the id is reset and the time is kept, so the next click counts unless its view id
        // is 0.
        sLastClickId = 0;
    }
}
