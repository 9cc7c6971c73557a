/*
 * Holds the current thread's PagerInfo. Callers set it before a query so the MyBatis paging
 * classes page the result, then clear it afterwards.
 */
package com.talsarel.core.data.mybatis;

import com.talsarel.common.PagerInfo;

/**
 * 
 * @description 记录分页信息，在当前有效程序段中分页
 */
public class PageInfoThreadLocal {
	public final static ThreadLocal<PagerInfo> pageInfoThreadLocal = new ThreadLocal<PagerInfo>();

	public static void set(PagerInfo pageInfo) {
		pageInfoThreadLocal.set(pageInfo);
	}

	/**
	 * Removing the value stops later queries on the same pooled thread from being paged.
	 */
	public static void reSet() {
		pageInfoThreadLocal.remove();
	}

	public static PagerInfo get() {
		return pageInfoThreadLocal.get();
	}
}
