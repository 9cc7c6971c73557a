/*
 * Provider that checks an array of memcached group configurations when it is built and hands out
 * Cache instances by group name. Null input and null entries are reported only through log
 * warnings, and no configuration is kept.
 */
package com.talsarel.core.cache;

import com.talsarel.common.util.StringUtil;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class MemcachedProvider implements ICacheProvider {

    private static final Logger log = LogManager.getLogger(MemcachedProvider.class);

    /**
     * A null or empty array logs one warning. Otherwise each null entry logs its index; for
     * example, a three-element array with entry 1 null warns once.
     */
    public MemcachedProvider(MemcachedCacheGroup[] configurations) {
        if (configurations != null && configurations.length > 0) {
            for (int i = 0; i < configurations.length; i++) {
                MemcachedCacheGroup cfg = configurations[i];

                if (cfg == null) {
                    log.warn("the " + i + "th memcached configuration is null");
                }
            }

        } else {
            log.warn("invalidate memcached configurations, memcached is desabled.");
        }
    }

    public Cache get(String clusterGroup) {

        // A group name that StringUtil reports as empty gets the shared no-op cache from
        // CacheProviderFactory.
        if (StringUtil.isEmpty(clusterGroup, true)) {
            log.warn("");
            return CacheProviderFactory.nullCache;
        }

        return CacheProviderFactory.nullCache;
    }
}
