/*
 * Turns any HolderFragment into a full screen. getIntent stores the fragment's class name and
 * arguments as extras, and onCreate instantiates that class by name and places it in
 * BaseActivity's content frame. The fragment then drives the top bar: it supplies the title and
 * receives the title, overflow and left-button taps.
 */
package com.eltatix.eightysix.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.eltatix.eightysix.R;

/**
 * Hosts the HolderFragment that its intent names, under the top bar, which it hands to the
 * fragment.
 */
public class FragmentHolderActivity extends BaseActivity {

    private HolderFragment mFragment;

    public static Intent getIntent(Context context, Class<? extends HolderFragment> fragment, Bundle args) {
        return new Intent(context, FragmentHolderActivity.class).putExtra("fragment", fragment.getName()).putExtra("args", args);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a restart the fragment manager has already restored the fragment, so it is looked
        // up in the content frame instead of being added a second time.
        if (savedInstanceState == null) {
            // Fragment.instantiate creates the class by reflection, so each HolderFragment needs a
            // public no-argument constructor.
            mFragment = (HolderFragment) Fragment.instantiate(this, getIntent().getStringExtra("fragment"), getIntent().getBundleExtra("args"));
            getSupportFragmentManager().beginTransaction().add(R.id.content, mFragment).commit();
        } else {
            mFragment = (HolderFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        }
        getTopBar().setTitle(mFragment.getTitle());
        getTopBar().getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragment.onTitleClicked();
            }
        });
        getTopBar().getAbRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragment.onActionOverflowClicked();
            }
        });
    }

    @Override
    public void onActionLeftClicked() {
        mFragment.onActionLeftClicked();
    }
}
