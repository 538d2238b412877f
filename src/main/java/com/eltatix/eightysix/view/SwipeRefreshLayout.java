/*
 * Turns a downward drag on the list's top into refresh callbacks. onInterceptTouchEvent records
 * where the gesture began and takes it over once the finger has gone down past the touch slop
 * while the child can't scroll further up. From then on onTouchEvent reports the drag as a percent
 * of an 80 dp distance and, when the finger lifts or the gesture is cancelled, calls onRefresh at
 * 100 percent or more and onCancel below that.
 */
package com.eltatix.eightysix.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull to refresh around a list: dragging down from the list's top reports how far, as a percent
 * of the refresh distance; letting go past it refreshes, before it cancels.
 */
public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();

        void onDrag(int dragPercent);

        void onCancel();
    }

    private final int mRefreshDistance;
    private final int mTouchSlop;
    private OnRefreshListener mListener;
    private float mDownY;
    private boolean mDragging;
    private int mDragPercent;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 80 dp in pixels: at density 2 this is 160 px.
        mRefreshDistance = (int) (80 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            // Each new gesture starts without a drag, so a lift after a plain tap calls neither
            // onRefresh nor onCancel.
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - mDownY > mTouchSlop
                && !ViewCompat.canScrollVertically(getChildAt(0), -1)) {
            // getChildAt(0) is the list; -1 asks whether it can still scroll up, so pulling only
            // starts once it is at its top.
            mDragging = true;
        }
        // Returning true takes the rest of the gesture from the child and sends it to
        // onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mDragging = true;
                // Measured from the down point: with a 160 px distance, 120 px down gives 75 and
                // 200 px gives 125; moving above the start gives 0 or less, which onDrag never
                // gets.
                mDragPercent = (int) ((ev.getY() - mDownY) * 100 / mRefreshDistance);
                if (mListener != null && mDragPercent > 0) {
                    mListener.onDrag(mDragPercent);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging && mListener != null) {
                    // The last percent from a move decides, so dragging past 100 and back under it
                    // cancels.
                    if (mDragPercent >= 100) {
                        mListener.onRefresh();
                    } else {
                        mListener.onCancel();
                    }
                }
                mDragging = false;
                break;
            default:
                break;
        }
        // Returning true keeps this view receiving the gesture through to the lift.
        return true;
    }
}
