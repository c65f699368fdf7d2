package com.mm.android.direct.gdmsspad.preview;

public abstract interface IGridClickCallback
{
    void onItemGridClick(int mode, int clickItem);
}
