/*
 * Binds the seven views of one nearby-user row to a NearbyFragment.ViewHolder's fields by id, and
 * findRequiredView fails when a view is missing. reset clears the same fields again.
 */
package com.eltatix.eightysix.app.nearby;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.eltatix.eightysix.R;
import com.eltatix.eightysix.widget.AsyncImageView;
import com.eltatix.eightysix.widget.AsyncImageViewWithRoundCorner;
import com.eltatix.eightysix.widget.RoundedButton;

public class NearbyFragment$ViewHolder$$ViewInjector {
    /**
     * Reached through ButterKnife.inject in the ViewHolder constructor, with the inflated row as
     * source. Each view is cast to its field's widget type, so a layout view of another type
     * throws ClassCastException.
     */
    public static void inject(ButterKnife.Finder finder, NearbyFragment.ViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.aiv_portrait, "field 'mAivPortrait'");
        target.mAivPortrait = (AsyncImageViewWithRoundCorner) view;
        view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
        target.mTvName = (TextView) view;
        view = finder.findRequiredView(source, R.id.aiv_level_icon, "field 'mAivLevelIcon'");
        target.mAivLevelIcon = (AsyncImageView) view;
        view = finder.findRequiredView(source, R.id.rb_age, "field 'mRbAge'");
        target.mRbAge = (RoundedButton) view;
        view = finder.findRequiredView(source, R.id.tv_info, "field 'mTvInfo'");
        target.mTvInfo = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_signature, "field 'mTvSignature'");
        target.mTvSignature = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_factory, "field 'mTvFactory'");
        target.mTvFactory = (TextView) view;
    }

    /**
     * Clears all seven fields that inject sets and touches nothing else in the holder.
     */
    public static void reset(NearbyFragment.ViewHolder target) {
        target.mAivPortrait = null;
        target.mTvName = null;
        target.mAivLevelIcon = null;
        target.mRbAge = null;
        target.mTvInfo = null;
        target.mTvSignature = null;
        target.mTvFactory = null;
    }
}
