/*
 * Callbacks from a player in a search list. onPlayerReady hands back the SearchVideoPlayer
 * instance itself, so the host can act on that player.
 */
package com.lormezo.customized.alivideoplay.interf;

import com.lormezo.customized.alivideoplay.SearchVideoPlayer;

/**
 * 搜索列表中播放控制器事件
 */

public interface SearchPlayerListener {

    void onPlayerError(int categoryCode, int code, String extra);

    void onPlayerReady(SearchVideoPlayer searchVideoPlayer);
}
