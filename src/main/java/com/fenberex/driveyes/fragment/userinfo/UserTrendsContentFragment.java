/*
 * Shows the user's trends in a ListView whose index 0 is a header view, together with a barrage
 * toggle text and a release-trends layout. On create it picks the header layout from the device
 * bind ID, installs the adapter, and then requests the praise and crap lists for the logged-in
 * account. Scroll events are passed to mScrollTabHolder and also slide the barrage text up with
 * the list, down to a clamped minimum; adjustScroll moves the list back to a given offset.
 * Touching the list closes the adapter's pop-up and shows the release layout.
 */
package com.fenberex.driveyes.fragment.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenberex.driveyes.R;
import com.fenberex.driveyes.adapter.userinfo.UserInfoTrendsAdapter;
import com.fenberex.driveyes.bean.user.CrapResult;
import com.fenberex.driveyes.bean.user.PraiseResultInfo;
import com.fenberex.driveyes.net.query.QueryRequest;
import com.fenberex.driveyes.ui.userinfo.UserAllPhotoActivity;
import com.fenberex.driveyes.util.FenberexJsonUtils;
import com.fenberex.driveyes.util.ErrorCodeUtil;
import com.fenberex.driveyes.util.PullRefreshUtils;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.loopj.android.http.TextHttpResponseHandler;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.apache.http.Header;

public class UserTrendsContentFragment extends ScrollTabHolderFragment implements
        View.OnClickListener, AbsListView.OnScrollListener, View.OnTouchListener, UserInfoTrendsAdapter.CallBack {

	private ListView mListView;
	private TextView barrageTv;
	private LinearLayout releaseTrendsLayout;
	/**
	 * Starts true; each click on the barrage text flips it and passes the new value to the
	 * adapter.
	 */
	private boolean isTurnOnBarrage = true;
	View placeHolderView;
	String deviceBindId;
	private int mPosition;

	//下拉刷新
	private PtrFrameLayout ptrFrameLayout;
	private PullRefreshUtils pullRefreshUtils;

	private UserInfoTrendsAdapter adapter;

	public static Fragment newInstance(int position) {
		UserTrendsContentFragment f = new UserTrendsContentFragment();
		Bundle b = new Bundle();
		b.putInt("position", position);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Read before inflating, because its value decides which header layout is used.
		deviceBindId = QueryUserInfoUtlis.getDeviceBindID();
		View v = inflater.inflate(R.layout.activity_userinfo_fragment_recycleview, container,
                false);
		mListView = (ListView) v.findViewById(R.id.userinfo_listview);
		ptrFrameLayout = (PtrFrameLayout) v
                .findViewById(R.id.userinfo_barrage_view_controller_ptrframelayout);
		placeHolderView = inflater.inflate(R.layout.activity_userinfo_recycleadapter_header,
                mListView, false);
		barrageTv = (TextView) v.findViewById(R.id.userinfo_barrage_view_controller_textview);
		// With bind ID "0", the alternate header is used and the barrage text gets 30 px more top
		// padding.
		if ("0".equals(deviceBindId)) {
			placeHolderView = inflater.inflate(R.layout.com_userinfo_pic_header2, mListView, false);
			barrageTv.setPadding(barrageTv.getPaddingLeft(), barrageTv.getPaddingTop() + 30,
	                barrageTv.getPaddingRight(), barrageTv.getPaddingBottom());
		}
		// The header is added before setAdapter runs, as older ListView versions require.
		mListView.addHeaderView(placeHolderView);
		mListView.setDivider(null);
		releaseTrendsLayout = (LinearLayout) v.findViewById(R.id.userinfo_release_trends);
		// initData runs before setAdapter, and listeners are attached last, because onTouch and
		// barrageController call the adapter.
		initData();
		
		 setAdapter();
		 
		initListener();
		return v;
	}

	private void initListener() {
		barrageTv.setOnClickListener(this);
		releaseTrendsLayout.setOnClickListener(this);
		mListView.setOnScrollListener(this);
		mListView.setOnTouchListener(this);
	}

	private void initData() {
		barrageTv.setVisibility(View.VISIBLE);
		releaseTrendsLayout.setVisibility(View.VISIBLE);
		mPosition = getArguments().getInt("position");
	}

	/**
	 * Estimates the scroll in pixels on the assumption that every row is as tall as the first
	 * visible child. Once past the header, it adds header_height. Example: first visible 2, top
	 * -40, height 100, header 200 gives 40 + 200 + 200 = 440.
	 */
	private int getScrollY(AbsListView view) {
		View c = view.getChildAt(0);
		if (c == null) {
			return 0;
		}

		int firstVisiblePosition = view.getFirstVisiblePosition();
		int top = c.getTop();

		int headerHeight = 0;
		if (firstVisiblePosition >= 1) {
			headerHeight = getResources().getDimensionPixelSize(
					R.dimen.header_height);
		}

		return -top + firstVisiblePosition * c.getHeight() + headerHeight;
	}

	private void setAdapter() {
			// The adapter needs an Activity, so nothing is set up while the fragment is detached.
			if (getActivity() != null) {

				adapter = new UserInfoTrendsAdapter(getActivity(),this);

				mListView.setAdapter(adapter);

				//查询赞列表
				queryPraiseListForMyDynamicState(3,0);
				// Both lists ask for 3 items from page 0.
				queryCrapListForMyDynamicState(3,0);
			}
	}

	@Override
	public void adjustScroll(int scrollHeight,int headerHeight) {
		if (mListView == null) {
			return;
		}
		// With scroll 0 and the header already off screen, the list is left where it is.
		if (scrollHeight == 0 && mListView.getFirstVisiblePosition() >= 1) {
			return;
		}
		// Index 1 is the first row after the header; it is placed scrollHeight px below the list's
		// top.
		mListView.setSelectionFromTop(1, scrollHeight);
	}

	// 所有的点击事件在这里处理
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userinfo_barrage_view_controller_textview:
			barrageController();
			break;
		case R.id.userinfo_release_trends:
			// The release-trends layout opens UserAllPhotoActivity.
			Intent i = new Intent(getActivity(), UserAllPhotoActivity.class);
			startActivity(i);
		default:
			break;
		}
	}

	/**
	 * Swaps the text to the opposite action, flips the flag, and then tells the adapter.
	 */
	void barrageController() {
		if (isTurnOnBarrage) {
			barrageTv.setText(R.string.turn_on_barrage);
			isTurnOnBarrage = isTurnOnBarrage ? false : true;
		} else {
			barrageTv.setText(R.string.turn_off_barrage);
			isTurnOnBarrage = isTurnOnBarrage ? false : true;
		}
		adapter.setIsTurnOnBarrage(isTurnOnBarrage);
	}

	@Override
	public View getReleaseTrendTv() {
		return releaseTrendsLayout;
	}

	@Override
	public ListView getListView() {
		return mListView;
	}

	//查询赞列表
	public void queryPraiseListForMyDynamicState(int size, int currentPage) {

		// Uses the logged-in account from QueryUserInfoUtlis, not a profile argument; failures are
		// ignored.
		QueryRequest.queryPraiseListForMyDynamicState(getActivity(), QueryUserInfoUtlis.getAccountID(),
				String.valueOf(size), String.valueOf(currentPage),
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						// RESULT is parsed without checking the error code; the null check covers
						// a missing result.
						PraiseResultInfo praiseResult = FenberexJsonUtils.getObject(JSONObject.parseObject(responseString).getString("RESULT"), PraiseResultInfo.class);
						if (praiseResult != null) {
							praiseResult.getPraiseInfoList();
							praiseResult.getPageInfo();
						}
					}
				});
	}

	public void queryCrapListForMyDynamicState(int size, int currentPage) {

		QueryRequest.queryCrapListForMyDynamicState(getActivity(), QueryUserInfoUtlis.getAccountID(),
				String.valueOf(size), String.valueOf(currentPage),
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {

						String errorCode = ErrorCodeUtil.getErrorCode(responseString);

						// The result is parsed only when the error code is "0".
						if (errorCode.equals("0")) {
							CrapResult crapresult = FenberexJsonUtils.getObject(JSONObject.parseObject(responseString).getString("RESULT"), CrapResult.class);
							crapresult.getCrapInfos();
							crapresult.getPageInfo();
						}
					}
				});
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (mScrollTabHolder != null) {
			mScrollTabHolder.onListViewScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount, mPosition);
		
		
			// Example: tab 48, min header 120 gives a floor of -72. scrollY 30 moves the text by
			// -30, while scrollY 200 stops it at -72.
			int scrollY = getScrollY(view);
			int tabHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
			int mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.min_header_height);
			int mMinHeaderTranslation = -mMinHeaderHeight + tabHeight;
			float translationY = Math.max( -scrollY, mMinHeaderTranslation);

			barrageTv.setTranslationY(translationY);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch closes the pop-up. Returning false lets the list still handle the touch and
		// scroll.
		adapter.ClosePopWindow();
		releaseTrendsLayout.setVisibility(View.VISIBLE);
		return false;
	}
	
}
