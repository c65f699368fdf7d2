/*
 * Receiver that GridController calls with the clicked index for its registered mode.
 */
package com.mm.android.direct.gdmsspad.preview;

public interface Observer
{
   void onChange(int clickItem);
}
