package com.lormezo.customized.view.iottery;

import android.content.Context;
import android.view.View;

import com.lormezo.customized.R;
import com.lormezo.customized.view.ConfirmDialog;

import java.util.Random;

/**
 * The lottery of a "抽奖随机大礼包" coupon: one draw picks one of the prizes at random and shows it.
 */
public class GiftPackageDialog extends ConfirmDialog {

    public GiftPackageDialog(Context context, int themeResId) {
        super(context, themeResId, "抽奖随机大礼包\n打开礼包，随机抽取一份奖品", null);
        ivIcon.setImageResource(R.drawable.icon_gift_package);
        ivIcon.setVisibility(View.VISIBLE);
        setNegativeText("关闭");
        setPositiveText("立即抽奖");
    }

    @Override
    public void onClick(View v) {
        if (v != tvOk) {
            super.onClick(v);
            return;
        }
        String[] prizes = getContext().getResources().getStringArray(R.array.gift_prizes);
        tvContent.setText("恭喜获得：" + prizes[new Random().nextInt(prizes.length)]);
        tvOk.setVisibility(View.GONE);
        findViewById(R.id.view_line).setVisibility(View.GONE);
    }
}
