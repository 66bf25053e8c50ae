/*
 * Shows every member of one group from the local database as a five-column grid of avatars and
 * nicknames. The title shows the member count taken from the group record. Typing in the search
 * box refills the grid from a database search, and clearing it brings back the full list. Tapping
 * a member opens OtherInfoActivity with that member's id under key "uid". The soft keyboard is
 * hidden whenever the activity pauses. Nothing here edits the group or calls the network.
 */
package com.lormezo.customized.activity.message;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.doris.sample.greendao.GroupDbHelper;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.lormezo.customized.R;
import com.lormezo.customized.activity.home.OtherInfoActivity;
import com.lormezo.customized.base.BaseActivity;
import com.lormezo.customized.model.GroupInfo;
import com.lormezo.customized.model.GroupMemberInfo;
import com.lormezo.customized.view.ClearEditText;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

public class GroupAllMemberActivity extends BaseActivity implements BaseQuickAdapter.OnRecyclerViewItemClickListener {
  @BindView(R.id.tv_title)
  TextView tvTitle;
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
   * The adapter holds this same list, so it is refilled in place and never reassigned.
   */
  private List<GroupMemberInfo> members;
  private BaseQuickAdapter<GroupMemberInfo, BaseViewHolder> adapter;
  /**
   * Fetched once in initViews. hideKeyboard relies on it being set.
   */
  private InputMethodManager inputMethodManager;

  @Override
  public void initData() {
    setContentView(R.layout.activity_group_all_member);
  }

  @Override
  public void initViews() {
    inputMethodManager = (InputMethodManager) GroupAllMemberActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
    currentUserId = MMKV.defaultMMKV().decodeString("userid");
    groupId = getIntent().getStringExtra("groupId");
    members = new ArrayList<>();
    // Five members per row.
    xrData.setLayoutManager(new GridLayoutManager(this, 5));
    adapter = new BaseQuickAdapter<GroupMemberInfo, BaseViewHolder>(R.layout.item_friend_group_member, members) {
      @Override
      protected void convert(BaseViewHolder holder, GroupMemberInfo item) {
        ImageView face = holder.getView(R.id.iv_face);
        TextView nickname = holder.getView(R.id.tv_nickname);
        Glide.with(GroupAllMemberActivity.this).load(item.getAvatar())
            .apply(new com.bumptech.glide.request.RequestOptions().circleCrop().error(R.drawable.img_avatar).placeholder(R.drawable.img_avatar)).into(face);
        nickname.setText(item.getNick());
      }
    };
    adapter.setOnRecyclerViewItemClickListener(this);
    xrData.setAdapter(adapter);
  }

  @Override
  public void initEvents() {
    // Needs currentUserId, groupId and the adapter set up in initViews.
    groupInfo = GroupDbHelper.getGroupInfo(currentUserId, groupId);
    tvTitle.setText("群成员（" + groupInfo.getGroupMemberInfos().size() + "）");
    // Appends without clearing. This works because the list starts empty after initViews, but a
    // second call would duplicate every row.
    members.addAll(GroupDbHelper.getGroupMembers(currentUserId, groupId));
    adapter.notifyDataSetChanged();
  }

  @Override
  public void initListeners() {

    editSearch.setOnXTextChangeListener(new ClearEditText.XTextChangeListener() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        // A non-empty query searches the group's members, while empty text reloads all of them.
        if (editable.length() > 0) {
          members.clear();
          members.addAll(GroupDbHelper.searchGroupMembers(currentUserId, groupId, editable.toString()));
          adapter.notifyDataSetChanged();
        } else {
          members.clear();
          members.addAll(GroupDbHelper.getGroupMembers(currentUserId, groupId));
          adapter.notifyDataSetChanged();
        }
      }
    });
  }

  @Override
  public void onItemClick(View view, int position) {
    Bundle bundle = new Bundle();
    // The position indexes the list as currently shown, so after a search it is the filtered row
    // that opens.
    bundle.putString("uid", members.get(position).getMemberId());
    openActivity(OtherInfoActivity.class, bundle);
  }

  /**
   * 隐藏键盘
   */
  private void hideKeyboard() {
    // With no focused view there is no window token to pass, so there is nothing to hide.
    View focus = getCurrentFocus();
    if (focus == null)
      return;
    inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Hides the keyboard so it does not stay up once the screen loses focus.
    hideKeyboard();
  }
}
