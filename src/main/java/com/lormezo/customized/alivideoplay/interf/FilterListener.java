/*
 * Callback from the filter panel, giving the chosen filter and its index.
 */
package com.lormezo.customized.alivideoplay.interf;

/**
 * 滤镜面板事件
 */

public interface FilterListener {

    void applyFilter(com.aliyun.demo.recorder.view.effects.filter.EffectInfo filter, int index);
}
