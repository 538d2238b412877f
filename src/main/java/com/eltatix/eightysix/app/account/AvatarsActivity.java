package com.eltatix.eightysix.app.account;

import android.content.Context;
import android.content.Intent;

import com.eltatix.eightysix.R;
import com.eltatix.eightysix.app.BaseActivity;
import com.eltatix.eightysix.app.TopTitle;

/**
 * The user's avatars, opened at the one in the "index" extra (-1: none).
 */
@TopTitle(R.string.avatars)
public class AvatarsActivity extends BaseActivity {

    /**
     * The index goes in as the "index" extra; -1 opens none.
     */
    public static void start(Context context, int index) {
        context.startActivity(new Intent(context, AvatarsActivity.class).putExtra("index", index));
    }
}
