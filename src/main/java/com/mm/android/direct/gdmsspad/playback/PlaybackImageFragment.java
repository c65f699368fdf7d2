package com.mm.android.direct.gdmsspad.playback;

import android.support.v4.app.Fragment;

public class PlaybackImageFragment extends Fragment {
}
