/*
 * Callbacks for showing messages, optionally with a duration, and for show/hide events.
 */
package com.lormezo.customized.alivideoplay.interf;

/**
 * toast,加载框等交互
 */

public interface MessageListener {
    void showMessage(String msg);

    void showMessage(String msg, int duration);

    void onShow();

    void onHide();
}
