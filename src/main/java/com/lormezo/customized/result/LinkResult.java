package com.lormezo.customized.result;

/**
 * The link of a knowledge banner (JSON text inside FindBannnerListResult).
 */
public class LinkResult {

    /**
     * Either id is null when the link text lacks it.
     */
    private String bid;
    private String kid;

    public String getBid() {
        return bid;
    }

    public String getKid() {
        return kid;
    }
}
