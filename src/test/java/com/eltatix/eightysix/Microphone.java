package com.eltatix.eightysix;

import android.media.AudioRecord;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A microphone for Robolectric's AudioRecord: a 50 Hz tone in 20 ms chunks, about as fast as a
 * real one gives them, and the recorder's periodic position events, which Robolectric does not
 * send, every 2000 frames (the period RecordFile asks for).
 */
public final class Microphone {

    /** The chunks read since install(). */
    public static final AtomicInteger chunks = new AtomicInteger();

    /** The tone: one period in each 160-sample chunk. */
    public static short tone(int i) {
        // Amplitude 8000 of 16-bit's 32767. The index restarts at each read, so every chunk starts
        // at phase 0.
        return (short) (8000 * Math.sin(2 * Math.PI * (i % 160) / 160));
    }

    public static void install() {
        chunks.set(0);
        // the provider is asked for a source at each read, so frames are counted by recorder
        Map<AudioRecord, Integer> frames = Collections.synchronizedMap(new WeakHashMap<AudioRecord, Integer>());
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                try {
                    // Paces reads about 20 ms apart. An interrupt only ends the wait early.
                    Thread.sleep(20);
                } catch (InterruptedException ignored) {
                }
                for (int i = 0; i < size / 2; i++) {
                    // 16-bit PCM, low byte first; size / 2 samples assumes one channel.
                    buffer[offset + 2 * i] = (byte) tone(i);
                    buffer[offset + 2 * i + 1] = (byte) (tone(i) >> 8);
                }
                chunks.incrementAndGet();
                int read = frames.getOrDefault(record, 0) + size / 2;
                // Keeps the remainder, so counts carry across reads. For example, 1900 + 160 =
                // 2060 sends an event and keeps 60. A read never sends more than one event.
                frames.put(record, read % 2000);
                if (read >= 2000) {
                    // Calls the recorder's own event entry, as native code would, so its position
                    // listener runs.
                    ReflectionHelpers.callStaticMethod(AudioRecord.class, "postEventFromNative",
                            ClassParameter.from(Object.class, new WeakReference<>(record)), ClassParameter.from(int.class, 3),
                            ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0), ClassParameter.from(Object.class, null));
                }
                // Always reports the full request as read.
                return size;
            }
        });
    }
}
