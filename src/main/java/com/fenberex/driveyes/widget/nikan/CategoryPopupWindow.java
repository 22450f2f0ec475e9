/*
 * A full-width drop-down list of category names. replace copies each name from a Category list
 * into the adapter's backing list and refreshes it, and tapping any row only dismisses the popup.
 */
package com.fenberex.driveyes.widget.nikan;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenberex.driveyes.bean.account.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏下拉的内容分类列表
 */
public class CategoryPopupWindow extends PopupWindow {

	/**
	 * This backing list is shared with the adapter, so it is changed in place rather than
	 * replaced.
	 */
	private final List<String> names = new ArrayList<>();
	private final ArrayAdapter<String> adapter;

	public CategoryPopupWindow(Context context) {
		super(context);
		ListView listView = new ListView(context);
		adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
			}
		});
		setContentView(listView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(0xF2FFFFFF));
		// Focusable plus outside-touchable lets a touch outside the list or the Back key close the
		// popup.
		setFocusable(true);
		setOutsideTouchable(true);
	}

	public void replace(List<Category> categories) {
		// The list is cleared first, so an empty input leaves the popup with no rows.
		names.clear();
		for (Category category : categories) {
			names.add(category.getCategoryName());
		}
		adapter.notifyDataSetChanged();
	}
}
