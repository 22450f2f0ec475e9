/*
 * Shows the media items passed in the intent as a swipeable pager and lets the user delete the
 * page on screen from the server. initData builds viewList and pageMediaList in step, so page i's
 * view and the item it came from share index i. The page-change listener and the delete callback
 * both read and update mediaPosition and mediaID from that pairing. A delete sends the current
 * mediaID, and only a success reply with error code "0" drops that page from both lists.
 */
package com.fenberex.driveyes.ui.common;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenberex.driveyes.R;
import com.fenberex.driveyes.adapter.common.EditPhotoAdapter;
import com.fenberex.driveyes.application.App;
import com.fenberex.driveyes.bean.media.MediaList;
import com.fenberex.driveyes.bean.media.PhotoListInfo;
import com.fenberex.driveyes.bean.media.VideoListInfo;
import com.fenberex.driveyes.library.util.DCGeneralUtil;
import com.fenberex.driveyes.net.home.HomeRequest;
import com.fenberex.driveyes.util.ErrorCodeUtil;
import com.fenberex.driveyes.util.ImageLoaderUtils;
import com.fenberex.driveyes.util.NetUtil;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.fenberex.driveyes.util.ScreenUtils;
import com.fenberex.driveyes.util.dailog.SpotsDialog;
import com.fenberex.driveyes.widget.CustomPhotoViewPager;
import com.fenberex.driveyes.widget.MediaPlayerView;
import com.fenberex.driveyes.widget.ZoomImageView;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 
 * 多媒体文件的删除、浏览界面
 *
 */
public class EditPhotoActivity extends Activity implements View.OnClickListener{
	private LinearLayout backLayout;
	private TextView backTv;
	private TextView titleDateTv;
	private LinearLayout deleteLayout;
	private TextView deleteTv;
	/***后留下的用于判断是否是自己的视频或图片**/
	private String accountID;
	/***多媒体文件列表序列中的具体的某个小图片元素**/
	private int  mediaPosition;
	private TextView photoLocation;
	private TextView photoModel;
	private TextView photoTime;
	String photoUrl;
	private String videoPath;
	private String  picDate;
	/***显示多媒体文件的对应时间**/
	private String mediaTime;
	/**
	 * Kind of the item being read in initData: 1 builds photo pages, 2 builds video pages, and any
	 * other value adds no page.
	 */
	private int mediaType;
	private ZoomImageView  photoView;
	private MediaPlayerView mediaPlayerView;
	List<PhotoListInfo> photoListInfoList;
	List<VideoListInfo> videoListInfoList;
	private DisplayImageOptions options;
	private RelativeLayout  titleBar;
	/**
	 * 用于存储所有的View，显示到viewPager中去
	 */
	private List<View> viewList;
	private CustomPhotoViewPager photoViewPager;
	private EditPhotoAdapter photoAdapter;
	private List<MediaList> mediaList;
	/***每一页对应的多媒体资源**/
	private List<MediaList> pageMediaList;
	private LinearLayout titleLayoutBar;
	/***
	 * 每一个多媒体资源对应的mediaID
	 */
	private String  mediaID;
	private View titleLine;
	private LinearLayout  bottomLayout;
	/***
	 * 加载动画
	 */
	private SpotsDialog spotsDialog;
	/***控制上方标题和下方提示信息显示或隐藏**/
	private boolean isShow=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/***去掉标题栏**/
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title feature has to be requested before setContentView. After that, portrait
		// keeps the status bar and landscape goes full screen.
		if(ScreenUtils.isPortrait(this)){
			/***如果是竖屏，不是全屏显示*/
			ScreenUtils.notFullscreen(this);
		}else if(ScreenUtils.isLandscape(this)){
			/***如果横屏，则是全屏显示**/
			ScreenUtils.fullscreen(this);
		}
		setContentView(R.layout.activity_edit_photo);
		// Created before any delete can start, because the request's onStart and onFinish show and
		// dismiss it.
		spotsDialog = new SpotsDialog(this);
		initView(savedInstanceState);
		// The order matters. initView looks up the views that initData and initListener use, and
		// initListener also needs the photo pages, which only initData creates.
		initData();
		initListener();
	}
	protected void initView(Bundle savedInstanceState) {
		titleBar= (RelativeLayout)findViewById(R.id.com_title_title);
		bottomLayout = (LinearLayout) findViewById(R.id.photo_details_layout);
		photoLocation = (TextView) findViewById(R.id.photo_location_textView);
		photoTime = (TextView) findViewById(R.id.photo_time_textView);
		photoModel = (TextView) findViewById(R.id.photo_model_textView);
		titleLayoutBar = (LinearLayout)findViewById(R.id.com_layout_head);
		titleLine = (View)findViewById(R.id.list_item_horizontal_line);
		titleLine.setVisibility(View.GONE);
		backLayout = (LinearLayout)findViewById(R.id.com_title_back);
		backLayout.setVisibility(View.VISIBLE);
		backTv = (TextView)findViewById(R.id.com_title_back_text);
		titleDateTv = (TextView)findViewById(R.id.com_title_text);
		deleteLayout = (LinearLayout)findViewById(R.id.com_title_setting);
		deleteLayout.setVisibility(View.VISIBLE);
		deleteTv = (TextView)findViewById(R.id.com_title_setting_unicode_text);
		deleteTv.setVisibility(View.VISIBLE);
		photoViewPager = (CustomPhotoViewPager)findViewById(R.id.com_CustomPhotoViewPager_editPhoto);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	protected void initListener() {
		bottomLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);
		// Only photo pages get this toggle, so the bars can be hidden or brought back only from a
		// photo. INVISIBLE keeps the bars' space in the layout.
		View.OnClickListener barsToggle = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (isShow) {
					isShow = false;
					bottomLayout.setVisibility(View.INVISIBLE);
					titleBar.setVisibility(View.INVISIBLE);
				}else{
					isShow = true;
					bottomLayout.setVisibility(View.VISIBLE);
					titleBar.setVisibility(View.VISIBLE);
				}
			}
		};
		for (View page : viewList) {
			if (page instanceof ZoomImageView) {
				page.setOnClickListener(barsToggle);
			}
		}
		photoViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			@Override
			public void onPageSelected(int position) {
				Log.i("123", "mediaID------selected----"+mediaID);
				// position is a page index, so the details come from pageMediaList, not mediaList.
				// mediaID is refreshed here because the delete button sends whatever mediaID
				// holds.
				mediaPosition = position;
				mediaID = pageMediaList.get(mediaPosition).getPhotoMediaID();
				String location = pageMediaList.get(mediaPosition).getProvinceName()+"-"
						+pageMediaList.get(mediaPosition).getCityName()+"-"+pageMediaList.get(mediaPosition).getCountyName();
				photoLocation.setText(location);
				// Keeps the first ten characters of the creation time. A shorter string throws
				// StringIndexOutOfBoundsException.
				photoTime.setText(pageMediaList.get(position).getCreateTime().substring(0, 10));
				photoModel.setText("设备："+pageMediaList.get(position).getDeviceModel()+"设备");
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	@SuppressWarnings("unchecked")
	protected void initData() {
		Typeface textType = App.getAssetsInfo();
		backTv.setTypeface(textType);
		backTv.setText(R.string.title_back);
		// Images are cached on disk, and both an empty URI and a failed load show the error
		// drawable.
		options = new DisplayImageOptions.Builder()
		.cacheOnDisk(true)
		.showImageForEmptyUri(R.drawable.default_pic_load_error)
		.showImageOnFail(R.drawable.default_pic_load_error)
		.build();
		viewList = new ArrayList<View>();
		pageMediaList = new ArrayList<MediaList>();
		// The "position" and "media" extras are required. position indexes into mediaList; the
		// pager opens on that item's first page.
		mediaPosition = (Integer) getIntent().getExtras().get("position");
		mediaList = (List<MediaList>) getIntent().getExtras().getSerializable("media");
		// The page listener is added only in initListener, after setCurrentItem, so the first
		// page's details and mediaID must be set here.
		photoLocation.setText(mediaList.get(mediaPosition).getProvinceName()+"-"+mediaList.get(mediaPosition).getCityName()+"-"+mediaList.get(mediaPosition).getCountyName());
		photoTime.setText(mediaList.get(mediaPosition).getCreateTime().substring(0,10));
		photoModel.setText("设备："+mediaList.get(mediaPosition).getDeviceModel()+"设备");
		mediaID = mediaList.get(mediaPosition).getPhotoMediaID();
		for (int j = 0; j < mediaList.size(); j++) {
			// The delete label is hidden as soon as any item belongs to another account. Later
			// items from the user's own account only set its typeface and text, never its
			// visibility again.
			accountID = mediaList.get(j).getFromAccountID();
			if (!accountID.equals(QueryUserInfoUtlis.getAccountID())) {
				deleteTv.setVisibility(View.GONE);
			}else{
				deleteTv.setTypeface(textType);
				deleteTv.setText(R.string.com_title_delete); // 删除
			}
			/***根据资源的类型不同，显示以不同的形式**/
			mediaType = mediaList.get(j).getMediaKind();
			if (mediaType==1) {
				photoListInfoList = mediaList.get(j).getPhotoList();
				for (int k = 0; k < photoListInfoList.size(); k++) {
					photoView = new ZoomImageView(this);
					photoUrl = photoListInfoList.get(k).getOriginalMedia();
					// Every photo gets a page, even one with an empty URL, which shows the error
					// drawable.
					if (DCGeneralUtil.isNull(photoUrl)) {
						photoView.setImageResource(R.drawable.default_pic_load_error);
					}else{
						ImageLoaderUtils.displayImage(photoUrl, photoView, options);
					}
					viewList.add(photoView);
					pageMediaList.add(mediaList.get(j));
				}
			}else if(mediaType==2){
				videoListInfoList = mediaList.get(j).getVideoList();
				for (int m = 0; m < videoListInfoList.size(); m++) {
					mediaPlayerView = new MediaPlayerView(this);
					videoPath = videoListInfoList.get(m).getOriginalMedia();
					// A video gets a page only if its path is non-empty, so a video item can give
					// fewer pages than its list holds, or none.
					if (!DCGeneralUtil.isNull(videoPath)) {
						mediaPlayerView.setMediaPlayuerPath(videoPath);
						viewList.add(mediaPlayerView);
						pageMediaList.add(mediaList.get(j));
					}
				}
			}
		}
		Log.i("123","all--------view-----"+viewList.size());
		// Turns the item index into a page index by looking up the first page built from that
		// item. For example, with items [A with 2 photos, B with 1 photo] and position 1, B's
		// first page is 2. If the item gave no pages, indexOf returns -1 and the item index is
		// kept as the page index.
		int firstPage = pageMediaList.indexOf(mediaList.get(mediaPosition));
		if (firstPage >= 0) {
			mediaPosition = firstPage;
		}
		photoAdapter = new EditPhotoAdapter(this, viewList);
		photoViewPager.setAdapter(photoAdapter);
		photoViewPager.setCurrentItem(mediaPosition);
	}
	/***删除多媒体资源文件**/
	private void deleteMediaData(String mediaID) {
		Log.i("123", "mediaID------delete----"+mediaID);
		/**判断网络是否连接**/
		if (!NetUtil.isConnected(this)) {
			Toast.makeText(this, "网络连接不稳定", Toast.LENGTH_SHORT).show();
		}else{
			// The request carries the current account ID and the mediaID captured when the button
			// was clicked.
			HomeRequest.addMediaDustbinRecord(this, QueryUserInfoUtlis.getAccountID(), mediaID, new TextHttpResponseHandler() {
				@Override
				public void onStart() {
					// The guards keep a repeated start or finish from showing the dialog twice or
					// dismissing a hidden one.
					if (!spotsDialog.isShowing()) {
						spotsDialog.show();
					}
				}
				@Override
				public void onFinish() {
					if (spotsDialog.isShowing()) {
						spotsDialog.dismiss();
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
					Log.i("123", "delete----failure-------:" + responseString);
					Toast.makeText(EditPhotoActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers,String responseString) {
					Log.i("123", "delete----success-------:"+responseString);
					String errorCode = ErrorCodeUtil.getErrorCode(responseString);
					// Any other error code leaves the pages as they are and shows no message.
					if("0".equals(errorCode)){
						// Both lists lose the same index so they stay parallel. Deleting the last
						// of 3 pages leaves size 2, and position 2 is clamped to 1. Deleting page
						// 0 keeps position 0, which now shows the old page 1.
						viewList.remove(mediaPosition);
						pageMediaList.remove(mediaPosition);
						Log.i("123", "remove------view------>"+viewList.size());
						if (viewList.size()>0) {
							if (mediaPosition>viewList.size()-1) {
								mediaPosition = viewList.size()-1;
							}
							// mediaID is set directly because setCurrentItem to an unchanged index
							// may not fire onPageSelected.
							EditPhotoActivity.this.mediaID = pageMediaList.get(mediaPosition).getPhotoMediaID();
							photoAdapter.notifyDataSetChanged();
							photoViewPager.setCurrentItem(mediaPosition);
						}else{
							// With no pages left there is nothing to show, so the screen closes.
							finish();
						}
						Toast.makeText(EditPhotoActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.com_title_back:
			finish();
			break;
		case R.id.com_title_setting:
			/***获取当前页面对应的资源的mediaID用于标识对应的资源，删除对应的服务器端的文件**/
			Log.i("123", "mediaID------onClick----"+mediaID);
			// Guards against clicking delete after every page has been removed.
			if (viewList.size()>0) {
				deleteMediaData(mediaID);
			}else{
				Toast.makeText(this, "没有媒体资源可以删除", Toast.LENGTH_SHORT).show();;
			}
			break;
		default:
			break;
		}
	}
}
