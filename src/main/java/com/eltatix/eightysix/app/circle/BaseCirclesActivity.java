package com.eltatix.eightysix.app.circle;

import android.content.Context;
import android.content.Intent;

import com.eltatix.eightysix.R;
import com.eltatix.eightysix.app.BaseActivity;
import com.eltatix.eightysix.app.TopTitle;

/**
 * Choosing a circle; the extras say whether it becomes the user's current one and whether several
 * may be chosen.
 */
@TopTitle(R.string.select_circle)
public class BaseCirclesActivity extends BaseActivity {

    /**
     * setCurrent and multiple go in as the "setCurrent" and "multiple" extras.
     */
    public static void startSelect(Context context, boolean setCurrent, boolean multiple) {
        context.startActivity(new Intent(context, BaseCirclesActivity.class).putExtra("setCurrent", setCurrent).putExtra("multiple", multiple));
    }
}
