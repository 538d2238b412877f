/*
 * Records microphone audio as 8 kHz mono 16-bit PCM and encodes it into an AMR file. record()
 * opens an AudioRecord and starts a RecordWorker, which streams PCM into a temporary file while
 * mState is STATE_RECORDING. finish() stops the recorder and sets STATE_PROCESSING, which ends
 * that loop. The worker then encodes the PCM into mRecordFile and sets STATE_RECORDED. The
 * Callback hears each step, plus amplitude and duration updates.
 */
package com.eltatix.eightysix.voice;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;

import com.baidu.adp.lib.voice.Amrnb;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RecordFile implements Recordable {
    public static final int STATE_IDLE = 0;
    public static final int STATE_RECORDING = 1;
    public static final int STATE_RECORDED = 2;
    public static final int STATE_PROCESSING = 5;

    public static final int SAMPLE_RATE_IN_HZ = 8000;

    private File mRecordFile;
    private AudioRecord mRecorder;
    private AudioTrack mPlayer;
    /**
     * Holds one of the STATE_ constants; the worker's capture loop reads it to know when to stop.
     */
    private int mState;
    /**
     * Start time of the current take; finish() resets it to 0, which stops duration reports.
     */
    private long mStartTimestamp;
    private RecordWorker mRecordWorker;
    private int mMinBufferSize;
    private Callback mCallback;
    private long mLength;

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public RecordFile(File recordFile) {
        mRecordFile = recordFile;
        // Computed once for the same rate, channel and encoding used in record(), and reused for
        // every new AudioRecord.
        mMinBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
    }

    @Override
    public long getLength() {
        return mLength;
    }

    @Override
    public File getRecordFile() {
        return mRecordFile;
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    @Override
    public void record() {
        // A take may start only when idle or after the previous one has been encoded; calls while
        // recording or processing are ignored.
        if (mState == STATE_IDLE || mState == STATE_RECORDED) {
            if (mRecorder != null) {
                mRecorder.release();
                mRecorder = null;
            }
            mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_IN_HZ,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, mMinBufferSize);
            // The period is in frames; at 8000 mono frames per second, 2000 frames gives a
            // duration update about every 250 ms.
            mRecorder.setPositionNotificationPeriod(2000);
            mRecorder.setRecordPositionUpdateListener(new AudioRecord.OnRecordPositionUpdateListener() {
                @Override
                public void onMarkerReached(AudioRecord recorder) {

                }

                @Override
                public void onPeriodicNotification(AudioRecord recorder) {
                    if (mCallback != null && mStartTimestamp != 0) {
                        mCallback.onDurationUpdate(System.currentTimeMillis() - mStartTimestamp);
                    }
                }
            });
            mRecorder.startRecording();
            mStartTimestamp = System.currentTimeMillis();
            // The state must be set before the worker starts, or its read loop would exit at once.
            mState = STATE_RECORDING;
            mRecordWorker = new RecordWorker();
            mRecordWorker.execute();

            if (mCallback != null) {
                mCallback.onRecord();
            }
        }
    }

    @Override
    public void finish() {
        if (mState == STATE_RECORDING) {
            mRecorder.stop();
            mState = STATE_PROCESSING;
            // Whole seconds, truncated: 2999 ms gives 2.
            mLength = (System.currentTimeMillis() - mStartTimestamp) / 1000;
            mStartTimestamp = 0;

            if (mCallback != null) {
                mCallback.onProcessing();
            }
        }
    }

    /**
     * Releases the audio objects; an active take is finished first so the worker leaves its loop
     * and still encodes.
     */
    public void recycle() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }

        if (mState == STATE_RECORDING) {
            finish();
        }

        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    @Override
    public int getState() {
        return mState;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void onPlay();

        void onStop();

        void onAmplitudeUpdate(int amplitude);

        void onDurationUpdate(long milliseconds);

        void onFinish();

        void onRecord();

        void onProcessing();
    }

    /**
     * Captures and then encodes off the main thread; onProgressUpdate and onPostExecute run on the
     * main thread.
     */
    private class RecordWorker extends AsyncTask<Void, Integer, Void> {
        /**
         * The recorder this recording reads, kept here because recycle() releases and drops the
         * field while the worker may still be reading.
         */
        private final AudioRecord mAudioRecord = mRecorder;

        @Override
        protected Void doInBackground(Void... params) {
            // 320 bytes is 160 16-bit samples, which is 20 ms at 8000 Hz; the encoder takes chunks
            // of the same size.
            final int length = 320;

            byte[] buffer = new byte[length];

            // Starting at 0 makes the first successful read publish an amplitude.
            long timestamp = 0;

            FileOutputStream pcmFileOut = null;
            DataOutputStream outStream = null;
            File pcmFile;

            try {
                pcmFile = File.createTempFile("record-pcm", String.valueOf(System.currentTimeMillis()));

                pcmFileOut = new FileOutputStream(pcmFile);
                outStream = new DataOutputStream(pcmFileOut);

                while (mState == STATE_RECORDING) {
                    int read = mAudioRecord.read(buffer, 0, buffer.length);
                    if (read > 0) {
                        // A short read is zero-padded so every chunk written is a full 320 bytes,
                        // while the amplitude uses only the bytes actually read.
                        if (read < buffer.length) {
                            for (int i = read; i < buffer.length; i++) {
                                buffer[i] = 0;
                            }
                        }

                        pcmFileOut.write(buffer, 0, buffer.length);


                        long time = System.currentTimeMillis();
                        // Limits amplitude updates to at most one per 100 ms.
                        if (time - timestamp > 100) {
                            timestamp = time;

                            int amplitude = (int) Utils.getAmplitude(buffer, read);
                            publishProgress(amplitude);
                        }
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // If the PCM file cannot be created or written, encoding is skipped, yet
                // onPostExecute still marks the take as recorded.
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                Utils.flushAndClose(outStream);
                Utils.flushAndClose(pcmFileOut);
            }

            // PCM to AMR
            FileInputStream pcmFileIn = null;
            FileOutputStream amrFileOut = null;
            DataOutputStream amrOutStream = null;
            try {
                // The encoder is initialised before any frame and de-initialised in finally,
                // however encoding ends.
                Amrnb.getInstance().encoderInit();
                amrFileOut = new FileOutputStream(mRecordFile);
                amrOutStream = new DataOutputStream(amrFileOut);

                pcmFileIn = new FileInputStream(pcmFile);

                // AMR file header "#!AMR\n"
                final byte[] amrHeader = new byte[] {0x23, 0x21, 0x41, 0x4d, 0x52, 0x0a};
                amrOutStream.write(amrHeader, 0, amrHeader.length);

                byte[] inBuffer = new byte[length];
                short[] shortInputBuffer = new short[length / 2];
                byte[] amrFrame = new byte[32];

                int read;
                while ((read = pcmFileIn.read(inBuffer, 0, inBuffer.length)) != -1) {
                    if (read < inBuffer.length) {
                        for (int i = read; i < inBuffer.length; i++) {
                            inBuffer[i] = 0;
                        }
                    }

                    // Reinterprets the 320 bytes as 160 little-endian 16-bit samples for the
                    // encoder.
                    ByteBuffer.wrap(inBuffer).order(ByteOrder.LITTLE_ENDIAN)
                            .asShortBuffer()
                            .get(shortInputBuffer);
                    // The returned length is how many bytes of amrFrame hold the encoded frame, so
                    // only those are written.
                    int amrLength = Amrnb.getInstance().encoderEncode(5, shortInputBuffer, amrFrame);

                    amrOutStream.write(amrFrame, 0, amrLength);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                Utils.flushAndClose(pcmFileIn);
                // The temporary PCM file is deleted after its input stream closes, even if
                // encoding failed.
                pcmFile.delete();
                Utils.flushAndClose(amrOutStream);
                Utils.flushAndClose(amrFileOut);
                Amrnb.getInstance().encoderDeinit();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (mCallback != null) {
                mCallback.onAmplitudeUpdate(values[0]);
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            // Returns the object to a state in which record() may start a new take.
            mState = STATE_RECORDED;
            if (mCallback != null) {
                mCallback.onFinish();
            }
        }
    }
}
