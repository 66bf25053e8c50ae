/*
 * Asks whether to keep playing on mobile data, with fixed text and button labels. Taps go to an
 * optional FourGSwitchListener instead of an OnCloseListener.
 */
package com.lormezo.customized.view;

import android.content.Context;
import android.view.View;

/**
 * Asks whether to keep playing on mobile data; the listener hears "accept" or "refuse".
 */
public class FourGDialog extends ConfirmDialog {

    private FourGSwitchListener switchListener;

    public FourGDialog(Context context, int themeResId) {
        // The listener is null, so ConfirmDialog's onClick only dismisses and switchListener alone
        // hears the choice.
        super(context, themeResId, "当前为非WiFi环境，继续播放将消耗手机流量", null);
        setNegativeText("暂停播放");
        setPositiveText("继续播放");
    }

    public void setSwitchListener(FourGSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    @Override
    public void onClick(View v) {
        // Dismisses before the switch listener is told, so the dialog is already closed by then.
        super.onClick(v);
        if (switchListener == null) {
            return;
        }
        if (v == tvOk) {
            switchListener.onAccept();
        } else {
            switchListener.onRefuse();
        }
    }

    public interface FourGSwitchListener {
        void onRefuse();

        void onAccept();
    }
}
