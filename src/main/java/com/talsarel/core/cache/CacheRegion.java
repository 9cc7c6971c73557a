/*
 * Mutable holder for a single cache type string that is set and read back.
 */
package com.talsarel.core.cache;

public class CacheRegion {
    private String cacheType;

	public void setCacheType(String type) {
		cacheType = type;
	}

	public String getCacheType() {
		return cacheType;
	}
}
