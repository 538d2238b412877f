/*
 * A panel of three radio groups whose choices are stored in Account as button indices. Making it
 * visible reloads the last saved indices into the buttons. Tapping done reads the checked index of
 * each group, saves the indices, hides the panel and hands them to the callback, so the next
 * opening shows the choice just confirmed.
 */
package com.eltatix.eightysix.app.nearby;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.eltatix.eightysix.Account;
import com.eltatix.eightysix.R;

/**
 * The nearby filter panel: gender (all, male, female), factory (all, same) and hometown (all,
 * same). It opens on the account's last filter, and keeps the one confirmed.
 */
public class NearbyFilterView extends LinearLayout {

    public interface Callback {
        void onFilter(int gender, int factory, int hometown);
    }

    private final RadioButton[] mGender;
    private final RadioButton[] mFactory;
    private final RadioButton[] mHometown;
    private Callback mCallback;

    public NearbyFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.widget_nearby_filter, this);
        // The array order is the stored value: for gender 0 is all, 1 male and 2 female; for
        // factory and hometown 0 is all and 1 same.
        mGender = new RadioButton[] {(RadioButton) findViewById(R.id.rb_sex_all), (RadioButton) findViewById(R.id.rb_sex_male),
                (RadioButton) findViewById(R.id.rb_sex_female)};
        mFactory = new RadioButton[] {(RadioButton) findViewById(R.id.rb_factory_all), (RadioButton) findViewById(R.id.rb_factory_same)};
        mHometown = new RadioButton[] {(RadioButton) findViewById(R.id.rb_hometown_all), (RadioButton) findViewById(R.id.rb_hometown_same)};
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, male, same factory and any hometown give 1, 1 and 0.
                int gender = checked(mGender);
                int factory = checked(mFactory);
                int hometown = checked(mHometown);
                Account.inst().setLastNearbyFilterGender(gender);
                Account.inst().setLastNearbyFilterFactory(factory);
                Account.inst().setLastNearbyFilterHometown(hometown);
                // The panel is hidden before the callback runs; GONE skips the reload in
                // setVisibility.
                setVisibility(GONE);
                if (mCallback != null) {
                    mCallback.onFilter(gender, factory, hometown);
                }
            }
        });
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE) {
            // Stored values index these arrays directly, so they must stay within 0–2 for gender
            // and 0–1 for the others; the stored default of 0 checks the first button of each
            // group.
            mGender[Account.inst().getLastNearbyFilterGender()].setChecked(true);
            mFactory[Account.inst().getLastNearbyFilterFactory()].setChecked(true);
            mHometown[Account.inst().getLastNearbyFilterHometown()].setChecked(true);
        }
        super.setVisibility(visibility);
    }

    private static int checked(RadioButton[] buttons) {
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i].isChecked()) {
                return i;
            }
        }
        // When nothing is checked, the group falls back to index 0, the first button.
        return 0;
    }
}
