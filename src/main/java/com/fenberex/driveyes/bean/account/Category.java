/*
 * Row mapped to the Category table holding a category's identifier and name; CategoryDb reads all
 * rows and replaces them as a whole.
 */
package com.fenberex.driveyes.bean.account;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name="Category")
public class Category {
	private int id;
	private String categoryID;
	private String categoryName;

	public String getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
}
