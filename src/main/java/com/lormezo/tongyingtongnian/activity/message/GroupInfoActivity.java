/*
 * Shows a group chat's settings screen: a five-column grid of up to fourteen member avatars read
 * from the local database, plus a footer with a mute switch and entries to view all members, clear
 * history and leave the group. Each onResume reloads the group row and member list through
 * DaoUtils, using the user id read from MMKV and the groupId intent extra, so the shared groupInfo
 * field is fresh before the mute listener writes to it. Clearing history deletes local rows only.
 * Leaving posts to the server first and, only on success, removes local data and calls
 * finishAllActivity on CloseActivityUtil.
 */
package com.lormezo.tongyingtongnian.activity.message;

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

import com.doris.sample.greendao.DaoUtils;
import com.github.library.b_2;
import com.github.library.c_2;
import com.google.gson.Gson;
import com.lormezo.tongyingtongnian.R;
import com.lormezo.tongyingtongnian.activity.home.OtherInfoActivity;
import com.lormezo.tongyingtongnian.base.BaseActivity;
import com.lormezo.tongyingtongnian.model.GroupInfo;
import com.lormezo.tongyingtongnian.model.GroupMemberInfo;
import com.lormezo.tongyingtongnian.model.MessageHistory;
import com.lormezo.tongyingtongnian.model.MyMessage;
import com.lormezo.tongyingtongnian.utils.CloseActivityUtil;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.a_2;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as both the footer click listener and the grid item callback passed to adapter.a(this).
 */
public class GroupInfoActivity extends BaseActivity implements View.OnClickListener, b_2.a {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.xr_data)
    RecyclerView xrData;
    private String groupId;
    /**
     * Backing list handed to the adapter once; loadMembers clears and refills it in place so the
     * adapter keeps the same reference.
     */
    private List<GroupMemberInfo> members;
    private b_2<GroupMemberInfo, c_2> adapter;
    private Switch muteSwitch;
    private Dialog exitDialog;
    private Dialog cleanDialog;
    /**
     * Reassigned on every onResume; the mute listener and exitGroup both act on whichever row was
     * last loaded.
     */
    private GroupInfo groupInfo;
    /**
     * Holds only the latest exit request; onDestroy passes it to a_2.a and it is still null if
     * exitGroup never ran.
     */
    private Disposable disposable;
    private String userId;
    private MMKV mmkv;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_group_info);
    }

    @Override
    public void initView() {
        // Registers this screen with the shared CloseActivityUtil instance, whose
        // finishAllActivity is called after a successful exit.
        CloseActivityUtil.getInstance().addActivity(this);
        mmkv = MMKV.defaultMMKV();
        // The id stored under "userid" is the first argument to every DaoUtils query in this
        // screen.
        userId = mmkv.decodeString("userid");
        groupId = getIntent().getStringExtra("groupId");
        members = new ArrayList<>();
        // Five columns: fourteen avatars plus the trailing empty tile fill exactly three rows of
        // five.
        xrData.setLayoutManager(new GridLayoutManager(GroupInfoActivity.this, 5));
        adapter = new b_2<GroupMemberInfo, c_2>(R.layout.item_friend_group_member, members) {
            @Override
            protected void a(c_2 helper, GroupMemberInfo groupMemberInfo) {
                ImageView ivFace = (ImageView) helper.a(R.id.iv_face);
                TextView tvNickName = (TextView) helper.a(R.id.tv_nickname);
                // A member without an id is the placeholder tile appended in loadMembers; it gets
                // the delete icon and a blank name so a recycled cell shows no stale nickname.
                if (TextUtils.isEmpty(groupMemberInfo.getMemberId())) {
                    com.bumptech.glide.c_2.a(GroupInfoActivity.this).a(R.drawable.icon_friend_group_delete).a(new com.bumptech.glide.f.d().i()).a(ivFace);
                    tvNickName.setText("");
                } else {
                    com.bumptech.glide.c_2.a(GroupInfoActivity.this).a(groupMemberInfo.getAvatar()).a(new com.bumptech.glide.f.d().i().b(R.drawable.img_avatar).a(R.drawable.img_avatar)).a(ivFace);
                    tvNickName.setText(groupMemberInfo.getNick());
                }
            }
        };

        adapter.a(this);
        xrData.setAdapter(adapter);

        // The footer must be added here because initListeners uses muteSwitch, which only
        // addFooter assigns.
        addFooter();
    }


    private void addFooter() {

        View footview = getLayoutInflater().inflate(R.layout.item_friend_groupinfo_footer, null);
        footview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter.c(footview);
        muteSwitch = (Switch) footview.findViewById(R.id.sw_smg);
        LinearLayout llClean = footview.findViewById(R.id.ll_clean);
        TextView tvLookAll = footview.findViewById(R.id.tv_look_all);
        TextView tvExit = footview.findViewById(R.id.tv_exit);
        tvExit.setOnClickListener(this);
        tvLookAll.setOnClickListener(this);
        llClean.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Both dialogs are built once here; onClick and the dialog buttons only show or dismiss
        // them afterwards.
        createExitDialog();
        createCleanDialog();
    }

    @Override
    public void initListeners() {
        // Android fires this only on a real state change, so loadMembers setting the switch to the
        // stored value can trigger it and write the same value back; it needs groupInfo, which
        // loadMembers sets.
        muteSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            groupInfo.setIsDisturb(isChecked);
            getDaoSession().getGroupInfoDao().update(groupInfo);
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes only the most recent exit request's Disposable to a_2.a.
        a_2.a(disposable);
        CloseActivityUtil.getInstance().clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume rather than once in initData shows the current database state
        // whenever the screen comes back to the front.
        loadMembers();
    }

    private void loadMembers() {
        groupInfo = DaoUtils.queryGroupInfo(userId, groupId);
        // The count is the size of groupInfo's own member collection, not of the list queried
        // below.
        tvTitle.setText("群成员（" + groupInfo.getGroupMemberInfos().size() + "）");
        members.clear();
        List<GroupMemberInfo> list = DaoUtils.queryGroupMembers(userId, groupId);
        // With 20 members the sublist keeps indices 0 to 13, i.e. 14 avatars; with exactly 15 it
        // also keeps 14; with 14 or fewer all are kept.
        if (list.size() >= 15) {
            members.addAll(list.subList(0, 14));
        } else {
            members.addAll(list);
        }
        // 空成员作为删除按钮显示
        if (DaoUtils.queryGroupMember(userId, groupId, userId) != null) {
            // The placeholder is added only when the current user is found among this group's
            // members.
            members.add(new GroupMemberInfo());
        }
        adapter.notifyDataSetChanged();
        if (groupInfo.getIsDisturb()) {
            muteSwitch.setChecked(true);
        } else {
            muteSwitch.setChecked(false);
        }
    }

    /**
     * A tapped cell with a member id opens that member's profile, passing the id under "uid".
     */
    @Override
    public void a(View view, int position) {
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(members.get(position).getMemberId())) {
            bundle.putString("groupId", groupId);
        } else {
            bundle.putString("uid", members.get(position).getMemberId());
            openActivity(OtherInfoActivity.class, bundle);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_look_all:
                // Forwards this screen's own extras, so the groupId extra reaches
                // GroupAllMemberActivity unchanged.
                openActivity(GroupAllMemberActivity.class, getIntent().getExtras());
                break;
            case R.id.ll_clean:
                cleanDialog.show();
                break;
            case R.id.tv_exit:
                exitDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the clear-history dialog from the shared dialog_bottom layout: btn_1 is hidden and
     * btn_2 becomes the confirm action.
     */
    private void createCleanDialog() {
        View inflate = getLayoutInflater().inflate(R.layout.dialog_bottom, null);
        TextView btn_1 = inflate.findViewById(R.id.btn_1);
        TextView btn_2 = inflate.findViewById(R.id.btn_2);
        TextView btn_cancel = inflate.findViewById(R.id.btn_cancel);
        btn_1.setVisibility(View.GONE);
        btn_2.setText("清空群聊天记录");
        // Local rows are deleted before the dialog closes; no server request is made.
        btn_2.setOnClickListener(v -> {
            clearChatHistory();
            cleanDialog.dismiss();
        });
        btn_cancel.setOnClickListener(v -> cleanDialog.dismiss());
        // The lambdas above read cleanDialog only when clicked, by which time this assignment has
        // happened.
        cleanDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        cleanDialog.setContentView(inflate, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = cleanDialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.picker_view_slide_anim);
        }
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // y is set to the full display height in pixels.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        //设置显示的宽度为全屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Applying the edited attributes is what makes the offset and sizes take effect on the
        // dialog window.
        cleanDialog.onWindowAttributesChanged(wl);
    }

    /**
     * Same construction as createCleanDialog, except btn_1 stays visible as a notice text and
     * btn_2 triggers exitGroup.
     */
    private void createExitDialog() {
        View inflate = getLayoutInflater().inflate(R.layout.dialog_bottom, null);
        TextView btn_1 = inflate.findViewById(R.id.btn_1);
        TextView btn_2 = inflate.findViewById(R.id.btn_2);
        TextView btn_cancel = inflate.findViewById(R.id.btn_cancel);
        btn_1.setText("删除并退出后，将不再接受此群聊天信息");
        // The dialog closes at once; the server's answer arrives later through the callback in
        // exitGroup.
        btn_2.setOnClickListener(v -> {
            exitGroup();
            exitDialog.dismiss();
        });
        btn_cancel.setOnClickListener(v -> exitDialog.dismiss());
        exitDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        exitDialog.setContentView(inflate, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = exitDialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.picker_view_slide_anim);
        }
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        //设置显示的宽度为全屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        exitDialog.onWindowAttributesChanged(wl);
    }

    /**
     * Deletes the group's MessageHistory rows in one transaction, then the matching MyMessage row,
     * both looked up with userId, groupId and 1.
     */
    private void clearChatHistory() {

        List<MessageHistory> list = DaoUtils.queryMessageHistories(userId, groupId, 1);
        // A null or empty result skips the delete call.
        if (list != null) {
            if (list.size() > 0) {
                getDaoSession().getMessageHistoryDao().deleteInTx(list);
            }
        }
        MyMessage myMessage = DaoUtils.queryMyMessage(userId, groupId, 1);
        if (myMessage != null) {
            getDaoSession().getMyMessageDao().delete(myMessage);
        }
    }

    /**
     * Posts {"guid": groupId} as JSON in the "data" field with caching off.
     */
    private void exitGroup() {
        showLoading("请稍候...", true);

        Map<String, Object> map = new HashMap<>();
        map.put("guid", groupId);

        disposable = ((com.zhouyou.http.request.b) a_2.a("chat/user/exitGroup")
                .a("http://203.0.113.10:8090/studyChat/")
                .a(CacheMode.NO_CACHE)
                .b("data", new Gson().toJson(map)))
                .a(new com.zhouyou.http.b.d<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        // On failure the message is only shown for 1000 ms; local data stays
                        // untouched.
                        GroupInfoActivity.this.showToast(e.getMessage(), 1000);
                    }

                    @Override
                    public void onSuccess(Object s) {
                        // Local cleanup runs only after the server accepts the exit: the group row
                        // is deleted, then the history, then finishAllActivity is called.
                        GroupInfoActivity.this.getDaoSession().getGroupInfoDao().delete(groupInfo);
                        clearChatHistory();
                        CloseActivityUtil.getInstance().finishAllActivity();
                    }

                });
    }
}
