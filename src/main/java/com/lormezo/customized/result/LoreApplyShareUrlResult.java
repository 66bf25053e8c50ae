package com.lormezo.customized.result;

/**
 * Answer of recommendca/teacherShare: the invitation page and the app download links.
 */
public class LoreApplyShareUrlResult {

    /**
     * Set only from the answer; each link is null when its key is missing.
     */
    private String shareUrl;
    private String aDownUrl;
    private String iDownUrl;

    public String getShareUrl() {
        return shareUrl;
    }

    public String getADownUrl() {
        return aDownUrl;
    }

    public String getIDownUrl() {
        return iDownUrl;
    }
}
