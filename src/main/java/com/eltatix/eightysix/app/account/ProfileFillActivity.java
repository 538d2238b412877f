package com.eltatix.eightysix.app.account;

import android.content.Context;
import android.content.Intent;

import com.eltatix.eightysix.R;
import com.eltatix.eightysix.app.BaseActivity;
import com.eltatix.eightysix.app.TopTitle;

/**
 * Filling in the user's name and avatar; the "afterRegister" extra says it follows sign-up.
 */
@TopTitle(R.string.profile_fill)
public class ProfileFillActivity extends BaseActivity {

    /**
     * afterRegister goes in as the "afterRegister" extra; true right after sign-up.
     */
    public static void start(Context context, boolean afterRegister) {
        context.startActivity(new Intent(context, ProfileFillActivity.class).putExtra("afterRegister", afterRegister));
    }
}
