package com.talsarel.core.cache;

/**
 * A named cache group carrying the provider-defined cache type it belongs to.
 */
public interface CacheGroup {
    /**
     * Returns group name.
     */
    public String getGroupName();

    /**
     * Returns cache type of the specified cache group.
     * 
     * Cache type is defined by cache provider (memcached, for instance).
     * 
     * @return the cache type of the specified cache group.
     */
    public String getCacheType();
}
