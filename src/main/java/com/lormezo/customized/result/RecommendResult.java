package com.lormezo.customized.result;

/**
 * Answer of recommendca/queryRecommendByPage: one page of recommended videos.
 */
public class RecommendResult {

    public static class ListBean {
    }
}
