/*
 * Binds coupon rows, choosing among four layouts by item type (2 through 5), which the constructor
 * registers. Each item is cast to CouponListBean. Type 2 shows the coupon's own amount and its
 * scope, types 3 and 4 show fixed amounts and scope text, and type 5 shows a fixed gift-package
 * name. All four types show a validity line built from the start and end dates.
 */
package com.lormezo.customized.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lormezo.customized.R;
import com.lormezo.customized.result.CardRollToBeUsedResult;

import java.text.DecimalFormat;
import java.util.List;

public class CouponAdapter extends BaseMultiItemQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindCoupon(helper, (CardRollToBeUsedResult.CouponListBean) item);
    }

    public CouponAdapter(List data) {
        super(data);
        // Each item's type must be one of these keys so that convert finds a layout with the ids
        // used in bindCoupon.
        addItemType(2, R.layout.item_voucher);
        addItemType(3, R.layout.item_discount);
        addItemType(4, R.layout.item_full_reduction);
        addItemType(5, R.layout.item_gift_package);
    }

    protected void bindCoupon(BaseViewHolder helper, CardRollToBeUsedResult.CouponListBean model) {
        switch (helper.getItemViewType()) {
            case 2:
                DecimalFormat df=new DecimalFormat("0.00");
                // The amount is divided by 100 and printed with two decimals. For example, 1250
                // becomes 12.5, which is shown as "12.50".
                helper.setText(R.id.tv_discount,df.format(model.getCoupAmount()/100f));
                // Coupon type "2" is a special-purpose voucher, shown with its name as the scope.
                if("2".equals(model.getCoupType())){
                    helper.setText(R.id.tv_types,"专用卷");
                    helper.setText(R.id.tv_coupon_rmk,model.getCoupName());
                }else{
                    helper.setText(R.id.tv_types,"通用卷");
                    helper.setText(R.id.tv_coupon_rmk,"使用范围：全场知识通用");
                }
                // The dates are joined exactly as the bean returns them, with no formatting.
                helper.setText(R.id.tv_time,"有效期："+model.getStartDate()+"至"+model.getEndDate());
                break;
            case 3:
                // Types 3 and 4 take only their dates from the model; the amounts and scope text
                // are constants.
                helper.setText(R.id.tv_discount,"5");
                helper.setText(R.id.tv_coupon_rmk,"使用范围：本平台内分享所有知识");
                helper.setText(R.id.tv_time,"有效期："+model.getStartDate()+"至"+model.getEndDate());
                break;
            case 4:
                helper.setText(R.id.tv_discount,"100");
                helper.setText(R.id.tv_full_reduction,"（满500减100）");
                helper.setText(R.id.tv_coupon_rmk,"使用范围：本平台内分享所有知识");
                helper.setText(R.id.tv_time,"有效期："+model.getStartDate()+"至"+model.getEndDate());
                break;
            case 5:
                helper.setText(R.id.tv_coupon_name,"抽奖随机大礼包");
                // The remark is cleared explicitly so a recycled view shows no text from an
                // earlier row.
                helper.setText(R.id.tv_coupon_rmk,"");
                helper.setText(R.id.tv_time,"有效期："+model.getStartDate()+"至"+model.getEndDate());
                break;
        }
    }

}
