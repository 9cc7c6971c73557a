/*
 * Produces one module's data for a page from the HTTP request.
 */
package com.talsarel.core.web;

import javax.servlet.http.HttpServletRequest;

public interface ModuleProcessor {
	public Object process(PageConfig page, ModuleConfig module, HttpServletRequest request) throws Exception;
}
