/*
 * Shows the hometown form, with its heading taken from the "title" argument that the caller must
 * supply.
 */
package com.eltatix.eightysix.app.hometown;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltatix.eightysix.R;
import com.eltatix.eightysix.app.BaseFragment;

/**
 * Setting the user's hometown, under the "title" argument.
 */
public class SetHometownFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_hometown, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(getArguments().getString("title"));
        return view;
    }
}
