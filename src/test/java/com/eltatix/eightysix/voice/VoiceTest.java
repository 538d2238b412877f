/*
 * Records through RecordFile into an AMR file and plays AMR files back through the Player
 * singleton. A shadow AudioTrack captures every written sample and its stream. The recording tests
 * check the file layout and the order of callbacks. The playback tests check that each frame type
 * is read at its own size, that a file without the AMR header plays nothing, and that changing the
 * output restarts playback on the voice-call stream. The static capture state is reset before each
 * test because the shadow is shared across tests.
 */
package com.eltatix.eightysix.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.AudioManager;
import android.media.AudioTrack;

import com.eltatix.eightysix.Microphone;
import com.eltatix.eightysix.Wait;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.File;
import java.io.FilenameFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VoiceTest.CapturingAudioTrack.class)
public class VoiceTest {

    /**
     * Keeps what the player writes to its AudioTrack, with the track's stream type, and takes as
     * long as a real track to play it.
     */
    @Implements(AudioTrack.class)
    public static class CapturingAudioTrack extends ShadowAudioTrack {
        /**
         * Static so the test can read what any track wrote; synchronized because the player writes
         * from its own thread.
         */
        static final List<Short> sSamples = Collections.synchronizedList(new ArrayList<Short>());
        /**
         * Counts only samples written while the track's stream was the voice-call stream.
         */
        static final AtomicInteger sVoiceCallSamples = new AtomicInteger();
        /**
         * Stays -1 until the first write; it holds the stream of the most recent write.
         */
        static volatile int sStreamType = -1;

        @RealObject
        AudioTrack mTrack;

        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
            // Read on every write, so a restart on another output shows up here.
            sStreamType = mTrack.getAudioAttributes().getVolumeControlStream();
            for (int i = 0; i < size; i++) {
                sSamples.add(data[offset + i]);
            }
            if (sStreamType == AudioManager.STREAM_VOICE_CALL) {
                sVoiceCallSamples.addAndGet(size);
            }
            try {
                // 160 samples sleep 20 ms, so playback keeps going long enough for a test to
                // change output mid-file.
                Thread.sleep(size / 8);
            } catch (InterruptedException ignored) {
            }
            // Reports the whole chunk as written.
            return size;
        }
    }

    /** Records the callbacks of a recording and of playback, by name. */
    static class Events implements RecordFile.Callback, Player.Callback {
        /**
         * Synchronized because the callbacks come from recording and playback threads.
         */
        final List<String> names = Collections.synchronizedList(new ArrayList<String>());

        public void onPlay() { names.add("play"); }
        public void onStop() { names.add("stop"); }
        /**
         * Amplitude and duration updates are not needed by these tests.
         */
        public void onAmplitudeUpdate(int amplitude) { }
        public void onDurationUpdate(long ms) { }
        public void onFinish() { names.add("finish"); }
        public void onRecord() { names.add("record"); }
        public void onProcessing() { names.add("processing"); }
    }

    @Rule
    public TemporaryFolder mTmp = new TemporaryFolder();

    private final Events mEvents = new Events();

    @Before
    public void setUp() {
        CapturingAudioTrack.sSamples.clear();
        // The static capture state outlives each test, so it is cleared here.
        CapturingAudioTrack.sVoiceCallSamples.set(0);
        Microphone.install();
    }

    private File record() throws InterruptedException {
        File amr = new File(mTmp.getRoot(), "voice.amr");
        RecordFile recordFile = new RecordFile(amr);
        recordFile.setCallback(mEvents);
        recordFile.record();
        // Lets the recording run long enough to read some chunks before finishing.
        Thread.sleep(200);
        recordFile.finish();
        // finish only starts processing; the file is complete once the state reaches
        // STATE_RECORDED.
        Wait.until(() -> recordFile.getState() == RecordFile.STATE_RECORDED);
        return amr;
    }

    private void play(File file) {
        Player.inst().setSource(file);
        Player.inst().setCallback(mEvents);
        Player.inst().play(Player.OUTPUT_SPEAKER);
        // Playback ends asynchronously, so this waits for the stop callback.
        Wait.until(() -> mEvents.names.contains("stop"));
    }

    @Test
    public void recordsAnAmrFileAndPlaysItBack() throws Exception {
        File tmp = new File(System.getProperty("java.io.tmpdir"));
        FilenameFilter pcm = (dir, name) -> name.startsWith("record-pcm");
        int pcmFiles = tmp.list(pcm).length;
        File amr = record();
        // No temporary file starting with record-pcm may be left in the temp dir after a
        // recording.
        assertEquals(pcmFiles, tmp.list(pcm).length);
        byte[] data = Files.readAllBytes(amr.toPath());
        // Every AMR file starts with this six-byte header.
        assertEquals("#!AMR\n", new String(data, 0, 6, "US-ASCII"));
        // one mode-5 frame (header byte and 20 payload bytes) per 320-byte chunk read
        assertEquals(6 + Microphone.chunks.get() * 21, data.length);
        // The first frame header is mode 5 shifted left by three, plus 0x04: 0x28 | 0x04 = 0x2C.
        assertEquals(0x2C, data[6]);
        assertEquals(Arrays.asList("record", "processing", "finish"), mEvents.names);

        mEvents.names.clear();
        play(amr);
        assertEquals(Arrays.asList("play", "stop"), mEvents.names);
        assertEquals(AudioManager.STREAM_MUSIC, CapturingAudioTrack.sStreamType);
        // Each frame plays back as 160 samples.
        assertEquals(Microphone.chunks.get() * 160, CapturingAudioTrack.sSamples.size());
        for (int i = 0; i < CapturingAudioTrack.sSamples.size(); i++) {
            // Decoded samples only need to stay within 3000 of the input tone, since the codec
            // does not give back the exact values.
            assertEquals(Microphone.tone(i), CapturingAudioTrack.sSamples.get(i), 3000);
        }
    }

    @Test
    public void recordingIgnoresCallsOutOfTurn() throws Exception {
        RecordFile recordFile = new RecordFile(new File(mTmp.getRoot(), "voice.amr"));
        recordFile.setCallback(mEvents);
        // finish before record is ignored and the state stays idle.
        recordFile.finish();
        assertEquals(RecordFile.STATE_IDLE, recordFile.getState());
        recordFile.record();
        // A second record while recording is ignored, so only one "record" callback comes.
        recordFile.record();
        assertEquals(Arrays.asList("record"), mEvents.names);
        recordFile.finish();
        // record during processing is ignored too, and the state stays processing.
        recordFile.record();
        assertEquals(RecordFile.STATE_PROCESSING, recordFile.getState());
        Wait.until(() -> recordFile.getState() == RecordFile.STATE_RECORDED);
        assertEquals(Arrays.asList("record", "processing", "finish"), mEvents.names);
    }

    @Test
    public void playerReadsEachFrameTypeAtItsSize() throws IOException {
        // The payload size of frame types 0 to 8, in order.
        int[] payloads = {12, 13, 15, 17, 19, 20, 26, 31, 5};
        File amr = mTmp.newFile("types.amr");
        try (FileOutputStream out = new FileOutputStream(amr)) {
            out.write("#!AMR\n".getBytes("US-ASCII"));
            for (int type = 0; type < payloads.length; type++) {
                // The header byte is the type shifted left by three, plus 0x04: type 2 gives 0x14
                // followed by 15 payload bytes.
                out.write(type << 3 | 0x04);
                byte[] payload = new byte[payloads[type]];
                // Fills each payload with type + 1, so every frame's samples can be told apart.
                Arrays.fill(payload, (byte) (type + 1));
                out.write(payload);
            }
        }
        play(amr);
        assertEquals(payloads.length * 160, CapturingAudioTrack.sSamples.size());
        for (int type = 0; type < payloads.length; type++) {
            // The middle sample of each frame must be (type + 1) << 8, for example 256 for type 0.
            // A wrong size for any type would shift every later frame and break these values.
            assertEquals((type + 1) << 8, (int) CapturingAudioTrack.sSamples.get(type * 160 + 80));
        }
    }

    @Test
    public void playerPlaysNothingWithoutTheAmrHeader() throws IOException {
        File file = mTmp.newFile("plain.bin");
        // 200 zero bytes lack the AMR header, so play must report play and stop and write no
        // samples.
        Files.write(file.toPath(), new byte[200]);
        play(file);
        assertEquals(Arrays.asList("play", "stop"), mEvents.names);
        assertTrue(CapturingAudioTrack.sSamples.isEmpty());
    }

    @Test
    public void playerRestartsOnTheVoiceCallStreamOnlyWhenTheOutputChanges() throws Exception {
        Player.inst().setSource(record());
        mEvents.names.clear();
        Player.inst().setCallback(mEvents);
        Player.inst().play(Player.OUTPUT_SPEAKER);
        // Playing again on the same output does not restart, so only one "play" comes.
        Player.inst().play(Player.OUTPUT_SPEAKER);
        assertEquals(Arrays.asList("play"), mEvents.names);
        // Waits until the speaker output has written samples, so the switch below happens
        // mid-file.
        Wait.until(() -> !CapturingAudioTrack.sSamples.isEmpty());
        // A new output restarts playback and reports "play" again.
        Player.inst().play(Player.OUTPUT_HEADPHONE);
        assertEquals(Arrays.asList("play", "play"), mEvents.names);
        Wait.until(() -> mEvents.names.contains("stop"));
        assertEquals(AudioManager.STREAM_VOICE_CALL, CapturingAudioTrack.sStreamType);
        // the file once, from its start, and nothing left over from the speaker's worker
        assertEquals(Microphone.chunks.get() * 160, CapturingAudioTrack.sVoiceCallSamples.get());
        // After the stop callback the player must no longer be in STATE_PLAYING.
        assertFalse(Player.inst().getState() == Playable.STATE_PLAYING);
    }
}
