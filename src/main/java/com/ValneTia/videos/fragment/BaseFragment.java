package com.ValneTia.videos.fragment;

import android.app.Fragment;
import android.content.Context;

import com.ValneTia.videos.App;
import com.ValneTia.videos.activities.MainActivity;

/**
 * Gives each screen its MainActivity and the App before its view is built.
 */
public class BaseFragment extends Fragment {
    protected MainActivity activity;
    protected App app;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosting this in any other activity throws ClassCastException here.
        activity = (MainActivity) context;
        app = activity.app;
    }
}
