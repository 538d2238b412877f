/*
 * Lays out one row from layout_nearby_name: a name, a level icon and an age button run left to
 * right, and an info text is pinned to the right edge. Measuring gives the info, icon and age
 * their widths first and passes the width they use to the name, so the name is limited to what is
 * left. Every child is centred vertically, and the row is as tall as its tallest child.
 */
package com.eltatix.eightysix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.eltatix.eightysix.R;

public class NearbyNameLayout extends FrameLayout {
    @InjectView(R.id.tv_name)
    public TextView mTvName;
    @InjectView(R.id.rb_age)
    public RoundedButton mRbAge;
    @InjectView(R.id.aiv_level_icon)
    public AsyncImageView mAivLevelIcon;
    @InjectView(R.id.tv_info)
    public TextView mTvInfo;

    public NearbyNameLayout(Context context) {
        this(context, null);
    }

    public NearbyNameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NearbyNameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.layout_nearby_name, this);
        // Must follow inflate, because the injected fields are looked up among the inflated
        // children and onMeasure and onLayout dereference them.
        ButterKnife.inject(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The row always reports the full width of the spec, whatever its children need.
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int usedWidth = 0;
        int usedHeight = 0;
        MarginLayoutParams lp = null;
        lp = (MarginLayoutParams) mTvInfo.getLayoutParams();
        // usedWidth is still 0 here, so the info text is measured against the whole width.
        measureChildWithMargins(mTvInfo, widthMeasureSpec, usedWidth, heightMeasureSpec, 0);
        usedHeight = Math.max(usedHeight, mTvInfo.getMeasuredHeight());
        // Example: with a spec width of 400, an info text 80 wide and margins of 8 on each side,
        // usedWidth becomes 96. The next children are measured against what remains.
        usedWidth += mTvInfo.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;

        lp = (MarginLayoutParams) mAivLevelIcon.getLayoutParams();
        measureChildWithMargins(mAivLevelIcon, widthMeasureSpec, usedWidth, heightMeasureSpec, 0);
        usedHeight = Math.max(usedHeight, mAivLevelIcon.getMeasuredHeight());
        usedWidth += mAivLevelIcon.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;

        lp = (MarginLayoutParams) mRbAge.getLayoutParams();
        measureChildWithMargins(mRbAge, widthMeasureSpec, usedWidth, heightMeasureSpec, 0);
        usedHeight = Math.max(usedHeight, mRbAge.getMeasuredHeight());
        usedWidth += mRbAge.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;

        // the name gets whatever width is left by the other children
        measureChildWithMargins(mTvName, widthMeasureSpec, usedWidth, heightMeasureSpec, 0);
        usedHeight = Math.max(usedHeight, mTvName.getMeasuredHeight());

        // Height is the largest measured child height. Margins and padding are not added.
        setMeasuredDimension(widthSize, usedHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Padding is fixed at 0, so the first child starts at the left edge.
        final int paddingLeft = 0;

        // Children are positioned in local coordinates, so only the row's own width and height
        // matter.
        final int lheight = bottom - top;
        final int rwidth = right - left;

        MarginLayoutParams lp = null;

        int curWidth = paddingLeft;

        // info is pinned to the right; name, level icon and age follow each other from the left
        lp = (MarginLayoutParams) mTvInfo.getLayoutParams();
        // The shift binds looser than the minus and plus, so this computes (lheight - h) >> 1, the
        // same centring as the other children. For example, with lheight 40 and h 20 the top is 10
        // and the bottom is 30.
        mTvInfo.layout(rwidth - lp.rightMargin - mTvInfo.getMeasuredWidth(), lheight
                - mTvInfo.getMeasuredHeight() >> 1, rwidth - lp.rightMargin, lheight
                + mTvInfo.getMeasuredHeight() >> 1);

        lp = (MarginLayoutParams) mTvName.getLayoutParams();
        mTvName.layout(curWidth + lp.leftMargin, (lheight - mTvName.getMeasuredHeight()) >> 1,
                curWidth + lp.leftMargin + mTvName.getMeasuredWidth(),
                (lheight + mTvName.getMeasuredHeight()) >> 1);
        // Advances past the name and both of its margins, so the icon starts right after it.
        curWidth += lp.leftMargin + mTvName.getMeasuredWidth() + lp.rightMargin;

        lp = (MarginLayoutParams) mAivLevelIcon.getLayoutParams();
        mAivLevelIcon.layout(curWidth + lp.leftMargin,
                (lheight - mAivLevelIcon.getMeasuredHeight()) >> 1, curWidth + lp.leftMargin
                        + mAivLevelIcon.getMeasuredWidth(),
                (lheight + mAivLevelIcon.getMeasuredHeight()) >> 1);
        curWidth += lp.leftMargin + mAivLevelIcon.getMeasuredWidth() + lp.rightMargin;

        lp = (MarginLayoutParams) mRbAge.getLayoutParams();
        // The age button is placed last, so curWidth is not advanced further.
        mRbAge.layout(curWidth + lp.leftMargin, (lheight - mRbAge.getMeasuredHeight()) >> 1,
                curWidth + lp.leftMargin + mRbAge.getMeasuredWidth(),
                (lheight + mRbAge.getMeasuredHeight()) >> 1);
    }
}
