/*
 * Inflates widget_top_bar into this layout and keeps its left and right buttons and its title
 * view. Callers set the title and get the buttons to fill them; each button stays hidden until it
 * is given a drawable or text.
 */
package com.eltatix.eightysix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatix.eightysix.R;

/**
 * The bar at the top of each screen: a button on the left, the title, a button on the right.
 */
public class TopBar extends RelativeLayout {

    private final ActionButton mAbLeft;
    private final ActionButton mAbRight;
    private final TextView mTvTitle;

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout's views become children of this bar, so findViewById below finds them.
        inflate(context, R.layout.widget_top_bar, this);
        mAbLeft = (ActionButton) findViewById(R.id.tb_ab_left);
        mAbRight = (ActionButton) findViewById(R.id.tb_ab_right);
        mTvTitle = (TextView) findViewById(R.id.tb_tv_bar_title);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public TextView getTitleView() {
        return mTvTitle;
    }

    /**
     * The left button stays hidden until the caller gives it a drawable or text.
     */
    public ActionButton getAbLeft() {
        return mAbLeft;
    }

    public ActionButton getAbRight() {
        return mAbRight;
    }
}
