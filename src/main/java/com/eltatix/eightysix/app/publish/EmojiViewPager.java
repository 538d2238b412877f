package com.eltatix.eightysix.app.publish;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The emoji panel: the container that the EmojiFragment is added to.
 */
public class EmojiViewPager extends FrameLayout {

    /**
     * Null until setFragmentManager is called.
     */
    private FragmentManager mFragmentManager;

    public EmojiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The manager that holds the panel's fragment.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }
}
