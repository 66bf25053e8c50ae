/*
 * Shows a group chat's settings page: a five-column grid of member avatars, with a footer that
 * holds a do-not-disturb switch and entries for viewing all members, clearing the chat history and
 * leaving the group. initViews builds the grid and footer, initListeners builds the two bottom
 * sheets, and initEvents attaches the switch listener, so initViews must run before initEvents
 * because the switch comes from the footer. Every onResume reloads the group and its members from
 * the local database into the shared members list and sets the switch from the stored flag.
 * Leaving posts to the server, then deletes the local group record and its history and closes the
 * registered activities.
 */
package com.lormezo.customized.activity.message;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.doris.sample.greendao.DbHelper;
import com.google.gson.Gson;
import com.lormezo.customized.R;
import com.lormezo.customized.activity.home.OtherInfoActivity;
import com.lormezo.customized.base.BaseActivity;
import com.lormezo.customized.model.GroupInfo;
import com.lormezo.customized.model.GroupMemberInfo;
import com.lormezo.customized.model.MessageHistory;
import com.lormezo.customized.model.MyMessage;
import com.lormezo.customized.utils.CloseActivityUtil;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群聊信息
 */
public class GroupInfoActivity extends BaseActivity implements View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.xr_data)
    RecyclerView xrData;

    /**
     * Backing list of the adapter, refilled in place by loadGroupData; an entry with an empty
     * member id is the tap-to-edit tile, not a real member.
     */
    private List<GroupMemberInfo> members;
    private BaseQuickAdapter<GroupMemberInfo, BaseViewHolder> memberAdapter;

    private Dialog clearDialog, exitDialog;

    /**
     * userId comes from MMKV key "userid" and groupId from the intent extra "groupId"; both key
     * every database query on this page.
     */
    private String userId, groupId;
    private MMKV kv;
    /**
     * Set on each resume; the switch listener writes into this object, so it must be loaded before
     * the switch is toggled.
     */
    private GroupInfo groupInfo;

    /**
     * Holds only the latest exit request, which onDestroy cancels.
     */
    private Disposable request;
    private Switch disturbSwitch;

    @Override
    public void initData() {
        setContentView(R.layout.activity_group_info);
    }

    @Override
    public void initViews() {
        // Registers with CloseActivityUtil so that finishAllActivity after a successful exit also
        // closes this page.
        CloseActivityUtil.getInstance().addActivity(this);
        kv = MMKV.defaultMMKV();
        userId = kv.decodeString("userid");

        groupId = getIntent().getStringExtra("groupId");

        members = new ArrayList<>();

        xrData.setLayoutManager(new GridLayoutManager(this, 5));

        memberAdapter = new BaseQuickAdapter<GroupMemberInfo, BaseViewHolder>(R.layout.item_friend_group_member, members) {

            @Override
            protected void convert(BaseViewHolder baseViewHolder, GroupMemberInfo item) {
                ImageView ivFace = baseViewHolder.getView(R.id.iv_face);
                TextView tvNickname = baseViewHolder.getView(R.id.tv_nickname);

                // The tile appended by loadGroupData has no member id and is drawn as the edit
                // icon with no name.
                if (TextUtils.isEmpty(item.getMemberId())) {
                    Glide.with(GroupInfoActivity.this).load(R.drawable.icon_friend_group_delete).apply(new RequestOptions().circleCrop()).into(ivFace);
                    tvNickname.setText("");
                } else {
                    // Real members show a circle-cropped avatar, with img_avatar shown while
                    // loading or on error.
                    Glide.with(GroupInfoActivity.this).load(item.getAvatar()).apply(new RequestOptions().circleCrop().error(R.drawable.img_avatar)
                            .placeholder(R.drawable.img_avatar)).into(ivFace);
                    tvNickname.setText(item.getNick());
                }
            }
        };

        memberAdapter.setOnItemClickListener(this);

        xrData.setAdapter(memberAdapter);

        initFooter();
    }

    private void initFooter() {
        View view = getLayoutInflater().inflate(R.layout.item_friend_groupinfo_footer, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The footer is added to the adapter, so it scrolls below the grid as its last item rather
        // than sitting in a fixed layout.
        memberAdapter.addFooterView(view);

        // Kept in a field because initEvents and loadGroupData use it after this method returns.
        disturbSwitch = view.findViewById(R.id.sw_smg);
        LinearLayout llClean = view.findViewById(R.id.ll_clean);
        TextView tvAll = view.findViewById(R.id.tv_look_all);
        TextView tvExit = view.findViewById(R.id.tv_exit);

        tvExit.setOnClickListener(this);
        tvAll.setOnClickListener(this);
        llClean.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        initExitDialog();
        initClearDialog();
    }

    @Override
    public void initEvents() {
        // Persists the new state straight to the group record. loadGroupData's setChecked also
        // fires this listener when the state changes, which writes the stored value back
        // unchanged.
        disturbSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            groupInfo.setIsDisturb(isChecked);
            getDaoSession().getGroupInfoDao().update(groupInfo);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending exit call, if any, so its callback does not run against a destroyed
        // page.
        EasyHttp.cancelSubscription(request);
        CloseActivityUtil.getInstance().clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made on the member edit screen opened from
        // here.
        loadGroupData();
    }

    private void loadGroupData() {
        groupInfo = DbHelper.queryGroupInfo(userId, groupId);

        // The title shows the group's full member count, even though the grid shows at most 14
        // members.
        tvTitle.setText("群成员（" + groupInfo.getGroupMemberInfos().size() + "）");

        members.clear();
        List<GroupMemberInfo> memberInfoList = DbHelper.queryGroupMembers(userId, groupId);

        // Caps the grid. With 20 members only indices 0 to 13 are shown, and with 14 members all
        // 14 are shown. Adding the edit tile, the grid holds at most 15 cells, which is three rows
        // of five.
        if (memberInfoList.size() >= 15)
            members.addAll(memberInfoList.subList(0, 14));
        else
            members.addAll(memberInfoList);

        //检查是否还是群成员
        if (DbHelper.queryGroupMember(userId, groupId, userId) != null)
            members.add(new GroupMemberInfo());

        // The edit tile is appended only when the current user is still listed as a member, so a
        // user who has left gets no edit entry.
        memberAdapter.notifyDataSetChanged();

        // Set explicitly both ways so the reused switch always reflects the stored flag after each
        // reload.
        if (groupInfo.getIsDisturb())
            disturbSwitch.setChecked(true);
        else
            disturbSwitch.setChecked(false);
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        Bundle bundle = new Bundle();
        // Tapping the placeholder opens the member removal screen; tapping a member opens that
        // user's profile.
        if (TextUtils.isEmpty(members.get(position).getMemberId())) {
            bundle.putString("groupId", groupId);
            openActivity(EditGroupMemberActivity.class, bundle);
        } else {
            bundle.putString("uid", members.get(position).getMemberId());
            openActivity(OtherInfoActivity.class, bundle);
        }
    }

    @Override
    public void onClick(View view) {
        // The three footer entries registered in initFooter land here. "View all" forwards the
        // extras this page received, so it gets the same groupId.
        switch (view.getId()) {
            case R.id.tv_look_all:
                openActivity(GroupAllMemberActivity.class, getIntent().getExtras());
                break;
            case R.id.ll_clean:
                clearDialog.show();
                break;
            case R.id.tv_exit:
                exitDialog.show();
                break;
        }
    }

    private void initClearDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_bottom, null);

        TextView btn1 = view.findViewById(R.id.btn_1);
        TextView btn2 = view.findViewById(R.id.btn_2);
        TextView btnCancel = view.findViewById(R.id.btn_cancel);

        // Only the second button is used here, as the clear action; the first is hidden.
        btn1.setVisibility(View.GONE);
        btn2.setText("清空群聊天记录");

        // Clears locally, with no server call, then closes the sheet.
        btn2.setOnClickListener(view1 -> {
            clearChatHistory();

            clearDialog.dismiss();
        });

        btnCancel.setOnClickListener(view1 -> clearDialog.dismiss());

        clearDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        clearDialog.setContentView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = clearDialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.picker_view_slide_anim);
        }
        // Setting wl.y to the full display height pushes the sheet down to the bottom edge, and
        // MATCH_PARENT width spans the screen.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        clearDialog.onWindowAttributesChanged(wl);
    }

    private void initExitDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_bottom, null);

        TextView btn1 = view.findViewById(R.id.btn_1);
        TextView btn2 = view.findViewById(R.id.btn_2);
        TextView btnCancel = view.findViewById(R.id.btn_cancel);

        // Here the first button carries the warning text, and the second button triggers the exit.
        btn1.setText("删除并退出后，将不再接受此群聊天信息");

        // The sheet closes right away while the exit request keeps running; the outcome arrives in
        // exitGroup's callback.
        btn2.setOnClickListener(view1 -> {
            exitGroup();

            exitDialog.dismiss();
        });

        btnCancel.setOnClickListener(view1 -> exitDialog.dismiss());

        exitDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        exitDialog.setContentView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = exitDialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.picker_view_slide_anim);
        }
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        exitDialog.onWindowAttributesChanged(wl);
    }

    // 清空聊天记录
    private void clearChatHistory() {
        // Deletes all matching history rows in one transaction, then the conversation entry for
        // this group. A null or empty result skips the bulk delete.
        List<MessageHistory> historyList = DbHelper.queryMessageHistories(userId, groupId, 1);
        if (historyList != null && historyList.size() > 0) {
            getDaoSession().getMessageHistoryDao().deleteInTx(historyList);
        }

        MyMessage message = DbHelper.queryMessage(userId, groupId, 1);
        if (message != null) {
            getDaoSession().getMyMessageDao().delete(message);
        }
    }

    //退群
    private void exitGroup() {
        // The loading dialog is shown before the request starts.
        showLoadingDialog("请稍候...", true);

        // The request body is the form field "data" holding the JSON {"guid": groupId}.
        Map<String, Object> map = new HashMap<>();
        map.put("guid", groupId);

        request = EasyHttp.post("chat/user/exitGroup")
                .baseUrl("http://203.0.113.10:8090/studyChat/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        // The local group record and its chat history are removed only after the
                        // server accepts the exit. Every registered activity is then finished.
                        getDaoSession().getGroupInfoDao().delete(groupInfo);

                        clearChatHistory();

                        CloseActivityUtil.getInstance().finishAllActivity();
                    }

                    @Override
                    public void onError(ApiException e) {
                        // On failure nothing local changes, so the group stays on this device and
                        // the user can retry.
                        showErrorDialog(e.getMessage(), 1000);
                    }
                });
    }
}
