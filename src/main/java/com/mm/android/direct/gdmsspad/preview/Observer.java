package com.mm.android.direct.gdmsspad.preview;

public abstract interface Observer
{
   void onChange(int clickItem);
}
