/*
 * Supplies the Cache for a named region; each implementation decides which cache it returns.
 */
package com.talsarel.core.cache;

public interface ICacheProvider {
	Cache get(String region);
}
