/*
 * Binds seven views of a voice message row to ChatAdapter.VoiceViewHolder. Unlike the other chat
 * row injectors, it also wires two click listeners back into the holder. A click on the error icon
 * calls onIvErrorClicked with the clicked view. A click on the bubble calls onLlBubbleClicked with
 * no argument. reset nulls all seven fields but does not remove either listener from its view.
 */
package com.eltatix.eightysix.app.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.eltatix.eightysix.R;
import com.eltatix.eightysix.widget.FontPortraitView;
import com.eltatix.eightysix.widget.RoundedButton;

public class ChatAdapter$VoiceViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.eltatix.eightysix.app.chat.ChatAdapter.VoiceViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fpv_portrait, "field 'mFpvPortrait'");
    target.mFpvPortrait = (FontPortraitView) view;
    view = finder.findRequiredView(source, R.id.iv_voice_meter, "field 'mIvVoiceMeter'");
    target.mIvVoiceMeter = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_voice_length, "field 'mTvVoiceLength'");
    target.mTvVoiceLength = (TextView) view;
    view = finder.findRequiredView(source, R.id.pb_loading, "field 'mPbLoading'");
    target.mPbLoading = (ProgressBar) view;
    // The message names both the field and the click method, so a missing iv_error view is
    // reported against both.
    view = finder.findRequiredView(source, R.id.iv_error, "field 'mIvError' and method 'onIvErrorClicked'");
    target.mIvError = (ImageView) view;
    // target is declared final so this anonymous listener can capture it, and each click forwards
    // the clicked view p0 to the holder.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onIvErrorClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_bubble, "field 'mLlBubble' and method 'onLlBubbleClicked'");
    target.mLlBubble = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          // The bubble handler takes no parameter, so the clicked view p0 is not passed on.
          target.onLlBubbleClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.rb_read, "field 'mRbRead'");
    target.mRbRead = (RoundedButton) view;
  }

  /**
   * The listeners set in inject still hold a reference to target after these fields are cleared.
   */
  public static void reset(com.eltatix.eightysix.app.chat.ChatAdapter.VoiceViewHolder target) {
    target.mFpvPortrait = null;
    target.mIvVoiceMeter = null;
    target.mTvVoiceLength = null;
    target.mPbLoading = null;
    target.mIvError = null;
    target.mLlBubble = null;
    target.mRbRead = null;
  }
}
