package com.lormezo.customized.result;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Answer of knowledgea/couponList: my coupons of one state; itemType (2 to 5) picks the row layout.
 */
public class CardRollToBeUsedResult {

    /**
     * Null, not empty, when the answer has no couponList.
     */
    private List<CouponListBean> couponList;

    public List<CouponListBean> getCouponList() {
        return couponList;
    }

    public static class CouponListBean implements MultiItemEntity {
        /**
         * Read by the multi-type adapter through getItemType; there is no setter, so only the
         * answer sets it.
         */
        private int itemType;
        /**
         * A whole number; a missing amount reads as 0.
         */
        private int coupAmount;
        private String coupName;
        /** "2" marks a special-purpose voucher, any other value a general one. */
        private String coupType;
        private String startDate;
        private String endDate;

        public int getCoupAmount() {
            return coupAmount;
        }

        public String getCoupName() {
            return coupName;
        }

        public String getCoupType() {
            return coupType;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        @Override
        public int getItemType() {
            return itemType;
        }
    }
}
