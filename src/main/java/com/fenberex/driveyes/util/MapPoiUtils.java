/*
 * Runs Baidu keyword searches for places within a city and reports the outcome. A constructor
 * makes a fresh PoiSearch and registers this object as its result listener; launchPoi starts a
 * search, and the SDK later calls onGetPoiResult, which shows a toast for failures or hands
 * non-empty results to the MapPoiListener. The OnMapFunctionListener constructor also keeps the
 * BaiduMap but sets no MapPoiListener, so with it found places are never forwarded. poiOnDestory
 * releases the search object.
 */
package com.fenberex.driveyes.util;

import android.content.Context;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

/**
 * 地点搜索的工具类
 * */
public class MapPoiUtils implements OnGetPoiSearchResultListener {
	private BaiduMap baiduMap;
	private PoiSearch mPoiSearch;
	private OnMapFunctionListener listener;
	private Context mContext;
	private MapPoiListener poiListener;
	

	public MapPoiUtils(OnMapFunctionListener listener) {
		this.listener=listener;
		if (mPoiSearch != null) {
			mPoiSearch.destroy();
			mPoiSearch = null;
		}
		this.baiduMap=listener.getBaidumap();
		mPoiSearch=PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		this.mContext=listener.getContext();
	}

	public MapPoiUtils(MapPoiListener poiListener) {
		this.poiListener=poiListener;
		this.mContext=poiListener.getContext();
		if (mPoiSearch != null) {
			mPoiSearch.destroy();
			mPoiSearch = null;
		}
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
	}
	
	
	/**得到 poisearch对象*/
	public PoiSearch getmPoiSearch() {
		return mPoiSearch;
	}

	/**
	 * 启动poi查询需要的城市和关键字
	 * */
	public void launchPoi(String nearbyAddress, String search) {
		// A null, empty or whitespace-only keyword fails at once with an unchecked exception
		// before any request is made.
		if (search == null || search.trim().equals("")) {
			throw new RuntimeException("请输入有效参数");
		}
		// A blank city falls back to Shanghai; the search asks for page number 1 with 10 places
		// per page.
		if (nearbyAddress == null || nearbyAddress.trim().equals("")) {
			nearbyAddress = "上海";
		}
		//在城市之内搜索 
		mPoiSearch.searchInCity((new PoiCitySearchOption()).city(nearbyAddress).keyword(search).pageCapacity(10).pageNum(1));
	}

	@Override
	public void onGetPoiResult(PoiResult poiResult) {
		// A null result or RESULT_NOT_FOUND only shows a toast and returns.
		if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			Toast.makeText(mContext, "未找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		if (poiResult.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
			// Lists the suggested cities with a trailing comma, for example 北京 and 天津 give
			// "在北京,天津,找到结果".
			String strInfo = "在";
			for (CityInfo cityInfo : poiResult.getSuggestCityList()) {
				strInfo += cityInfo.city;
				strInfo += ",";
			}
			strInfo += "找到结果";
			Toast.makeText(mContext, strInfo, Toast.LENGTH_LONG).show();
		} else {
			// The result is forwarded only when it holds at least one place and a MapPoiListener
			// was given; otherwise it is dropped without a message.
			if (poiResult != null && poiResult.getAllPoi() != null && !poiResult.getAllPoi().isEmpty()&&poiListener!=null) {
				/**添加结果*/
              poiListener.getPoiResult(poiResult);
			}
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
		// On any error both this toast and the one below, holding the result's toString, are
		// shown.
		if (poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(mContext, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(mContext, poiDetailResult.getName() + ": " + poiDetailResult.getAddress(), Toast.LENGTH_SHORT).show();
		}
		if (poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(mContext, "失败结果：" + poiDetailResult.toString(), Toast.LENGTH_SHORT).show();
		}
	}
	
	
	public void poiOnDestory()
	{
		// After this the PoiSearch must not be used again, so launchPoi cannot follow it.
		mPoiSearch.destroy();
	}

	public interface MapPoiListener
	{
      void getPoiResult(PoiResult poiResult);
      Context getContext();
	}
}
