/*
 * Binds the four child views of NearbyNameLayout by their ids and clears them again.
 */
package com.eltatix.eightysix.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.eltatix.eightysix.R;

public class NearbyNameLayout$$ViewInjector {
	/**
	 * Looks up each id in source and casts the view to its field type. The quoted field name goes
	 * into ButterKnife's error when a required view is absent.
	 */
	public static void inject(ButterKnife.Finder finder, final com.eltatix.eightysix.widget.NearbyNameLayout target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
		target.mTvName = (TextView) view;
		view = finder.findRequiredView(source, R.id.rb_age, "field 'mRbAge'");
		target.mRbAge = (RoundedButton) view;
		view = finder.findRequiredView(source, R.id.aiv_level_icon, "field 'mAivLevelIcon'");
		target.mAivLevelIcon = (AsyncImageView) view;
		view = finder.findRequiredView(source, R.id.tv_info, "field 'mTvInfo'");
		target.mTvInfo = (TextView) view;
	}

	/**
	 * Nulls the same four fields so the layout no longer holds its child views.
	 */
	public static void reset(com.eltatix.eightysix.widget.NearbyNameLayout target) {
		target.mTvName = null;
		target.mRbAge = null;
		target.mAivLevelIcon = null;
		target.mTvInfo = null;
	}
}
