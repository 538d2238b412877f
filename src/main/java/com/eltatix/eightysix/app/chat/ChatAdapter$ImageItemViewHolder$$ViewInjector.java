/*
 * Binds the five views of an image chat row to the fields of ChatAdapter.ImageItemViewHolder and
 * clears them again. Each view is looked up by resource id in the given source through
 * ButterKnife's Finder. inject must run before the holder reads any of these fields, and after
 * reset they are all null.
 */
package com.eltatix.eightysix.app.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.eltatix.eightysix.R;
import com.eltatix.eightysix.widget.AsyncImageView;
import com.eltatix.eightysix.widget.FontPortraitView;

public class ChatAdapter$ImageItemViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.eltatix.eightysix.app.chat.ChatAdapter.ImageItemViewHolder target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent, and the quoted text
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.fpv_portrait, "field 'mFpvPortrait'");
    target.mFpvPortrait = (FontPortraitView) view;
    view = finder.findRequiredView(source, R.id.pb_loading, "field 'mPbLoading'");
    target.mPbLoading = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.iv_image, "field 'mIvImage'");
    // The view with id iv_image must really be an AsyncImageView, or this cast throws
    // ClassCastException.
    target.mIvImage = (AsyncImageView) view;
    view = finder.findRequiredView(source, R.id.iv_error, "field 'mIvError'");
    target.mIvError = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_bubble, "field 'mLlBubble'");
    target.mLlBubble = (LinearLayout) view;
  }

  /**
   * Only the fields are cleared here; the views themselves are left as they are.
   */
  public static void reset(com.eltatix.eightysix.app.chat.ChatAdapter.ImageItemViewHolder target) {
    target.mFpvPortrait = null;
    target.mPbLoading = null;
    target.mIvImage = null;
    target.mIvError = null;
    target.mLlBubble = null;
  }
}
