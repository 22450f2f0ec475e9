// Replacement for the CityList library activity: lists the city names of the app's city.db (table
// city, column name) and returns the one tapped as extra "city" with result code 2.
package com.gugalor.citylist;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class CityList extends Activity implements AdapterView.OnItemClickListener {
	private final List<String> cities = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("选择城市");
		SQLiteDatabase db = openOrCreateDatabase("city.db", MODE_PRIVATE, null);
		try {
			Cursor cursor = db.rawQuery("SELECT name FROM city ORDER BY parentID, cityId", null);
			while (cursor.moveToNext()) {
				cities.add(cursor.getString(0));
			}
			cursor.close();
		} finally {
			db.close();
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cities));
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		setResult(2, new Intent().putExtra("city", cities.get(position)));
		finish();
	}
}
