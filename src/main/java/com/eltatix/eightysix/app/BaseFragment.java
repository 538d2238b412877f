package com.eltatix.eightysix.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.eltatix.eightysix.U;
import com.eltatix.eightysix.widget.TopBar;

/**
 * Base of the app's fragments: registered on the bus while they exist, and watched for leaks once
 * destroyed.
 */
public class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate to onDestroy, so it gets events even while its view is
        // destroyed.
        U.getBus().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        U.getBus().unregister(this);
        // getActivity() is still attached during onDestroy, which getRefWatcher relies on.
        BaseApplication.getRefWatcher(getActivity()).watch(this);
    }

    public BaseActivity getBaseActivity() {
        // The cast throws when the fragment is hosted by anything but a BaseActivity.
        return (BaseActivity) getActivity();
    }

    public TopBar getTopBar() {
        return getBaseActivity().getTopBar();
    }
}
