/*
 * Holds one page of replies to a comment, reusing the reply item type nested in HomeCommentResult;
 * total counts replies across all pages.
 */
package com.lormezo.customized.result;

import java.util.List;

/**
 * Answer of recommendca/commentChildList: one page of a comment's replies.
 */
public class SubCommentList {

    private List<HomeCommentResult.ListBeanX.ChildPageBean.ListBean> list;
    private int pageSize;
    private int total;

    public List<HomeCommentResult.ListBeanX.ChildPageBean.ListBean> getList() {
        return list;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotal() {
        return total;
    }
}
