/*
 * Key-value cache contract: look up, store, or remove an object by a string key.
 */
package com.talsarel.core.cache;

public interface Cache {
    public Object get(String key);
    
    public void put(String key, Object obj);
    
    public void remove(String key);
}
