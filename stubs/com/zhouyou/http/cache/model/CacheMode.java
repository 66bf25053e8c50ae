package com.zhouyou.http.cache.model;

/** Stand-in for rxeasyhttp's CacheMode: the modes the app names. No cache is kept; the mode is only stored. */
public enum CacheMode {
    NO_CACHE,
    FIRSTREMOTE
}
