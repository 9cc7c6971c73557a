/*
 * Settings for one page: the id used for lookup in Configuration, and the template file name
 * copied into the result.
 */
package com.talsarel.core.web;

public class PageConfig {
	private String pageId;

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	private String templateFileName;

	public String getTemplateFileName() {
		return templateFileName;
	}

	public void setTemplateFileName(String templateFileName) {
		this.templateFileName = templateFileName;
	}

}
