/*
 * Shows a vertical list of comment rows under a header. initViews gives a BaseQuickAdapter eight
 * empty strings with the item_loredetail_comment layout, so eight rows appear exactly as inflated,
 * because bindItem leaves each row untouched. It then adds item_course_comment_top as a header
 * above them; initData does nothing.
 */
package com.lormezo.customized.fragment.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lormezo.customized.R;
import com.lormezo.customized.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class LoreCommentFragment extends BaseFragment {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.iv_edit_comment)
    ImageView ivEditComment;

    @Override
    public void initData() {

    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_lore_comment, null);
    }

    @Override
    protected void initViews(View view) {
        // Eight empty strings produce eight rows; their values never matter because bindItem
        // ignores them.
        List<String> data = new ArrayList<>();
        data.add("");
        data.add("");
        data.add("");
        data.add("");
        data.add("");
        data.add("");
        data.add("");
        data.add("");
        rvList.setLayoutManager(new LinearLayoutManager(activity));
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_loredetail_comment, data) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                // convert hands each row to bindItem, which is empty, so every row keeps its
                // layout's default content.
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper, String item) {

            }
        };
        rvList.setAdapter(adapter);

        // Although it is added after setAdapter, the header still shows above the eight rows;
        // because it is inflated with no parent it is given full width and wrap-content height.
        View header = getLayoutInflater().inflate(R.layout.item_course_comment_top, null);
        header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter.addHeaderView(header);
    }
}
