/*
 * Renders the list of coupons waiting to be used, with one layout for each item view type from 2
 * to 5. Every item is cast to CouponListBean, and the holder's view type decides which fields are
 * filled. Only type 2 shows the item's own amount and scope, while types 3 and 4 show fixed
 * figures. Type 2 rows link to MoreLoreActivity, and type 5 rows open a lottery dialog.
 */
package com.lormezo.customized.adapter;

import android.content.Intent;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lormezo.customized.R;
import com.lormezo.customized.activity.find.MoreLoreActivity;
import com.lormezo.customized.result.CardRollToBeUsedResult;
import com.lormezo.customized.view.iottery.GiftPackageDialog;

import java.text.DecimalFormat;
import java.util.List;

public class CardRollToBeUsedMultiAdapter extends BaseMultiItemQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {

        // Every item in the data must be a CouponListBean, or this cast throws ClassCastException.
        convertCoupon(helper, (CardRollToBeUsedResult.CouponListBean) item);

    }

    public CardRollToBeUsedMultiAdapter(List data) {
        super(data);
        // These type numbers must match the cases in convertCoupon; each one picks the layout
        // whose view ids that case fills.
        addItemType(2, R.layout.item_voucher);
        addItemType(3, R.layout.item_discount);
        addItemType(4, R.layout.item_full_reduction);
        addItemType(5, R.layout.item_gift_package);
    }


    protected void convertCoupon(BaseViewHolder holder, final CardRollToBeUsedResult.CouponListBean bean) {
        switch (holder.getItemViewType()) {
            case 2:
                //优惠卷
                holder.setText(R.id.tv_discount, new DecimalFormat("0.00").format(bean.getCoupAmount() / 100f));
                // Coupon type "2" is a special-purpose voucher, shown with its name as the scope.
                if ("2".equals(bean.getCoupType())) {
                    holder.setText(R.id.tv_types, "专用卷");
                    holder.setText(R.id.tv_coupon_rmk, bean.getCoupName());
                } else {
                    holder.setText(R.id.tv_types, "通用卷");
                    holder.setText(R.id.tv_coupon_rmk, "使用范围：全场知识通用");
                }
                holder.setText(R.id.tv_time, "有效期：" + bean.getStartDate() + "至" + bean.getEndDate());
                // The button opens MoreLoreActivity with no extras.
                holder.setOnClickListener(R.id.tv_button, view -> {
                    Intent intent = new Intent(mContext, MoreLoreActivity.class);
                    mContext.startActivity(intent);
                });
                break;
            case 3:
                //优惠券
                holder.setText(R.id.tv_discount, 5 + "");
                holder.setText(R.id.tv_coupon_rmk, "使用范围：本平台内分享所有知识");
                holder.setText(R.id.tv_time, "有效期：" + bean.getStartDate() + "至" + bean.getEndDate());
                break;
            case 4:
                holder.setText(R.id.tv_discount, 100 + "");
                holder.setText(R.id.tv_full_reduction, "（满500减100）");
                holder.setText(R.id.tv_coupon_rmk, "使用范围：本平台内分享所有知识");
                holder.setText(R.id.tv_time, "有效期：" + bean.getStartDate() + "至" + bean.getEndDate());
                break;
            case 5:
                holder.setText(R.id.tv_coupon_name, "抽奖随机大礼包");
                holder.setText(R.id.tv_coupon_rmk, "");
                holder.setText(R.id.tv_time, "有效期：" + bean.getStartDate() + "至" + bean.getEndDate());
                holder.setOnClickListener(R.id.tv_button, view -> {
                    //打开抽奖弹框
                    GiftPackageDialog giftPackageDialog = new GiftPackageDialog(mContext, R.style.dialog);
                    giftPackageDialog.show();
                });
                break;
            // Any other view type leaves the recycled row unchanged.
            default:
                break;
        }
    }

}
