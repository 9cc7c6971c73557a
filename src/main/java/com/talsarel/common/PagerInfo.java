package com.talsarel.common;

/**
 * Page wanted by a paged query; the paging plugin writes the query's total row count back into it.
 */
public class PagerInfo {
	/**
	 * 1 for the first page.
	 */
	private int pageIndex;

	private int pageSize;

	private int rowsCount;

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getRowsCount() {
		return rowsCount;
	}

	public void setRowsCount(int rowsCount) {
		this.rowsCount = rowsCount;
	}

	/**
	 * Offset of the page's first row, e.g. page 2 of size 10 starts at 10.
	 */
	public int getStart() {
		// Pages count from 1, so page 1 starts at 0 and an index of 0 or below gives a negative
		// offset.
		return (pageIndex - 1) * pageSize;
	}
}
