/*
 * Shows a list of images loaded from string sources, with an empty view whose text opens
 * ShotActivity. The adapter is built over a new empty list in initViews, so the empty view is what
 * appears, and both refresh and load-more are turned off. initEvents attaches the click listener
 * to the empty-view text that initViews found, so initViews must run first.
 */
package com.lormezo.customized.activity.message;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lormezo.customized.R;
import com.lormezo.customized.activity.shot.ShotActivity;
import com.lormezo.customized.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class QuanMeActivity extends BaseActivity implements OnItemClickListener {
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.xr_data)
    RecyclerView xrData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private TextView emptyText;

    @Override
    public void initData() {
        setContentView(R.layout.activity_quan_me);
    }

    @Override
    public void initViews() {
        List<String> items = new ArrayList<>();
        xrData.setLayoutManager(new LinearLayoutManager(this));
        // The adapter and its list are local, so nothing outside initViews can change the rows
        // later.
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_quan_me,items) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper,String item){
                // Each row's string is passed to Glide as the image source, and the image is tied
                // to this activity's lifecycle.
                Glide.with(QuanMeActivity.this).load(item).into((ImageView) helper.getView(R.id.iv_image));
            }
        };
        xrData.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        View empty = getLayoutInflater().inflate(R.layout.layout_quan_me_empty, null);
        emptyText = empty.findViewById(R.id.tv_shooting);
        adapter.setEmptyView(empty);
        // Keeps the empty view visible even when a header is present.
        adapter.setHeaderAndEmpty(true);
        // Both gestures are off, so the list shows only what the adapter already holds.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initEvents() {
        emptyText.setOnClickListener(view -> {
            openActivity(ShotActivity.class);
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }
}
