/*
 * Runs the home search screen: a history list read from the local database for the signed-in user,
 * plus suggestion rows fetched from the server as the text changes. Picking a history row or a
 * suggestion, tapping the search button, or pressing send or Enter all go through search. search
 * saves the keyword to history, reloads the history list, hides the keyboard and opens
 * SearchActivity. initViews creates the lists and adapters that the listeners added in initData
 * use, so it must run first. Both adapters keep the list instances created in initViews, so every
 * update clears and refills those lists in place.
 */
package com.lormezo.customized.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.doris.sample.greendao.DbUtil;
import com.google.gson.Gson;
import com.lormezo.customized.R;
import com.lormezo.customized.activity.home.SearchActivity;
import com.lormezo.customized.base.BaseFragment;
import com.lormezo.customized.events.CEvent;
import com.lormezo.customized.model.SearchHistory;
import com.lormezo.customized.result.SearchInputResult;
import com.lormezo.customized.utils.JfUtility;
import com.lormezo.customized.utils.StringUtil;
import com.lormezo.customized.view.ClearEditText;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.cl_top)
    ConstraintLayout clTop;
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.edit_search)
    ClearEditText editSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.tv_history)
    TextView tvHistory;
    @BindView(R.id.rcv_search_history)
    RecyclerView rcvSearchHistory;
    @BindView(R.id.rcv_search_input)
    RecyclerView rcvSearchInput;
    /**
     * Suggestion requests still running; fetchSuggestions cancels and replaces them, so only one
     * is tracked after each call, and onDestroy cancels whatever is left.
     */
    private List<Disposable> requests = new ArrayList<>();
    /**
     * Rows the history adapter shows; empty whenever no user is signed in.
     */
    private List<SearchHistory> historyList;
    /**
     * Suggestion rows for the current text, replaced on every successful reply.
     */
    private List<SearchInputResult.ResembleKeysBean> inputList;
    private MMKV kv;
    private BaseQuickAdapter<SearchHistory, BaseViewHolder> historyAdapter;
    private BaseQuickAdapter<SearchInputResult.ResembleKeysBean, BaseViewHolder> inputAdapter;
    private InputMethodManager inputMethodManager;

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_home_search, null);
    }

    @Override
    protected void initViews(View view) {
        // Sizes the top spacer to the status bar height so the search bar sits below it.
        viewTop.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                JfUtility.getStateBarHeight(getActivity())));
        kv = MMKV.defaultMMKV();
        historyList = new ArrayList<>();
        rcvSearchHistory.setLayoutManager(new LinearLayoutManager(activity));
        historyAdapter = new BaseQuickAdapter<SearchHistory, BaseViewHolder>(R.layout.item_home_search_history, historyList) {
            @Override
            protected void convert(BaseViewHolder helper, SearchHistory item) {
                bindHistory(helper, item);
            }

            protected void bindHistory(BaseViewHolder holder, SearchHistory item) {
                holder.setText(R.id.tv_content, item.getContent());
                // Deletes this row from the database and from the adapter; no header is added, so
                // the layout position equals the row's index in historyList.
                holder.getView(R.id.iv_delete).setOnClickListener(v -> {
                    getDaoSession().getSearchHistoryDao().delete(item);
                    historyAdapter.remove(holder.getLayoutPosition());
                });
            }
        };
        rcvSearchHistory.setAdapter(historyAdapter);
        // Searching from a history row reuses its stored text.
        historyAdapter.setOnItemClickListener((adapter, view1, position) -> search(historyList.get(position).getContent()));

        // The footer holds the clear-history button and stays after the last history row.
        View footerView = getLayoutInflater().inflate(R.layout.item_search_footer, null);
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        historyAdapter.addFooterView(footerView);

        TextView tvClean = footerView.findViewById(R.id.tv_clean_history);
        // Clearing is only possible when signed in, matching the history shown only then, and
        // deletes the rows shown, this user's.
        tvClean.setOnClickListener(v -> {
            if (JfUtility.isLogin()) {
                getDaoSession().getSearchHistoryDao().deleteInTx(historyList);
                historyList.clear();
                historyAdapter.notifyDataSetChanged();
            }
        });

        // Fills the history list before the first display.
        refreshHistory();

        inputList = new ArrayList<>();
        rcvSearchInput.setLayoutManager(new LinearLayoutManager(activity));
        inputAdapter = new BaseQuickAdapter<SearchInputResult.ResembleKeysBean, BaseViewHolder>(R.layout.item_home_search_input, inputList) {
            @Override
            protected void convert(BaseViewHolder helper, SearchInputResult.ResembleKeysBean item) {
                bindInput(helper, item);
            }

            // Highlights, in the red_ff1 colour, the part of the suggestion that matches the
            // current box text, and picks the icon by type: "1" video, "2" people, "3" lore; any
            // other type sets no image, so a recycled row keeps its previous icon.
            protected void bindInput(BaseViewHolder holder, SearchInputResult.ResembleKeysBean item) {
                ((TextView) holder.getView(R.id.tv_content)).setText(StringUtil.getHighLightKeyWord(getResources().getColor(R.color.red_ff1),
                        item.getKeyword(), editSearch.getText().toString()));
                ImageView typeIcon = holder.getView(R.id.iv_type);
                switch (item.getType()) {
                    case "1":
                        typeIcon.setImageResource(R.drawable.icon_search_video);
                        break;
                    case "2":
                        typeIcon.setImageResource(R.drawable.icon_search_people);
                        break;
                    case "3":
                        typeIcon.setImageResource(R.drawable.icon_search_lore);
                        break;
                }
            }
        };
        rcvSearchInput.setAdapter(inputAdapter);
        // A suggestion tap searches for the suggested keyword, not the typed text.
        inputAdapter.setOnItemClickListener((adapter, view12, position) -> search(inputList.get(position).getKeyword()));

        ivBack.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
    }

    /**
     * Opens SearchActivity with the keyword and resets the box to its idle look.
     */
    public void openResults(String s) {
        Bundle bundle = new Bundle();
        bundle.putString("keyword", s);
        openActivity(SearchActivity.class, bundle);
        // Clearing the text also fires afterTextChanged, whose empty branch clears the suggestion
        // list.
        editSearch.setText("");
        tvSearch.setVisibility(View.INVISIBLE);
        rcvSearchInput.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        // Keyboard service, used by search to hide the soft keyboard.
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text swaps the back button for the search button, shows the
                // suggestions and requests new ones on every edit; empty text restores the idle
                // look and drops the old suggestions.
                if (editSearch.getText().length() > 0) {
                    ivBack.setVisibility(View.GONE);
                    tvSearch.setVisibility(View.VISIBLE);
                    rcvSearchInput.setVisibility(View.VISIBLE);
                    // 输入联想
                    fetchSuggestions(s.toString());
                } else {
                    ivBack.setVisibility(View.VISIBLE);
                    tvSearch.setVisibility(View.INVISIBLE);
                    rcvSearchInput.setVisibility(View.GONE);
                    inputList.clear();
                    inputAdapter.notifyDataSetChanged();
                }
            }
        });
        editSearch.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            // 键盘发送键或回车键触发搜索
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                String keyword = editSearch.getText().toString();
                if (keyword.length() > 0) {
                    search(keyword);
                }
                // The send or Enter action is consumed even when the box is empty, in which case
                // nothing is searched.
                handled = true;
            }
            return handled;
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Back posts a CEvent.setCurrentPager event carrying 1 on the default EventBus.
                EventBus.getDefault().post(new CEvent.setCurrentPager(1));
                break;
            case R.id.iv_back_left:
                editSearch.setText("");
                break;
            //搜索
            case R.id.tv_search:
                // The search button is visible only while the box has text, so this searches the
                // typed keyword.
                search(editSearch.getText().toString());
                break;
        }
    }

    /**
     * Saves before reloading so that the keyword just searched appears in history; the keyboard is
     * hidden only when a focused view with a window token exists.
     */
    private void search(String s) {
        saveHistory(s);
        refreshHistory();

        if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        openResults(s);
    }

    /**
     * Refills historyList in place from DbUtil for the stored user id; when nobody is signed in it
     * ends empty.
     */
    private void refreshHistory() {
        historyList.clear();
        if (JfUtility.isLogin()) {
            List<SearchHistory> list = DbUtil.queryHistoryList(kv.decodeString("userid"));
            historyList.addAll(list);
        }
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Searches made while signed out are not recorded. When this user has already searched the
     * same text, that row gets a fresh timestamp instead of a second row being added; otherwise a
     * new row is inserted with a null id and the current time.
     */
    private void saveHistory(String s) {
        if (JfUtility.isLogin()) {
            //save search history
            SearchHistory searchHistory = DbUtil.findHistory(kv.decodeString("userid"), s);
            if (searchHistory != null) {
                searchHistory.setContent(s);
                searchHistory.setCreatTime(System.currentTimeMillis());
                getDaoSession().getSearchHistoryDao().update(searchHistory);
            } else {
                SearchHistory firstSearch = new SearchHistory(null, s, kv.decodeString("userid"), System.currentTimeMillis());
                getDaoSession().getSearchHistoryDao().insert(firstSearch);
            }
        }
    }

    /**
     * 话题联想
     *
     * @param input 输入的关键词
     */
    private void fetchSuggestions(String input) {//话题联想
        HashMap<String, Object> params = new HashMap<>();
        //1.其余公参
        params.put("comm", JfUtility.getCommMap(getActivity()));
        // Sends the common parameters and the raw text as the keyword, JSON-encoded in the data
        // field.
        params.put("keyword", input);
        // The earlier suggestion requests are cancelled, so only the latest text's reply is shown.
        for (Disposable request : requests) {
            EasyHttp.cancelSubscription(request);
        }
        requests.clear();

        Disposable disposable = EasyHttp
                .post("recommendca/searchResemble")
                .baseUrl("https://www.media-app.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new SimpleCallBack<SearchInputResult>() {
                    @Override
                    public void onSuccess(SearchInputResult result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // A failed suggestion request shows its message as a toast and leaves the
                        // previous suggestions in place.
                        showToast(e.getMessage());
                    }

                    // Replaces the list in place because the adapter holds this instance; only
                    // the request for the latest text is still running.
                    private void handleResult(SearchInputResult result) {
                        inputList.clear();
                        inputList.addAll(result.getResembleKeys());
                        inputAdapter.notifyDataSetChanged();
                    }
                });
        requests.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a suggestion request still running so its callback cannot update the list after
        // the fragment is destroyed.
        for (Disposable request : requests) {
            EasyHttp.cancelSubscription(request);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

}
