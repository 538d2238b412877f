/*
 * Drives ChatInput inside a Robolectric FragmentActivity against the stub server. The tests cover
 * text posting, typing announcements, the emoji and camera panels, and voice recording by touch.
 * setUp signs in, notes the size of the stub server log, and wires a callback that collects posted
 * texts and recorded voice files. commands() then reads, from the calls logged since setup, the
 * chat commands sent for chat c1. Time-based behaviour runs on the paused main looper, so idle()
 * moves its clock forward to run delayed tasks.
 */
package com.eltatix.eightysix.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.eltatix.eightysix.Microphone;
import com.eltatix.eightysix.R;
import com.eltatix.eightysix.StubServer;
import com.eltatix.eightysix.Wait;
import com.eltatix.eightysix.app.CameraUtil;
import com.eltatix.eightysix.voice.RecordFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatInputTest {

    private final List<String> mPosts = new ArrayList<>();
    /**
     * Synchronized because the voice callback can arrive off the main thread while Wait polls.
     */
    private final List<File> mVoices = Collections.synchronizedList(new ArrayList<File>());
    private FragmentActivity mActivity;
    private ChatInput mInput;
    /**
     * The log size at setup, so only this test's calls are read.
     */
    private int mLogSize;

    @Before
    public void setUp() {
        StubServer.signIn("1");
        Microphone.install();
        mLogSize = StubServer.log().size();
        mActivity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        mInput = new ChatInput(mActivity);
        mActivity.setContentView(mInput);
        // The emoji panel needs the activity's fragment manager before it can be opened.
        mInput.initEmoji(mActivity.getSupportFragmentManager());
        mInput.setChatId("c1");
        mInput.setCameraUtil(new CameraUtil(mActivity));
        mInput.setCallback(new ChatInput.Callback() {
            public void onPost(String message) { mPosts.add(message); }
            public void onVoice(RecordFile recordFile) { mVoices.add(recordFile.getRecordFile()); }
            public void onStartVoice() { }
            public void onStopVoice() { }
            public void onShownKeyboard() { }
        });
        // Runs tasks posted during setup before a test starts.
        idle(0);
    }

    private static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs every task that comes due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private View view(int id) {
        return mInput.findViewById(id);
    }

    /** The chat commands for c1 that the stub server has had during this test. */
    private List<String> commands() {
        List<String> commands = new ArrayList<>();
        for (String call : StubServer.logSince(mLogSize)) {
            // Takes the cmd value between the prefix and the next '&': "/chat/cmd 0
            // chatId=c1&cmd=typing&..." gives "typing".
            if (call.startsWith("/chat/cmd 0 chatId=c1&cmd=")) {
                commands.add(call.substring("/chat/cmd 0 chatId=c1&cmd=".length(), call.indexOf('&', "/chat/cmd 0 chatId=c1&cmd=".length())));
            }
        }
        return commands;
    }

    private void touch(int action, View target) {
        Rect rect = new Rect();
        target.getHitRect(rect);
        // The hit rect is in the parent's coordinates; adding rl_voice's top moves it into the
        // input's, assuming the target sits directly in rl_voice and rl_voice has no horizontal
        // offset.
        rect.offset(0, view(R.id.rl_voice).getTop());
        long now = SystemClock.uptimeMillis();
        mInput.dispatchTouchEvent(MotionEvent.obtain(now, now, action, rect.centerX(), rect.centerY(), 0));
    }

    private void openVoicePanel() {
        view(R.id.iv_voice).performClick();
        // The voice panel appears only after a delay, so the clock is moved on before checking it.
        idle(200);
        assertEquals(View.VISIBLE, view(R.id.rl_voice).getVisibility());
        idle(20);
    }

    @Test
    public void textIsSentAndTypingIsAnnounced() {
        EditText text = (EditText) view(R.id.et_post_content);
        text.setText("你");
        // With text present, the send button replaces the voice button.
        assertEquals(View.VISIBLE, view(R.id.iv_post).getVisibility());
        assertEquals(View.GONE, view(R.id.iv_voice).getVisibility());
        view(R.id.iv_post).performClick();
        assertEquals(Collections.singletonList("你"), mPosts);
        // Sending clears the field, which brings the voice button back.
        assertEquals("", text.getText().toString());
        assertEquals(View.VISIBLE, view(R.id.iv_voice).getVisibility());

        text.setText("好");
        text.setText("好啊");
        text.setText("好");
        idle(1000);
        // These edits end back at "好", and a second of idling sends no command.
        assertTrue(commands().isEmpty());
        text.setText("好啊");
        // This edit is expected to announce typing.
        Wait.until(() -> commands().equals(Collections.singletonList("typing")));
        text.setText("好啊好");
        // Each edit within 1900 ms delays "typed"; 1900 ms after the last edit it has still not
        // been sent.
        idle(1900);
        text.setText("好啊好的");
        idle(1900);
        assertEquals(Collections.singletonList("typing"), commands());
        idle(100);
        // 100 ms more makes 2000 ms since the last edit, and "typed" follows.
        Wait.until(() -> commands().equals(Arrays.asList("typing", "typed")));
    }

    @Test
    public void panelsOpenOneAtATimeAndBackClosesThem() {
        view(R.id.iv_emotion).performClick();
        // The emoji panel is not shown at once, only after the 200 ms idle.
        assertEquals(View.GONE, view(R.id.fl_emotion).getVisibility());
        idle(200);
        assertEquals(View.VISIBLE, view(R.id.fl_emotion).getVisibility());
        assertTrue(view(R.id.iv_emotion).isSelected());

        EditText text = (EditText) view(R.id.et_post_content);
        text.requestFocus();
        GridView emoji = (GridView) ((ViewGroup) view(R.id.fl_emotion)).getChildAt(0);
        emoji.performItemClick(null, 0, 0);
        // Clicking the first emoji puts that item's text into the focused field.
        assertEquals(emoji.getAdapter().getItem(0), text.getText().toString());

        view(R.id.iv_camera).performClick();
        idle(200);
        assertEquals(View.VISIBLE, view(R.id.rl_actions).getVisibility());
        // Opening the camera panel closes the emoji panel and moves the selected state to the
        // camera button.
        assertEquals(View.GONE, view(R.id.fl_emotion).getVisibility());
        assertTrue(view(R.id.iv_camera).isSelected());
        assertFalse(view(R.id.iv_emotion).isSelected());

        view(R.id.iv_album).performClick();
        // The album button asks for an image pick, and the camera button for a capture.
        assertEquals(Intent.ACTION_PICK, shadowOf(mActivity).getNextStartedActivity().getAction());
        view(R.id.iv_open_camera).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(mActivity).getNextStartedActivity().getAction());

        // Back closes an open panel and returns true; with nothing open it returns false.
        assertTrue(mInput.onBackPressed());
        assertEquals(View.GONE, view(R.id.rl_actions).getVisibility());
        assertFalse(view(R.id.iv_camera).isSelected());
        assertFalse(mInput.onBackPressed());
    }

    @Test
    public void holdingTheRecordButtonSendsAVoice() throws Exception {
        openVoicePanel();
        touch(MotionEvent.ACTION_DOWN, view(R.id.iv_record));
        // Pressing the record button shows the cancel area.
        assertEquals(View.VISIBLE, view(R.id.ll_cancel).getVisibility());
        Wait.until(() -> commands().contains("recording"));
        touch(MotionEvent.ACTION_UP, view(R.id.iv_record));
        // Releasing over the button delivers one voice file and sends "recorded".
        Wait.until(() -> mVoices.size() == 1 && commands().contains("recorded"));
        byte[] amr = Files.readAllBytes(mVoices.get(0).toPath());
        assertEquals("#!AMR\n", new String(amr, 0, 6, "US-ASCII"));
        assertEquals(View.GONE, view(R.id.ll_cancel).getVisibility());
    }

    @Test
    public void aShortTakeOrAReleaseOverCancelSendsNoVoice() {
        openVoicePanel();
        touch(MotionEvent.ACTION_DOWN, view(R.id.iv_record));
        // Releasing at once is too short a take: a toast is shown and no voice is delivered,
        // though "recorded" is still sent.
        touch(MotionEvent.ACTION_UP, view(R.id.iv_record));
        assertEquals("时间太短", ShadowToast.getTextOfLatestToast());
        Wait.until(() -> commands().contains("recorded"));

        touch(MotionEvent.ACTION_DOWN, view(R.id.iv_record));
        Wait.until(() -> commands().contains("recording"));
        // Runs pending main-looper tasks before the move, so the cancel area is ready.
        idle(0);
        // Moving onto the cancel area presses the cancel icon.
        touch(MotionEvent.ACTION_MOVE, view(R.id.ll_cancel));
        assertTrue(view(R.id.iv_cancel).isPressed());
        touch(MotionEvent.ACTION_UP, view(R.id.ll_cancel));
        Wait.until(() -> Collections.frequency(commands(), "recorded") == 2);
        // A release over the cancel area sends the second "recorded" but delivers no voice.
        assertTrue(mVoices.isEmpty());
    }
}
