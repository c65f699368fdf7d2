/*
 * Callback for a grid item click, carrying the mode and clicked index.
 */
package com.mm.android.direct.gdmsspad.preview;

public interface IGridClickCallback
{
    void onItemGridClick(int mode, int clickItem);
}
