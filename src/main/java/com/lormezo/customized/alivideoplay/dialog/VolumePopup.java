/*
 * A popup (extending BasePopup) that shows a volume icon and a percentage. It also turns a
 * gesture's change amount into a new volume, measured from the volume it was built with.
 */
package com.lormezo.customized.alivideoplay.dialog;

import android.app.Activity;

import com.alivc.player.VcPlayerLog;
import com.lormezo.customized.R;

/**
 * Volume UI
 */
public class VolumePopup extends BasePopup {
    private static final String TAG         = VolumePopup.class.getSimpleName();
    /**
     * This is the base for computeVolume and is only set in the constructor. Each computation is
     * therefore relative to the starting volume, not to the last value shown.
     */
    private              int    initVolume = 0;

    /**
     * 显示声音百分比
     * @param initVolume 初始声音大小
     */
    public VolumePopup(Activity activity, int initVolume) {
        super(activity);
        this.initVolume = initVolume;
        imageView.setImageResource(R.drawable.alivc_volume_img);
        showPercent(initVolume);
    }

    /**
     * Sets both the "N%" label and the drawable level of the inherited imageView, so the icon can
     * reflect the same value.
     */
    public void showPercent(int persent) {
        textView.setText(persent + "%");
        imageView.setImageLevel(persent);
    }

    /**
     * @param changePercent 改变幅度
     * @return 处理好的音频值（0~100）
     */
    public int computeVolume(int changePercent) {
        int currentVolume = 0;
        VcPlayerLog.d(TAG, "changePercent = " + changePercent + " , initVolume  = " + initVolume);
        // The change is subtracted: a positive changePercent lowers the volume. The result is
        // clamped to 0..100. For example, with initVolume 40, a change of -30 gives 70, and a
        // change of 50 gives -10, which is clamped to 0.
        currentVolume = initVolume - changePercent;
        if (currentVolume > 100) {
            currentVolume = 100;
        } else if (currentVolume < 0) {
            currentVolume = 0;
        }
        return currentVolume;
    }
}
