package com.meldarix.sekimuracampus.views;

/**
 * Audio player handle kept by the guide screens. They play building audio with their own
 * MediaPlayer, so nothing ever plays through this type; stop() only lets them drop it.
 */
public class Player {

    /**
     * 停止播放
     */
    public void stop() {
    }
}
