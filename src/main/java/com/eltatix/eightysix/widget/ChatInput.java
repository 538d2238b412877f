/*
 * A chat input bar that switches between a text field, an emoji panel, a photo action panel and a
 * hold-to-record voice panel as its buttons are clicked, and watches whether the soft keyboard is
 * open. It inflates its own layout, binds the child views through ButterKnife, and reports posted
 * text, finished voice clips and keyboard events to a Callback that the host sets. Typing and
 * recording progress are sent as "send_chat_cmd" requests for mChatId ("typing"/"typed" and
 * "recording"/"recorded"), and their replies are ignored. A press on the record button is
 * intercepted and starts a RecordFile, which reports back through the RecordFile.Callback methods.
 * Releasing is handled in onTouchEvent, which finishes the take and decides whether it counts as
 * cancelled.
 */
package com.eltatix.eightysix.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.eltatix.eightysix.R;
import com.eltatix.eightysix.U;
import com.eltatix.eightysix.app.CameraUtil;
import com.eltatix.eightysix.app.publish.EmojiFragment;
import com.eltatix.eightysix.app.publish.EmojiViewPager;
import com.eltatix.eightysix.rest.OnResponse2;
import com.eltatix.eightysix.rest.Response;
import com.eltatix.eightysix.utils.IOUtils;
import com.eltatix.eightysix.voice.RecordFile;

public class ChatInput extends LinearLayout implements RecordFile.Callback {

    @InjectView(R.id.iv_emotion)
    ImageView mIvEmotion;
    @InjectView(R.id.iv_camera)
    ImageView mIvCamera;
    @InjectView(R.id.et_post_content)
    EmojiconEditText mEtPostContent;
    @InjectView(R.id.iv_voice)
    ImageView mIvVoice;
    @InjectView(R.id.iv_post)
    ImageView mIvPost;
    @InjectView(R.id.iv_keyboard)
    ImageView mIvKeyboard;
    @InjectView(R.id.fl_send)
    FrameLayout mFlSend;
    @InjectView(R.id.fl_emotion)
    EmojiViewPager mFlEmotion;
    @InjectView(R.id.iv_album)
    ImageView mIvAlbum;
    @InjectView(R.id.iv_arrow)
    ImageView mIvHideKeyboard;
    @InjectView(R.id.iv_open_camera)
    ImageView mIvOpenCamera;
    @InjectView(R.id.rl_actions)
    RelativeLayout mRlActions;
    @InjectView(R.id.rl_voice)
    RelativeLayout mRlVoice;
    @InjectView(R.id.iv_record)
    ImageView mIvRecord;
    @InjectView(R.id.iv_cancel)
    ImageView mIvCancel;
    @InjectView(R.id.ll_cancel)
    LinearLayout mLlCancel;
    @InjectView(R.id.tv_duration)
    TextView mTvDuration;
    @InjectViews({
            R.id.iv_left_meter_1,
            R.id.iv_left_meter_2,
            R.id.iv_left_meter_3,
            R.id.iv_left_meter_4,
            R.id.iv_left_meter_5,
            R.id.iv_left_meter_6
    })
    ImageView[] mIvLeftMeters;
    @InjectViews({
            R.id.iv_right_meter_1,
            R.id.iv_right_meter_2,
            R.id.iv_right_meter_3,
            R.id.iv_right_meter_4,
            R.id.iv_right_meter_5,
            R.id.iv_right_meter_6
    })
    ImageView[] mIvRightMeters;

    /**
     * Hit rectangles of the record button and the cancel area, in this view's coordinates. They
     * are recomputed in onLayout and tested against touch points.
     */
    private Rect mRecordRect;
    private Rect mCancelRect;
    private CameraUtil mCameraUtil;
    private Callback mCallback;
    private RecordFile mRecordFile;
    /**
     * Set at release when the finger is inside the cancel area or the take lasted under a second.
     * onFinish then withholds the clip from the callback.
     */
    private boolean mCancelled;
    /**
     * The latest elapsed time reported by RecordFile. The release handling compares it with 1000
     * ms to reject short takes.
     */
    private long mDuration;
    /**
     * Whether the layout listener last judged the keyboard open. Panels are closed only on the
     * closed-to-open change.
     */
    private boolean mIsOpened;
    private AnimatorSet mEnlargeRecordAnim;
    /**
     * Becomes true when the cancel-icon grow animation ends, so repeated move events do not
     * restart it. It is cleared whenever the icon is reset to normal size.
     */
    private boolean mCancelEnlarged;
    private AnimatorSet mEnlargeCancelAnim;
    /**
     * Counts text changes that made the text longer. mPreLength holds the previous length to
     * compare against.
     */
    private int mTypeCount;
    private int mPreLength;
    /**
     * True once "typing" has been sent and before mClean sends "typed".
     */
    private boolean mTyping;
    private String mChatId;
    private boolean mRecording;
    private ViewTreeObserver.OnGlobalLayoutListener mKeyboardListener;

    /**
     * Posted 2000 ms after each change once typing is detected, and re-posted on every later
     * change. It therefore runs only after a 2-second pause, then resets the counter and sends
     * "typed". The mTyping check keeps it from sending when no "typing" preceded it.
     */
    private Runnable mClean = new Runnable() {
        @Override
        public void run() {
            if (mTyping) {
                mTypeCount = 0;
                mTyping = false;
                U.request("send_chat_cmd", new OnResponse2<Response>() {
                    @Override
                    public void onResponseError(Throwable e) {

                    }

                    @Override
                    public void onResponse(Response response) {

                    }
                }, Response.class, "typed", mChatId);
            }
        }
    };

    public ChatInput(Context context) {
        this(context, null);
    }

    public ChatInput(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout must be inflated before ButterKnife.inject, which finds the children by id. The
     * two Rects are allocated once and refilled on every onLayout.
     */
    public ChatInput(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.widget_chat_input, this);
        ButterKnife.inject(this);
        setOrientation(VERTICAL);
        mRecordRect = new Rect();
        mCancelRect = new Rect();
    }

    public EmojiconEditText getEtPostContent() {
        return mEtPostContent;
    }

    /**
     * Returns true when it closed a panel, so the host can skip its own back handling. The emoji
     * panel is checked first, and only one panel closes per press. An open voice panel is not
     * handled and yields false.
     */
    public boolean onBackPressed() {
        if (mFlEmotion.getVisibility() == View.VISIBLE) {
            mFlEmotion.setVisibility(View.GONE);
            mIvEmotion.setSelected(false);
            mIvCamera.setSelected(false);
            return true;
        } else if (mRlActions.getVisibility() == View.VISIBLE) {
            mRlActions.setVisibility(View.GONE);
            mIvEmotion.setSelected(false);
            mIvCamera.setSelected(false);
            return true;
        }
        return false;
    }

    /**
     * Each call adds a new EmojiFragment into the fl_emotion container. commitAllowingStateLoss
     * avoids the exception a plain commit throws after state is saved.
     */
    public void initEmoji(FragmentManager fm) {
        fm.beginTransaction().add(R.id.fl_emotion, EmojiFragment.newInstance()).commitAllowingStateLoss();
        mFlEmotion.setFragmentManager(fm);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @OnClick(R.id.iv_arrow)
    public void onIvArrowClicked() {
        hidePanel();
    }

    /**
     * Returns from voice mode to text mode. The text decides whether the send or the voice button
     * shows, the keyboard button and arrow are hidden, and the keyboard is requested.
     */
    @OnClick(R.id.iv_keyboard)
    public void onIvKeyboard(View view) {
        if (mEtPostContent.getText().length() > 0) {
            mIvPost.setVisibility(VISIBLE);
            mIvVoice.setVisibility(GONE);
        } else {
            mIvPost.setVisibility(GONE);
            mIvVoice.setVisibility(VISIBLE);
        }
        mIvKeyboard.setVisibility(GONE);
        mEtPostContent.setVisibility(VISIBLE);
        mIvHideKeyboard.setVisibility(GONE);
        mRlVoice.setVisibility(GONE);
        showSoftKeyboard(view);
    }

    /**
     * The callback gets the text before the field is cleared. Clearing fires
     * onEtPostContentTextChanged with empty text, which swaps back to the voice button and sets
     * mPreLength to 0. Without a callback, the text is dropped.
     */
    @OnClick(R.id.iv_post)
    public void onIvPostClicked() {
        if (mCallback != null) {
            mCallback.onPost(mEtPostContent.getText().toString());
        }
        mEtPostContent.setText("");
    }

    /**
     * Toggles the action panel. Opening it hides the keyboard and updates the button selection at
     * once, but switches the panels only after 200 ms through the view's handler.
     */
    @OnClick(R.id.iv_camera)
    public void onIvCameraClicked() {
        if (mRlActions.getVisibility() == View.VISIBLE) {
            mRlActions.setVisibility(View.GONE);
            mIvCamera.setSelected(false);
        } else {
            hideSoftKeyboard(mEtPostContent);
            mIvEmotion.setSelected(false);
            mIvCamera.setSelected(true);
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRlActions.setVisibility(View.VISIBLE);
                    mFlEmotion.setVisibility(View.GONE);
                    mRlVoice.setVisibility(View.GONE);
                    mIvHideKeyboard.setVisibility(GONE);
                    mEtPostContent.setVisibility(VISIBLE);
                    mIvKeyboard.setVisibility(GONE);
                    // The send/voice choice here matches the one in onEtPostContentTextChanged, so
                    // the visible button always agrees with the text.
                    if (mEtPostContent.getText().length() > 0) {
                        mIvPost.setVisibility(VISIBLE);
                        mIvVoice.setVisibility(GONE);
                    } else {
                        mIvPost.setVisibility(GONE);
                        mIvVoice.setVisibility(VISIBLE);
                    }
                }
            }, 200);
        }
    }

    /**
     * Toggles the emoji panel. It follows the same order as onIvCameraClicked: keyboard and
     * selection change immediately, and the panel switch comes 200 ms later.
     */
    @OnClick(R.id.iv_emotion)
    public void onIvEmotionClicked() {
        if (mFlEmotion.getVisibility() == View.VISIBLE) {
            mFlEmotion.setVisibility(View.GONE);
            mIvEmotion.setSelected(false);
        } else {
            hideSoftKeyboard(mEtPostContent);
            mIvCamera.setSelected(false);
            mIvEmotion.setSelected(true);
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mFlEmotion.setVisibility(View.VISIBLE);
                    mRlActions.setVisibility(View.GONE);
                    mRlVoice.setVisibility(View.GONE);
                    mIvHideKeyboard.setVisibility(GONE);
                    mIvKeyboard.setVisibility(GONE);
                    mEtPostContent.setVisibility(VISIBLE);
                    if (mEtPostContent.getText().length() > 0) {
                        mIvPost.setVisibility(VISIBLE);
                        mIvVoice.setVisibility(GONE);
                    } else {
                        mIvPost.setVisibility(GONE);
                        mIvVoice.setVisibility(VISIBLE);
                    }
                }
            }, 200);
        }
    }

    /**
     * Needs setCameraUtil to have been called first, since mCameraUtil starts as null. The same
     * holds for onIvAlbumClicked.
     */
    @OnClick(R.id.iv_open_camera)
    public void onIvOpenCameraClicked() {
        mCameraUtil.startCamera();
    }

    @OnClick(R.id.iv_album)
    public void onIvAlbumClicked() {
        mCameraUtil.startAlbum();
    }

    /**
     * Enters voice mode after 200 ms. The text field becomes INVISIBLE rather than GONE, so it
     * keeps its space in the bar. Showing mRlVoice is what lets onInterceptTouchEvent start
     * catching record presses.
     */
    @OnClick(R.id.iv_voice)
    public void onIvVoiceClicked(View view) {
        hideSoftKeyboard(mEtPostContent);
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRlVoice.setVisibility(VISIBLE);
                mFlEmotion.setVisibility(GONE);
                mRlActions.setVisibility(GONE);
                mIvHideKeyboard.setVisibility(VISIBLE);
                mEtPostContent.setVisibility(View.INVISIBLE);
                mIvKeyboard.setVisibility(VISIBLE);
                mIvVoice.setVisibility(GONE);
                mIvPost.setVisibility(GONE);
                mIvEmotion.setSelected(false);
                mIvCamera.setSelected(false);
            }
        }, 200);
    }

    /**
     * Example, starting from empty: typing four characters raises mTypeCount to 4, which passes
     * the threshold of 3, sends "typing" once and schedules mClean. Every later change, deletions
     * included, pushes mClean back another 2000 ms. Deletions do not raise the count, but the
     * count stays above 3 until mClean resets it.
     */
    @OnTextChanged(R.id.et_post_content)
    public void onEtPostContentTextChanged(CharSequence text) {
        if (text.length() > 0) {
            mIvPost.setVisibility(VISIBLE);
            mIvVoice.setVisibility(GONE);
        } else {
            mIvPost.setVisibility(GONE);
            mIvVoice.setVisibility(VISIBLE);
        }
        if (text.length() > mPreLength) {
            mTypeCount++;
        }
        // Only growth in length is counted, so pasting many characters at once counts as one
        // change.
        mPreLength = text.length();
        if (mTypeCount > 3) {
            removeCallbacks(mClean);
            postDelayed(mClean, 2000);
            if (!mTyping) {
                U.request("send_chat_cmd", new OnResponse2<Response>() {
                    @Override
                    public void onResponseError(Throwable e) {

                    }

                    @Override
                    public void onResponse(Response response) {

                    }
                }, Response.class, "typing", mChatId);
            }
            // Set after the request, so only the first change past the threshold sends "typing".
            mTyping = true;
        }
    }

    public void setChatId(String chatId) {
        mChatId = chatId;
    }

    public void setCameraUtil(CameraUtil cameraUtil) {
        mCameraUtil = cameraUtil;
    }

    /**
     * Closes the keyboard and every panel and returns to text mode. It shows the voice button
     * without checking the text and leaves mIvPost's visibility as it was.
     */
    public void hidePanel() {
        hideSoftKeyboard(mEtPostContent);
        mRlVoice.setVisibility(GONE);
        mRlActions.setVisibility(GONE);
        mFlEmotion.setVisibility(View.GONE);
        mIvCamera.setSelected(false);
        mIvEmotion.setSelected(false);
        mIvKeyboard.setVisibility(GONE);
        mIvVoice.setVisibility(VISIBLE);
        mIvHideKeyboard.setVisibility(GONE);
        mEtPostContent.setVisibility(VISIBLE);
    }

    /**
     * Called by RecordFile when recording starts. It tells the callback and shows all twelve meter
     * bars that clearRecordMeter hides.
     */
    @Override
    public void onRecord() {
        if (mCallback != null) {
            mCallback.onStartVoice();
        }
        mIvLeftMeters[0].setVisibility(VISIBLE);
        mIvLeftMeters[1].setVisibility(VISIBLE);
        mIvLeftMeters[2].setVisibility(VISIBLE);
        mIvLeftMeters[3].setVisibility(VISIBLE);
        mIvLeftMeters[4].setVisibility(VISIBLE);
        mIvLeftMeters[5].setVisibility(VISIBLE);
        mIvRightMeters[0].setVisibility(VISIBLE);
        mIvRightMeters[1].setVisibility(VISIBLE);
        mIvRightMeters[2].setVisibility(VISIBLE);
        mIvRightMeters[3].setVisibility(VISIBLE);
        mIvRightMeters[4].setVisibility(VISIBLE);
        mIvRightMeters[5].setVisibility(VISIBLE);
    }

    @Override
    public void onPlay() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onAmplitudeUpdate(int amplitude) {
        // The arithmetic shift halves the amplitude and rounds down, keeping the sign. For
        // example, 7 gives level 3 and -1 gives -1.
        int level = amplitude >> 1;
        // Negative levels shrink every bar to half size, the same as level 0.
        if (level < 0) {
            scaleDown(mIvLeftMeters[0]);
            scaleDown(mIvLeftMeters[1]);
            scaleDown(mIvLeftMeters[2]);
            scaleDown(mIvLeftMeters[3]);
            scaleDown(mIvLeftMeters[4]);
            scaleDown(mIvLeftMeters[5]);
            scaleDown(mIvRightMeters[0]);
            scaleDown(mIvRightMeters[1]);
            scaleDown(mIvRightMeters[2]);
            scaleDown(mIvRightMeters[3]);
            scaleDown(mIvRightMeters[4]);
            scaleDown(mIvRightMeters[5]);
            return;
        }
        // Level n from 1 to 5 shows the first n bars on each side at full size and the rest at
        // half. Level 6 or more shows all of them at full size. For example, level 3 raises
        // indices 0 to 2 and shrinks 3 to 5.
        switch (level) {
            case 0:
                scaleDown(mIvLeftMeters[0]);
                scaleDown(mIvLeftMeters[1]);
                scaleDown(mIvLeftMeters[2]);
                scaleDown(mIvLeftMeters[3]);
                scaleDown(mIvLeftMeters[4]);
                scaleDown(mIvLeftMeters[5]);
                scaleDown(mIvRightMeters[0]);
                scaleDown(mIvRightMeters[1]);
                scaleDown(mIvRightMeters[2]);
                scaleDown(mIvRightMeters[3]);
                scaleDown(mIvRightMeters[4]);
                scaleDown(mIvRightMeters[5]);
                break;
            case 1:
                scaleUp(mIvLeftMeters[0]);
                scaleDown(mIvLeftMeters[1]);
                scaleDown(mIvLeftMeters[2]);
                scaleDown(mIvLeftMeters[3]);
                scaleDown(mIvLeftMeters[4]);
                scaleDown(mIvLeftMeters[5]);
                scaleUp(mIvRightMeters[0]);
                scaleDown(mIvRightMeters[1]);
                scaleDown(mIvRightMeters[2]);
                scaleDown(mIvRightMeters[3]);
                scaleDown(mIvRightMeters[4]);
                scaleDown(mIvRightMeters[5]);
                break;
            case 2:
                scaleUp(mIvLeftMeters[0]);
                scaleUp(mIvLeftMeters[1]);
                scaleDown(mIvLeftMeters[2]);
                scaleDown(mIvLeftMeters[3]);
                scaleDown(mIvLeftMeters[4]);
                scaleDown(mIvLeftMeters[5]);
                scaleUp(mIvRightMeters[0]);
                scaleUp(mIvRightMeters[1]);
                scaleDown(mIvRightMeters[2]);
                scaleDown(mIvRightMeters[3]);
                scaleDown(mIvRightMeters[4]);
                scaleDown(mIvRightMeters[5]);
                break;
            case 3:
                scaleUp(mIvLeftMeters[0]);
                scaleUp(mIvLeftMeters[1]);
                scaleUp(mIvLeftMeters[2]);
                scaleDown(mIvLeftMeters[3]);
                scaleDown(mIvLeftMeters[4]);
                scaleDown(mIvLeftMeters[5]);
                scaleUp(mIvRightMeters[0]);
                scaleUp(mIvRightMeters[1]);
                scaleUp(mIvRightMeters[2]);
                scaleDown(mIvRightMeters[3]);
                scaleDown(mIvRightMeters[4]);
                scaleDown(mIvRightMeters[5]);
                break;
            case 4:
                scaleUp(mIvLeftMeters[0]);
                scaleUp(mIvLeftMeters[1]);
                scaleUp(mIvLeftMeters[2]);
                scaleUp(mIvLeftMeters[3]);
                scaleDown(mIvLeftMeters[4]);
                scaleDown(mIvLeftMeters[5]);
                scaleUp(mIvRightMeters[0]);
                scaleUp(mIvRightMeters[1]);
                scaleUp(mIvRightMeters[2]);
                scaleUp(mIvRightMeters[3]);
                scaleDown(mIvRightMeters[4]);
                scaleDown(mIvRightMeters[5]);
                break;
            case 5:
                scaleUp(mIvLeftMeters[0]);
                scaleUp(mIvLeftMeters[1]);
                scaleUp(mIvLeftMeters[2]);
                scaleUp(mIvLeftMeters[3]);
                scaleUp(mIvLeftMeters[4]);
                scaleDown(mIvLeftMeters[5]);
                scaleUp(mIvRightMeters[0]);
                scaleUp(mIvRightMeters[1]);
                scaleUp(mIvRightMeters[2]);
                scaleUp(mIvRightMeters[3]);
                scaleUp(mIvRightMeters[4]);
                scaleDown(mIvRightMeters[5]);
                break;
            default:
                scaleUp(mIvLeftMeters[0]);
                scaleUp(mIvLeftMeters[1]);
                scaleUp(mIvLeftMeters[2]);
                scaleUp(mIvLeftMeters[3]);
                scaleUp(mIvLeftMeters[4]);
                scaleUp(mIvLeftMeters[5]);
                scaleUp(mIvRightMeters[0]);
                scaleUp(mIvRightMeters[1]);
                scaleUp(mIvRightMeters[2]);
                scaleUp(mIvRightMeters[3]);
                scaleUp(mIvRightMeters[4]);
                scaleUp(mIvRightMeters[5]);
                break;
        }
    }

    @Override
    public void onDurationUpdate(long milliSeconds) {
        // Kept so the release handling in onTouchEvent can reject takes under 1000 ms.
        mDuration = milliSeconds;
        // The seconds label is updated only while recording. For example, 2500 ms shows as 2".
        if (mRecordFile.getState() == RecordFile.STATE_RECORDING) {
            mTvDuration.setText(mDuration / 1000 + "\"");
        }
        // "recording" is sent once per take, after more than one second of audio. mRecording is
        // reset on each press.
        if (milliSeconds > 1000 && !mRecording) {
            mRecording = true;
            U.request("send_chat_cmd", new OnResponse2<Response>() {

                @Override
                public void onResponseError(Throwable e) {

                }

                @Override
                public void onResponse(Response response) {

                }
            }, Response.class, "recording", mChatId);
        }
    }

    /**
     * Hides the meters once RecordFile reports that it is processing.
     */
    @Override
    public void onProcessing() {
        clearRecordMeter();
    }

    /**
     * The clip goes to onVoice only if the release did not mark it cancelled and RecordFile
     * reports a length of at least 1. "recorded" is sent even for cancelled takes, but the
     * callback calls and "recorded" all happen only when a callback is set.
     */
    @Override
    public void onFinish() {
        clearRecordMeter();
        if (mCallback != null) {
            mCallback.onStopVoice();
            if (!mCancelled && mRecordFile.getLength() >= 1) {
                mCallback.onVoice(mRecordFile);
            }
            U.request("send_chat_cmd", new OnResponse2<Response>() {
                @Override
                public void onResponseError(Throwable e) {

                }

                @Override
                public void onResponse(Response response) {

                }
            }, Response.class, "recorded", mChatId);
        }
    }

    /**
     * Only a down event inside the record button, while the voice panel is not GONE, is
     * intercepted. Returning true sends the rest of that gesture (moves, up, cancel) to this
     * view's onTouchEvent. Every other touch passes through to the children. Coordinates are
     * relative to this view, matching the rectangles built in onLayout.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        if (mRlVoice.getVisibility() != View.GONE) {
            int x = (int) MotionEventCompat.getX(ev, 0);
            int y = (int) MotionEventCompat.getY(ev, 0);
            int action = MotionEventCompat.getActionMasked(ev);
            if (action == MotionEvent.ACTION_DOWN) {
                if (mRecordRect.contains(x, y)) {
                    mLlCancel.setVisibility(View.VISIBLE);
                    // Reset on each press so a cancel from an earlier recording does not suppress
                    // this one in onFinish, and this take sends "recording" again.
                    mCancelled = false;
                    mRecording = false;
                    enlargeRecord();
                    // The RecordFile and its temporary file are created on the first press and
                    // reused for every later take. The callback is registered once, at creation.
                    if (mRecordFile == null) {
                        mRecordFile = new RecordFile(IOUtils.createTmpFile("record" + System.currentTimeMillis()));
                        mRecordFile.setCallback(this);
                    }
                    mRecordFile.record();
                    intercept = true;
                }
            }
        }
        return intercept;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            final View activityRootView = getRootView().findViewById(android.R.id.content);
            ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The window root's height minus the content view's height. A gap over 100 px
                    // is taken as the keyboard being open. Example: a root of 1920 and content of
                    // 1100 leaves 820, so the keyboard counts as open.
                    int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                    if (heightDiff > 100) {
                        // Panels are closed only on the first layout pass that finds the keyboard
                        // open. onShownKeyboard, however, is called on every layout pass while it
                        // stays open.
                        if (!mIsOpened) {
                            mFlEmotion.setVisibility(View.GONE);
                            mRlActions.setVisibility(View.GONE);
                            mRlVoice.setVisibility(View.GONE);
                            mIvEmotion.setSelected(false);
                            mIvCamera.setSelected(false);
                        }
                        mIsOpened = true;
                        if (mCallback != null) {
                            mCallback.onShownKeyboard();
                        }
                    } else if (mIsOpened) {
                        mIsOpened = false;
                    }
                }
            };
            // The listener added on each attach is removed on detach.
            activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
            mKeyboardListener = listener;
        }
    }

    /**
     * Removing mClean stops a pending "typed" request from running after the view leaves the
     * window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mClean);
        if (mKeyboardListener != null) {
            getViewTreeObserver().removeGlobalOnLayoutListener(mKeyboardListener);
            mKeyboardListener = null;
        }
    }

    /**
     * Always returns true, so it consumes every event that reaches it, including the moves and
     * release of an intercepted record press. Moving inside the cancel area enlarges the cancel
     * icon, and moving out resets it at once. On up or cancel, the cancel UI and meters are reset
     * and the take is finished. Example: a release outside the cancel area at 800 ms is cancelled
     * with a toast, while a release inside it at 1500 ms is cancelled silently.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) MotionEventCompat.getX(event, 0);
        int y = (int) MotionEventCompat.getY(event, 0);
        int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (mCancelRect.contains(x, y)) {
                    enlargeCancel();
                    mIvCancel.setPressed(true);
                } else {
                    ViewHelper.setScaleX(mIvCancel, 1);
                    ViewHelper.setScaleY(mIvCancel, 1);
                    mCancelEnlarged = false;
                    mIvCancel.setPressed(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                ViewHelper.setScaleX(mIvCancel, 1);
                ViewHelper.setScaleY(mIvCancel, 1);
                mCancelEnlarged = false;
                mLlCancel.setVisibility(GONE);
                mIvCancel.setPressed(false);
                clearRecordMeter();
                if (mRecordFile != null) {
                    mRecordFile.finish();
                    mTvDuration.setText("");
                    if (mCancelRect.contains(x, y)) {
                        mCancelled = true;
                    } else if (mDuration < 1000) {
                        mCancelled = true;
                        U.showToast("时间太短");
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // getHitRect gives bounds in each view's parent coordinates. Shifting them down by
        // mRlVoice's top converts them to this view's coordinates for the touch checks. Only a
        // vertical shift is applied.
        mIvRecord.getHitRect(mRecordRect);
        mLlCancel.getHitRect(mCancelRect);
        mRecordRect.offset(0, mRlVoice.getTop());
        mCancelRect.offset(0, mRlVoice.getTop());
    }

    protected void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) (getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Posting delays the request until after the current visibility changes are handled.
     * toggleSoftInputFromWindow toggles the keyboard rather than only showing it, so the result
     * depends on its current state.
     */
    protected void showSoftKeyboard(final View view) {
        view.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) (getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
                imm.toggleSoftInputFromWindow(view.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
            }
        });
    }

    /**
     * Uses INVISIBLE so the bars keep their layout space. onRecord makes them visible again.
     */
    private void clearRecordMeter() {
        mIvLeftMeters[0].setVisibility(INVISIBLE);
        mIvLeftMeters[1].setVisibility(INVISIBLE);
        mIvLeftMeters[2].setVisibility(INVISIBLE);
        mIvLeftMeters[3].setVisibility(INVISIBLE);
        mIvLeftMeters[4].setVisibility(INVISIBLE);
        mIvLeftMeters[5].setVisibility(INVISIBLE);
        mIvRightMeters[0].setVisibility(INVISIBLE);
        mIvRightMeters[1].setVisibility(INVISIBLE);
        mIvRightMeters[2].setVisibility(INVISIBLE);
        mIvRightMeters[3].setVisibility(INVISIBLE);
        mIvRightMeters[4].setVisibility(INVISIBLE);
        mIvRightMeters[5].setVisibility(INVISIBLE);
    }

    /**
     * The animator set is built once and reused. It is a 300 ms pulse from 1.0 up to 1.2 and back
     * to 1.0, and calling start again restarts it.
     */
    private void enlargeRecord() {
        if (mEnlargeRecordAnim == null) {
            mEnlargeRecordAnim = new AnimatorSet();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(mIvRecord, "scaleX", 1.0f, 1.2f, 1.0f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(mIvRecord, "scaleY", 1.0f, 1.2f, 1.0f);
            mEnlargeRecordAnim.playTogether(scaleX, scaleY);
            mEnlargeRecordAnim.setDuration(300);
            mEnlargeRecordAnim.setInterpolator(new FastOutSlowInInterpolator());
        }
        mEnlargeRecordAnim.start();
    }

    /**
     * Half size marks a meter bar as off, and scaleUp restores full size for on.
     */
    private void scaleDown(View view) {
        ViewHelper.setScaleX(view, 0.5f);
        ViewHelper.setScaleY(view, 0.5f);
    }

    private void scaleUp(View view) {
        ViewHelper.setScaleX(view, 1f);
        ViewHelper.setScaleY(view, 1f);
    }

    /**
     * Grows the cancel icon from 1x to 2x over 300 ms. It is called on every move inside the
     * cancel area, so it starts only when the animation is not running and has not already
     * finished; the end listener sets mCancelEnlarged.
     */
    private void enlargeCancel() {
        if (mEnlargeCancelAnim == null) {
            mEnlargeCancelAnim = new AnimatorSet();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(mIvCancel, "scaleX", 1.0f, 2f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(mIvCancel, "scaleY", 1.0f, 2f);
            mEnlargeCancelAnim.playTogether(scaleX, scaleY);
            mEnlargeCancelAnim.setDuration(300);
            mEnlargeCancelAnim.setInterpolator(new FastOutSlowInInterpolator());
            mEnlargeCancelAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mCancelEnlarged = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        if (!mEnlargeCancelAnim.isRunning()) {
            if (!mCancelEnlarged) {
                mEnlargeCancelAnim.start();
            }
        }
    }

    /**
     * onStartVoice and onStopVoice bracket each recording, and onVoice follows onStopVoice only
     * for takes that were kept. onShownKeyboard can arrive many times while the keyboard stays
     * open.
     */
    public interface Callback {
        void onPost(String message);

        void onVoice(RecordFile recordFile);

        void onStartVoice();

        void onStopVoice();

        void onShownKeyboard();
    }

}
