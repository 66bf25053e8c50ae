/*
 * Callbacks a player reports to its host: player-type and screen-mode changes, errors split into
 * category and code, progress position, seek position with duration, and preparation finished.
 */
package com.lormezo.customized.alivideoplay.interf;

import com.lormezo.customized.alivideoplay.LoreVideoPlayer;
import com.lormezo.customized.alivideoplay.control.AliyunScreenMode;

/**
 * 播放控制事件
 * 记录播放过程中播放状态的改变
 */

public interface PlayerControlListener {

    void onPlayerTypeChanged(LoreVideoPlayer.PlayerType playerType);

    void onScreenModeChanged(AliyunScreenMode aliyunScreenMode);

    void onError(int categoryCode, int code, String msg);

    //Controller View Event
    void onProgress(int position);

    void onSeek(int currentposition, int duration);

    void onPrepared();
}
