/*
 * Checks that a provider from the factory and memcached providers built from a null, an empty or a
 * partly null group array all give, for a null, blank or named group, a cache that returns null
 * right after a put.
 */
package com.talsarel.core.cache;

import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CacheProviderTest {

    @Test
    public void everyProviderHandsOutTheNullCache() {
        ICacheProvider[] providers = { CacheProviderFactory.buildProvider("users"), new MemcachedProvider(null),
                new MemcachedProvider(new MemcachedCacheGroup[0]),
                new MemcachedProvider(new MemcachedCacheGroup[] { null, new MemcachedCacheGroup() }) };

        for (ICacheProvider provider : providers) {
            for (String group : new String[] { null, " ", "users" }) {
                Cache cache = provider.get(group);
                cache.put("user:1", "alice");
                assertNull(cache.get("user:1"));
                cache.remove("user:1");
            }
        }
    }
}
