/*
 * Looks up the post row's frame, content text and background image by id and stores them in
 * ChatAdapter.PostItemViewHolder, and reset nulls the same three fields.
 */
package com.eltatix.eightysix.app.chat;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.eltatix.eightysix.R;
import com.eltatix.eightysix.widget.AsyncImageView;

public class ChatAdapter$PostItemViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.eltatix.eightysix.app.chat.ChatAdapter.PostItemViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_post, "field 'mFlPost'");
    target.mFlPost = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = (TextView) view;
    // The id is aiv_post_bg while the field is mAivBg, so a missing view is reported under the
    // field name given in this string.
    view = finder.findRequiredView(source, R.id.aiv_post_bg, "field 'mAivBg'");
    target.mAivBg = (AsyncImageView) view;
  }

  public static void reset(com.eltatix.eightysix.app.chat.ChatAdapter.PostItemViewHolder target) {
    target.mFlPost = null;
    target.mTvContent = null;
    target.mAivBg = null;
  }
}
