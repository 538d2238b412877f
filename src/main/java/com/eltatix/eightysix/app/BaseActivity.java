package com.eltatix.eightysix.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.eltatix.eightysix.Account;
import com.eltatix.eightysix.R;
import com.eltatix.eightysix.U;
import com.eltatix.eightysix.widget.TopBar;

/**
 * Base of the app's screens: a top bar over the content, which is the layout that @Layout names,
 * titled by @TopTitle. Screens are injected by ButterKnife and registered on the bus while they
 * exist, and tell the application when they start and stop.
 */
public class BaseActivity extends FragmentActivity {

    private TopBar mTopBar;
    private FrameLayout mContent;
    private View mProgressBar;
    private View mRefreshIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first: the top bar, content, progress bar and refresh indicator all live in
        // this layout.
        setContentView(R.layout.activity_base);
        mTopBar = (TopBar) findViewById(R.id.top_bar);
        mContent = (FrameLayout) findViewById(R.id.content);
        mProgressBar = findViewById(R.id.pb_loading);
        mRefreshIndicator = findViewById(R.id.refresh_indicator);
        // Read from the runtime class, so each screen's own @Layout applies; a screen without one
        // gets an empty content area.
        Layout layout = getClass().getAnnotation(Layout.class);
        if (layout != null) {
            // Attached to mContent, so the screen's views sit under the top bar.
            getLayoutInflater().inflate(layout.value(), mContent, true);
        }
        TopTitle title = getClass().getAnnotation(TopTitle.class);
        if (title != null) {
            // Set here, so a subclass may still change the title after super.onCreate.
            mTopBar.setTitle(getString(title.value()));
        }
        mTopBar.getAbLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionLeftClicked();
            }
        });
        // After the screen's layout is inflated, so ButterKnife finds its views.
        ButterKnife.inject(this);
        // Last, so no bus event reaches a screen before its views are bound.
        U.getBus().register(this);
    }

    @Override
    protected void onStart() {
        // Paired with activityStopped in onStop; the application hears of every started screen
        // stopping.
        super.onStart();
        ((BaseApplication) getApplication()).activityStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ((BaseApplication) getApplication()).activityStopped(this);
    }

    @Override
    protected void onDestroy() {
        // Before super.onDestroy, so no event is delivered while the screen is torn down. Pairs
        // with the register in onCreate.
        U.getBus().unregister(this);
        super.onDestroy();
    }

    public TopBar getTopBar() {
        return mTopBar;
    }

    public void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Shows the refresh indicator under the top bar; with animate, it fades in.
     */
    public void showRefreshIndicator(boolean animate) {
        // Fades in only when it was hidden, so repeated calls don't restart the fade from 0.
        if (animate && mRefreshIndicator.getVisibility() != View.VISIBLE) {
            mRefreshIndicator.setAlpha(0);
            mRefreshIndicator.animate().alpha(1);
        }
        mRefreshIndicator.setVisibility(View.VISIBLE);
    }

    public void hideRefreshIndicator() {
        mRefreshIndicator.setVisibility(View.GONE);
    }

    /**
     * With fill, the content reaches up under the top bar; otherwise it starts below it.
     */
    public void setFillContent(boolean fill) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mContent.getLayoutParams();
        // fill false sets the margin to activity_top_bar_height; fill true sets it to 0 and the
        // top bar overlaps the content.
        lp.topMargin = fill ? 0 : getResources().getDimensionPixelSize(R.dimen.activity_top_bar_height);
        mContent.setLayoutParams(lp);
    }

    /**
     * Closes the screen by default; FragmentHolderActivity hands the click to its fragment
     * instead.
     */
    public void onActionLeftClicked() {
        finish();
    }

    /**
     * Screens that show the account's data subscribe here and close.
     */
    public void onLogout(Account.LogoutEvent logoutEvent) {
    }
}
