/*
 * Stores the cache type and cache URL in one eagerly created instance shared by all callers. They
 * read 0 and null until their setters run.
 */
package com.mob.secverify.login.impl.cache;

/** The server's cache settings for the carriers' tokens. */
public class CacheOAuthManager {
    private static final CacheOAuthManager instance = new CacheOAuthManager();
    private int cacheType;
    private String cacheUrl;

    public static CacheOAuthManager getInstance() {
        return instance;
    }

    public int getCacheType() {
        return cacheType;
    }

    public void setCacheType(int cacheType) {
        this.cacheType = cacheType;
    }

    public String getCacheUrl() {
        return cacheUrl;
    }

    public void setCacheUrl(String cacheUrl) {
        this.cacheUrl = cacheUrl;
    }
}
