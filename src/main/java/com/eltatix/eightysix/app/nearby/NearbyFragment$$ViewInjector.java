/*
 * Binds the views of NearbyFragment's layout to its public fields by id and hooks list item clicks
 * to the fragment. findRequiredView fails when a view is missing. reset clears the same four
 * fields, so the fragment holds no views after they are released.
 */
package com.eltatix.eightysix.app.nearby;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.eltatix.eightysix.R;
import com.eltatix.eightysix.view.SwipeRefreshLayout;
import com.eltatix.eightysix.widget.AdvancedListView;
import com.eltatix.eightysix.widget.RandomSceneTextView;

public class NearbyFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final NearbyFragment target, Object source) {
        View view;
        // The description string names both the field and the click handler, and it is used in the
        // error raised when the view is missing.
        view = finder.findRequiredView(source, R.id.alv_nearby, "field 'mAlvNearby' and method 'onAlvNearbyItemClicked'");
        target.mAlvNearby = (AdvancedListView) view;
        ((AdapterView<?>) view).setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    public void onItemClick(
                            AdapterView<?> p0,
                            View p1,
                            int p2,
                            long p3
                    ) {
                        // Only the position reaches the fragment; the parent, the row view and the
                        // row id are dropped.
                        target.onAlvNearbyItemClicked(p2);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.rstv_empty, "field 'mRstvEmpty'");
        target.mRstvEmpty = (RandomSceneTextView) view;
        view = finder.findRequiredView(source, R.id.refresh_view, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
        view = finder.findRequiredView(source, R.id.nfv, "field 'mNearbyFilterView'");
        target.mNearbyFilterView = (NearbyFilterView) view;
    }

    /**
     * Nulls exactly the fields that inject sets; the click listener stays attached to the list
     * view itself.
     */
    public static void reset(NearbyFragment target) {
        target.mAlvNearby = null;
        target.mRstvEmpty = null;
        target.mSwipeRefreshLayout = null;
        target.mNearbyFilterView = null;
    }
}
