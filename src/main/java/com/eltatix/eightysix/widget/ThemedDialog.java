/*
 * Builds its view from the dialog_base layout and keeps its parts as fields. Each setter fills one
 * part, and the text and buttons turn visible only when set, so a dialog shows only what the
 * caller gave it. The checkbox is handed out for callers to read.
 */
package com.eltatix.eightysix.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eltatix.eightysix.R;

/**
 * The app's dialog: a title, a text or a content layout, an optional "don't show again" box and
 * up to two buttons, each shown once it is set.
 */
public class ThemedDialog extends Dialog {

    private final TextView mTvTitle;
    private final TextView mTvText;
    private final FrameLayout mFlContent;
    private final CheckBox mCbShouldNotShow;
    private final TextView mRbPositive;
    private final TextView mRbNegative;

    public ThemedDialog(Context context) {
        super(context);
        // Has to come before setContentView; the title lives in the layout instead.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_base);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvText = (TextView) findViewById(R.id.tv_text);
        mFlContent = (FrameLayout) findViewById(R.id.fl_content);
        mCbShouldNotShow = (CheckBox) findViewById(R.id.cb_should_not_show);
        mRbPositive = (TextView) findViewById(R.id.rb_positive);
        mRbNegative = (TextView) findViewById(R.id.rb_negative);
    }

    /**
     * With the window title turned off, the title goes to the layout's title view.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTvTitle.setText(title);
    }

    public void setText(String text) {
        mTvText.setText(text);
        mTvText.setVisibility(View.VISIBLE);
    }

    /**
     * Inflates into the content frame and adds to it, so a second call adds a second layout below
     * the first.
     */
    public void setContent(int layout) {
        getLayoutInflater().inflate(layout, mFlContent, true);
    }

    /**
     * The listener is the only click handling: the dialog doesn't close on its own when the button
     * is tapped.
     */
    public void setPositive(String text, View.OnClickListener listener) {
        mRbPositive.setText(text);
        mRbPositive.setOnClickListener(listener);
        mRbPositive.setVisibility(View.VISIBLE);
    }

    public void setRbNegative(String text, View.OnClickListener listener) {
        mRbNegative.setText(text);
        mRbNegative.setOnClickListener(listener);
        mRbNegative.setVisibility(View.VISIBLE);
    }

    /**
     * Callers read whether the box is checked, for example when the dialog closes.
     */
    public CheckBox getCbShouldNotShow() {
        return mCbShouldNotShow;
    }
}
