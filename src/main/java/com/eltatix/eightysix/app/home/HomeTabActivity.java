package com.eltatix.eightysix.app.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.eltatix.eightysix.R;
import com.eltatix.eightysix.app.BaseActivity;
import com.eltatix.eightysix.app.TopTitle;

/**
 * The launcher screen.
 */
@TopTitle(R.string.app_name)
public class HomeTabActivity extends BaseActivity {

    /**
     * The args go in as extras, such as the "tab" to open.
     */
    public static Intent getIntent(Context context, int flags, Bundle args) {
        Intent intent = new Intent(context, HomeTabActivity.class);
        // Added to the intent's flags, not replacing them.
        intent.addFlags(flags);
        // With null args, the intent gets no extras.
        if (args != null) {
            intent.putExtras(args);
        }
        return intent;
    }
}
