package com.talsarel.core.cache;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * 
 * This class is used to retrieve data if a cache provider (memcached, ilecache, e.g.) has is configured correctly.
 * 
 * Singleton mode to retrieve cacheProvider.
 */
public class CacheProviderFactory {

    private static final Logger log = LogManager.getLogger(CacheProviderFactory.class);

    /**
     * Always returns the shared null provider whatever the group, so every cache obtained here
     * stores nothing and get always yields null.
     */
    public static ICacheProvider buildProvider(String group) {
        return nullCacheProvider;
    }

    /**
     * Cache that discards writes and answers every lookup with null; callers must treat null as a
     * miss.
     */
    public static final class NullCache implements Cache {

        public Object get(String key) {
            return null;
        }

        public void put(String key, Object obj) {

        }

        public void remove(String key) {

        }
    }

    /**
     * Provider whose every region maps to the single shared null cache.
     */
    public static final class NullCacheProvider implements ICacheProvider {
        public Cache get(String region) {
            return nullCache;
        }
    }

    /**
     * Shared stateless instance; it holds no data, so one instance serves all callers.
     */
    public static NullCache nullCache = new NullCache();

    public static NullCacheProvider nullCacheProvider = new NullCacheProvider();
}
