/*
 * Generic contract for a table helper: insert, update, select by a parameter list or by id, and
 * handle schema upgrades.
 */
package com.fenberex.driveyes.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public interface IDbHelper<T> {
	void insert(T t);

	void update(T t);

	List<T> select(List<String> param);

	List<T> selectById(int id);

	void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion);
}
