/*
 * Shows a list that starts with no rows and carries the item_lore_sign_top header. initViews
 * creates the adapter over an empty ArrayList and only then calls addTopHeader, which reads the
 * adapter field.
 */
package com.lormezo.customized.fragment.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lormezo.customized.R;
import com.lormezo.customized.base.BaseFragment;

import java.util.ArrayList;

public class LoreSignFragment extends BaseFragment {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    /**
     * Kept as a field so that addTopHeader can reach it; it is null until initViews runs.
     */
    private BaseQuickAdapter<String, BaseViewHolder> adapter;

    @Override
    public void initData() {

    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_lore_sign, null);
    }

    @Override
    protected void initViews(View view) {
        // With this list empty, only the header is visible until rows are added.
        ArrayList<String> data = new ArrayList<>();
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_home_other_study, data) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper, String item) {
            }
        };
        rvList.setAdapter(adapter);

        addTopHeader();
    }

    /**
     * The header is inflated with no parent, so it is given full width and wrap-content height
     * before being added; it needs the adapter to exist already.
     */
    private void addTopHeader() {
        View header = getLayoutInflater().inflate(R.layout.item_lore_sign_top, null);
        header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter.addHeaderView(header);
    }
}
