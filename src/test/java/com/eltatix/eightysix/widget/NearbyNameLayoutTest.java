package com.eltatix.eightysix.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NearbyNameLayoutTest {

    private static int right(View view) {
        return view.getRight() + ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).rightMargin;
    }

    private static void assertCentred(View view, int height) {
        assertEquals((height - view.getMeasuredHeight()) / 2, view.getTop(), 1);
    }

    @Test
    public void theNameTakesTheWidthTheOthersLeave() {
        NearbyNameLayout row = new NearbyNameLayout(RuntimeEnvironment.getApplication());
        row.mTvName.setText("一个很长很长很长很长很长很长很长很长很长很长很长很长的名字");
        row.mRbAge.setText("28");
        row.mTvInfo.setText("350m | 刚刚");
        row.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 300, row.getMeasuredHeight());

        assertEquals(300, row.getMeasuredWidth());
        assertTrue(row.mTvName.getMeasuredWidth() > 0);
        assertTrue(right(row.mTvName) <= row.mAivLevelIcon.getLeft());
        assertTrue(right(row.mAivLevelIcon) <= row.mRbAge.getLeft());
        assertTrue(right(row.mRbAge) <= row.mTvInfo.getLeft());
        assertEquals(300, right(row.mTvInfo));
        int height = row.getMeasuredHeight();
        assertCentred(row.mTvName, height);
        assertCentred(row.mAivLevelIcon, height);
        assertCentred(row.mRbAge, height);
        assertCentred(row.mTvInfo, height);
    }
}
