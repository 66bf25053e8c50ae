/*
 * Shows the signed-in user's saved video drafts in a list and keeps that list in step with the
 * local draft database. The user id is read from MMKV once in initViews and reused for every later
 * query, including the reload that onEvent runs whenever an onUpDraftBox event is posted. Each row
 * shows a frame of its video as a thumbnail. Tapping a row's menu deletes the draft from both the
 * list and the database after a confirm dialog. Tapping the row's content opens EditorActivity
 * with the draft's fields. The activity registers with EventBus in initListeners and unregisters
 * in onDestroy.
 */
package com.lormezo.customized.activity.mine;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.doris.sample.greendao.DraftBoxDbUtil;
import com.lormezo.customized.R;
import com.lormezo.customized.activity.shot.EditorActivity;
import com.lormezo.customized.base.BaseActivity;
import com.lormezo.customized.events.CEvent;
import com.lormezo.customized.model.DraftBox;
import com.lormezo.customized.view.ConfirmDialog;
import com.lormezo.customized.view.SwipeItemLayout;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyDraftBoxActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.xr_data)
    RecyclerView xrData;
    /**
     * Built in initViews and reused by onEvent, which swaps in a whole new data list rather than
     * building a new adapter.
     */
    private BaseQuickAdapter<DraftBox, BaseViewHolder> adapter;
    /**
     * Key for every draft query. It is read from the MMKV key "userid" and never refreshed, so the
     * list stays scoped to the user stored when the screen was built.
     */
    private String userId;
    private MMKV mmkv;

    @Override
    public void initData() {
        setContentView(R.layout.activity_my_draft_box);
    }

    @Override
    public void initViews() {
        mmkv = MMKV.defaultMMKV();
        userId = mmkv.decodeString("userid");
        List<DraftBox> boxes = DraftBoxDbUtil.queryByUserId(userId);
        xrData.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<DraftBox, BaseViewHolder>(R.layout.item_mine_draft_box, boxes) {
            @Override
            protected void convert(BaseViewHolder helper, DraftBox item) {
                //绑定条目
                bindItem(helper, item);
            }

            protected void bindItem(final BaseViewHolder holder, final DraftBox box) {
                ConstraintLayout layout_content = holder.getView(R.id.layout_content);
                ImageView imageView = holder.getView(R.id.iv_image);
                RequestOptions requestOptions;
                // Glide's frameOf takes microseconds, so the thumbnail is the frame 1000 µs (1 ms)
                // into the video at getVideoPath.
                requestOptions = RequestOptions.frameOf(1000L);
                requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                Glide.with(mContext).load(box.getVideoPath()).apply(requestOptions).into(imageView);
                // An empty title leaves the row blank rather than a recycled holder's title.
                holder.setText(R.id.tv_title, TextUtils.isEmpty(box.getTitle()) ? "" : box.getTitle());
                //删除
                holder.setOnClickListener(R.id.ll_menu, v -> {
                    // Only a confirmed dialog deletes anything: the row is first removed from the
                    // adapter at its current position, then the draft is deleted from the database
                    // by its id.
                    ConfirmDialog dialog = new ConfirmDialog(MyDraftBoxActivity.this, R.style.dialog, (d, confirm) -> {
                        if (confirm){
                            // The position is read when the user confirms, not when the row was
                            // bound, so the tapped draft is removed even if earlier deletions have
                            // shifted the rows.
                            remove(holder.getLayoutPosition());
                            DraftBoxDbUtil.deleteById(box.getId());
                        }
                    },"确定删除选中的草稿？");
                    dialog.show();
                });
                //编辑
                layout_content.setOnClickListener(v -> {
                    // A draft whose video file no longer exists cannot be edited, so the tap ends
                    // at a toast instead of opening the editor.
                    if (!new File(box.getVideoPath()).exists()){
                        showToast("视频源文件不存在");
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("title",box.getTitle());
                    bundle.putInt("visible",box.getVisible());
                    bundle.putString("location",box.getLocation());
                    bundle.putDouble("longitude",box.getLongitude());
                    bundle.putDouble("latitude",box.getLatitude());
                    bundle.putString("outputPath",box.getVideoPath());
                    bundle.putLong("duration",box.getUpdateTime());
                    bundle.putLong("splId",box.getId());
                    openActivity(EditorActivity.class,bundle);
                });
            }
        };
        xrData.setAdapter(adapter);
        //设置底部
        View bottomView = getLayoutInflater().inflate(R.layout.item_draft_box_bottom,null);
        bottomView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter.addFooterView(bottomView);
        // Both flags set to true keep the header and footer shown even when the adapter switches
        // to its empty-view state.
        adapter.setHeaderFooterEmpty(true, true);
        //侧滑删除事件
        xrData.addOnItemTouchListener(new SwipeItemLayout.ItemTouchListener(this));
    }

    @Override
    public void initListeners() {
        // Paired with the unregister in onDestroy; while the activity is registered, onUpDraftBox
        // events reach onEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initEvents() {

    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, where adapter changes must happen.
     * The handler re-queries all drafts of the stored user and replaces the list, so changes made
     * to drafts elsewhere appear once the event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CEvent.onUpDraftBox update) {
        List<DraftBox> drafts = DraftBoxDbUtil.queryByUserId(userId);
        adapter.setNewData(drafts);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching a destroyed activity and its adapter.
        EventBus.getDefault().unregister(this);
    }

}
