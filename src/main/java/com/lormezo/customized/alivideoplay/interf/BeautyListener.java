/*
 * Callbacks from the beauty panel: a big-eye level and an effect applied with an int strength.
 */
package com.lormezo.customized.alivideoplay.interf;

/**
 * 美颜面板事件
 */

public interface BeautyListener {
    void setOnBigEye(int bigEye);

    void applyEffect(com.aliyun.demo.recorder.view.effects.filter.EffectInfo effect, int value);
}
