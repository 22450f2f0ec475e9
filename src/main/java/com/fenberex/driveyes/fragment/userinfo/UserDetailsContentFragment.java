/*
 * Shows one tab of a user profile as a RecyclerView list. The "position" argument picks the
 * request: two media queries or one of two follow lists, and the async HTTP response builds a new
 * adapter for the list. mScrollY tracks the list's scroll so mScrollTabHolder can keep the shared
 * header in step, and adjustScroll sets it back when asked. While attached, the fragment is
 * registered on an event bus, and FriendAttentionInfo events add or remove rows in the attention
 * adapter. onCreateView must run before onViewCreated, because setupRecyclerView uses the views
 * and position it stores.
 */
package com.fenberex.driveyes.fragment.userinfo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.fenberex.driveyes.R;
import com.fenberex.driveyes.adapter.userinfo.UserInfoAttentionAdapter;
import com.fenberex.driveyes.adapter.userinfo.UserInfoFansAdapter;
import com.fenberex.driveyes.adapter.userinfo.UserInfoPhotoAdapter;
import com.fenberex.driveyes.bean.media.MediaList;
import com.fenberex.driveyes.bean.media.MediaResultInfo;
import com.fenberex.driveyes.bean.user.AttentionFansInfo;
import com.fenberex.driveyes.bean.user.FriendAttentionInfo;
import com.fenberex.driveyes.net.query.QueryRequest;
import com.fenberex.driveyes.util.FenberexJsonUtils;
import com.fenberex.driveyes.util.ErrorCodeUtil;
import com.fenberex.driveyes.util.EventBusUtils;
import com.fenberex.driveyes.util.NetUtil;
import com.fenberex.driveyes.util.PullRefreshUtils;
import com.fenberex.driveyes.util.T;
import com.fenberex.driveyes.util.ToastHintUtils;
import com.loopj.android.http.TextHttpResponseHandler;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class UserDetailsContentFragment extends ScrollTabHolderFragment implements PullRefreshUtils.CallBack {

	/**
	 * Argument key for the account whose profile is shown; setupRecyclerView reads it back and
	 * passes it to every query and adapter.
	 */
	public static final String KEY_ACCOUNTID = "AccountID";

	private RecyclerView mRecyclerView;
	private LinearLayoutManager mLayoutMgr;

	/**
	 * Tab index from the arguments: 0 and 1 query media with type 0 or 1, 2 loads the list with
	 * type 1 and 3 the list with type 0; any other value loads nothing.
	 */
	private int mPosition;
	/**
	 * Vertical scroll in pixels, set by adjustScroll and then increased by every scroll delta.
	 */
	private int mScrollY;

	//下拉刷新
	private PtrFrameLayout ptrFrameLayout;
	private PullRefreshUtils pullRefreshUtils;

	/**
	 * Set only when a type 1 list loads, so on other tabs it stays null and onEvent ignores
	 * events.
	 */
	UserInfoAttentionAdapter userInfoAttentionAdapter;
	UserInfoFansAdapter userInfoFansAdapter;


	/**
	 * Returns a new fragment for the tab position, holding the account ID of the profile that
	 * shows it.
	 */
	public static Fragment newInstance(int position,String accountID) {
		UserDetailsContentFragment fragment = new UserDetailsContentFragment();
		Bundle b = new Bundle();
		b.putInt("position", position);
		b.putString(KEY_ACCOUNTID, accountID);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.activity_userinfo_recycleview, container, false);

		mPosition = getArguments().getInt("position");
		mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
		ptrFrameLayout = (PtrFrameLayout) v
				.findViewById(R.id.com_userinfo_content_ptrframelayout);
		// Pull refresh is wired before any data arrives; a friend-list response builds it again on
		// the same views.
		pullRefreshUtils = new PullRefreshUtils(mRecyclerView,ptrFrameLayout);
		pullRefreshUtils.setCallBack(this);

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupRecyclerView();
	}

	@Override
	public void adjustScroll(int scrollHeight,int headerHeight) {
		// adjustScroll may be called before the view exists, when there is nothing to scroll yet.
		if (mRecyclerView == null) {
			return;
		}

		// Example: header 300, scrollHeight 120 gives mScrollY 180, and the first row is placed
		// 180 px above the top, matching the header's position.
		mScrollY = headerHeight - scrollHeight;
		mLayoutMgr.scrollToPositionWithOffset(0, -mScrollY);
	}

	private void setupRecyclerView() {
		String accountIDInfo = getArguments().getString(KEY_ACCOUNTID);
		Log.i("TAG","accountIDInfo-->"+accountIDInfo);
		mLayoutMgr = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(mLayoutMgr);

		// Media tabs ask for 5 items from page 1.
		if(mPosition == 0){
			queryPhotoMediaList(accountIDInfo,0,5,1);
		}else if(mPosition == 1){
			queryPhotoMediaList(accountIDInfo,1,5,1);
		}else if(mPosition == 2){
			// The same account ID is sent both as the login account and as the viewed account.
			queryFriendAttentionList(accountIDInfo,accountIDInfo,10,1,1);
		}else if (mPosition == 3){
			queryFriendAttentionList(accountIDInfo,accountIDInfo,10,1,0);
		}

		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView rv, int dx, int dy) {
				super.onScrolled(rv, dx, dy);

				// dy is positive when content moves up, so mScrollY grows as the user scrolls down
				// the list.
				mScrollY += dy;

				if (mScrollTabHolder != null)
					mScrollTabHolder.onRecyclerViewScroll(rv, mScrollY,
							mPosition);
			}

		});
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Registration is paired with unregister in onDetach, so the bus stops delivering events
		// to a detached fragment.
		EventBusUtils.getEventBus(getClass()).register(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		EventBusUtils.getEventBus(getClass()).unregister(this);
	}

	/**
	 * isAttention 0 removes the row at the event's position and 1 appends the item; any other
	 * value changes nothing.
	 */
	public void onEvent(FriendAttentionInfo friendAttentionInfo){
		if (userInfoAttentionAdapter != null) {
			int isAttention = friendAttentionInfo.getIsAttention();

			if(isAttention == 0){
				userInfoAttentionAdapter.remove(friendAttentionInfo.getPosition());
			}else if(isAttention == 1){
				userInfoAttentionAdapter.add(friendAttentionInfo);
			}
		}
	}

	//查询关注或粉丝列表
	public void queryFriendAttentionList(final String loginAccountID,
											   final String accountIDInfo, int size, int currentPage, final int type) {

		// When offline, a toast is shown and no request is sent, so the list stays empty.
		if (!NetUtil.isConnected(getActivity())) {
			Toast.makeText(getActivity(), ToastHintUtils.INTERNET_FAIL, Toast.LENGTH_SHORT).show();
		} else {
			QueryRequest.queryFriendAttentionList(getActivity(),loginAccountID,accountIDInfo,
					String.valueOf(type), String.valueOf(size), String.valueOf(currentPage),
					new TextHttpResponseHandler() {

						@Override
						public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
							Log.i("TAG","查询当前用户的关注，粉丝列表失败responseString-->"+responseString);
							T.showShort(getActivity(), ToastHintUtils.INTERNET_FAIL);

						}

						@Override
						public void onSuccess(int statusCode, Header[] headers, String responseString) {
							Log.i("TAG","responseString-->" + responseString);
							// Error code "0" marks success; any other code leaves the current
							// adapter in place.
							if (ErrorCodeUtil.getErrorCode(responseString).equals("0")) {

								if(type == 0){
									AttentionFansInfo fansInfo = FenberexJsonUtils.getObject(JSONObject.parseObject(responseString).getString("RESULT"), AttentionFansInfo.class);
									List<FriendAttentionInfo> friendInfo = fansInfo.getFriendAttentionList();

									userInfoFansAdapter = new UserInfoFansAdapter(friendInfo,accountIDInfo);
									mRecyclerView.setAdapter(userInfoFansAdapter);

								}else if(type == 1){

									AttentionFansInfo attentionInfo = FenberexJsonUtils.getObject(JSONObject.parseObject(responseString).getString("RESULT"), AttentionFansInfo.class);
									List<FriendAttentionInfo> attention = attentionInfo.getFriendAttentionList();

									userInfoAttentionAdapter = new UserInfoAttentionAdapter(attention,accountIDInfo);
									mRecyclerView.setAdapter(userInfoAttentionAdapter);

								}

								// Rebuilt so pull refresh works with the adapter that has just
								// been installed.
								pullRefreshUtils = new PullRefreshUtils(mRecyclerView, ptrFrameLayout);
								pullRefreshUtils.setCallBack(UserDetailsContentFragment.this);
							}

						}
					});
		}
	}

	@Override
	public void Top() {

	}

	@Override
	public void buttom() {
	}

	public void queryPhotoMediaList(final String accountIDInfo,final int type, int size, int currentPage) {

		if (!NetUtil.isConnected(getActivity())) {
			Toast.makeText(getActivity(), ToastHintUtils.INTERNET_FAIL, Toast.LENGTH_SHORT).show();
		} else {
			// Sends the type, a fixed "8", the size and the page, all as strings.
			QueryRequest.queryMyPhotoMediaList(getActivity(),accountIDInfo,
					String.valueOf(type), "8", String.valueOf(size), String.valueOf(currentPage),
					new TextHttpResponseHandler() {

						@Override
						public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
							// On failure, the raw response text itself is shown as the toast.
							T.showShort(getActivity(),responseString);
							Log.i("TAG", "查询个人图片列表失败-->"+responseString);

						}

						@Override
						public void onSuccess(int statusCode, Header[] headers, String responseString) {
							String errorCode = ErrorCodeUtil.getErrorCode(responseString);
							Log.i("TAG", "查询个人图片列表成功-->"+type +" "+ responseString);

							if ("0".equals(errorCode)) {

								MediaResultInfo mediaResultInfo = FenberexJsonUtils.getObject(JSONObject.parseObject(responseString).getString("RESULT"),MediaResultInfo.class);

								List<Map<String,List<MediaList>>> contentList = mediaResultInfo.getContent();

								// Each successful response replaces the adapter rather than adding
								// to the old one.
								UserInfoPhotoAdapter adapter = new UserInfoPhotoAdapter(contentList,accountIDInfo);

								mRecyclerView.setAdapter(adapter);


							}
						}
					});
		}
	}


}
