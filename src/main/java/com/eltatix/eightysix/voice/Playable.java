/*
 * Contract for something that plays on a chosen output and reports state.
 */
package com.eltatix.eightysix.voice;

public interface Playable {

    public static final int STATE_PLAYING = 3;
    public static final int STATE_STOPPED = 4;

    public void play(int output);
    public void stop();
    public int getState();

}
