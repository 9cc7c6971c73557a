/*
 * Empty configuration type, passed as an array to MemcachedProvider's constructor.
 */
package com.talsarel.core.cache;

public class MemcachedCacheGroup {
}
