/*
 * Lists map search results in the platform's two-line row layout, with each point's name above its
 * address. Rows are recycled, so a new row is inflated only when no reusable view is passed in.
 */
package com.fenberex.driveyes.adapter.mapcontent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class MapSearchAdapter extends BaseAdapter {
	private List<PoiInfo> poiInfos;
	private Context mContext;

	public MapSearchAdapter(List<PoiInfo> poiInfos, Context context) {
		this.poiInfos = poiInfos;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return poiInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return poiInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing parent with false takes layout params from the list without attaching the
			// row, since the list view attaches it itself.
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		PoiInfo poiInfo = poiInfos.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(poiInfo.name);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(poiInfo.address);
		return convertView;
	}
}
