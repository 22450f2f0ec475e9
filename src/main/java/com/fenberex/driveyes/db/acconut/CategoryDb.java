/*
 * Reads and replaces the stored categories through the database that HomeDb provides.
 */
package com.fenberex.driveyes.db.acconut;

import android.content.Context;

import com.fenberex.driveyes.bean.account.Category;
import com.fenberex.driveyes.db.nikan.HomeDb;

import java.util.List;

public class CategoryDb extends HomeDb {

	public CategoryDb(Context context) {
		super(context);
	}

	public static CategoryDb create(Context context) {
		return new CategoryDb(context);
	}

	public List<Category> findCategory() {
		return finalDb.findAll(Category.class);
	}

	public void replace(List<Category> categories) {
		// Every row is removed before saving, so no old category survives the replace.
		finalDb.deleteAll(Category.class);
		saveAll(categories);
	}
}
