/*
 * Plays AMR voice files through an AudioTrack, with a lazily created shared instance available
 * from inst(). play builds a fresh 8 kHz mono 16-bit streaming track for the chosen output and
 * starts a PlayWorker, which reads the file frame by frame on a background thread, decodes each
 * frame to PCM, writes it to the track and publishes throttled amplitude values. stop flushes and
 * stops the track while holding the RecordFile class lock, which the worker also holds for each
 * write, and then cancels the worker. mState is read by both threads, and Callback receives play,
 * stop, elapsed-time and amplitude events.
 */
package com.eltatix.eightysix.voice;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.baidu.adp.lib.voice.Amrnb;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class Player implements Playable {

    /**
     * Each decoded frame is 160 samples, so at this rate one frame is 20 ms of audio.
     */
    public static final int SAMPLE_RATE_IN_HZ = 8000;

    /**
     * OUTPUT_SPEAKER selects the music stream; any other value selects the voice-call stream.
     */
    public static final int OUTPUT_SPEAKER = 0;
    public static final int OUTPUT_HEADPHONE = 1;

    /**
     * Indexed by the 4-bit field in bits 3 to 6 of each frame's header byte; the entry is how many
     * bytes follow that header. The largest entry, 31, plus the header byte fills the 32-byte read
     * buffer exactly.
     */
    private static final int AMR_FS[] = { 12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0 };

    private static Player sPlayer = null;

    /**
     * Created on the first call; later calls return the same object.
     */
    public static Player inst() {
        if (sPlayer == null)
            sPlayer = new Player();
        return sPlayer;
    }

    /**
     * Read by the worker thread on every frame, so leaving STATE_PLAYING ends its loop.
     */
    private int mState = Playable.STATE_STOPPED;
    private AudioTrack mPlayer;

    private File mFile;
    private int mOutput = OUTPUT_SPEAKER;

    /**
     * Wall-clock time at track start; onDurationUpdate reports the current time minus this value.
     */
    private long mStartTimestamp;
    private PlayWorker mPlayWorker;

    private Callback mCallback;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public Callback getCallback() {
        return mCallback;
    }

    /**
     * Stops any current playback first, firing onStop if it was playing, so the running worker is
     * cancelled before mFile changes.
     */
    public void setSource(File file) {
        stop();
        mFile = file;
    }

    public File getSource() {
        return mFile;
    }

    /**
     * Same output: returns at once if already playing, otherwise builds a new track. Different
     * output: records it, and if playing, stops the track and cancels the worker without calling
     * onStop. Every path that continues releases the old track, starts a new one and fires onPlay.
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public void play(int output) {
        Log.d("[EIG]voice", "play");
        if (mFile == null)
            return;

        if (mOutput == output) {
            if (mState == Playable.STATE_STOPPED) {
                // continue
            } else {
                return;
            }
        } else {
            mOutput = output;
            // stop and restart
            if (mState == Playable.STATE_PLAYING) {
                // stop it
                synchronized (RecordFile.class) {
                    if (mPlayer != null) {
                        mPlayer.flush();
                        mPlayer.stop();
                    }

                    mState = Playable.STATE_STOPPED;
                }

                // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so this worker
                // will not call stop() later.
                mPlayWorker.cancel(false);
                mPlayWorker = null;
            }
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        // else, new
        int bufsize = AudioTrack.getMinBufferSize(SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // The buffer is eight times the minimum, capped at 4096 bytes. For example, a minimum of
        // 1024 gives 8192, which is cut to 4096, while a minimum of 320 gives 2560.
        mPlayer = new AudioTrack(mOutput == OUTPUT_SPEAKER ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL, SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.min(bufsize * 8, 4096), AudioTrack.MODE_STREAM);
        mStartTimestamp = System.currentTimeMillis();
        // 2000 frames at 8000 Hz gives a notification about every 250 ms of played audio. The
        // value passed on is wall-clock time since start, not the track position.
        mPlayer.setPositionNotificationPeriod(2000);
        mPlayer.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {

            @Override
            public void onMarkerReached(AudioTrack track) {
            }

            @Override
            public void onPeriodicNotification(AudioTrack track) {
                if (mCallback != null)
                    mCallback.onDurationUpdate(System.currentTimeMillis() - mStartTimestamp);
            }

        });

        // The track is started and mState is set before the worker runs, because doInBackground
        // returns at once unless both report playing.
        mPlayer.play();
        mState = Playable.STATE_PLAYING;
        mPlayWorker = new PlayWorker();
        mPlayWorker.execute();
        if (mCallback != null)
            mCallback.onPlay();
    }

    /**
     * Acts only while playing, so repeated calls fire onStop once. The flush and stop run under
     * the same lock as the worker's write, so no write is in progress when the track stops.
     */
    public void stop() {
        Log.d("[EIG]voice", "stop");
        if (mState == Playable.STATE_PLAYING) {
            synchronized (RecordFile.class) {
                if (mPlayer != null) {
                    mPlayer.flush();
                    mPlayer.stop();
                }
                mState = Playable.STATE_STOPPED;
            }

            mPlayWorker.cancel(false);
            mPlayWorker = null;

            if (mCallback != null)
                mCallback.onStop();
        }
    }

    public int getState() {
        return mState;
    }

    private class PlayWorker extends AsyncTask<Void, Integer, Void> {
        /**
         * The track this playback writes to; a restart builds a new one for the next worker.
         */
        private final AudioTrack mTrack = mPlayer;

        @Override
        protected Void doInBackground(Void... params) {
            if (mState != Playable.STATE_PLAYING)
                return null;
            if (mTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING)
                return null;

            FileInputStream fins = null;
            DataInputStream dins = null;
            long lastTimestamp = 0;
            try {
                fins = new FileInputStream(mFile);
                dins = new DataInputStream(fins);
                byte[] prefix = new byte[6];
                // Only a file that starts with the six-byte "#!AMR\n" header is decoded. Any other
                // file, or one shorter than six bytes, ends the task with nothing written.
                if (dins.read(prefix, 0, prefix.length) == 6) {
                    if (prefix[0] == '#' && prefix[1] == '!' && prefix[2] == 'A' && prefix[3] == 'M' && prefix[4] == 'R' && prefix[5] == '\n') {
                        byte[] in = new byte[32];
                        short[] out = new short[160];
                        Amrnb.getInstance().decoderInit();
                        long now;
                        // Each pass reads one frame: a header byte, then AMR_FS[index] more bytes.
                        // For example, header byte 0x3C gives (0x3C >> 3) & 0x0F = 7, so 31 more
                        // bytes are read. End of file or a short read ends playback.
                        while (mState == Playable.STATE_PLAYING && !isCancelled()) {
                            if (dins.read(in, 0, 1) == -1)
                                break;
                            int index = (in[0] >> 3) & 0x0f;
                            int size = AMR_FS[index];
                            if (dins.read(in, 1, size) != size)
                                break;
                            Amrnb.getInstance().decoderDecode(in, out);

                            now = System.currentTimeMillis();
                            // Amplitude is sent at most once per 100 ms. lastTimestamp starts at
                            // 0, so the first frame always publishes.
                            if (now - lastTimestamp > 100) {
                                int amplitude = (int)Utils.getAmplitude(out, out.length);
                                publishProgress(amplitude);
                                lastTimestamp = now;
                            }

                            // Writes only while both the flag and the track report playing. A
                            // stopped track ends the loop, and any other track state skips the
                            // frame.
                            if (mState == Playable.STATE_PLAYING && mTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                                synchronized (RecordFile.class) {
                                    mTrack.write(out, 0, out.length);
                                }
                            } else {
                                if (mTrack.getPlayState() == AudioTrack.PLAYSTATE_STOPPED) {
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The streams are closed and the decoder released on every exit path, including
                // read errors.
                Utils.flushAndClose(dins);
                Utils.flushAndClose(fins);

                Amrnb.getInstance().decoderDeinit();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (mCallback != null)
                mCallback.onAmplitudeUpdate(values[0]);
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs when the file ends or reading fails. stop() then fires onStop only if mState
            // still says playing.
            stop();
        }

    }

    /**
     * onPlay and onStop come from play() and stop(), onDurationUpdate comes from the track's
     * position listener, and onAmplitudeUpdate comes from the worker on the UI thread.
     */
    public interface Callback {

        void onPlay();

        void onStop();

        void onDurationUpdate(long ms);

        void onAmplitudeUpdate(int amplitude);

    }

}
