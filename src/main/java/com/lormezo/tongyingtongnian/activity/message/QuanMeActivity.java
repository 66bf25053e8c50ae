/*
 * Shows an image list in xrData whose backing list is local to initView and starts empty, so the
 * empty-state layout is what appears. Its tv_shooting text opens ShotActivity. The adapter passes
 * each item string to Glide. Row taps reach a(View, int), which does nothing. initListener needs
 * emptyShootingText from initView.
 */
package com.lormezo.tongyingtongnian.activity.message;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.github.library.b_2;
import com.github.library.c_2;
import com.lormezo.tongyingtongnian.R;
import com.lormezo.tongyingtongnian.activity.shot.ShotActivity;
import com.lormezo.tongyingtongnian.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈我的
 */
public class QuanMeActivity extends BaseActivity implements b_2.a {

    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.xr_data)
    RecyclerView xrData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private TextView emptyShootingText;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_quan_me);
    }

    @Override
    public void initView() {
        // Local to initView, so nothing outside this method can add items.
        List<String> quanMeList = new ArrayList<>();

        xrData.setLayoutManager(new LinearLayoutManager(this));

        final b_2<String, c_2> adapter = new b_2<String, c_2>(R.layout.item_quan_me, quanMeList) {
            @Override
            protected void a(c_2 helper, String item) {
                // Each item string is the source Glide loads into iv_image.
                Glide.with(QuanMeActivity.this).load(item).into((ImageView) helper.a(R.id.iv_image));
            }
        };
        xrData.setAdapter(adapter);
        adapter.a(this);
        // Inflated with a null parent. Its tv_shooting is kept for initListener before the view is
        // handed to adapter.d.
        View view = getLayoutInflater().inflate(R.layout.layout_quan_me_empty, null);
        emptyShootingText = (TextView) view.findViewById(R.id.tv_shooting);
        adapter.d(view);
        adapter.a(true);
        // Both calls pass false, and this activity registers no refresh callbacks.
        refreshLayout.b(false);
        refreshLayout.a(false);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // Opens ShotActivity from the empty-state text.
        emptyShootingText.setOnClickListener(view -> {
            startActivity(ShotActivity.class);
        });
    }

    /**
     * Row taps are received but ignored.
     */
    @Override
    public void a(View view, int position) {
    }
}
