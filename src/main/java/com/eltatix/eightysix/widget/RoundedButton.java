/*
 * Paints the button with a GradientDrawable whose corner radius comes from the layout;
 * setBackgroundColor is overridden to recolour that drawable, so colour changes keep the rounded
 * corners.
 */
package com.eltatix.eightysix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.eltatix.eightysix.R;

/**
 * A text button on a rounded background of its bgColor.
 */
public class RoundedButton extends TextView {

    private final GradientDrawable mBackground = new GradientDrawable();

    public RoundedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedButton);
        // Without a radius attribute the corners are 4 dp.
        mBackground.setCornerRadius(a.getDimension(R.styleable.RoundedButton_radius, 4 * getResources().getDisplayMetrics().density));
        // Goes through the override below, so the drawable is installed as the background here.
        setBackgroundColor(a.getColor(R.styleable.RoundedButton_bgColor, 0xFF888888));
        a.recycle();
    }

    @Override
    public void setBackgroundColor(int color) {
        // Recolours the shared drawable instead of replacing the background with a flat colour.
        mBackground.setColor(color);
        setBackgroundDrawable(mBackground);
    }
}
