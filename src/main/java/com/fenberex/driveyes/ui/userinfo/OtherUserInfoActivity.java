/*
 * Shows another user's profile page: a blurred banner, a header with avatar, nickname, follow
 * state and sex read from Intent extras, and a four-page ViewPager built after the server returns
 * that user's photo and praise counts. The pages report their scrolling back through the
 * ScrollTabHolder callbacks. Those callbacks slide the header upward with a slower parallax on the
 * banner image, and switch the title bar between a transparent look and a white one. Tapping the
 * follow label adds or cancels the follow. On success it updates the field, the bean and the
 * label, then posts the changed beans on EventBus channels so other screens can match. initData
 * calls setDatas before getContentInfo because the request needs the accountID that setDatas
 * reads.
 */
package com.fenberex.driveyes.ui.userinfo;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenberex.driveyes.R;
import com.fenberex.driveyes.adapter.userinfo.UserInfoViewPagerAdapter;
import com.fenberex.driveyes.application.App;
import com.fenberex.driveyes.base.DCBaseActivity;
import com.fenberex.driveyes.bean.homecontent.photoMediaList;
import com.fenberex.driveyes.bean.user.FriendAttentionInfo;
import com.fenberex.driveyes.bean.user.PhotoMediaNumInfo;
import com.fenberex.driveyes.bean.user.UserNumInfo;
import com.fenberex.driveyes.fragment.homecontent.FindContentFragment;
import com.fenberex.driveyes.fragment.userinfo.UserDetailsContentFragment;
import com.fenberex.driveyes.library.util.DCGeneralUtil;
import com.fenberex.driveyes.net.query.QueryRequest;
import com.fenberex.driveyes.net.setting.SettingRequest;
import com.fenberex.driveyes.util.BitmapVagueUtils;
import com.fenberex.driveyes.util.FenberexJsonUtils;
import com.fenberex.driveyes.util.ErrorCodeUtil;
import com.fenberex.driveyes.util.EventBusUtils;
import com.fenberex.driveyes.util.NetUtil;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.fenberex.driveyes.util.ToastHintUtils;
import com.fenberex.driveyes.widget.CircleImageView;
import com.fenberex.driveyes.widget.NoScrollViewPager;
import com.fenberex.driveyes.widget.ScrollTabHolder;
import com.fenberex.driveyes.widget.SlidingTabLayout;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.http.Header;

/**
 * 其他人主页
 */
public class OtherUserInfoActivity extends DCBaseActivity implements ScrollTabHolder, View.OnClickListener {

	private LinearLayout titleLlayout;
	private TextView titleBackTv;
	private TextView titleContentTv;
	private LinearLayout titleBack;
	private TextView titleSettingTv;
	private NoScrollViewPager mOtherViewPager;
	private ImageView mTopImage;
	private RelativeLayout mOtherUserHeader;
	/**
	 * Page count, fixed at 4 in initValues. It sizes the adapter and the offscreen limit, and
	 * onPageSelected only acts once this many scroll holders are registered.
	 */
	private int mNumFragments;
	private UserInfoViewPagerAdapter mAdapter;
	/**
	 * Most negative translation the header may reach; scrollHeader clamps to it so the tab strip
	 * stays visible.
	 */
	private int mMinHeaderTranslation;
	private int mMinHeaderHeight;
	private int mOtherHeaderHeight;
	/**
	 * Alpha given to the title bar by every scroll callback; the bar starts at 0.3 in initView and
	 * jumps to this value on the first scroll event.
	 */
	private float initAlpha = 1.0f;
	private SlidingTabLayout otherSlideTablayoutOne;
	private SlidingTabLayout OtherSlideTablayoutTwo;
	private CircleImageView headPic;// 用户头像
	private TextView nickNameTv;// 昵称
	private TextView attentionSateTv;// 关注状态
	private TextView sexTv;// 性别
	private TextView myPatPhotoNumTv;
	private TextView otherPatPhotoNumTv;
	private TextView praiseNumTv;// 点赞
	private String accountID;// 账号id
	private String nickName;
	private int position;
	/**
	 * 0 means not followed, 1 means followed; kept in step with fansListDates and the label text.
	 */
	private int isFriend;// 是否是好友
	private View titleLine;
	/**
	 * The required "userInfo" extra; it supplies accountID and the header fields, and setDatas
	 * dereferences it without a null check.
	 */
	private FriendAttentionInfo fansListDates;
	/**
	 * Optional "mediaList" extra; it may be null, so the follow callbacks only post it when
	 * present.
	 */
	photoMediaList mediaList;

	@Override
	protected View setView() {
		return mInflater.inflate(R.layout.activity_otheruser_content, null);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// Header dimensions are computed first so they are ready before any page can report a
		// scroll.
		initValues();
		titleLlayout = (LinearLayout) findViewById(R.id.com_title_layout);
		titleLlayout.setVisibility(View.VISIBLE);
		titleLlayout.setAlpha(0.3f);
		titleContentTv = (TextView) findViewbyId(R.id.com_title_text);
		titleBack = (LinearLayout) findViewById(R.id.com_title_back);
		titleBack.setVisibility(View.VISIBLE);
		titleBackTv = (TextView) findViewbyId(R.id.com_title_back_text);
		titleSettingTv = (TextView) findViewbyId(R.id.com_title_setting_unicode_text);
		titleSettingTv.setVisibility(View.VISIBLE);
		mOtherViewPager = (NoScrollViewPager) findViewbyId(R.id.otheruser_view_pager);
		mTopImage = (ImageView) findViewById(R.id.other_image);
		otherSlideTablayoutOne = (SlidingTabLayout) findViewbyId(R.id.otheruser_slidingtablayout_one);
		OtherSlideTablayoutTwo = (SlidingTabLayout) findViewbyId(R.id.otheruser_slidingtablayout_two);
		mOtherUserHeader = (RelativeLayout) findViewById(R.id.other_header);
		titleLine = (View) findViewbyId(R.id.list_item_horizontal_line);
		titleLine.setVisibility(View.GONE);
		// On recreation the header and banner offsets come back from these keys; getFloat yields 0
		// for a missing key.
		if (savedInstanceState != null) {
			mTopImage.setTranslationY(savedInstanceState.getFloat("image_translation_y"));
			mOtherUserHeader.setTranslationY(savedInstanceState.getFloat("header_translation_y"));
		}
		headPic = (CircleImageView) findViewbyId(R.id.prt_CircleImageView_head_userInfo);
		nickNameTv = (TextView) findViewbyId(R.id.prt_textView_nickName_userInfo);
		attentionSateTv = (TextView) findViewbyId(R.id.prt_textView_update_userInfo);
		sexTv = (TextView) findViewbyId(R.id.prt_textView_sex_userInfo);
		myPatPhotoNumTv = (TextView) findViewbyId(R.id.prt_textView_myPatPhotoNum_userInfo);
		otherPatPhotoNumTv = (TextView) findViewbyId(R.id.prt_textView_otherPatPhotoNum_userInfo);
		praiseNumTv = (TextView) findViewbyId(R.id.prt_textView_praiseNum_userInfo);
		
	}

	@Override
	protected void initListener() {
		titleBack.setOnClickListener(this);
		attentionSateTv.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		Typeface mft = App.getAssetsInfo();
		titleBackTv.setTypeface(mft);
		titleBackTv.setText(R.string.title_back);
		titleSettingTv.setTypeface(mft);
		titleSettingTv.setText(R.string.title_setting);
		titleBackTv.setTextColor(Color.WHITE);
		setDatas();// 显示页面
		getContentInfo();
	}

	private void setDatas() {
		// 背景
		BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.image);
		Bitmap bitmapOriginal = bd.getBitmap();
		Drawable drawableNow = BitmapVagueUtils.BoxBlurFilter(bitmapOriginal);
		mTopImage.setImageDrawable(drawableNow);
		// 内容
		fansListDates = (FriendAttentionInfo) getIntent().getSerializableExtra("userInfo");
		mediaList = (photoMediaList) getIntent().getSerializableExtra("mediaList");

		accountID = fansListDates.getAttentionAccountID();// 用户id
		nickName = fansListDates.getNickName();// 用户昵称
		nickNameTv.setText(nickName);
		titleContentTv.setText(nickName);
		String headPath = fansListDates.getHeadPic();
		if (DCGeneralUtil.isNull(headPath)) {
			headPic.setImageResource(R.drawable.default_pic_userhead);
		} else {
			ImageLoader.getInstance().displayImage(headPath, headPic);
		}
		isFriend = fansListDates.getIsAttention();// 是否是好友
		// Any value other than 0 or 1 leaves the label at its layout text, and onClick then does
		// nothing for that label.
		if (fansListDates.getIsAttention() == 0) {
			attentionSateTv.setText("未关注");
		} else if (fansListDates.getIsAttention() == 1) {
			attentionSateTv.setText("已关注");
		}
		int sex = fansListDates.getSex();
		// 0 maps to female, 1 to male, and any other value to "secret".
		sexTv.setText(sex == 0 ? "女" : sex == 1 ? "男" : "保密");
	}

	private void initValues() {
		final int tabHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
		mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.min_header_height);
		mOtherHeaderHeight = getResources().getDimensionPixelSize(R.dimen.header_height);
		// Example: with a min_header_height of 300px and a tab_height of 48px, the result is -300
		// + 48 + 90 = -162, so the header can rise at most 162px.
		mMinHeaderTranslation = -mMinHeaderHeight + tabHeight + 90;
		mNumFragments = 4;
	}

	private void getContentInfo() {
		if (!NetUtil.isConnected(this)) {
			showToast(ToastHintUtils.INTERNET_FAIL);
		} else {
			// onStart shows the progress dialog and onFinish dismisses it, so the dialog closes on
			// both success and failure.
			QueryRequest.queryPhotoMediaNum(this, accountID, new TextHttpResponseHandler() {

				@Override
				public void onStart() {
					showDailog();
				}

				@Override
				public void onFinish() {
					dismissDailog();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					showToast(responseString);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String s) {

					String errorCode = ErrorCodeUtil.getErrorCode(s);
					// An error code of "0" is treated as success; for any other code the raw
					// response body is shown as the toast.
					if ("0".equals(errorCode)) {
						showToast("请求数据成功");
						JSONObject json = JSONObject.parseObject(s);
						String result = json.getString("RESULT");
						UserNumInfo userNumInfo = FenberexJsonUtils.getObject(result, UserNumInfo.class);
						List<PhotoMediaNumInfo> photoMediaNumInfo = userNumInfo.getPhotoMediaNum();
						// Each entry overwrites the same three labels, so the last entry's counts
						// stay on screen. setupAdapter runs on every pass but only creates the
						// adapter once.
						for (int i = 0; i < photoMediaNumInfo.size(); i++) {
							myPatPhotoNumTv.setText(photoMediaNumInfo.get(i).getMyHistoryPhotoNum());
							otherPatPhotoNumTv.setText(photoMediaNumInfo.get(i).getOtherHistoryPhotoNum());
							praiseNumTv.setText(photoMediaNumInfo.get(i).getPraisedNum());
							setupAdapter(photoMediaNumInfo,accountID);
						}

					} else {
						showToast(s);
					}
				}
			});
		}
	}

	/**
	 * The adapter is built only on the first call, so the list and account passed on later calls
	 * are ignored; the pager and tab bindings are redone each time.
	 */
	private void setupAdapter(List<PhotoMediaNumInfo> photoMediaNumInfo, String accountID) {
		if (mAdapter == null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			mAdapter = new UserInfoViewPagerAdapter(fragmentManager, mNumFragments,photoMediaNumInfo,accountID);
		}
		mOtherViewPager.setAdapter(mAdapter);
		mOtherViewPager.setOffscreenPageLimit(mNumFragments);
		// Only the second tab strip gets the page listener that keeps the pages' scroll aligned
		// with the header.
		OtherSlideTablayoutTwo.setOnPageChangeListener(getViewPagerPageChangeListener());
		// The adapter type is changed between the two setViewPager calls, so each tab strip is
		// bound while its own type value is set; keep this order.
		mAdapter.setType(1);
		otherSlideTablayoutOne.setViewPager(mOtherViewPager);
		OtherSlideTablayoutTwo.setSelectedIndicatorColors(getResources().getColor(R.color.com_theme_color_02));
		mAdapter.setType(2);
		OtherSlideTablayoutTwo.setViewPager(mOtherViewPager);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.prt_textView_update_userInfo:// 关注界面
			// The follow state is reread from the bean. Both the flag and the visible label must
			// agree before a request is sent, so a label left at its layout text ignores taps.
			isFriend = fansListDates.getIsAttention();
			String attentionSate = attentionSateTv.getText().toString();
			if (isFriend == 0 && TextUtils.equals(attentionSate, "未关注")) {
				addAttention();// 未关注添加关注
			} else if (isFriend == 1 && TextUtils.equals(attentionSate, "已关注")) {
				cancelAttention();// 已关注取消关注

			}
			break;
		case R.id.com_title_back:// 返回
			finish();
			break;
		}
	}

	private void addAttention() {
		if (!NetUtil.isConnected(this)) {
			showToast(ToastHintUtils.INTERNET_FAIL);
		} else {
			// The request carries the signed-in user's account id first and the viewed user's id
			// second.
			SettingRequest.addFriendAttention(OtherUserInfoActivity.this,
					QueryUserInfoUtlis.getAccountID(), accountID, new TextHttpResponseHandler() {

						@Override
						public void onStart() {
							showDailog();
						}

						@Override
						public void onFinish() {
							dismissDailog();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, String responseString, Throwable th) {
							showToast(responseString);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers, String responseString) {
							String errorCode = ErrorCodeUtil.getErrorCode(responseString);
							if ("0".equals(errorCode)) {
								// On success the field, the bean and the label are all set to 1
								// before the beans are broadcast, so listeners receive the updated
								// state.
								isFriend = 1;
								fansListDates.setIsAttention(1);
								attentionSateTv.setText("已关注");
								showToast("操作成功");
								if (mediaList != null) {
									mediaList.setIsAttention(1);
									// Lets the feed fragment refresh the follow state of the media
									// item that opened this page.
									EventBusUtils.getEventBus(FindContentFragment.class).post(mediaList);
								}
								if (fansListDates!=null) {
									fansListDates.setIsAttention(1);
									// The same updated bean goes to the user detail fragment and
									// to UserActivity over their own bus channels.
									EventBusUtils.getEventBus(UserDetailsContentFragment.class).post(fansListDates);
									EventBusUtils.getEventBus(UserActivity.class).post(fansListDates);
								}
							} else {
								showToast(responseString);
							}
						}

					});
		}
	}

	private void cancelAttention() {
		if (!NetUtil.isConnected(this)) {
			showToast(ToastHintUtils.INTERNET_FAIL);
		} else {
			SettingRequest.cancelFriendAttention(OtherUserInfoActivity.this,
					QueryUserInfoUtlis.getAccountID(), accountID, new TextHttpResponseHandler() {

						@Override
						public void onStart() {
							showDailog();
						}

						@Override
						public void onFinish() {
							dismissDailog();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, String responseString, Throwable th) {
							showToast(responseString);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers, String responseString) {
							String errorCode = ErrorCodeUtil.getErrorCode(responseString);
							if ("0".equals(errorCode)) {
								// Mirror of addAttention: on success the field, the bean and the
								// label are set to 0, then the same beans are broadcast.
								isFriend = 0;
								fansListDates.setIsAttention(0);
								attentionSateTv.setText("未关注");
								showToast("操作成功");
								if (mediaList != null) {
									mediaList.setIsAttention(0);
									EventBusUtils.getEventBus(FindContentFragment.class).post(mediaList);
								}
								if (fansListDates!=null) {
									fansListDates.setIsAttention(0);
									EventBusUtils.getEventBus(UserDetailsContentFragment.class).post(fansListDates);
									EventBusUtils.getEventBus(UserActivity.class).post(fansListDates);
								}
							} else {
								showToast(responseString);
							}
						}

					});
		}
	}

	private ViewPager.OnPageChangeListener getViewPagerPageChangeListener() {
		ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// When a page becomes current, its list is scrolled to match the header's visible
				// bottom edge, which is the height plus the (negative) translation. Example: a
				// 600px header at -162 gives 438.
				SparseArrayCompat<ScrollTabHolder> scrollTabHolders = mAdapter.getScrollTabHolders();
				if (scrollTabHolders != null && scrollTabHolders.size() == mNumFragments) {
					ScrollTabHolder currentHolder = scrollTabHolders.valueAt(position);
					currentHolder.adjustScroll((int) (mOtherUserHeader.getHeight() + mOtherUserHeader.getTranslationY()),
							mOtherUserHeader.getHeight());
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// While dragging, positionOffsetPixels > 0 means a neighbour page is coming into
				// view. That page is position when moving back from currentItem, else position +
				// 1, and it is aligned to the header before it shows.
				int currentItem = mOtherViewPager.getCurrentItem();
				if (positionOffsetPixels > 0) {
					SparseArrayCompat<ScrollTabHolder> scrollTabHolders = mAdapter.getScrollTabHolders();
					ScrollTabHolder fragmentContent;
					if (position < currentItem) {
						fragmentContent = scrollTabHolders.valueAt(position);
					} else {
						fragmentContent = scrollTabHolders.valueAt(position + 1);
					}
					fragmentContent.adjustScroll(
							(int) (mOtherUserHeader.getHeight() + mOtherUserHeader.getTranslationY()),
							mOtherUserHeader.getHeight());
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		};
		return listener;
	}

	/**
	 * Left empty: the activity only receives scroll reports from the pages and never adjusts its
	 * own scroll.
	 */
	@Override
	public void adjustScroll(int scrollHeight, int headerHeight) {
	}

	@Override
	public void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount,
			int pagePosition) {
		// Only the page currently shown may move the header; scroll events from offscreen pages
		// are ignored.
		if (mOtherViewPager.getCurrentItem() == pagePosition) {
			scrollHeader(getScrollY(view));

			// At 200px or more the title bar turns white with theme-coloured text and the title
			// hidden; below that it is transparent with white text and the title shown.
			if (getScrollY(view) >= 200) {
				titleLlayout.setBackgroundColor(Color.WHITE);
				titleLlayout.setAlpha(initAlpha);
				titleBackTv.setTextColor(getResources().getColor(R.color.com_theme_color_02));
				titleContentTv.setTextColor(getResources().getColor(R.color.com_theme_color_02));
				titleContentTv.setVisibility(View.GONE);
			} else {
				titleLlayout.setBackgroundColor(getResources().getColor(R.color.transparent));
				titleLlayout.setAlpha(initAlpha);
				titleBackTv.setTextColor(Color.WHITE);
				titleContentTv.setTextColor(Color.WHITE);
				titleContentTv.setVisibility(View.VISIBLE);

			}
		}
	}

	@Override
	public void onScrollViewScroll(ScrollView view, int x, int y, int oldX, int oldY, int pagePosition) {
		if (mOtherViewPager.getCurrentItem() == pagePosition) {
			scrollHeader(view.getScrollY());
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onRecyclerViewScroll(RecyclerView view, int scrollY, int pagePosition) {
		// Unlike the list callback, this sets the title colours for every page, not only the
		// current one, and never changes the title's visibility.
		if (scrollY >= 200) {
			titleLlayout.setBackgroundColor(Color.WHITE);
			titleLlayout.setAlpha(initAlpha);
			titleBackTv.setTextColor(getResources().getColor(R.color.com_theme_color_02));
			titleContentTv.setTextColor(getResources().getColor(R.color.com_theme_color_02));
		} else {
			titleLlayout.setBackgroundColor(getResources().getColor(R.color.transparent));
			titleLlayout.setAlpha(initAlpha);
			titleBackTv.setTextColor(Color.WHITE);
			titleContentTv.setTextColor(Color.WHITE);
		}
		if (mOtherViewPager.getCurrentItem() == pagePosition) {
			scrollHeader(scrollY);
		}
	}

	private void scrollHeader(int scrollY) {
		// Example: scrollY 100 gives max(-100, -162) = -100, and the banner moves +33.3px. scrollY
		// 500 is clamped to -162, so the banner stops at +54.
		float translationY = Math.max(-scrollY, mMinHeaderTranslation);
		mOtherUserHeader.setTranslationY(translationY);
		mTopImage.setTranslationY(-translationY / 3f);
	}

	/**
	 * Estimates a list's scroll offset from its first child, assuming all rows share that child's
	 * height. An empty list returns 0.
	 */
	private int getScrollY(AbsListView view) {
		View c = view.getChildAt(0);
		if (c == null) {
			return 0;
		}

		int firstVisiblePosition = view.getFirstVisiblePosition();
		int top = c.getTop();

		int headerHeight = 0;
		// The header height is added only once the first row has scrolled off. Example: position
		// 2, top -30, row height 100 and a header of 400 give 30 + 200 + 400 = 630.
		if (firstVisiblePosition >= 1) {
			headerHeight = mOtherHeaderHeight;
		}

		return -top + firstVisiblePosition * c.getHeight() + headerHeight;
	}
}
