/*
 * Lets subclasses check, before touching views or the activity from a late callback, whether the
 * fragment is still attached to a live activity.
 */
package com.lorvavik.jx.libmiddle.fragments;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * Base of the middle layer's fragments: tells whether its activity is gone, for callbacks that come late.
 */
public class BaseFragment extends Fragment {

    /** No activity, or it is finishing or destroyed. */
    public boolean getHasDetachedActivity() {
        Activity activity = getActivity();
        return activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded();
    }

    public boolean isDetachedFromActivity() {
        // Same answer as getHasDetachedActivity, under a second name.
        return getHasDetachedActivity();
    }
}
