/*
 * Holds one set of temporary credentials as four strings that are read together: key id, key
 * secret, security token and expiry.
 */
package com.lormezo.customized.result;

/**
 * Answer of common/getPlayToken: the player's STS credentials.
 */
public class PlayTokenResult {

    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    /**
     * expiration is raw text; nothing here checks whether it has passed.
     */
    private String expiration;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getExpiration() {
        return expiration;
    }
}
