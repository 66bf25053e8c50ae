/*
 * Shows one group's members from the local database as a list where any member other than the
 * current user can be ticked for removal. The delete button shows how many are ticked. A search
 * box refills the list and re-ticks rows by id. On a confirmed delete, the ticked member ids are
 * joined with commas and posted to the server. On success the local member rows are deleted, the
 * group record is updated, the selection is reset and the list is reloaded. Requests still pending
 * are cancelled in onDestroy.
 */
package com.lormezo.customized.activity.message;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.doris.sample.greendao.GroupDbHelper;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.customized.R;
import com.lormezo.customized.base.BaseActivity;
import com.lormezo.customized.model.GroupInfo;
import com.lormezo.customized.model.GroupMemberInfo;
import com.lormezo.customized.view.ClearEditText;
import com.lormezo.customized.view.ConfirmDialog;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is also the row-click handler, registered on the adapter in initViews.
 */
public class EditGroupMemberActivity extends BaseActivity implements BaseQuickAdapter.OnRecyclerViewItemClickListener {
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.tv_delete)
  TextView tvDelete;
  @BindView(R.id.titleBar)
  RelativeLayout titleBar;
  @BindView(R.id.edit_search)
  ClearEditText editSearch;
  @BindView(R.id.xr_data)
  RecyclerView xrData;
  private GroupInfo groupInfo;
  private String currentUserId;
  private String groupId;
  /**
   * Holds each delete request started by deleteSelectedMembers, so onDestroy can cancel it.
   */
  private List<Disposable> disposables = new ArrayList<>();
  /**
   * The adapter holds this same list, so it is always refilled in place with clear and addAll and
   * never reassigned.
   */
  private List<GroupMemberInfo> members;
  private BaseQuickAdapter<GroupMemberInfo, BaseViewHolder> adapter;
  /**
   * Moves with each tick and untick in onItemClick and drops to 0 after a successful delete. It
   * decides both the delete button's label and whether the confirm dialog opens.
   */
  private Integer selectedCount = 0;
  /**
   * Unlike members, this list outlives search reloads, which is what lets afterTextChanged re-tick
   * rows.
   */
  private List<GroupMemberInfo> selectedMembers = new ArrayList<>();

  @Override
  public void initData() {
    setContentView(R.layout.activity_edit_group_member);
  }

  @Override
  public void initViews() {
    // The id from MMKV key "userid" scopes every database query and marks the row that can never
    // be ticked.
    currentUserId = MMKV.defaultMMKV().decodeString("userid");
    groupId = getIntent().getStringExtra("groupId");
    members = new ArrayList<>();
    xrData.setLayoutManager(new LinearLayoutManager(this));
    adapter = new BaseQuickAdapter<GroupMemberInfo, BaseViewHolder>(R.layout.item_friend_group_editmember, members) {
      @Override
      protected void convert(BaseViewHolder holder, GroupMemberInfo item) {
        ImageView face = holder.getView(R.id.iv_face);
        TextView nickname = holder.getView(R.id.tv_nickname);
        CheckBox cb = holder.getView(R.id.cb_sel);
        Glide.with(EditGroupMemberActivity.this).load(item.getAvatar())
            .apply(new com.bumptech.glide.request.RequestOptions().circleCrop().error(R.drawable.img_avatar).placeholder(R.drawable.img_avatar)).into(face);
        nickname.setText(item.getNick());
        // The current user's row has no checkbox, and onItemClick ignores it too.
        if (item.getMemberId().equals(currentUserId))
          cb.setVisibility(View.GONE);
        else
          cb.setVisibility(View.VISIBLE);
        // Both states are set explicitly because a recycled row view keeps whatever checked state
        // it last showed.
        if (item.getCheaked())
          cb.setChecked(true);
        else
          cb.setChecked(false);
      }
    };
    adapter.setOnRecyclerViewItemClickListener(this);
    xrData.setAdapter(adapter);
  }

  @Override
  public void initEvents() {
    loadMembers();
  }

  /**
   * Needs the adapter from initViews. The title count comes from the group record's own member
   * list, not from the size of members.
   */
  private void loadMembers() {
    groupInfo = GroupDbHelper.getGroupInfo(currentUserId, groupId);
    tvTitle.setText("群成员（" + groupInfo.getGroupMemberInfos().size() + "）");
    members.clear();
    members.addAll(GroupDbHelper.getGroupMembers(currentUserId, groupId));
    adapter.notifyDataSetChanged();
  }

  @Override
  public void initListeners() {
    tvDelete.setOnClickListener(view -> {
      if (selectedCount > 0) {
        new ConfirmDialog(EditGroupMemberActivity.this, R.style.dialog, "确定删除群成员？", (dialog, confirm) -> {
          if (confirm)
            deleteSelectedMembers();
        }).setNegativeText("取消").setPositiveText("确定").show();

      } else
        showToast("请选择要删除的群成员");
    });

    editSearch.setOnXTextChangeListener(new ClearEditText.XTextChangeListener() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Non-empty text runs a database search. Clearing the field brings back the full member
        // list.
        if (editable.length() > 0) {
          members.clear();
          members.addAll(GroupDbHelper.searchGroupMembers(currentUserId, groupId, editable.toString()));
        } else {
          members.clear();
          members.addAll(GroupDbHelper.getGroupMembers(currentUserId, groupId));
        }
        // keep already selected members checked in the reloaded list
        for (int i = 0; i < members.size(); i++) {
          for (int j = 0; j < selectedMembers.size(); j++) {
            // Compared by id because the reloaded rows are new objects, not the ones held in
            // selectedMembers.
            if (members.get(i).getId().equals(selectedMembers.get(j).getId())) {
              members.get(i).setCheaked(true);
            }
          }
        }
        adapter.notifyDataSetChanged();
      }
    });
  }

  @Override
  public void onItemClick(View view, int position) {
    // Taps on the current user's row change nothing.
    if (!members.get(position).getMemberId().equals(currentUserId)) {
      if (members.get(position).getCheaked()) {
        selectedCount--;
        members.get(position).setCheaked(false);
        // Removed by id, as a row reloaded by search after selection is a different object.
        for (int j = 0; j < selectedMembers.size(); j++) {
          if (selectedMembers.get(j).getId().equals(members.get(position).getId())) {
            selectedMembers.remove(j);
            break;
          }
        }
      } else {
        selectedCount++;
        members.get(position).setCheaked(true);
        // Stores the row object shown now. If a search later reloads it, the same member becomes a
        // different object, hence the id-based removal above.
        selectedMembers.add(members.get(position));
      }
      // For example, three ticked members give the label "删除3", and zero gives plain "删除".
      tvDelete.setText(selectedCount > 0 ? "删除" + selectedCount : "删除");
      adapter.notifyDataSetChanged();
    }
  }

  private void deleteSelectedMembers() {
    showLoadingDialog("请稍候...", true);
    // A comma goes before every id but the first, so member ids a, b and c give "a,b,c".
    StringBuffer uids = new StringBuffer();
    for (int i = 0; i < selectedMembers.size(); i++)
      uids.append(uids.length() > 0 ? "," + selectedMembers.get(i).getMemberId() : selectedMembers.get(i).getMemberId());
    // Sent as a JSON string in form field "data", e.g. {"guid":groupId,"uids":"a,b,c"}.
    Map<String, Object> object = new HashMap<>();
    object.put("guid", groupId);
    object.put("uids", uids.toString());
    Disposable subscribe = EasyHttp.post("chat/group/delGroupUser")
        .baseUrl("https://www.server.example/timeKnowledge/")
        .params("data", new Gson().toJson(object))
        .cacheMode(CacheMode.NO_CACHE)
        .execute(new SimpleCallBack<Object>() {
          @Override
          public void onError(ApiException e) {
            // The selection and count are left as they were, so the same members are still ticked
            // for another attempt.
            showErrorDialog(e.getMessage(), 1000);
          }

          @Override
          public void onSuccess(Object o) {
            // Local rows are deleted before loadMembers runs, so the reload no longer finds them.
            getDaoSession().getGroupMemberInfoDao().deleteInTx(selectedMembers);
            getDaoSession().getGroupInfoDao().update(groupInfo);
            selectedMembers.clear();
            // Count, label and selectedMembers are reset together to keep them in step.
            selectedCount = 0;
            tvDelete.setText("删除");
            loadMembers();
            dismissDialog();
          }
        });
    disposables.add(subscribe);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancels every request recorded in disposables.
    for (Disposable disposable : disposables) {
      EasyHttp.cancelSubscription(disposable);
    }
  }
}
