/*
 * Runs a search screen that switches between three states by changing view visibility: a list of
 * past keywords, a live suggestion list fetched while the user types, and a four-tab pager of
 * result fragments. Typing calls fetchSuggestions, and its reply replaces resembleKeys through
 * applyResults. A search can be submitted from the keyboard, the search button, a suggestion or a
 * history row; each path goes through search. search stores the keyword for a logged-in user,
 * reloads history, selects the first tab and posts a sticky startSearch event carrying the
 * keyword. No fragment method is ever called with the keyword; it travels only in that event.
 * onBackPressed hides history and suggestions before it lets the screen close.
 */
package com.lormezo.customized.activity.home;

import android.content.res.Resources;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.doris.sample.greendao.DbHelper;
import com.google.gson.Gson;
import com.lormezo.customized.R;
import com.lormezo.customized.adapter.TabFragmentPagerAdapter;
import com.lormezo.customized.base.BaseActivity;
import com.lormezo.customized.events.CEvent;
import com.lormezo.customized.fragment.search.SearchLoreFragment;
import com.lormezo.customized.fragment.search.SearchSumUpFragment;
import com.lormezo.customized.fragment.search.SearchUserFragment;
import com.lormezo.customized.fragment.search.SearchWorkFragment;
import com.lormezo.customized.model.SearchHistory;
import com.lormezo.customized.result.SearchInputResult;
import com.lormezo.customized.utils.JfUtility;
import com.lormezo.customized.utils.StringUtil;
import com.lormezo.customized.view.ClearEditText;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SearchActivity extends BaseActivity {
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.iv_back_left)
    ImageView ivBackLeft;
    @BindView(R.id.edit_search)
    ClearEditText editSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.cl_top)
    ConstraintLayout clTop;
    @BindView(R.id.tab_slid)
    TabLayout tabSlid;
    @BindView(R.id.view_line_two)
    View viewLineTwo;
    @BindView(R.id.vp_pager)
    ViewPager vpPager;
    @BindView(R.id.cl_result)
    ConstraintLayout clResult;
    @BindView(R.id.tv_history)
    TextView tvHistory;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.rcv_search_history)
    RecyclerView rcvSearchHistory;
    @BindView(R.id.rcv_search_input)
    RecyclerView rcvSearchInput;
    @BindView(R.id.cl_history_record)
    ConstraintLayout clHistoryRecord;
    /**
     * Each fetchSuggestions call cancels every request in here and empties the list before it adds
     * its own.
     */
    private List<Disposable> disposables = new ArrayList<>();
    /**
     * Set only from the launching intent. search and the editor-action listener use their own
     * local keyword instead.
     */
    private String keyword = "";
    private BaseQuickAdapter<SearchHistory, BaseViewHolder> historyAdapter;
    private BaseQuickAdapter<SearchInputResult.ResembleKeysBean, BaseViewHolder> inputAdapter;
    /**
     * Backing list of inputAdapter. applyResults refills it in place, so the adapter keeps seeing
     * the same list object.
     */
    private List<SearchInputResult.ResembleKeysBean> resembleKeys;
    /**
     * Backing list of historyAdapter. loadHistory rewrites it in place and the clear-history
     * footer empties it; row clicks index into it by adapter position.
     */
    private ArrayList<SearchHistory> searchHistories;
    /**
     * The button sits inside the history footer. It is found in initViews and wired in initEvents,
     * so initViews must run first.
     */
    private TextView tvCleanHistory;
    /**
     * Default MMKV store. Its "userid" value limits history queries, and the new rows, to the
     * current user.
     */
    private MMKV mmkv;
    @Override
    public void initData() {
        setContentView(R.layout.activity_search);
    }

    private SearchSumUpFragment sumUpFragment;
    private SearchLoreFragment loreFragment;
    private SearchWorkFragment workFragment;
    private SearchUserFragment userFragment;
    /**
     * Page order matches tabTitles index by index. selectTab and search rely on these positions,
     * and position 0 is sumUpFragment.
     */
    private List<Fragment> fragments;
    private String tabTitles[];
    private TabFragmentPagerAdapter pagerAdapter;
    @Override
    public void initViews() {

        // Sizes the top spacer to the status bar height so the content starts below the status
        // bar.
        viewTop.setLayoutParams(new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, JfUtility.getStateBarHeight(this)));
        mmkv = MMKV.defaultMMKV();
        // The launching intent must carry extras. getString returns null when "keyword" is absent.
        keyword = this.getIntent().getExtras().getString("keyword");
        searchHistories = new ArrayList<>();

        rcvSearchHistory.setLayoutManager(new LinearLayoutManager(this));
        // Each history row shows its content and a delete icon. Deleting removes the row from the
        // database and then from the adapter.
        historyAdapter = new BaseQuickAdapter<SearchHistory, BaseViewHolder>(R.layout.item_home_search_history,searchHistories) {
            @Override
            protected void convert(BaseViewHolder helper, SearchHistory item) {
                bindHistory(helper, item);
            }

            private void bindHistory(BaseViewHolder helper, SearchHistory history){
                helper.setText(R.id.tv_content,history.getContent());
                helper.getView(R.id.iv_delete).setOnClickListener(v -> {
                    //数据库删除
                    getDaoSession().getSearchHistoryDao().delete(history);
                    // No header view is added, so the layout position read at click time equals
                    // the row's index in searchHistories.
                    historyAdapter.remove(helper.getLayoutPosition());
                });
            }
        };
        rcvSearchHistory.setAdapter(historyAdapter);

        // The footer holds the clear-history button. Footers come after the data rows, so row
        // positions still match list indexes.
        View footer = getLayoutInflater().inflate(R.layout.item_search_footer, null);
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        historyAdapter.addFooterView(footer);
        tvCleanHistory = footer.findViewById(R.id.tv_clean_history);
        // Runs only after the adapter and footer exist, because loadHistory notifies
        // historyAdapter.
        loadHistory();

        resembleKeys = new ArrayList<>();
        rcvSearchInput.setLayoutManager(new LinearLayoutManager(this));
        inputAdapter = new BaseQuickAdapter<SearchInputResult.ResembleKeysBean, BaseViewHolder>(R.layout.item_home_search_input, resembleKeys) {
            @Override
            protected void convert(BaseViewHolder helper, SearchInputResult.ResembleKeysBean item) {
                bindInput(helper, item);
            }

            private void bindInput(BaseViewHolder helper, SearchInputResult.ResembleKeysBean bean) {
                ((TextView) helper.getView(R.id.tv_content)).setText(StringUtil.getHighLightKeyWord(getResources().getColor(R.color.red_ff1),
                        bean.getKeyword(), editSearch.getText().toString()));
                ImageView iv_type=helper.getView(R.id.iv_type);
                // Types "1", "2" and "3" each pick an icon. Any other value sets no image, so the
                // view keeps its layout default or the icon of a recycled row.
                switch (bean.getType()){
                    case "1":iv_type.setImageResource(R.drawable.icon_search_video);break;
                    case "2":iv_type.setImageResource(R.drawable.icon_search_people);break;
                    case "3":iv_type.setImageResource(R.drawable.icon_search_lore);break;
                }
            }
        };
        rcvSearchInput.setAdapter(inputAdapter);

        //搜索结果
        fragments=new ArrayList<>();
        // Four titles, one for each fragment below, in the same order.
        tabTitles=new String[]{"综合","知识","作品","用户"};
        sumUpFragment=new SearchSumUpFragment();
        loreFragment=new SearchLoreFragment();
        workFragment=new SearchWorkFragment();
        userFragment=new SearchUserFragment();
        fragments.add(sumUpFragment);
        fragments.add(loreFragment);
        fragments.add(workFragment);
        fragments.add(userFragment);
        pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(),this,fragments,tabTitles);
        vpPager.setAdapter(pagerAdapter);
        // A limit of 4 with four pages keeps every fragment alive while the user switches tabs.
        vpPager.setOffscreenPageLimit(4);
        tabSlid.setupWithViewPager(vpPager);
        // Posted so it runs after the TabLayout has built its tab views. It applies a 25 dip
        // margin on each side of every tab.
        tabSlid.post(() -> setTabPadding(tabSlid, 25, 25));
        // Sticky, so a subscriber that registers after this post can still receive the starting
        // keyword.
        EventBus.getDefault().postSticky(new CEvent.startSearch(keyword));
        editSearch.setText(keyword );
        editSearch.post(() -> editSearch.setFocusableInTouchMode(true));
    }

    /**
     * pos indexes the pages in tabTitles order, from 0 to 3.
     */
    public void selectTab(int pos){
        vpPager.setCurrentItem(pos);
    }
    @Override
    public void initListeners() {

    }

    @Override
    public void initEvents() {
        ivBackLeft.setOnClickListener(v->finish());
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit hides results, so results reappear only through search or the back
                // key.
                if (editable.toString().length() > 0) {
                    clHistoryRecord.setVisibility(View.GONE);
                    rcvSearchInput.setVisibility(View.VISIBLE);
                    ivBackLeft.setVisibility(View.GONE);
                    tvSearch.setVisibility(View.VISIBLE);
                    fetchSuggestions(editable.toString());
                } else {
                    clHistoryRecord.setVisibility(View.VISIBLE);
                    ivBackLeft.setVisibility(View.GONE);
                    rcvSearchInput.setVisibility(View.GONE);
                    tvSearch.setVisibility(View.VISIBLE);
                }
                // Runs on every edit, empty or not, so any edit pauses the summary tab's player.
                // onBackPressed may resume it.
                sumUpFragment.pausePlayer();
            }
        });
        editSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Accepts the IME send action or an Enter key event. event can be null for IME
            // actions, hence the check. The action is consumed even when the box is empty, in
            // which case nothing happens.
            if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                String keyword = editSearch.getText().toString();
                if (keyword.length() > 0) {
                    search(keyword);
                }
                return true;
            }
            return false;
        });

        // Hides history and suggestions first. With an empty box this only returns to the results
        // view, without starting a new search.
        tvSearch.setOnClickListener(v -> {
            clHistoryRecord.setVisibility(View.GONE);
            tvSearch.setVisibility(View.GONE);
            ivBackLeft.setVisibility(View.VISIBLE);
            rcvSearchInput.setVisibility(View.GONE);
            if (editSearch.getText().toString().length() > 0) {
                search(editSearch.getText().toString());
            }
        });

        // Searches with the suggestion's own keyword, not the box text. The box text is left
        // unchanged.
        inputAdapter.setOnItemClickListener((adapter, view, position) -> search(resembleKeys.get(position).getKeyword()));

        historyAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The box shows the trimmed content, but search receives the untrimmed string, so
            // saved history keeps the content exactly as it was stored.
            editSearch.setText(searchHistories.get(position).getContent().trim());
            search(searchHistories.get(position).getContent());
        });

        tvCleanHistory.setOnClickListener(v -> {//清空历史记录
            // History is kept per user, so clearing is skipped when logged out, and deletes the
            // rows shown, this user's.
            if (JfUtility.isLogin()){
                getDaoSession().getSearchHistoryDao().deleteInTx(searchHistories);
                searchHistories.clear();
                historyAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * History is saved and then reloaded, so the list includes the new or refreshed entry.
     * clHistoryRecord is not touched here; the callers set its visibility.
     */
    private void search(String keyword) {
        ivBackLeft.setVisibility(View.VISIBLE);
        rcvSearchInput.setVisibility(View.GONE);
        tvSearch.setVisibility(View.GONE);
        saveHistory(keyword); //保存到数据库
        loadHistory();//重新加载历史记录

        // Jumps to the summary tab at position 0 before posting the new keyword.
        vpPager.setCurrentItem(0);
        EventBus.getDefault().postSticky(new CEvent.startSearch(keyword));
    }

    /**
     * Keeps one row per user and keyword. A match gets its content and time refreshed; otherwise a
     * row with a null id is inserted for the DAO to fill in. For example, searching "cat" twice
     * leaves one "cat" row holding the later timestamp. Searches made while logged out are not
     * stored.
     */
    private void saveHistory(String keyword){
        if (JfUtility.isLogin()) {
            SearchHistory entity = DbHelper.querySearchHistory(mmkv.decodeString("userid"), keyword);
            if (entity != null) {
                entity.setContent(keyword);
                entity.setCreatTime(System.currentTimeMillis());
                getDaoSession().getSearchHistoryDao().update(entity);
            }
            else {
                entity = new SearchHistory(null, keyword, mmkv.decodeString("userid"), System.currentTimeMillis());
                getDaoSession().getSearchHistoryDao().insert(entity);
            }
        }
    }
    private void fetchSuggestions(String key){
        // The request body is a single "data" parameter holding the JSON of the common fields and
        // the typed key.
        Map<String, Object> querys = new HashMap<>();
        querys.put("comm", JfUtility.getCommMap(this));
        querys.put("keyword", key);
        // The response arrives asynchronously; the earlier requests are cancelled, so a slower
        // earlier reply cannot overwrite a newer one.
        for (Disposable request : disposables) {
            EasyHttp.cancelSubscription(request);
        }
        disposables.clear();
        // NO_CACHE makes every keystroke's suggestions come from the server.
        Disposable disposable = EasyHttp.post("recommendca/searchResemble").baseUrl("https://api.example/timeKnowledge/").cacheMode(CacheMode.NO_CACHE).params("data", new Gson().toJson(querys))
                .execute(new SimpleCallBack<SearchInputResult>() {
                    @Override
                    public void onSuccess(SearchInputResult searchInputResult) {
                        applyResults(searchInputResult);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // On error the previous suggestions stay in the list and only a toast is
                        // shown.
                        showToast(e.getMessage());
                    }
                });
        // Kept for disposal later; only the latest request is held.
        disposables.add(disposable);
    }

    /**
     * Refills the list the adapter already holds, so notifying the adapter is enough to redraw.
     */
    private void applyResults(SearchInputResult result) {
        //获取到建议数据并加载
        resembleKeys.clear();
        resembleKeys.addAll(result.getResembleKeys());
        inputAdapter.notifyDataSetChanged();
    }
    /**
     * Always clears first, so a logged-out user sees an empty list. The adapter is notified either
     * way, so stale rows disappear.
     */
    private void loadHistory(){
        searchHistories.clear();
        if (JfUtility.isLogin()) {
            List<SearchHistory> list = DbHelper.querySearchHistories(mmkv.decodeString("userid"));
            searchHistories.addAll(list);
        }
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * 设置TabLayout的padding
     */
    public void setTabPadding(TabLayout tabLayout, int leftDip, int rightDip) {

        // Reads TabLayout's private "mTabStrip" field by reflection to reach the LinearLayout that
        // holds the tab views.
        Class<?> tabLayoutClass = tabLayout.getClass();

        Field tabStrip = null;

        try {
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");

        } catch (NoSuchFieldException e) {

            e.printStackTrace();

        }

        tabStrip.setAccessible(true);

        LinearLayout ll_tab = null;

        try {

            ll_tab = (LinearLayout) tabStrip.get(tabLayout);

        } catch (IllegalAccessException e) {

            e.printStackTrace();

        }

        // Converts dip to pixels with the system display metrics. For example, 25 dip at density
        // 2.0 gives 50 px, with any fraction dropped by the int cast.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());

        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < ll_tab.getChildCount(); i++) {

            View child = ll_tab.getChildAt(i);

            child.setPadding(0, 0, 0, 0);

            // Width 0 with weight 1 gives every tab an equal share of the strip, and the margins
            // add a gap on each side. Each tab's own padding is reset to zero first.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,

                    LinearLayout.LayoutParams.MATCH_PARENT, 1);

            params.leftMargin = left;

            params.rightMargin = right;

            child.setLayoutParams(params);

            child.invalidate();
        }
    }
    /**
     * While history or suggestions are showing, back returns to the results view instead of
     * closing the screen. It resumes the summary player only if that tab is the one visible to the
     * user. Otherwise the activity closes normally.
     */
    @Override
    public void onBackPressed(){
        if(clHistoryRecord.getVisibility()==View.VISIBLE || rcvSearchInput.getVisibility()==View.VISIBLE){
            clHistoryRecord.setVisibility(View.GONE);
            tvSearch.setVisibility(View.GONE);
            ivBackLeft.setVisibility(View.VISIBLE);
            rcvSearchInput.setVisibility(View.GONE);
            if(sumUpFragment.getUserVisibleHint()){
                sumUpFragment.resumePlayer();
            }
        }else {
            super.onBackPressed();
        }
    }
}
