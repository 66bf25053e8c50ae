/*
 * Renders used or expired coupons with the same four view types and the same field filling as the
 * pending list, but with the used layouts and no click actions. The status given to the
 * constructor picks one stamp image for every row: 1 shows the used stamp, and any other value
 * shows the expired one.
 */
package com.lormezo.customized.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lormezo.customized.R;
import com.lormezo.customized.result.CardRollToBeUsedResult;

import java.text.DecimalFormat;
import java.util.List;

public class CardRollUsedMultiAdapter extends BaseMultiItemQuickAdapter {
    /**
     * The default of 1 is always replaced by the constructor argument.
     */
    private int status=1;
    @Override
    protected void convert(BaseViewHolder helper, Object item) {

        convertCoupon(helper, (CardRollToBeUsedResult.CouponListBean) item);

    }

    public CardRollUsedMultiAdapter(List<CardRollToBeUsedResult.CouponListBean> data,int status) {
        super(data);
        this.status=status;
        addItemType(2, R.layout.item_voucher_used);
        addItemType(3, R.layout.item_discount_used);
        addItemType(4, R.layout.item_full_reduction_used);
        addItemType(5, R.layout.item_gift_package_used);
    }


    protected void convertCoupon(BaseViewHolder holder, final CardRollToBeUsedResult.CouponListBean bean) {
        // The stamp is set before the switch, so every view type gets it, and each used layout
        // must contain iv_icon.
        ImageView imageView=holder.getView(R.id.iv_icon);
        if (status==1){
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.coupon_used));
        }else {
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.coupon_expired));
        }
        switch (holder.getItemViewType()) {
            case 2:
                //优惠卷
                holder.setText(R.id.tv_discount, new DecimalFormat("0.00").format(bean.getCoupAmount() / 100f));
                // As in the pending adapter, coupon type "2" is a special-purpose voucher.
                if ("2".equals(bean.getCoupType())) {
                    holder.setText(R.id.tv_types, "专用卷");
                    holder.setText(R.id.tv_coupon_rmk, bean.getCoupName());
                } else {
                    holder.setText(R.id.tv_types, "通用卷");
                    holder.setText(R.id.tv_coupon_rmk, "使用范围：全场知识通用");
                }
                holder.setText(R.id.tv_time, "有效期：" + bean.getStartDate() + "至" + bean.getEndDate());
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
                break;
            // Any other view type keeps the stamp but fills no text.
            default:
                break;
        }
    }

}
