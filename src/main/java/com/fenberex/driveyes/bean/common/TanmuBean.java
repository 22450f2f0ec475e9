/*
 * Display settings for a set of texts or Barrage records. Color, minimum text size and range have
 * getters only, so they stay at white, 16 and 0.5.
 */
package com.fenberex.driveyes.bean.common;

import android.graphics.Color;

import com.fenberex.driveyes.bean.crapList.Barrage;

import java.util.ArrayList;

public class TanmuBean {
	private String[] items;
	private ArrayList<Barrage> lists;
	private int color = Color.WHITE;
	private float minTextSize = 16f;
	private float range = 0.5f;

	public String[] getItems() {
		return items;
	}

	public void setItems(String[] items) {
		this.items = items;
	}

	public ArrayList<Barrage> getLists() {
		return lists;
	}

	public void setLists(ArrayList<Barrage> lists) {
		this.lists = lists;
	}

	public int getColor() {
		return color;
	}

	public float getMinTextSize() {
		return minTextSize;
	}

	public float getRange() {
		return range;
	}
}
