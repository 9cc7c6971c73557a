/*
 * Registry that the page engine reads. It maps page ids to page settings and to their ordered
 * module lists, and maps executor class names to Spring bean ids. Page ids are trimmed and
 * lower-cased on both add and lookup, so " Home " and "home" reach the same entry.
 */
package com.talsarel.core.web;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Configuration {
	private Map<String, PageConfig> pageConfiguration = new HashMap<String, PageConfig>();
	private Map<String, List<ModuleConfig>> moduleConfiguration = new HashMap<String, List<ModuleConfig>>();

	/**
	 * Keys here are class names used exactly as given, without trimming or case changes.
	 */
	private Map<String, String> classBeanIds = new HashMap<String, String>();

	public Configuration() {

	}

	public void addPageConfig(PageConfig cfg) {
		// A page added again under the same normalized id replaces the earlier one. The page id
		// must be non-null.
		pageConfiguration.put(cfg.getPageId().trim().toLowerCase(), cfg);
	}

	public void addModuleConfig(String pageId, ModuleConfig cfg) {
		// The first module for a page creates its list. Later modules are appended in call order,
		// and duplicates are kept.
		if (!moduleConfiguration.containsKey(pageId.trim().toLowerCase())) {
			moduleConfiguration.put(pageId.trim().toLowerCase(), new ArrayList<ModuleConfig>());
		}

		moduleConfiguration.get(pageId.trim().toLowerCase()).add(cfg);
	}

	public void addClassBeanId(String className, String beanId) {
		classBeanIds.put(className, beanId);
	}

	public PageConfig getPageConfig(String pageId) {
		return pageConfiguration.get(pageId.trim().toLowerCase());
	}

	public List<ModuleConfig> getModuleConfig(String pageId) {
		// Returns null, not an empty list, for a page that has no modules.
		return moduleConfiguration.get(pageId.trim().toLowerCase());
	}

	public String getBeanId(String className) {
		return classBeanIds.get(className);
	}
}
