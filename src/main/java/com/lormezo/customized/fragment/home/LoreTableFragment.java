/*
 * Shows seven rows of item_lore_table in a vertical list and registers itself as the adapter's
 * item click listener. Rows get no data because bindItem is empty, and onItemClick takes no action
 * for the clicked position.
 */
package com.lormezo.customized.fragment.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lormezo.customized.R;
import com.lormezo.customized.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class LoreTableFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    @Override
    public void initData() {

    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_lore_table, null);
    }

    @Override
    protected void initViews(View view) {
        // Seven empty strings give seven rows; their values are never read.
        List<String> data = new ArrayList<>();
        data.add("");
        data.add("");
        data.add("");
        data.add("");
        data.add("");
        data.add("");
        data.add("");
        rvList.setLayoutManager(new LinearLayoutManager(activity));
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_lore_table, data) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper, String item) {

            }
        };
        // The listener is set before the adapter is attached to rvList, so a click on any row
        // reaches onItemClick.
        adapter.setOnItemClickListener(this);
        rvList.setAdapter(adapter);
    }

    /**
     * Receives the adapter, the clicked view and the row position, and does nothing with them.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }
}
