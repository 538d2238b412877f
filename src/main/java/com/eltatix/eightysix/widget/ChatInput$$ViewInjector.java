/*
 * Binds each view a ChatInput needs to its field and connects click and text-change events to
 * ChatInput's handler methods, looking every view up by id in source through ButterKnife's Finder.
 * inject must run after the layout holding these ids is in place, because every lookup is
 * required. Each listener calls straight into target, so ChatInput's handlers run on the UI thread
 * as the events arrive. reset clears every field that inject assigned.
 */
package com.eltatix.eightysix.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rockerhieu.emojicon.EmojiconEditText;
import com.eltatix.eightysix.R;
import com.eltatix.eightysix.app.publish.EmojiViewPager;

public class ChatInput$$ViewInjector {
    /**
     * Each lookup throws if its id is absent from source, and the description string names the
     * field and method so the failure points at the broken binding. Each cast throws
     * ClassCastException if the layout puts a different widget type under that id.
     */
    public static void inject(ButterKnife.Finder finder, final ChatInput target, Object source) {
        View view;
        // The local view is reused for every lookup. The listeners capture the final target rather
        // than view, so reassigning view later leaves earlier listeners intact.
        view = finder.findRequiredView(source, R.id.iv_emotion, "field 'mIvEmotion' and method 'onIvEmotionClicked'");
        target.mIvEmotion = (ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(android.view.View p0) {
                        target.onIvEmotionClicked();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.iv_camera, "field 'mIvCamera' and method 'onIvCameraClicked'");
        target.mIvCamera = (ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(android.view.View p0) {
                        target.onIvCameraClicked();
                    }
                }
        );
        // The cast to TextView is needed because addTextChangedListener is declared on TextView.
        // The field itself keeps the EmojiconEditText type.
        view = finder.findRequiredView(source, R.id.et_post_content, "field 'mEtPostContent' and method 'onEtPostContentTextChanged'");
        target.mEtPostContent = (EmojiconEditText) view;
        ((TextView) view).addTextChangedListener(
                new TextWatcher() {
                    // beforeTextChanged and afterTextChanged do nothing. Changes reach target only
                    // through onTextChanged, which passes the whole current text, not the changed
                    // range.
                    public void beforeTextChanged(CharSequence seq, int i, int i2, int i3) {
                    }

                    public void onTextChanged(CharSequence seq, int i, int i2, int i3) {
                        target.onEtPostContentTextChanged(seq);
                    }

                    public void afterTextChanged(Editable editable) {
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_voice, "field 'mIvVoice' and method 'onIvVoiceClicked'");
        target.mIvVoice = (ImageView) view;
        // The voice and keyboard handlers receive the clicked view. The other click handlers take
        // no argument.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(android.view.View p0) {
                        target.onIvVoiceClicked(p0);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.iv_post, "field 'mIvPost' and method 'onIvPostClicked'");
        target.mIvPost = (ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(android.view.View p0) {
                        target.onIvPostClicked();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.iv_keyboard, "field 'mIvKeyboard' and method 'onIvKeyboard'");
        target.mIvKeyboard = (ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(android.view.View p0) {
                        target.onIvKeyboard(p0);
                    }
                }
        );
        // fl_send and fl_emotion get fields only and no listeners.
        view = finder.findRequiredView(source, R.id.fl_send, "field 'mFlSend'");
        target.mFlSend = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.fl_emotion, "field 'mFlEmotion'");
        target.mFlEmotion = (EmojiViewPager) view;
        view = finder.findRequiredView(source, R.id.iv_album, "field 'mIvAlbum' and method 'onIvAlbumClicked'");
        target.mIvAlbum = (ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(android.view.View p0) {
                        target.onIvAlbumClicked();
                    }
                }
        );
        // The id iv_arrow is bound to the field mIvHideKeyboard and to onIvArrowClicked, so search
        // by id rather than by field name.
        view = finder.findRequiredView(source, R.id.iv_arrow, "field 'mIvHideKeyboard' and method 'onIvArrowClicked'");
        target.mIvHideKeyboard = (ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(android.view.View p0) {
                        target.onIvArrowClicked();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.iv_open_camera, "field 'mIvOpenCamera' and method 'onIvOpenCameraClicked'");
        target.mIvOpenCamera = (ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(android.view.View p0) {
                        target.onIvOpenCameraClicked();
                    }
                }
        );
        // These voice-panel views get no listeners. Presses on the record button are caught by
        // ChatInput's own touch interception instead.
        view = finder.findRequiredView(source, R.id.rl_actions, "field 'mRlActions'");
        target.mRlActions = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.rl_voice, "field 'mRlVoice'");
        target.mRlVoice = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.iv_record, "field 'mIvRecord'");
        target.mIvRecord = (ImageView) view;
        view = finder.findRequiredView(source, R.id.iv_cancel, "field 'mIvCancel'");
        target.mIvCancel = (ImageView) view;
        view = finder.findRequiredView(source, R.id.ll_cancel, "field 'mLlCancel'");
        target.mLlCancel = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_duration, "field 'mTvDuration'");
        target.mTvDuration = (TextView) view;
        // The six meter views are gathered in id order 1 to 6, so index 0 holds meter 1. ChatInput
        // relies on that order when it raises bars upward from index 0.
        target.mIvLeftMeters = butterknife.ButterKnife.Finder.arrayOf(
                (ImageView) finder.findRequiredView(source, R.id.iv_left_meter_1, "mIvLeftMeters"),
                (ImageView) finder.findRequiredView(source, R.id.iv_left_meter_2, "mIvLeftMeters"),
                (ImageView) finder.findRequiredView(source, R.id.iv_left_meter_3, "mIvLeftMeters"),
                (ImageView) finder.findRequiredView(source, R.id.iv_left_meter_4, "mIvLeftMeters"),
                (ImageView) finder.findRequiredView(source, R.id.iv_left_meter_5, "mIvLeftMeters"),
                (ImageView) finder.findRequiredView(source, R.id.iv_left_meter_6, "mIvLeftMeters")
        );
        target.mIvRightMeters = butterknife.ButterKnife.Finder.arrayOf(
                (ImageView) finder.findRequiredView(source, R.id.iv_right_meter_1, "mIvRightMeters"),
                (ImageView) finder.findRequiredView(source, R.id.iv_right_meter_2, "mIvRightMeters"),
                (ImageView) finder.findRequiredView(source, R.id.iv_right_meter_3, "mIvRightMeters"),
                (ImageView) finder.findRequiredView(source, R.id.iv_right_meter_4, "mIvRightMeters"),
                (ImageView) finder.findRequiredView(source, R.id.iv_right_meter_5, "mIvRightMeters"),
                (ImageView) finder.findRequiredView(source, R.id.iv_right_meter_6, "mIvRightMeters")
        );
    }

    /**
     * Nulls every field that inject assigned, including both meter arrays. The listeners stay
     * attached to the views and still reference target. Any ChatInput method that touches these
     * fields after reset would hit a NullPointerException.
     */
    public static void reset(ChatInput target) {
        target.mIvEmotion = null;
        target.mIvCamera = null;
        target.mEtPostContent = null;
        target.mIvVoice = null;
        target.mIvPost = null;
        target.mIvKeyboard = null;
        target.mFlSend = null;
        target.mFlEmotion = null;
        target.mIvAlbum = null;
        target.mIvHideKeyboard = null;
        target.mIvOpenCamera = null;
        target.mRlActions = null;
        target.mRlVoice = null;
        target.mIvRecord = null;
        target.mIvCancel = null;
        target.mLlCancel = null;
        target.mTvDuration = null;
        target.mIvLeftMeters = null;
        target.mIvRightMeters = null;
    }
}
