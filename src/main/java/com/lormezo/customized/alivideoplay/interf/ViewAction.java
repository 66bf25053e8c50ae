/*
 * Holds HideType, which tells hiding during normal playback apart from hiding because the video
 * ended.
 */
package com.lormezo.customized.alivideoplay.interf;

public interface ViewAction {
    enum HideType {
        Normal,//正常状态
        End,//视频播放结束
    }
}
