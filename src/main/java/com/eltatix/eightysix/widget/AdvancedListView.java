package com.eltatix.eightysix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatix.eightysix.R;

/**
 * A list that asks its LoadMoreCallback for more once it is scrolled to the end, showing the
 * callback's load-more view as its footer meanwhile.
 */
public class AdvancedListView extends ListView implements AbsListView.OnScrollListener {

    private LoadMoreCallback mLoadMoreCallback;
    private View mFooter;
    private boolean mLoading;
    private boolean mLoadFailed;

    public AdvancedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list listens to its own scrolling. Setting another scroll listener stops load-more.
        setOnScrollListener(this);
    }

    public void setLoadMoreCallback(LoadMoreCallback callback) {
        mLoadMoreCallback = callback;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE) {
            // Any new scroll clears a failure, so reaching the end again asks once more.
            mLoadFailed = false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty list never asks; a failed page waits for the user's next scroll, not every
        // onScroll.
        if (mLoadMoreCallback != null && !mLoading && !mLoadFailed && getAdapter() != null && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount && mLoadMoreCallback.hasMore()) {
            if (mFooter == null) {
                // Made once per page and reused while it loads or fails. The view must have
                // pb_loading and tv_loading.
                mFooter = mLoadMoreCallback.getLoadMoreView(this);
                // Not selectable, so tapping the footer does nothing.
                addFooterView(mFooter, null, false);
            }
            mFooter.findViewById(R.id.pb_loading).setVisibility(VISIBLE);
            ((TextView) mFooter.findViewById(R.id.tv_loading)).setText(R.string.loading_more);
            // The callback says whether a load began. If it returns false, the next onScroll may
            // ask again.
            mLoading = mLoadMoreCallback.onLoadMoreStart();
        }
    }

    /**
     * The page has come; the end of the list may ask for the next one.
     */
    public void stopLoadMore() {
        mLoading = false;
        mLoadFailed = false;
        if (mFooter != null) {
            removeFooterView(mFooter);
            // Cleared so the next page asks the callback for a fresh view.
            mFooter = null;
        }
    }

    /**
     * The page failed: the footer says so, and the list asks again once the user scrolls it.
     */
    public void loadError() {
        mLoading = false;
        mLoadFailed = true;
        // Without a footer only the flags change.
        if (mFooter != null) {
            mFooter.findViewById(R.id.pb_loading).setVisibility(GONE);
            ((TextView) mFooter.findViewById(R.id.tv_loading)).setText("加载失败");
        }
    }
}
