/*
 * Shows a user's profile inside FragmentHolderActivity. start packs the view id and user name into
 * the fragment's arguments, and the name comes back as the top-bar title.
 */
package com.eltatix.eightysix.app.account;

import android.content.Context;
import android.os.Bundle;

import com.eltatix.eightysix.app.FragmentHolderActivity;
import com.eltatix.eightysix.app.HolderFragment;

/**
 * A user's profile, titled with their name.
 */
public class ProfileFragment extends HolderFragment {

    public static void start(Context context, int viewId, String userName) {
        Bundle args = new Bundle();
        args.putInt("viewId", viewId);
        args.putString("userName", userName);
        context.startActivity(FragmentHolderActivity.getIntent(context, ProfileFragment.class, args));
    }

    @Override
    protected String getTitle() {
        return getArguments().getString("userName");
    }

    @Override
    protected void onActionLeftClicked() {
        // Closes the whole host activity; the overflow and title taps below do nothing.
        getActivity().finish();
    }

    @Override
    protected void onActionOverflowClicked() {
    }

    @Override
    protected void onTitleClicked() {
    }
}
