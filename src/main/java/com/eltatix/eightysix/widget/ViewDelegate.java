/*
 * Takes over a view's drawing, measuring and touch dispatch, handling and interception, plus an
 * animation that can be started and polled.
 */
package com.eltatix.eightysix.widget;

import android.graphics.Canvas;
import android.view.MotionEvent;

public interface ViewDelegate {

    public void animate(int i);

    public boolean isAnimating();

    public void draw(Canvas canvas);

    public boolean touchEvent(MotionEvent event);

    public boolean dispatchTouchEvent(MotionEvent event);

    public void measure(int widthMeasureSpec, int heightMeasureSpec);

    boolean interceptionTouchEvent(MotionEvent ev);
}
