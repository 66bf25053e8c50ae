/*
 * Binds study rows. Only view type 1 does anything: it sets the LeanTextView status label to 315
 * degrees through setmDegrees. No item types are registered here, and the adapter starts with no
 * data list.
 */
package com.lormezo.customized.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lormezo.customized.R;
import com.lormezo.customized.model.MyStudyModel;
import com.lormezo.customized.view.LeanTextView;

public class MyStudyAdapter extends BaseMultiItemQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindStudy(helper, (MyStudyModel) item);
    }

    protected void bindStudy(BaseViewHolder helper, MyStudyModel model) {
        switch (helper.getItemViewType()) {
            case 1:
                LeanTextView tvstatus=helper.getView(R.id.tv_status);
                // 315 is passed straight to LeanTextView.setmDegrees.
                tvstatus.setmDegrees(315);
                break;
        }
    }

    protected MyStudyAdapter() {
        // Null is passed as the initial data.
        super(null);
    }
}
