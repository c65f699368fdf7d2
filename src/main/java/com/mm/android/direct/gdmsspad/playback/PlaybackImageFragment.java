/*
 * Lists the file names in the app's snapshot folder once, when the view is created, or shows a
 * message when there are none.
 */
package com.mm.android.direct.gdmsspad.playback;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.direct.gdmsspad.R;

import java.io.File;
import java.util.Arrays;

/** The photo tab: the saved pictures (files in the app's "snapshot" folder) by name. */
public class PlaybackImageFragment extends Fragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // list() gives bare names, not paths, and null when the folder is missing or is not a
        // directory.
        String[] names = new File(getActivity().getFilesDir(), "snapshot").list();
        // A missing folder and an empty one both show the no-picture message.
        if (names == null || names.length == 0)
        {
            TextView empty = new TextView(getActivity());
            empty.setText(R.string.playback_no_picture);
            return empty;
        }
        // Sorted by plain String order, which is case-sensitive, so "B.jpg" comes before "a.jpg".
        Arrays.sort(names);
        ListView list = new ListView(getActivity());
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
        return list;
    }
}
