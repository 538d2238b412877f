/*
 * Draws the loaded image through a rounded rectangle the size of the view, with the radius read
 * from the layout attribute.
 */
package com.eltatix.eightysix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.eltatix.eightysix.R;

/**
 * An AsyncImageView clipped to rounded corners of its radius.
 */
public class AsyncImageViewWithRoundCorner extends AsyncImageView {

    private final float mRadius;
    private final Path mClip = new Path();

    public AsyncImageViewWithRoundCorner(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AsyncImageViewWithRoundCorner);
        // With no radius given it is 0, and the clip is a plain rectangle.
        mRadius = a.getDimension(R.styleable.AsyncImageViewWithRoundCorner_radius, 0);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on each draw so the clip always follows the view's current size.
        mClip.reset();
        mClip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), mRadius, mRadius, Path.Direction.CW);
        // Clipping before super.onDraw keeps the image inside the rounded corners.
        canvas.clipPath(mClip);
        super.onDraw(canvas);
    }
}
