package com.eltatix.eightysix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text a list shows in its place when it is empty.
 */
public class RandomSceneTextView extends TextView {

    /**
     * Only the constructor that layout inflation calls is provided.
     */
    public RandomSceneTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
