/*
 * Stand-in for Baidu's AMR-NB codec (a native library no registry serves). A frame has the size
 * that AMR-NB gives its mode: a header byte (frame type in bits 3-6, quality bit set) and the
 * mode's payload bytes. The payload is no real AMR: each byte holds the high byte of one sample
 * taken at even steps through the 160, so decoding gives back a coarse copy of what was encoded.
 */
package com.baidu.adp.lib.voice;

public class Amrnb {

    /** Payload bytes by frame type: modes 0-7 (4.75 to 12.2 kbit/s), then SID; the rest carry none. */
    private static final int[] PAYLOAD = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};

    private static final Amrnb sInstance = new Amrnb();

    public static Amrnb getInstance() {
        return sInstance;
    }

    public void encoderInit() {
    }

    /** Encodes one frame of samples in the given mode into out and returns its length in bytes. */
    public int encoderEncode(int mode, short[] in, byte[] out) {
        int size = PAYLOAD[mode];
        out[0] = (byte) (mode << 3 | 0x04);
        for (int k = 0; k < size; k++) {
            out[1 + k] = (byte) (in[k * in.length / size] >> 8);
        }
        return size + 1;
    }

    public void encoderDeinit() {
    }

    public void decoderInit() {
    }

    /** Decodes the frame that starts at in[0] into out; a frame type with no payload gives silence. */
    public void decoderDecode(byte[] in, short[] out) {
        int size = PAYLOAD[(in[0] >> 3) & 0x0f];
        for (int i = 0; i < out.length; i++) {
            out[i] = size == 0 ? 0 : (short) (in[1 + i * size / out.length] << 8);
        }
    }

    public void decoderDeinit() {
    }
}
