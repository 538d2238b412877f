/*
 * Fills ChatAdapter.TextItemViewHolder with its portrait, loading spinner, text and error icon,
 * found by id in the same way as for the image row. reset sets all four back to null so the holder
 * drops its view references.
 */
package com.eltatix.eightysix.app.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.eltatix.eightysix.R;
import com.eltatix.eightysix.widget.FontPortraitView;

public class ChatAdapter$TextItemViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.eltatix.eightysix.app.chat.ChatAdapter.TextItemViewHolder target, Object source) {
    View view;
    // Every lookup is required, so a layout missing any of these four ids stops inject at that
    // step with an exception.
    view = finder.findRequiredView(source, R.id.fpv_portrait, "field 'mFpvPortrait'");
    target.mFpvPortrait = (FontPortraitView) view;
    view = finder.findRequiredView(source, R.id.pb_loading, "field 'mPbLoading'");
    target.mPbLoading = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.tv_text, "field 'mTvText'");
    target.mTvText = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_error, "field 'mIvError'");
    target.mIvError = (ImageView) view;
  }

  public static void reset(com.eltatix.eightysix.app.chat.ChatAdapter.TextItemViewHolder target) {
    target.mFpvPortrait = null;
    target.mPbLoading = null;
    target.mTvText = null;
    target.mIvError = null;
  }
}
