/*
 * Static helpers for the recorder: a rough loudness measure over a sample buffer, and stream
 * closing that prints or swallows IOExceptions instead of throwing.
 */
package com.eltatix.eightysix.voice;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class Utils {
    /**
     * Root mean square of the first readSize values, minus 50; readSize 0 gives 0/0, which is NaN.
     */
    public static double getAmplitude(byte[] buffer, int readSize) {
        double sum = 0;
        for (int i = 0; i < readSize; i++) {
            sum += buffer[i] * buffer[i];
        }
        return Math.sqrt(sum / readSize) - 50;
    }

    public static double getAmplitude(short[] buffer, int readSize) {
        double sum = 0;
        for (int i = 0; i < readSize; i++) {
            sum += buffer[i] * buffer[i];
        }
        return Math.sqrt(sum / readSize) - 50;
    }

    /**
     * A close is still attempted when the flush fails.
     */
    public static void flushAndClose(OutputStream os) {
        if (os != null) {
            try {
                os.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void flushAndClose(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
    }
}
