package com.lormezo.customized.view.iottery;

import android.content.Context;
import android.view.View;

import com.lormezo.customized.R;
import com.lormezo.customized.view.ConfirmDialog;

/**
 * The gift pack of a "抽奖随机大礼包" coupon: its icon, what it holds and one button.
 */
public class GiftPackageDialog extends ConfirmDialog {

    public GiftPackageDialog(Context context, int themeResId) {
        // The message is fixed here. The icon is set and shown, and the cancel button and
        // view_line are hidden, leaving one button.
        super(context, themeResId, "抽奖随机大礼包\n使用本券可随机获得一份礼品", null);
        ivIcon.setImageResource(R.drawable.icon_gift_package);
        ivIcon.setVisibility(View.VISIBLE);
        tvCancel.setVisibility(View.GONE);
        findViewById(R.id.view_line).setVisibility(View.GONE);
        setPositiveText("知道了");
    }
}
