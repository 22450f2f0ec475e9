/*
 * Serializable paging counters: current page, size, total item count and total page count. Nothing
 * here derives or checks one from another, so totalPage is taken as given.
 */
package com.fenberex.driveyes.bean.user;

import java.io.Serializable;

public class PageInfo implements Serializable {
	private int currentPage;
	private int size;
	private int totalCount;
	private int totalPage;

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
}
