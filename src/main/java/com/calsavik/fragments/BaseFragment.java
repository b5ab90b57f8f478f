package com.calsavik.fragments;

import android.support.v4.app.Fragment;

/**
 * Tab fragment: lazyLoad() runs each time the tab is shown again.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
