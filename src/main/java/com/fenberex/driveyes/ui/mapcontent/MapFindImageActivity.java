/*
 * Shows the photos attached to a map marker in a four-column grid. initData reads a photoMediaList
 * from the marker's extra-info bundle under "photoMediaList", keys a map by each photo's
 * original-media URL with that same list as every value, and passes the map to MapFindAdapter. The
 * title bar shows a back row whose label uses the app's asset typeface.
 */
package com.fenberex.driveyes.ui.mapcontent;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.fenberex.driveyes.R;
import com.fenberex.driveyes.adapter.mapcontent.MapFindAdapter;
import com.fenberex.driveyes.application.App;
import com.fenberex.driveyes.base.DCBaseActivity;
import com.fenberex.driveyes.bean.homecontent.photoMediaList;
import com.fenberex.driveyes.bean.photoMedia.photoList;

import java.util.HashMap;
import java.util.Map;

/**
 * Marker 图片展示Activity
 * */
public class MapFindImageActivity extends DCBaseActivity implements View.OnClickListener{

	private LinearLayout titleBack;
	private TextView titleContentTv;
	private TextView backTv;
	private Typeface textType;
	private RecyclerView recyCleGridView;
	private MapFindAdapter mapFindAdapter;
	/**
	 * Keyed by original-media URL, so photos that share a URL collapse into one entry. HashMap
	 * keeps no order, so the grid order need not follow the photo list.
	 */
	private Map<String, photoMediaList> map;
	private Marker marker;
	private photoMediaList photoMediaYouPat;
	@Override
	protected View setView() {
		return mInflater.inflate(R.layout.map_find_gridviewlayout, null);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		titleBack=(LinearLayout) findViewbyId(R.id.com_title_back);
		titleContentTv = (TextView) findViewbyId(R.id.com_title_text);
		recyCleGridView = (RecyclerView) findViewbyId(R.id.map_find_recycle_gridview);
		titleBack.setVisibility(View.VISIBLE);
		titleContentTv.setText("图片");
		backTv = (TextView) findViewbyId(R.id.com_title_back_text);
	}

	@Override
	protected void initListener() {
		titleBack.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		
		map = new HashMap<String, photoMediaList>();
		textType = App.getAssetsInfo();
		// The back label is drawn with the app's asset typeface, so the title_back string is shown
		// as a glyph.
		backTv.setTypeface(textType);
		backTv.setText(R.string.title_back);
		photoMediaYouPat = (photoMediaList) marker.getExtraInfo().getSerializable("photoMediaList");
		
		for(photoList photoListEntity :photoMediaYouPat.getPhotoList()){
			Log.i("123", "链接："+photoListEntity.getOriginalMedia());
			// Every value is the same photoMediaList object. For example, three photos where two
			// share a URL give a map of two entries.
			map.put(photoListEntity.getOriginalMedia(), photoMediaYouPat);
		}
		// The grid uses four columns.
		recyCleGridView.setLayoutManager(new GridLayoutManager(this, 4));
		
		mapFindAdapter = new MapFindAdapter(map);
		
		Log.i("123", "创建适配器");
		recyCleGridView.setAdapter(mapFindAdapter);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		}
	}

	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
