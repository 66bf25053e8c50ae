package com.lormezo.customized.result;

/**
 * Answer of messagea/queryFansNumber: counts of new fans, knowledge notices, likes and comments.
 */
public class TopNewMsgResult {

    /**
     * Plain ints, so a count missing from the answer reads as 0, never null.
     */
    private int fans;
    private int knowledge;
    private int praise;
    private int comment;

    public int getFans() {
        return fans;
    }

    public int getKnowledge() {
        return knowledge;
    }

    public int getPraise() {
        return praise;
    }

    public int getComment() {
        return comment;
    }
}
