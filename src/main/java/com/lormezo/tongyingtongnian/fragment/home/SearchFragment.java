/*
 * Runs a search screen: typing fetches server suggestions for the current text, and a list under
 * the field shows the signed-in user's saved searches from the local greenDAO database, with a
 * footer to clear them. Every way of submitting (keyboard send or Enter, the search button, a
 * history row or a suggestion row) goes through search(). search() saves or refreshes the history
 * entry, reloads the list, hides the keyboard and opens SearchActivity with the keyword. The text
 * watcher and click handlers use lists and adapters that initView creates, and opening results
 * clears the field, which in turn empties the suggestions.
 */
package com.lormezo.tongyingtongnian.fragment.home;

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

import com.doris.sample.greendao.DaoUtils;
import com.github.library.b_2;
import com.github.library.c_2;
import com.google.gson.Gson;
import com.lormezo.tongyingtongnian.R;
import com.lormezo.tongyingtongnian.activity.home.SearchActivity;
import com.lormezo.tongyingtongnian.base.BaseFragment;
import com.lormezo.tongyingtongnian.events.CEvent;
import com.lormezo.tongyingtongnian.model.SearchHistory;
import com.lormezo.tongyingtongnian.result.SearchInputResult;
import com.lormezo.tongyingtongnian.utils.JfUtility;
import com.lormezo.tongyingtongnian.utils.StringUtil;
import com.lormezo.tongyingtongnian.view.ClearEditText;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索页面
 */
public class SearchFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.cl_top)
    ConstraintLayout clTop;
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
    //软键盘控制
    private InputMethodManager inputMethodManager;
    /**
     * Adapter over histories; a row's delete icon removes that row from the database and from this
     * adapter.
     */
    private b_2<SearchHistory, c_2> historyAdapter;
    private List<SearchHistory> histories;
    /**
     * Adapter over resembleKeys, the suggestions from the last reply; each row highlights the
     * typed text.
     */
    private b_2<SearchInputResult.ResembleKeysBean, c_2> inputAdapter;
    private List<SearchInputResult.ResembleKeysBean> resembleKeys;
    private MMKV kv;
    /**
     * Holds the in-flight suggestion request. requestSuggestions cancels and clears it before
     * adding a new one, so it holds at most one.
     */
    private List<Disposable> subscriptions = new ArrayList<>();


    @Override
    public void initListeners() {
        // Kept for search(), which uses it to hide the keyboard.
        inputMethodManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        //输入框内容改变监听
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every non-empty edit sends a suggestion request and cancels the one before, so
                // the list shows the reply for the latest text.
                if (editSearch.getText().length() > 0) {
                    ivBack.setVisibility(View.GONE);
                    tvSearch.setVisibility(View.VISIBLE);
                    rcvSearchInput.setVisibility(View.VISIBLE);
                    //请求搜索联想
                    requestSuggestions(s.toString());
                } else {
                    ivBack.setVisibility(View.VISIBLE);
                    tvSearch.setVisibility(View.INVISIBLE);
                    rcvSearchInput.setVisibility(View.GONE);
                    resembleKeys.clear();
                    inputAdapter.notifyDataSetChanged();
                }
            }
        });
        // Submits on the keyboard's send action or an Enter key event. The event is consumed even
        // when the text is empty, and in that case nothing is searched.
        editSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                String input = editSearch.getText().toString();
                if (input.length() > 0) {
                    search(input);
                }
                return true;
            }
            return false;
        });
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_home_search, null);
    }

    @Override
    protected void initView(View view) {
        // Gives viewTop full width and the height from JfUtility.getStateBarHeight, so the content
        // below starts under it.
        ConstraintLayout.LayoutParams topViewParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, JfUtility.getStateBarHeight(getActivity()));
        viewTop.setLayoutParams(topViewParams);
        kv = MMKV.defaultMMKV();
        histories = new ArrayList<>();
        rcvSearchHistory.setLayoutManager(new LinearLayoutManager(activity));
        historyAdapter = new b_2<SearchHistory, c_2>(R.layout.item_home_search_history, histories) {
            @Override
            protected void a(c_2 holder, SearchHistory item) {
                holder.a(R.id.tv_content, item.getContent());

                ImageView imageView = (ImageView) holder.a(R.id.iv_delete);
                // getLayoutPosition is read at click time rather than bind time, so the index
                // passed to historyAdapter.b matches the row's current place after earlier
                // deletions.
                imageView.setOnClickListener(v -> {
                    //删除
                    getDaoSession().getSearchHistoryDao().delete(item);
                    historyAdapter.b(holder.getLayoutPosition());
                });
            }
        };
        rcvSearchHistory.setAdapter(historyAdapter);
        // A history row runs the same search as submitting its text.
        historyAdapter.a((itemView, position) -> {
            //搜索
            search(histories.get(position).getContent());
        });

        // Inflating with a null parent drops the root's XML layout params, so full width and
        // wrap-content height are set by hand before the footer is passed to historyAdapter.c.
        View footerView = getLayoutInflater().inflate(R.layout.item_search_footer, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(layoutParams);
        historyAdapter.c(footerView);
        //清除搜索记录
        TextView deleteHistory = footerView.findViewById(R.id.tv_clean_history);
        deleteHistory.setOnClickListener(v -> {
            // Clearing only happens when logged in, and deletes this user's rows, the ones shown.
            if (JfUtility.isLogin()) {
                //清除
                getDaoSession().getSearchHistoryDao().deleteInTx(histories);
                // The shown list is emptied to match the deleted rows.
                histories.clear();
                historyAdapter.notifyDataSetChanged();
            }
        });
        // Must come after historyAdapter is created, because loadHistory notifies it.
        loadHistory();

        resembleKeys = new ArrayList<>();
        rcvSearchInput.setLayoutManager(new LinearLayoutManager(activity));
        inputAdapter = new b_2<SearchInputResult.ResembleKeysBean, c_2>(R.layout.item_home_search_input, resembleKeys) {
            @Override
            protected void a(c_2 holder, SearchInputResult.ResembleKeysBean item) {
                TextView contentText = (TextView) holder.a(R.id.tv_content);
                // Highlighted in red_ff1 against the field's text at bind time, so the match
                // follows what the user typed.
                contentText.setText(StringUtil.getHighLightKeyWord(getResources().getColor(R.color.red_ff1), item.getKeyword(), editSearch.getText().toString()));
                ImageView typeImage = (ImageView) holder.a(R.id.iv_type);
                //1视频 2作者 3知识
                switch (item.getType()) {
                    case "1":
                        typeImage.setImageResource(R.drawable.icon_search_video);
                        break;
                    case "2":
                        typeImage.setImageResource(R.drawable.icon_search_people);
                        break;
                    case "3":
                        typeImage.setImageResource(R.drawable.icon_search_lore);
                        break;
                }
            }
        };
        rcvSearchInput.setAdapter(inputAdapter);
        // A suggestion row searches its keyword.
        inputAdapter.a((itemView, position) -> {
            //搜索
            search(resembleKeys.get(position).getKeyword());
        });
        ivBack.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
    }


    /**
     * Opens SearchActivity with the term under "keyword", then clears the field. setText("") also
     * runs the watcher's empty branch, which clears the suggestions, and the lines after it leave
     * search hidden, suggestions gone and the back icon shown.
     */
    public void openSearchResult(String tagName) {
        Bundle bundle = new Bundle();
        bundle.putString("keyword", tagName);
        openActivity(SearchActivity.class, bundle);
        editSearch.setText("");
        tvSearch.setVisibility(View.INVISIBLE);
        rcvSearchInput.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        // The back icon posts CEvent.setCurrentPager(1) through EventBus.getDefault().c. The
        // search button is visible only while text is present, so it normally submits non-empty
        // text.
        switch (v.getId()) {
            case R.id.iv_back:
                EventBus.getDefault().c(new CEvent.setCurrentPager(1));
                break;
            case R.id.iv_back_left:
                editSearch.setText("");
                break;
            case R.id.tv_search:
                search(editSearch.getText().toString());
                break;
        }
    }

    //搜索
    private void search(String content) {
        //保存搜索记录
        saveHistory(content);
        //重载搜索历史
        loadHistory();
        //隐藏键盘
        if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
            // getCurrentFocus can be null when no view has focus, so the keyboard is hidden only
            // when a focused view with a window token exists.
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        //跳转搜索结果页
        openSearchResult(content);

    }

    /**
     * 加载搜索历史
     */
    private void loadHistory() {
        // Cleared first, so when logged out the list ends up empty; otherwise it holds the rows
        // stored for "userid" in the order DaoUtils returns them.
        histories.clear();
        if (JfUtility.isLogin()) {
            //获取搜索例表
            List<SearchHistory> searchHistories = DaoUtils.querySearchHistoryList(kv.decodeString("userid"));
            histories.addAll(searchHistories);
        }
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * 保存搜索记录
     *
     * @param content 关键字
     */
    private void saveHistory(final String content) {
        // Does nothing when logged out. Repeating an existing term for this user updates that
        // row's time instead of inserting a duplicate, so searching "cat" twice leaves one row
        // with the later timestamp.
        if (JfUtility.isLogin()) {
            //搜索记录去重。之后做id更新，不直接放弃存储
            SearchHistory searchHistory = DaoUtils.querySearchHistory(kv.decodeString("userid"), content);
            if (searchHistory != null) {
                //更新时间戳
                searchHistory.setContent(content);
                searchHistory.setCreatTime(System.currentTimeMillis());
                getDaoSession().getSearchHistoryDao().update(searchHistory);
            } else {
                // A new row stores the term, the "userid" value and the current time.
                SearchHistory history = new SearchHistory(null, content, kv.decodeString("userid"), System.currentTimeMillis());
                getDaoSession().getSearchHistoryDao().insert(history);
            }
        }
    }

    /**
     * 请求搜索联想
     */
    private void requestSuggestions(String keyword) {
        // Sends the common params and the keyword as one JSON string under "data". All earlier
        // subscriptions are cancelled and the list is emptied first, so only this request remains.
        Map<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(getActivity()));
        params.put("keyword", keyword);
        for (Disposable subscription : subscriptions) {
            EasyHttp.cancelSubscription(subscription);
        }
        subscriptions.clear();

        Disposable disposable = ((com.zhouyou.http.request.b) EasyHttp.a("recommendca/searchResemble")
                .a("https://www.backend.example/timeKnowledge/").cacheMode(CacheMode.NO_CACHE)
                .b("data", new Gson().toJson(params)))
                .a(new com.zhouyou.http.b.d() {
                    @Override
                    public void onSuccess(Object o) {
                        handleResult((SearchInputResult) o);
                    }


                    @Override
                    public void onError(ApiException e) {
                        // On error only a toast is shown, and the previous suggestions stay in the
                        // list.
                        showToast(e.getMessage());
                    }

                    // The reply replaces all suggestions, and rows bind against the field's
                    // current text.
                    public void handleResult(SearchInputResult result) {
                        resembleKeys.clear();
                        resembleKeys.addAll(result.getResembleKeys());
                        inputAdapter.notifyDataSetChanged();
                    }

                });
        subscriptions.add(disposable);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending suggestion request so its handler does not update the list after
        // destruction.
        for (Disposable subscription : subscriptions) {
            EasyHttp.cancelSubscription(subscription);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
