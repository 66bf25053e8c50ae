/*
 * Forwards, under other names, to DbHelper's search-history queries and DraftBoxDbUtil's draft
 * query without adding any logic, so each result, ordering and null case is exactly that of the
 * method called.
 */
package com.doris.sample.greendao;

import com.lormezo.customized.model.DraftBox;
import com.lormezo.customized.model.SearchHistory;

import java.util.List;

/**
 * Other names of DbHelper's and DraftBoxDbUtil's queries, as some screens call them.
 */
public class DbUtil {

    public static SearchHistory findHistory(String userId, String keyword) {
        return DbHelper.querySearchHistory(userId, keyword);
    }

    public static List<SearchHistory> queryHistoryList(String userId) {
        return DbHelper.querySearchHistories(userId);
    }

    public static List<DraftBox> queryDraftList(String userId) {
        return DraftBoxDbUtil.queryByUserId(userId);
    }
}
