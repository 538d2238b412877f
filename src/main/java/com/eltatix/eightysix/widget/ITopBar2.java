/*
 * Declares a top bar with a title, a subtitle and left and right slots. Each slot shows text or a
 * drawable, or is hidden, and the callback is given the view of whichever side was clicked.
 */
package com.eltatix.eightysix.widget;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface ITopBar2 {
    public static final int STYLE_TEXT = 1;
    public static final int STYLE_IMAGE = 2;

    void setTitle(String title);

    void setSubTitle(String subTitle);

    void setRightText(String r);

    void setLeftText(String l);

    void setRightDrawable(Drawable drawable);

    void setLeftDrawable(Drawable drawable);

    void hideLeft();

    void hideRight();

    void setCallback(Callback callback);

    public static interface Callback {
        void onLeftClicked(View leftView);

        void onRightClicked(View rightView);
    }
}
