/*
 * Callbacks for outside control of playback: failure with code and message, play, and pause.
 */
package com.lormezo.customized.alivideoplay.interf;

/**
 * 播放状态外部控制事件
 */
public interface PlayerStateListener {

    void onFailed(int code, String msg);

    void onPlay();

    void onPaused();
}
