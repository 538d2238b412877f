/*
 * Supplies a load-more footer view, starts a load and reports whether more remains.
 */
package com.eltatix.eightysix.widget;

import android.view.View;
import android.view.ViewGroup;

public interface LoadMoreCallback {
    public View getLoadMoreView(ViewGroup parent);

    public boolean onLoadMoreStart();

    public boolean hasMore();
}
