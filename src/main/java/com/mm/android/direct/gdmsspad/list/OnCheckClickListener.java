/*
 * Callback interface the list adapter calls with a row's index when that row's check is clicked.
 */
package com.mm.android.direct.gdmsspad.list;

/** Told when the check of the row at a position of the visible list is clicked. */
public interface OnCheckClickListener {
    void onCheckClick(int position);
}
