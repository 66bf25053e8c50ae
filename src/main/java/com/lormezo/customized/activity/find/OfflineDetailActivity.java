/*
 * Shows one offline course, identified by the "kid" intent extra. initEvents posts a
 * discoverca/knowledgeOffline request asking for page 1 with one item. The first item of a
 * non-empty list is passed to show, which fills the cover, title, status, address, price and
 * sign-up line. onDestroy cancels the request if it is still running.
 */
package com.lormezo.customized.activity.find;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lormezo.customized.R;
import com.lormezo.customized.base.BaseActivity;
import com.lormezo.customized.result.OfflineResult;
import com.lormezo.customized.utils.JfUtility;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * 线下课详情: the offline course of the extra kid, read through discoverca/knowledgeOffline.
 */
public class OfflineDetailActivity extends BaseActivity {

    private ImageView ivCover;
    private TextView tvLoreTitle;
    private TextView tvStatus;
    private TextView tvAddress;
    private TextView tvMoney;
    private TextView tvJoinNum;
    private String kid;
    private Disposable request;

    @Override
    public void initData() {
        setContentView(R.layout.activity_offline_detail);
        // kid comes from the launching intent. A missing extra is sent as null in the request map.
        kid = getIntent().getStringExtra("kid");
    }

    @Override
    public void initViews() {
        ivCover = findViewById(R.id.iv_cover);
        tvLoreTitle = findViewById(R.id.tv_lore_title);
        tvStatus = findViewById(R.id.tv_status);
        tvAddress = findViewById(R.id.tv_address);
        tvMoney = findViewById(R.id.tv_money);
        tvJoinNum = findViewById(R.id.tv_join_num);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initEvents() {
        Map<String, Object> page = new HashMap<>();
        // Page 1 with a page size of 1 asks only for the single course matching kid.
        page.put("pageNumber", 1);
        page.put("pageSize", 1);
        Map<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(this));
        map.put("page", page);
        map.put("kid", kid);
        request = EasyHttp.post("discoverca/knowledgeOffline")
                .baseUrl("https://www.service.example/timeKnowledge/").cacheMode(CacheMode.NO_CACHE).params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<OfflineResult>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(OfflineResult result) {
                        // A null result, a null list or an empty list leaves the views as they
                        // were laid out.
                        if (result != null && result.getList() != null && !result.getList().isEmpty()) {
                            show(result.getList().get(0));
                        }
                    }
                });
    }

    /** Fills the screen as the offline list shows a row: status "6" in progress, "7" ended. */
    private void show(OfflineResult.ListBean item) {
        // Only the first of the semicolon-separated cover URLs is loaded: "a.jpg; b.jpg" loads
        // "a.jpg".
        Glide.with(this).load(item.getLateralCover().split(";")[0].trim()).into(ivCover);
        tvLoreTitle.setText(item.getTitle());
        if ("6".equals(item.getStatus())) {
            tvStatus.setText("进行中");
        } else if ("7".equals(item.getStatus())) {
            tvStatus.setText("已结束");
        } else {
            tvStatus.setText(item.getStartTime() + "开始");
        }
        // The price below is divided as a double. An actualPrice of "1990" shows ¥19.9, and "2000"
        // shows ¥20.0.
        tvAddress.setText(item.getAdress());
        // the price arrives in cents
        tvMoney.setText("¥" + Double.parseDouble(item.getActualPrice()) / 100);
        // Ended courses replace the participant count with a closed notice. For other statuses,
        // saleNumber is parsed as a long and formatted by JfUtility.formatNum.
        if ("7".equals(item.getStatus())) {
            tvJoinNum.setText("报名已截止");
        } else {
            tvJoinNum.setText(JfUtility.formatNum(Long.parseLong(item.getSaleNumber())) + "人已参加");
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the request before the activity is torn down so that show does not run on a
        // destroyed screen.
        EasyHttp.cancelSubscription(request);
        super.onDestroy();
    }
}
