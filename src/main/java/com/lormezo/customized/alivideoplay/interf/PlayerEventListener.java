package com.lormezo.customized.alivideoplay.interf;

/**
 * 各种监听事件
 */
public interface PlayerEventListener {

    /**
     * 准备完成
     */
    void onStart();

    /**
     * 播放完成
     */
    void onStop();

    /**
     * 标题变化
     * @param title
     */
    void onTitleChanged(String title);

    /**
     * 消息
     * @param msg
     */
    void onMessage(String msg);
}
