/*
 * Builds the message screen: a list of stored conversations under a header row of five shortcut
 * tiles, where each tile opens its own screen and four of them show a dot when the server reports
 * new items. onEvent rebuilds the list from the local message store. It runs for each
 * RefreshMsgList event posted to the default EventBus, and initData, onResume and onPause also
 * call it directly. loadFansNumber sets the header dots with a POST request, sent when the header
 * is first built and each time the fragment is shown again, and it keeps each subscription so
 * onDestroy can cancel it. initViews must run before any refresh, because it creates the list and
 * adapter that onEvent fills and the header tiles that loadFansNumber updates.
 */
package com.lormezo.customized.fragment.message;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.doris.sample.greendao.MessageDB;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.customized.GuideActivity;
import com.lormezo.customized.R;
import com.lormezo.customized.activity.GlobalWebActivity;
import com.lormezo.customized.activity.message.LikeMeActivity;
import com.lormezo.customized.activity.message.MyCommentActivity;
import com.lormezo.customized.activity.message.MyFenceActivity;
import com.lormezo.customized.activity.message.MyStudyActivity;
import com.lormezo.customized.activity.message.NoticeActivity;
import com.lormezo.customized.activity.message.QuanMeActivity;
import com.lormezo.customized.base.BaseFragment;
import com.lormezo.customized.events.CEvent;
import com.lormezo.customized.model.MyMessage;
import com.lormezo.customized.result.TopNewMsgResult;
import com.lormezo.customized.utils.DateUtil;
import com.lormezo.customized.utils.JfUtility;
import com.lormezo.customized.utils.PackageUtlis;
import com.lormezo.customized.view.MessageTopLayout;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 消息页
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener, BaseQuickAdapter.OnRecyclerViewItemClickListener {
    /**
     * Spacer at the top of the layout; initViews gives it the status bar height so the title bar
     * sits below the status bar.
     */
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rcv_view)
    RecyclerView rcvView;
    /**
     * Backing list shared with the adapter. onEvent clears and refills this same list object, so
     * the adapter keeps its reference and only needs notifyDataSetChanged.
     */
    private List<MyMessage> messages;
    private BaseQuickAdapter<MyMessage, BaseViewHolder> adapter;
    /**
     * Header tiles found in setupTopLayouts. All five send clicks to onClick, and loadFansNumber
     * switches the dot on the first four.
     */
    private MessageTopLayout fenceLayout;
    private MessageTopLayout knowledgeLayout;
    private MessageTopLayout likeLayout;
    private MessageTopLayout commentLayout;
    private MessageTopLayout quanMeLayout;
    /**
     * Every request started by loadFansNumber is added here and none is removed, so onDestroy can
     * cancel each one still in flight.
     */
    private List<io.reactivex.disposables.Disposable> disposables = new ArrayList<>();

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_message, null);
    }

    @Override
    protected void initViews(View view) {
        // The guide screen opens when nothing is stored under MESSAGE_FIRST in the FIRST_SHOW
        // store, and an empty string counts as missing. Nothing in this class writes that key.
        String first = MMKV.mmkvWithID("FIRST_SHOW").decodeString("MESSAGE_FIRST");
        if (TextUtils.isEmpty(first)) {
            Bundle bundle = new Bundle();
            bundle.putString("act", "message");
            openActivity(GuideActivity.class, bundle);
        }
        // Registering here lets RefreshMsgList events posted anywhere rebuild the list; onDestroy
        // unregisters.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        //状态栏高度
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, JfUtility.getStateBarHeight(getActivity()));
        viewTop.setLayoutParams(lp);
        messages = new ArrayList<>();
        rcvView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter reads straight from messages, and convert binds one row with a look chosen
        // by the item's chat type.
        adapter = new BaseQuickAdapter<MyMessage, BaseViewHolder>(R.layout.item_message, messages) {
            @Override
            protected void convert(BaseViewHolder helper, MyMessage item) {
                TextView tv_name = helper.getView(R.id.tv_name);
                TextView tev_content = helper.getView(R.id.tv_content);
                TextView tv_stranger = helper.getView(R.id.tv_stranger);
                TextView tev_time = helper.getView(R.id.tv_time);
                ImageView iv_icon = helper.getView(R.id.iv_icon);
                TextView tv_official = helper.getView(R.id.tv_official);
                RelativeLayout rl_notread = helper.getView(R.id.rl_notread);
                TextView tv_count = helper.getView(R.id.tv_count);
                // Each branch sets every view it uses to a known state, because recycled rows keep
                // whatever the previous item left. A chat type outside 1 to 5 matches no case and
                // leaves the row showing its last binding.
                switch (item.getChatType()) {
                    case 1:
                        tv_name.setText(item.getChatName());
                        tev_content.setText(item.getMsgContent());
                        tv_stranger.setVisibility(View.GONE);
                        tev_time.setVisibility(View.VISIBLE);
                        tev_time.setText(DateUtil.getNewChatTime(item.getLatestTime()));
                        com.bumptech.glide.Glide.with(getActivity()).load(item.getChatFace()).apply(new com.bumptech.glide.request.RequestOptions().circleCrop().placeholder(R.drawable.icon_message_group).error(R.drawable.icon_message_group)).into(iv_icon);
                        tv_official.setVisibility(View.GONE);
                        // The unread badge shows only for a positive count, so zero hides it; for
                        // a count of 3 the badge text is "3".
                        if (item.getUnreadMsgCount() > 0) {
                            rl_notread.setVisibility(View.VISIBLE);
                            tv_count.setText(item.getUnreadMsgCount() + "");
                        } else {
                            rl_notread.setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        tv_name.setText(item.getChatName());
                        tev_content.setText(item.getMsgContent());
                        // The stranger label shows only when friend info exists and its attention
                        // status is 2. A null friend info hides it rather than failing.
                        if (item.getFriendInfo() != null && item.getFriendInfo().getAttentionStatus() == 2)
                            tv_stranger.setVisibility(View.VISIBLE);
                        else
                            tv_stranger.setVisibility(View.GONE);
                        tev_time.setVisibility(View.VISIBLE);
                        tev_time.setText(DateUtil.getNewChatTime(item.getLatestTime()));
                        com.bumptech.glide.Glide.with(getActivity()).load(item.getChatFace()).apply(new com.bumptech.glide.request.RequestOptions().circleCrop().placeholder(R.drawable.img_avatar).error(R.drawable.img_avatar)).into(iv_icon);
                        tv_official.setVisibility(View.GONE);
                        if (item.getUnreadMsgCount() > 0) {
                            rl_notread.setVisibility(View.VISIBLE);
                            tv_count.setText(item.getUnreadMsgCount() + "");
                        } else {
                            rl_notread.setVisibility(View.GONE);
                        }
                        break;
                    // Types 3 and 4 are bound the same way: app logo, official tag, and no time or
                    // unread badge, whatever values the item holds.
                    case 3:
                        tv_name.setText(item.getChatName());
                        tev_content.setText(item.getMsgContent());
                        tv_stranger.setVisibility(View.GONE);
                        tev_time.setVisibility(View.GONE);
                        iv_icon.setImageResource(R.drawable.logo);
                        tv_official.setVisibility(View.VISIBLE);
                        rl_notread.setVisibility(View.GONE);
                        break;
                    case 4:
                        tv_name.setText(item.getChatName());
                        tev_content.setText(item.getMsgContent());
                        tv_stranger.setVisibility(View.GONE);
                        tev_time.setVisibility(View.GONE);
                        iv_icon.setImageResource(R.drawable.logo);
                        tv_official.setVisibility(View.VISIBLE);
                        rl_notread.setVisibility(View.GONE);
                        break;
                    // Type 5 keeps the time and the unread badge like types 1 and 2, but it uses
                    // the fixed notice icon and shows the official tag.
                    case 5:
                        tv_name.setText(item.getChatName());
                        tev_content.setText(item.getMsgContent());
                        tv_stranger.setVisibility(View.GONE);
                        tev_time.setVisibility(View.VISIBLE);
                        tev_time.setText(DateUtil.getNewChatTime(item.getLatestTime()));
                        iv_icon.setImageResource(R.drawable.icon_message_notice);
                        tv_official.setVisibility(View.VISIBLE);
                        if (item.getUnreadMsgCount() > 0) {
                            rl_notread.setVisibility(View.VISIBLE);
                            tv_count.setText(item.getUnreadMsgCount() + "");
                        } else {
                            rl_notread.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        };
        adapter.setOnRecyclerViewItemClickListener(this);
        rcvView.setAdapter(adapter);
        // The header can only be added once the adapter exists, because setupTopLayouts calls
        // adapter.addHeaderView.
        setupTopLayouts();
    }

    private void setupTopLayouts() {
        // Inflated without a parent, so it gets explicit match-parent width and wrap-content
        // height before the adapter takes it as its header.
        View headerView = getLayoutInflater().inflate(R.layout.item_message_top, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter.addHeaderView(headerView);
        fenceLayout = headerView.findViewById(R.id.mtl_fence);
        knowledgeLayout = headerView.findViewById(R.id.mtl_knowledge);
        likeLayout = headerView.findViewById(R.id.mtl_like);
        commentLayout = headerView.findViewById(R.id.mtl_comment);
        quanMeLayout = headerView.findViewById(R.id.mtl_quan_me);
        fenceLayout.setOnClickListener(this);
        knowledgeLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        quanMeLayout.setOnClickListener(this);
        // First dot refresh; later ones come from onHiddenChanged when the fragment is shown
        // again.
        loadFansNumber();
    }

    @Override
    public void initData() {
        // The prompt method also refreshes the list before it checks notifications.
        showNotificationPrompt();
    }

    /**
     * Refreshes the list, then checks whether the app may post notifications. If it may not, shows
     * a dialog whose positive button opens this app's system details page.
     */
    public void showNotificationPrompt() {
        onEvent(new CEvent.RefreshMsgList());
        // On API 19 and above, the NotificationManagerCompat answer below overwrites this result.
        boolean enabled = isNotificationEnabled(activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            NotificationManagerCompat notification = NotificationManagerCompat.from(activity);
            enabled = notification.areNotificationsEnabled();
        }
        // The user's choice is not stored, so the dialog appears on every call while notifications
        // stay off.
        if (!enabled) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("建议前往开启通知权限,方便您及时接收新消息(立即开启——通知——允许通知)");
            builder.setPositiveButton("立即开启", (dialog, which) -> {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // 根据当前系统版本选择打开应用设置页的方式
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    // The package: URI carries this app's package name, which tells the details
                    // screen which app to show.
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", PackageUtlis.getPackageName(activity), null));
                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", PackageUtlis.getPackageName(activity));
                }
                startActivity(intent);
            });
            // Declining only closes the dialog.
            builder.setNegativeButton("暂不开启", (dialog, which) -> {
            });
            builder.create().show();
        }
    }

    /**
     * Empties the list first. Only when logged in does it refill it, with one pinned entry of chat
     * type 4 followed by the stored messages for the current user id in the order the query
     * returns them. When logged out the list stays empty. It runs on the main thread because it
     * changes adapter data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CEvent.RefreshMsgList event) {
        messages.clear();
        if (JfUtility.isLogin()) {
            List<MyMessage> myMessages = MessageDB.queryMessages(MMKV.defaultMMKV().decodeString("userid"));
            // The pinned entry is built fresh on each call with the current time and is not saved
            // to the store here, so it always sits first in messages.
            MyMessage systeam = new MyMessage(null, MMKV.defaultMMKV().decodeString("userid"), null, System.currentTimeMillis(), 0, 4, "有事你说话", null, 2, false, false, getResources().getString(R.string.app_name) + "助手", null, 0, 0, null);
            messages.add(systeam);
            messages.addAll(myMessages);
        }
        // Runs even when logged out, so a list shown before logout is cleared from the screen.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        // Only chat types 4 and 5 respond to a tap; rows of other types do nothing.
        switch (messages.get(position).getChatType()) {
            case 4:
                bundle.putString("url", "");
                openActivity(GlobalWebActivity.class, bundle);
                break;
            case 5:
                openActivity(NoticeActivity.class);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Each header tile id maps to one screen; any other id is ignored.
        switch (view.getId()) {
            case R.id.mtl_fence:
                openActivity(MyFenceActivity.class);
                break;
            case R.id.mtl_knowledge:
                openActivity(MyStudyActivity.class);
                break;
            case R.id.mtl_like:
                openActivity(LikeMeActivity.class);
                break;
            case R.id.mtl_comment:
                openActivity(MyCommentActivity.class);
                break;
            case R.id.mtl_quan_me:
                openActivity(QuanMeActivity.class);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Refreshing on pause as well as on resume rebuilds the list from the store both when
        // leaving the screen and when returning.
        onEvent(new CEvent.RefreshMsgList());
    }

    @Override
    public void onResume() {
        super.onResume();
        onEvent(new CEvent.RefreshMsgList());
    }

    /**
     * Unregisters from the event bus so no further refresh events reach this fragment, then
     * cancels every recorded request so no loadFansNumber callback updates the header after
     * destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        for (io.reactivex.disposables.Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);
        }
    }

    /**
     * Fragments switched by hide and show do not get onResume, so the header dots are reloaded
     * here each time the fragment becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) loadFansNumber();
    }

    /**
     * Posts the common parameter map as JSON under the data parameter, with caching off so each
     * reply is fresh. Each count above zero turns its tile's dot on and zero turns it off: for
     * example fans 2, knowledge 0, praise 1, comment 0 shows dots on the first and third tiles
     * only. On error the message appears as a toast and the dots keep their previous state.
     */
    private void loadFansNumber() {
        HashMap params = new HashMap<>();
        // Nested under the comm key, so the serialized body takes the form {"comm": ...}.
        params.put("comm", JfUtility.getCommMap(activity));
        io.reactivex.disposables.Disposable disposable = EasyHttp.post("messagea/queryFansNumber").baseUrl("https://www.api-host.example/timeKnowledge/").cacheMode(CacheMode.NO_CACHE).params("data", new Gson().toJson(params))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<TopNewMsgResult>() {
                    @Override
                    public void onSuccess(TopNewMsgResult topNewMsgResult) {
                        if (topNewMsgResult.getFans() > 0) fenceLayout.setCenterImgShow(true);
                        else fenceLayout.setCenterImgShow(false);
                        if (topNewMsgResult.getKnowledge() > 0) knowledgeLayout.setCenterImgShow(true);
                        else knowledgeLayout.setCenterImgShow(false);
                        if (topNewMsgResult.getPraise() > 0) likeLayout.setCenterImgShow(true);
                        else likeLayout.setCenterImgShow(false);
                        if (topNewMsgResult.getComment() > 0) commentLayout.setCenterImgShow(true);
                        else commentLayout.setCenterImgShow(false);
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Asks AppOpsManager, through reflection, whether the post-notification operation is allowed
     * for this app's uid and package. Both the operation constant and checkOpNoThrow are looked up
     * by name. Any failure while looking them up or calling them is printed, and the method
     * returns false, which the caller treats as notifications being off.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private boolean isNotificationEnabled(Context context) {
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            // OP_POST_NOTIFICATION is a static field, so reflection ignores the object passed to
            // get.
            int value = (int) opPostNotificationValue.get(Integer.class);
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
