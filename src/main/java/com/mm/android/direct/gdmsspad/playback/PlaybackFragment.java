/*
 * Lists the stored channels from a main-thread query and shows, in the window beside the list, the
 * playback text for the picked name. Nothing is played.
 */
package com.mm.android.direct.gdmsspad.playback;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.direct.gdmsspad.R;
import com.mm.db.DBHelper;

/** The video tab: the stored channels, and a window telling what a picked channel would play. */
public class PlaybackFragment extends Fragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1);
        // Only rows with zero = 0 are listed, so zero channels are left out; the order is by id.
        Cursor c = DBHelper.db().query("channels", new String[] {"name"}, "zero = ?",
                new String[] {"0"}, null, null, "id");
        while (c.moveToNext())
        {
            // Adapter positions follow the cursor order, so a click's position gives back the same
            // name.
            adapter.add(c.getString(0));
        }
        c.close();
        final TextView window = new TextView(getActivity());
        ListView list = new ListView(getActivity());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Formats playback_play with the picked channel's name.
                window.setText(getString(R.string.playback_play, adapter.getItem(position)));
            }
        });
        LinearLayout root = new LinearLayout(getActivity());
        // Both views have width 0 with weights 1 and 2, so the list takes a third of the width and
        // the window takes two thirds.
        root.addView(list, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        root.addView(window, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2));
        return root;
    }
}
