/*
 * Output of one page-engine run: the template name, module data keyed by result id, and counters
 * for total and failed modules. Its setters are package-private, so only code in this package
 * fills it.
 */
package com.talsarel.core.web;

import java.util.HashMap;
import java.util.Map;

public class PageEngineResult {
	private String templateFileName;

	public String getTemplateFileName() {
		return templateFileName;
	}

	void setTemplateFileName(String templateFileName) {
		this.templateFileName = templateFileName;
	}

	/**
	 * Keys are "mod_" plus the module id.
	 */
	private Map<String, Object> moduleDataMap = new HashMap<String, Object>();

	public Map<String, Object> getModuleDataMap() {
		return moduleDataMap;
	}

	void addModuleData(String id, Object object) {
		moduleDataMap.put(id, object);
	}

	private int errorModuleCount = 0;

	public boolean hasError() {
		return errorModuleCount > 0;
	}

	public int getErrorModuleCount() {
		return errorModuleCount;
	}

	/**
	 * Only the error counter changes; the module argument is not stored.
	 */
	void onModuleError(ModuleConfig module) {
		errorModuleCount++;
	}

	public int getSuccessModuleCount() {
		// Derived, not tracked separately. For example, 5 modules with 2 errors gives 3, including
		// modules that returned no data.
		return totalModuleCount - errorModuleCount;
	}

	private int totalModuleCount = 0;

	public int getTotalModuleCount() {
		return totalModuleCount;
	}

	void setTotalModuleCount(int totalModuleCount) {
		this.totalModuleCount = totalModuleCount;
	}
}
