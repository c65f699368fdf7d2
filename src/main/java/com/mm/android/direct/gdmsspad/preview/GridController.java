/*
 * Routes grid item clicks to one Observer per mode through a single, eagerly created shared
 * instance. Fragments register themselves under a mode number. onItemGridClick looks up that mode
 * and calls its onChange with the clicked index; a mode with no registration, or an empty
 * registry, is ignored.
 */
package com.mm.android.direct.gdmsspad.preview;

import android.util.Log;

import java.util.HashMap;

public class GridController implements IGridClickCallback
{
    public static GridController instance = new GridController();

    public static GridController getInstance()
    {
        return instance;
    }

    private Observer mObserver;
    private HashMap<Integer, Observer> mObservers;

    @Override
    public void onItemGridClick(int mode, int clickItem)
    {
        mObserver = null == mObservers ? null : mObservers.get(mode);
        if (null != mObserver)
        {
            mObserver.onChange(clickItem);
            Log.i("GridController", mode + "onItemGridClick" + '\u56de' + '\u8c03');
        }

    }

    public void registObserver(int mode, Observer obBaseFragment)
    {
        if (null == mObservers)
        {
            mObservers = new HashMap<Integer, Observer>();
        }
        mObservers.put(mode, obBaseFragment);
    }

    public void unRegistObserver(int mode, Observer obBaseFragment)
    {
        if (null != mObservers)
        {
            // Removal is by mode alone; the observer argument is not compared.
            mObservers.remove(mode);
        }

    }

}
