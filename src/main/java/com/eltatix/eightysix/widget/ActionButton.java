/*
 * A top bar slot that shows either an icon or a label: the constructor inflates both views and
 * hides the whole button, and each setter shows its own view, hides the other and reveals the
 * button, so whichever setter ran last decides what shows.
 */
package com.eltatix.eightysix.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatix.eightysix.R;

/**
 * A top bar button that shows a picture or a word; it stays hidden until it is given one.
 */
public class ActionButton extends FrameLayout {

    private final ImageView mIvIcon;
    private final TextView mTvText;

    public ActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_action_button, this);
        mIvIcon = (ImageView) findViewById(R.id.iv_icon);
        mTvText = (TextView) findViewById(R.id.tv_text);
        // Hidden until a setter runs, so an unused slot takes no space.
        setVisibility(GONE);
    }

    /**
     * Hides the label, so a drawable replaces any text set before.
     */
    public void setDrawable(Drawable drawable) {
        mIvIcon.setImageDrawable(drawable);
        mIvIcon.setVisibility(VISIBLE);
        mTvText.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    public void setText(String text) {
        mTvText.setText(text);
        mTvText.setVisibility(VISIBLE);
        mIvIcon.setVisibility(GONE);
        setVisibility(VISIBLE);
    }
}
