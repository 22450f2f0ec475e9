/*
 * Shows the detail screen for one feed item, an image or a video, received as a serialized intent
 * extra, with one layout for portrait and another for landscape. Portrait builds a comment list
 * whose headers are a collapsible map and a count title, plus a horizontal row of liking accounts.
 * Landscape shows the media full screen with a barrage overlay and a map that can be swapped in
 * over the media. Comments and likes from local databases are shown first and then refreshed from
 * the server, and the database listeners feed page and like totals back into the views. Likes
 * update the view at once and reach the server in one batched request, and video is played from a
 * cache file, downloaded first when needed, with its play state kept across recreation through the
 * saved bundle.
 */
package com.fenberex.driveyes.ui.homecontent;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.fenberex.driveyes.R;
import com.fenberex.driveyes.adapter.home.nikan.MoreLikeAdapter;
import com.fenberex.driveyes.adapter.home.nikan.NiKanAdapter;
import com.fenberex.driveyes.adapter.homecontent.CommentsAdapter;
import com.fenberex.driveyes.application.App;
import com.fenberex.driveyes.bean.crapList.Barrage;
import com.fenberex.driveyes.bean.crapList.crapAllListResult;
import com.fenberex.driveyes.bean.crapList.crapList;
import com.fenberex.driveyes.bean.homecontent.photoMediaList;
import com.fenberex.driveyes.bean.praiseMore.praiseList;
import com.fenberex.driveyes.bean.praiseMore.praiseListResult;
import com.fenberex.driveyes.db.nikan.BarrageDb;
import com.fenberex.driveyes.db.nikan.CrapListDb;
import com.fenberex.driveyes.db.nikan.PraiseListDb;
import com.fenberex.driveyes.net.home.HomeRequest;
import com.fenberex.driveyes.net.query.QueryRequest;
import com.fenberex.driveyes.ui.dialog.AttentionInfoDialog;
import com.fenberex.driveyes.ui.dialog.CommentDialog;
import com.fenberex.driveyes.ui.dialog.ShareDialog;
import com.fenberex.driveyes.util.BasicUtils;
import com.fenberex.driveyes.util.CacheUtils;
import com.fenberex.driveyes.util.FenberexJsonUtils;
import com.fenberex.driveyes.util.ErrorCodeUtil;
import com.fenberex.driveyes.util.ImgUtils;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.fenberex.driveyes.util.ScreenUtils;
import com.fenberex.driveyes.util.T;
import com.fenberex.driveyes.util.TimeTransitionUtils;
import com.fenberex.driveyes.util.ViewUtils;
import com.fenberex.driveyes.util.Viewpager.VideoPlayer;
import com.fenberex.driveyes.util.proxy.OnClickHandler;
import com.fenberex.driveyes.widget.barrage.BarrageContainer;
import com.fenberex.driveyes.widget.xlist.XListView;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.commons.io.FileUtils;
import org.apache.http.Header;

/**
 * Besides handling clicks, the activity is the pull-to-refresh listener of the comment list, the
 * change listener of both databases and the playback listener of the video view, so all of these
 * callbacks act on the one viewHolder built in initView.
 */
public class NikanItemDetailActivity extends Activity implements OnClickListener, XListView.IXListViewListener,
		PraiseListDb.OnPraiseInfoChangeListener, CrapListDb.OnPageInfoChangeListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener {
	/**
	 * 评论列表每页条目的个数。
	 */
	private static final int PAGE_SIZE = 10;
	/**
	 * 点赞后，更新服务器点赞的标识。
	 */
	public static final int ADD_PRAISERECORD = 0x101;
	/**
	 * The item being shown, read once in onCreate. Its praise count is also the baseline that
	 * addPraiseRecord subtracts from the displayed count to get the number of new likes.
	 */
	private photoMediaList photoMediaList;
	/**
	 * 此界面下的所有item的布局视图
	 */
	private View mViewRoot;
	/**
	 * 当前布局中的控件
	 */
	private NiKanAdapter.NikanViewHolder viewHolder;

	/**
	 * Keys for the values written in onSaveInstanceState and read back in initData after the
	 * activity is recreated, for example after a rotation.
	 */
	public static class State {
		public static final String SPRINKLE = "sprinkle";
		public static final String PROGRESS = "progress";
		public static final String ISDOWNLOAD = "isDownload";
		public static final String ISPLAY = "isPlay";
		public static final String SEEK = "seek";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before setContentView, so this comes first in
		// onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (ScreenUtils.isPortrait(this)) {
			// 竖屏
			ScreenUtils.notFullscreen(this);
		} else if (ScreenUtils.isLandscape(this)) {
			// 横屏
			ScreenUtils.fullscreen(this);
		}
		// The databases are opened before any view is set up because initData reads cached
		// comments and likes from them, and their listeners can call back into the views.
		initDataBase();
		setContentView(R.layout.activity_nikan_item_detail);
		// The extra is keyed by the simple class name. If it is missing, photoMediaList is null
		// and the getMediaKind call in initView throws.
		photoMediaList = (photoMediaList) getIntent().getSerializableExtra(
				photoMediaList.class.getSimpleName());
		// 初始化控件
		initView(savedInstanceState);
		// 初始化控件的监听事件
		initListener(savedInstanceState);
		// 初始化各个控件中的数据
		initData(savedInstanceState);
	}

	/**
	 * 初始化数据库
	 */
	private void initDataBase() {
		crapListDb = CrapListDb.create(this);
		praiseListDb = PraiseListDb.create(this);
		barrageDb = BarrageDb.create(this);
		// Registering these listeners keeps the comment count and page, and the like counts, in
		// step with what the databases store. onDestroy removes them.
		crapListDb.setOnPageInfoChangeListener(this);
		praiseListDb.setOnPraiseInfoChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// In portrait the list header map is resumed. In landscape the map is resumed only while
		// it is attached to con_wrap, because a detached map is kept paused until the next toggle.
		if (mapView != null) {
			mapView.onResume();
		} else if (viewHolder.con_map != null && viewHolder.con_map.getParent() != null) {
			viewHolder.con_map.onResume();
		}
	}

	/**
	 * 初始化控件
	 * 
	 * @param savedInstanceState
	 */
	protected void initView(Bundle savedInstanceState) {
		mViewRoot = findViewById(R.id.home_nikan_item_root);
		// Kind 2 (video) gets a video holder and every other kind an image holder, as in the feed.
		// Everything after this uses viewHolder.
		if (photoMediaList.getMediaKind() == 2) {
			// 视频
			viewHolder = new NiKanAdapter.VideoViewHolder(mViewRoot);
		} else {
			// 图片
			viewHolder = new NiKanAdapter.ImageViewHolder(mViewRoot);
		}
		// Orientation is checked once here and again in initListener and initData, so each pair of
		// portrait and landscape methods must be kept in step.
		if (ScreenUtils.isPortrait(this)) {
			// 竖屏
			initViewPortrait(savedInstanceState);
		} else if (ScreenUtils.isLandscape(this)) {
			// 横屏
			initViewLandscape(savedInstanceState);
		}
	}

	/***********************************************
	 * 竖屏变量初始化控件等
	 ***********************************************/
	private VideoPlayer videoPlayer;
	private ImageView mBack;
	private ImageView mBarrage;
	private ImageView mDownload;
	private ImageView mShare;
	// 评论列表title的父布局
	private ViewGroup commentListTitle;
	private TextView commentsCount;
	// 评论列表
	private XListView commentsList;
	private TextView mAddr;
	// MapView
	private MapView mapView;
	// 评论列表适配器
	private CommentsAdapter mAdapter;
	/**
	 * 评论数据库
	 */
	private CrapListDb crapListDb;
	/**
	 * 点赞数据库
	 */
	private PraiseListDb praiseListDb;
	/**
	 * 评论列表的当前页
	 */
	private final AtomicInteger fCurrentPage = new AtomicInteger(1);
	/**
	 * 更多点赞列表的适配器
	 */
	private MoreLikeAdapter moreLikeAdapter;
	private BarrageDb barrageDb;

	/**
	 * 初始化地图控件，高度为屏幕宽度的5/16。
	 */
	private void initMapView() {
		// Built only once. Gestures and zoom buttons are turned off so the small preview map
		// cannot be scrolled inside the list, and zoom 17 gives a street-level view. For a 1080 px
		// wide screen the height is 1080 * 5 / 16 = 337 after integer division.
		if (mapView == null) {
			mapView = new MapView(this);
			mapView.showZoomControls(false);
			mapView.getMap().getUiSettings().setAllGesturesEnabled(false);
			mapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomTo(17));
			int screenWidth = ScreenUtils.getScreenWidth(this);
			// The map is added as a header of the comment list, so it needs list layout params and
			// not the params of a plain ViewGroup.
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					screenWidth, screenWidth * 5 / 16);
			mapView.setLayoutParams(layoutParams);
		}
	}

	/**
	 * 初始化评论列表的头部标题。
	 */
	private void initCommentListTitle() {
		// Inflated without a parent because the view is used as a list header, where the list
		// supplies its layout params.
		if (commentListTitle == null || commentsCount == null) {
			commentListTitle = (ViewGroup) getLayoutInflater().inflate(
					R.layout.home_nikan_item_details_comments_list_title, null);
			commentsCount = (TextView) commentListTitle
					.findViewById(R.id.home_nikan_item_details_comments_count);
		}
	}

	/**
	 * 初始化横屏的布局控件
	 * 
	 * @param savedInstanceState
	 */
	private void initViewLandscape(Bundle savedInstanceState) {
		// The holder's sliding menu is locked in both layouts, so the detail screen never slides
		// sideways.
		viewHolder.slidingMenu.setCanSlide(false);
		if (photoMediaList.getMediaKind() == 2) {
			// 视频
			videoPlayer = VideoPlayer.getInstance(viewHolder.con_video);
		}
		mBack = (ImageView) findViewById(R.id.home_nikan_item_details_back);
		mBarrage = (ImageView) findViewById(R.id.home_nikan_item_details_barrage);
		mDownload = (ImageView) findViewById(R.id.home_nikan_item_details_download);
		mShare = (ImageView) findViewById(R.id.home_nikan_item_details_share);
	}

	/**
	 * 初始化竖屏的布局控件
	 * 
	 * @param savedInstanceState
	 */
	private void initViewPortrait(Bundle savedInstanceState) {
		TextView titleback = (TextView) findViewById(R.id.com_title_back_text);
		titleback.setTypeface(App.getAssetsInfo());
		titleback.setText(R.string.title_back);
		TextView titletext = (TextView) findViewById(R.id.com_title_text);
		titletext.setText("详情");
		findViewById(R.id.com_title_back).setOnClickListener(this);
		viewHolder.slidingMenu.setCanSlide(false);
		// barrageView
		ViewUtils.detachParrnet(viewHolder.barrageView);
		viewHolder.barrageView = null;
		// 初始化MapView
		initMapView();
		viewHolder.con_map = mapView;
		// A fixed size lets the like row skip re-measuring itself each time the adapter contents
		// change.
		viewHolder.particulars_list.setHasFixedSize(true);
		if (photoMediaList.getMediaKind() == 2) {
			// 视频
			videoPlayer = VideoPlayer.getInstance(viewHolder.con_video);
		}
		commentsList = (XListView) findViewById(R.id.home_nikan_item_details_comments_list);
		commentsList.setPullLoadEnable(true);
		commentsList.setPullRefreshEnable(true);
		commentsList.setXListViewListener(this);
		mAddr = (TextView) findViewById(R.id.home_nikan_item_details_address);
		mAdapter = new CommentsAdapter(this);
		// 初始化评论列表的title
		initCommentListTitle();
		// Both headers go in before the adapter is set, the order ListView has required on older
		// platform versions. The map is first, so it sits above the comment count.
		commentsList.addHeaderView(viewHolder.con_map);
		commentsList.addHeaderView(commentListTitle);
		commentsList.setAdapter(mAdapter);
		// The map starts collapsed to a height of 0 and paused. switchMap opens it only when the
		// item has a location.
		hideMap();
	}

	/***************************************************************************
	 * 每当fCurrentPage发生变化的就会在评论数据库中建立相对应的一条记录。
	 * 
	 * @param type
	 *            1.表示刷新操作 2.表示加载更多操作
	 * 
	 **************************************************************************/
	private void queryCrapList(final int type) {
		// A refresh always asks for page 1, and a load-more asks for the page after fCurrentPage.
		// For example, if the database last reported page 2 of 5, the request is for page 3.
		// fCurrentPage is not advanced here.
		int currentPage = 1;
		if (type != 1) {
			currentPage = fCurrentPage.get() + 1;
		}
		QueryRequest.queryCrapList(this, QueryUserInfoUtlis.getAccountID(),
				String.valueOf(photoMediaList.getDynamicStateID()),
				String.valueOf(PAGE_SIZE), String.valueOf(currentPage),
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						T.showShort(NikanItemDetailActivity.this,
								"网络异常");
					}

					@Override
					public void onStart() {
						super.onStart();
						// When a request starts, the opposite indicator is stopped, so a refresh
						// cancels a pending load-more spinner and the other way round. onFinish
						// then stops the indicator of this request's own type.
						if (type == 1) {
							commentsList.stopLoadMore();
						} else if (type == 2) {
							commentsList.stopRefresh();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						if (type == 1) {
							commentsList.stopRefresh();
						} else if (type == 2) {
							commentsList.stopLoadMore();
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						// With error code 0, RESULT holds a pageInfo object and a crapList array.
						// Any other code shows RESULT as a message, and neither the list nor the
						// database is changed.
						JSONObject jsonObject = JSON.parseObject(responseString);
						int errorCode = FenberexJsonUtils.getErrorCode(jsonObject);
						if (errorCode == 0) {
							JSONObject result = jsonObject
									.getJSONObject("RESULT");
							String pageInfoStr = result.getString("pageInfo");
							CrapListDb.PageInfo pageInfo = JSON.parseObject(pageInfoStr,
									CrapListDb.PageInfo.class);
							// Page info is stored before the comments, so the stored page and
							// total are current whichever type of request this is.
							crapListDb.replace(pageInfo,
									photoMediaList.getDynamicStateID());
							String crapList1 = result.getString("crapList");
							List<crapList> crapLists = JSON.parseArray(
									crapList1, crapList.class);
							// A refresh stamps the refresh time and replaces both the stored and
							// the shown comments. A load-more only appends to the store. In both
							// cases the new comments are then appended to the adapter below.
							if (type == 1) {
								commentsList
										.setRefreshTime(TimeTransitionUtils
												.convert(TimeTransitionUtils
														.format(System
																.currentTimeMillis())));
								// 刷新操作，先清除数据库中的所有内容，然后向数据库中添加新数据。
								crapListDb.clearAndReSave(crapLists,
										photoMediaList.getDynamicStateID());
								mAdapter.clear();
							} else if (type == 2) {
								crapListDb.save(crapLists,
										photoMediaList.getDynamicStateID());
							}
							mAdapter.addAll(crapLists);
						} else {
							String result = jsonObject.getString("RESULT");
							T.showShort(
									NikanItemDetailActivity.this, result);
						}
					}
				});
	}

	/**
	 * 初始化控件的监听事件
	 * 
	 * @param savedInstanceState
	 */
	protected void initListener(Bundle savedInstanceState) {
		/**
		 * 跳转到设备的webView中去
		 */
		viewHolder.device_icon.setOnClickListener(this);
		// The device logo opens its link in either orientation. The other listeners depend on
		// which views the current layout has.
		if (ScreenUtils.isPortrait(this)) {
			// 竖屏
			initListenerPortrait(savedInstanceState);
		} else if (ScreenUtils.isLandscape(this)) {
			// 横屏
			initListenerLandscape();
		}
	}

	/**
	 * 初始化横屏的所有的监听事件。
	 */
	private void initListenerLandscape() {
		// In landscape the bubble view and the header buttons call this activity directly, and the
		// map toggle has its own listener because the map here lives in con_wrap, not in the list
		// header.
		viewHolder.bubbleView.setOnClickListener(this);
		if (photoMediaList.getMediaKind() == 2) {
			viewHolder.con_video_play.setOnClickListener(this);
		}
		mBack.setOnClickListener(this);
		mShare.setOnClickListener(this);
		mDownload.setOnClickListener(this);
		mBarrage.setOnClickListener(this);
		viewHolder.switchMap.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no location the toggle only shows a message and the map is never created.
				LatLng latLng = BasicUtils.getLatLng(photoMediaList);
				if (latLng == null) {
					T.showShort(NikanItemDetailActivity.this, "暂无地址");
				} else {
					// The map is inflated from its ViewStub on first use. It is paused and
					// detached at once so the toggle below attaches it on this first tap. The
					// hierarchy listener is registered only after the detach, so it reacts to the
					// toggles and not to the inflation.
					if (viewHolder.con_map == null) {
						ViewStub viewStub = (ViewStub) viewHolder.itemView
								.findViewById(R.id.home_nikan_item_content_map);
						viewHolder.con_map = (MapView) viewStub.inflate();
						viewHolder.con_map.getMap().getUiSettings()
								.setAllGesturesEnabled(false);
						viewHolder.con_map.showZoomControls(false);
						viewHolder.con_map.getMap().setMapStatus(
								MapStatusUpdateFactory.zoomTo(17));
						viewHolder.con_map.onPause();
						ViewUtils.detachParrnet(viewHolder.con_map);
						setOnHierarchyChangeListener();
					}
					/**
					 * 分析：当viewHolder.con_map的parent为null时，证明还未将地图添加进con_wrap,
					 * 那我们就添加进con_wrap,否则将地图从con_wrap中移除。
					 */
					if (viewHolder.con_map.getParent() != null) {
						ViewUtils.detachParrnet(viewHolder.con_map);
					} else {
						viewHolder.con_wrap.addView(viewHolder.con_map, 0);
					}
				}
			}
		});
	}

	/**
	 * 监听con_wrap孩子的增加与移除。
	 */
	private void setOnHierarchyChangeListener() {
		viewHolder.con_wrap
				.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {

					@Override
					public void onChildViewRemoved(View parent, View child) {
						if (MapView.class.isInstance(child)) {
							ViewUtils.setVisibility(viewHolder.barrageView,
									View.VISIBLE);
							ViewUtils.setVisibility(viewHolder.bubbleView,
									View.VISIBLE);
							// This listener is registered only from the landscape toggle, and
							// barrageView is kept in landscape, so it is not null here.
							viewHolder.barrageView.loadBarrage();
							viewHolder.con_map.getMap().clear();
							viewHolder.con_map.onPause();
							if (viewHolder instanceof NiKanAdapter.ImageViewHolder) {
								ViewUtils.setVisibility(viewHolder.con_image,
										View.VISIBLE);
							} else if (viewHolder instanceof NiKanAdapter.VideoViewHolder) {
								ViewUtils.setVisibility(viewHolder.con_image,
										View.VISIBLE);
								ViewUtils.setVisibility(viewHolder.con_video,
										View.VISIBLE);
								ViewUtils.setVisibility(
										viewHolder.con_video_play,
										View.VISIBLE);
							}
						}
					}

					@Override
					public void onChildViewAdded(View parent, View child) {
						if (MapView.class.isInstance(child)) {
							viewHolder.barrageView.clear();
							viewHolder.bubbleView.clear();
							ViewUtils.setVisibility(viewHolder.barrageView,
									View.GONE);
							ViewUtils.setVisibility(viewHolder.bubbleView,
									View.GONE);
							viewHolder.con_map.onResume();
							LatLng latLng = BasicUtils
									.getLatLng(photoMediaList);
							// The marker is placed each time the map is attached, which is why
							// removal clears the map's overlays first.
							if (latLng != null) {
								BasicUtils.setMapStatusAddOverlay(
										viewHolder.con_map, latLng);
							}
							if (viewHolder instanceof NiKanAdapter.ImageViewHolder) {
								ViewUtils.setVisibility(viewHolder.con_image,
										View.GONE);
							} else if (viewHolder instanceof NiKanAdapter.VideoViewHolder) {
								ViewUtils.setVisibility(viewHolder.con_image,
										View.GONE);
								ViewUtils.setVisibility(viewHolder.con_video,
										View.GONE);
								ViewUtils.setVisibility(
										viewHolder.con_video_play, View.GONE);
							}
						}
					}
				});
	}

	/**
	 * 初始化竖屏的所有的监听事件。
	 */
	private void initListenerPortrait(Bundle savedInstanceState) {
		((TextView) viewHolder.details_click
				.findViewById(R.id.home_nikan_item_details_text))
				.setText(R.string.download);
		((ImageView) viewHolder.details_click
				.findViewById(R.id.home_nikan_item_details_icon))
				.setImageResource(R.drawable.download_details);
		/**
		 * 跳转到摄影者的个人界面
		 */
		viewHolder.photographerIcon.setOnClickListener(OnClickHandler
				.proxy(this));
		/**
		 * 跳转到设备持有者的个人界面
		 */
		viewHolder.equipmentIcon.setOnClickListener(OnClickHandler.proxy(this));
		/**
		 * 点赞
		 */
		viewHolder.sprinkle_click.setOnClickListener(OnClickHandler
				.proxy(this));
		/**
		 * 评论
		 */
		viewHolder.comment_click.setOnClickListener(OnClickHandler.proxy(this));
		/**
		 * 分享
		 */
		viewHolder.share_click.setOnClickListener(OnClickHandler.proxy(this));
		/**
		 * 下载
		 */
		viewHolder.details_click.setOnClickListener(this);
		/**
		 * 切换地图
		 */
		viewHolder.switchMap.setOnClickListener(this);
		/**
		 * 气泡view
		 */
		viewHolder.bubbleView.setOnClickListener(OnClickHandler.proxy(this));
		/**
		 * 更多按钮的点击事件
		 */
		viewHolder.more.setOnClickListener(this);
		/**
		 * 视频的播放
		 */
		if (photoMediaList.getMediaKind() == 2) {
			// 视频
			viewHolder.con_video_play.setOnClickListener(this);
		}

	}

	/**
	 * 初始化布局中的数据
	 * 
	 * @param savedInstanceState
	 */
	protected void initData(Bundle savedInstanceState) {
		/**
		 * 发布动态的时间
		 */
		viewHolder.time.setText(BasicUtils.getTime(photoMediaList));
		/**
		 * 摄影者的用户名称
		 */
		viewHolder.photographerName.setText(photoMediaList.getNickName());
		viewHolder.equipmentName.setText(photoMediaList.getPhotoDeviceOwner());
		// 拍摄时的角度
		viewHolder.angleView.setAngle(BasicUtils.getDirection(photoMediaList));

		// 拍摄时的移动速度
		viewHolder.velocityView.setVelocity(BasicUtils
				.getSpeed(photoMediaList));

		// 摄影者的头像
		ImgUtils.displayHead(photoMediaList.getHeadPic(),
				viewHolder.photographerIcon);
		// 设备持有者的头像
		ImgUtils.displayHead(photoMediaList.getDeviceOwnerPic(),
				viewHolder.equipmentIcon);
		ImgUtils.displayDevice(photoMediaList.getLogoUrl(),
				viewHolder.device_icon);
		/**
		 * 当前图片的点赞的个数
		 */
		viewHolder.sprinkleView.setSprinkle(savedInstanceState == null ? photoMediaList
				.getPraiseTimes() : savedInstanceState.getInt(State.SPRINKLE));
		// 封面
		if (viewHolder instanceof NiKanAdapter.ImageViewHolder) {
			String imageUrl = BasicUtils.getImageUrl(photoMediaList);
			viewHolder.con_image.setVisibility(View.VISIBLE);
			ImgUtils.displayItem(imageUrl, viewHolder.con_image);
		} else if (viewHolder instanceof NiKanAdapter.VideoViewHolder) {
			// A first start, an interrupted download, or a video that was not playing all show the
			// cover and the play button. Only a video that was playing resumes. For example,
			// rotating at 12 s saves SEEK as 12000 and playback restarts from there.
			if (savedInstanceState == null) {
				resetPlayBefore();
			} else {
				if (savedInstanceState.getBoolean(State.ISDOWNLOAD)) {
					resetPlayBefore();
				} else {
					if (savedInstanceState.getBoolean(State.ISPLAY)) {
						int seek = savedInstanceState.getInt(State.SEEK);
						viewHolder.con_image.setVisibility(View.GONE);
						viewHolder.con_video.setVisibility(View.VISIBLE);
						// Reached only when ISDOWNLOAD was not saved, meaning the play button was
						// enabled. The play button is disabled while a download runs and enabled
						// again when it ends.
						File cacheFile = CacheUtils.getVideoCacheFile(BasicUtils.getVideoUrl(photoMediaList));
						playVideo(cacheFile, seek);
					} else {
						resetPlayBefore();
					}
				}
			}
		}

		if (ScreenUtils.isPortrait(this)) {
			// 竖屏
			initDataPortrait(savedInstanceState);
		} else if (ScreenUtils.isLandscape(this)) {
			// 横屏
			initDataLandscape(savedInstanceState);
		}
	}

	/**
	 * Landscape shows the barrage for this item. It loads what is available and starts scrolling
	 * straight away.
	 */
	private void initDataLandscape(Bundle savedInstanceState) {
		viewHolder.barrageView.setViewType(BarrageContainer.BVIEW.DETAILS);
		viewHolder.barrageView.setDynamicStateID(photoMediaList
				.getDynamicStateID());
		viewHolder.barrageView.loadBarrage();
		viewHolder.barrageView.start();
	}

	/**
	 * Fetches all comments for the barrage. Only a non-empty list replaces the stored barrage and
	 * is sent to the view. Error codes and network failures leave the barrage as it is.
	 */
	private void queryAllCrapList() {
		QueryRequest.queryAllCrapList(this,
				photoMediaList.getDynamicStateID(),
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						String errorCode = ErrorCodeUtil
								.getErrorCode(responseString);
						if ("0".equals(errorCode)) {
							crapAllListResult result = FenberexJsonUtils
									.getObject(
											JSONObject
													.parseObject(responseString)
													.getString(
															"RESULT"),
											crapAllListResult.class);
							List<Barrage> crapList = result
									.getCrapList();
							if (crapList != null
									&& !crapList.isEmpty()) {
								barrageDb.replace(crapList, photoMediaList
										.getDynamicStateID());
								viewHolder.barrageView.sendBarrage(crapList);
								viewHolder.barrageView.start();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
					}
				});
	}

	/**
	 * 竖屏-初始化数据
	 *
	 * @param savedInstanceState
	 */
	private void initDataPortrait(Bundle savedInstanceState) {
		// MapView
		LatLng latLng = BasicUtils.getLatLng(photoMediaList);
		// Without a location the map header stays without a marker. switchMap also refuses to open
		// it.
		if (latLng != null) {
			BasicUtils.setMapStatusAddOverlay(viewHolder.con_map, latLng);
		}
		mAddr.setText(BasicUtils.generateAddress(photoMediaList));
		// 初始化评论数据
		initComments(savedInstanceState);
		// 点赞用户初始化
		initPraiseList(savedInstanceState);
	}

	/***********************************************
	 * 查询对该条图片和视频有过点赞的列表
	 *********************************************/

	private void queryMorePraise(final int size) {
		// size is how many avatars fit in the like row. On success the account and total counts
		// are saved first, then the list replaces the cached one only if it is non-empty, so an
		// empty response keeps the avatars already shown.
		QueryRequest.queryMorePraise(this,
				QueryUserInfoUtlis.getAccountID(),
				String.valueOf(photoMediaList.getDynamicStateID()),
				String.valueOf(size), new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
														String responseString, Throwable throwable) {
						T.showShort(NikanItemDetailActivity.this,
								"网络异常");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
														String responseString) {
						JSONObject jsonObject = JSONObject
								.parseObject(responseString);
						int errorCode = FenberexJsonUtils.getErrorCode(jsonObject);
						if (errorCode == 0) {
							String result = jsonObject
									.getString("RESULT");
							// 解析点赞列表的json数据
							praiseListResult plr = FenberexJsonUtils.getObject(
									result, praiseListResult.class);

							if (plr != null) {
								int praiseAccountNum = plr
										.getPraiseAccountNum();
								int praiseTotalCount = plr
										.getPraiseTotalCount();
								PraiseListDb.PraiseInfo praiseInfo = new PraiseListDb.PraiseInfo(
										photoMediaList.getDynamicStateID(),
										praiseAccountNum, praiseTotalCount);
								// 更新数据库中的页的信息
								praiseListDb.savePraiseInfo(praiseInfo);
								List<praiseList> praiseList = plr
										.getPraiseList();
								if (praiseList != null && !praiseList.isEmpty()) {
									// 将新的点赞列表放入数据库中
									praiseListDb.replace(praiseList,
											photoMediaList.getDynamicStateID());
									particularsListaddChild(praiseList);
								}
							}
						}
					}
				});
	}

	/**
	 * Shows the cached like count and avatars at once. The server is queried only on a first
	 * start, because after recreation the cache already holds the last result.
	 */
	private void initPraiseList(Bundle savedInstanceState) {
		/************************************************************************
		 * 下面实现即时的的更新正在浏览的图片的点赞数量。
		 ************************************************************************/
		PraiseListDb.PraiseInfo praiseInfo = praiseListDb.queryPraiseInfo(photoMediaList
				.getDynamicStateID());
		if (praiseInfo != null) {
			viewHolder.more.setText(String.valueOf(praiseInfo
					.getPraiseAccountNum()));
		}
		RecyclerView particulars_list = viewHolder.particulars_list;
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
				LinearLayoutManager.HORIZONTAL, false);
		particulars_list.setLayoutManager(linearLayoutManager);
		// Each avatar gets a 5 dp gap on its left.
		Rect rect = new Rect(ScreenUtils.dp2px(this, 5), 0, 0, 0);
		MoreLikeAdapter.PaddingItemDecoration paddingItemDecoration = new MoreLikeAdapter.PaddingItemDecoration(
				rect);
		particulars_list.addItemDecoration(paddingItemDecoration);
		moreLikeAdapter = new MoreLikeAdapter(this);
		particulars_list.setAdapter(moreLikeAdapter);
		int dp2px = ScreenUtils.dp2px(this, 35);
		int marginRight = ScreenUtils.dp2px(this, 40);
		int screenWidth = (ScreenUtils.getScreenWidth(this) - marginRight);
		// The row fits as many 35 dp avatars as the screen width leaves after a 40 dp margin. For
		// example, at 3 px per dp on a 1080 px screen: (1080 - 120) / 105 = 9.
		int pageSize = screenWidth / dp2px;
		List<praiseList> praiseLists = praiseListDb
				.queryPraiseListOrderByPraiseTimes(
						photoMediaList.getDynamicStateID(), pageSize);
		if (praiseLists != null && !praiseLists.isEmpty()) {
			particularsListaddChild(praiseLists);
		}
		if (savedInstanceState == null) {
			queryMorePraise(pageSize);
		}
	}

	/**
	 * 向更多点赞列表添加孩子。
	 *
	 * @param praiseLists
	 *            点赞的列表。
	 */
	private void particularsListaddChild(List<praiseList> praiseLists) {
		moreLikeAdapter.replace(praiseLists);
	}

	/**
	 * 获取评论数据
	 *
	 * @param savedInstanceState
	 */
	private void initComments(Bundle savedInstanceState) {
		// Cached comments are shown at once. The count uses the stored total when there is one,
		// else the number of cached rows; for example, 7 cached rows with no page info read 7
		// comments.
		List<crapList> list = crapListDb
				.queryCrapListByDynamicStateID(photoMediaList
						.getDynamicStateID());
		if (list != null && !list.isEmpty()) {
			CrapListDb.PageInfo pageInfo = crapListDb.queryPageInfo(photoMediaList
					.getDynamicStateID());
			commentsCount.setText(pageInfo == null ? list.size() + "条评论"
					: pageInfo.getTotalCount() + "条评论");
			mAdapter.clear();
			mAdapter.addAll(list);
		}
		// As with likes, a recreated activity does not query again and keeps the cached comments.
		if (savedInstanceState == null) {
			queryCrapList(1);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(State.SPRINKLE, viewHolder.sprinkleView.getSprinkle());
		if (photoMediaList.getMediaKind() == 2) {
			// 保存视频的下载或播放状态
			if (!viewHolder.con_video_play.isEnabled()) {
				outState.putBoolean(State.ISDOWNLOAD, true);
			} else {
				if (viewHolder.con_video.isPlaying()) {
					viewHolder.con_video.pause();
					outState.putBoolean(State.ISPLAY, true);
					outState.putInt(State.SEEK,
							viewHolder.con_video.getCurrentPosition());
				}
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Both layouts keep their map in con_map: portrait assigns it in initViewPortrait, and
		// landscape does so once the map is inflated.
		if (viewHolder.con_map != null) {
			viewHolder.con_map.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		crapListDb.setOnPageInfoChangeListener(null);
		praiseListDb.setOnPraiseInfoChangeListener(null);
		if (viewHolder.con_map != null) {
			viewHolder.con_map.onDestroy();
		}
		if (viewHolder.barrageView != null) {
			viewHolder.barrageView.stop();
		}
		if (viewHolder.con_video != null) {
			viewHolder.con_video.stopPlayback();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/*************************************************************************
		 * 公共点击事件
		 **************************************************************************/
		// 返回键
		case R.id.com_title_back:
			finish();
			break;
		// 点赞
		case R.id.home_nikan_item_sprinkle_click:
			sprinkleClick(v);
			break;
		// 评论
		case R.id.home_nikan_item_comment_click:
			commentClick(v);
			break;
		// 下载
		case R.id.home_nikan_item_details_click:
			detailsClick(v);
			break;
		// 分享
		case R.id.home_nikan_item_share_click:
			shareClick(v);
			break;
		// 摄影者的头像
		case R.id.home_nikan_item_photographer_icon:
			photographerIconClick(v);
			break;
		// 设备持有者的头像
		case R.id.home_nikan_item_equipment_icon:
			equipmentIconClick(v);
			break;

		/*************************************************************************
		 * 横屏独有的点击事件
		 ************************************************************************/
		// 横屏-返回
		case R.id.home_nikan_item_details_back:
			lBackClick(v);
			break;
		// 横屏- 弹幕
		case R.id.home_nikan_item_details_barrage:
			lBarrageClick(v);
			break;
		// 横屏-分享
		case R.id.home_nikan_item_details_share:
			lShareClick(v);
			break;
		// 横屏-下载
		case R.id.home_nikan_item_details_download:
			lDownloadClick(v);
			break;

		/*************************************************************************
		 * 其他点击事件
		 ************************************************************************/
		// 视频播放
		case R.id.home_nikan_item_content_video_play:
			videoPlayClick(v);
			break;
		case R.id.home_nikan_item_device_icon:
			deviceIconClick(v);
			break;
		// 切换地图
		case R.id.home_nikan_item_switchmap:
			switchMap(v);
			break;
		// 更多点赞
		case R.id.home_nikan_item_more:
			moreClick(v);
			break;
		// 气泡
		case R.id.home_nikan_item_bitmapbubbleview:
			bubbleClick(v);
			break;

		default:
			break;
		}
	}

	/**
	 * 跳转到设备厂商的webView中去
	 * 
	 * @param v
	 */
	private void deviceIconClick(View v) {
		// The link goes to BasicUtils.openBrowser as the item gives it, without a check for an
		// empty value.
		String linkUrl = photoMediaList.getLinkUrl();
		BasicUtils.openBrowser(this, linkUrl);
	}

	/**
	 * 横屏弹幕开关
	 * 
	 * @param v
	 */
	private void lBarrageClick(View v) {
		// Toggles the barrage between running and stopped, so each tap reverses the last one.
		boolean isStop = viewHolder.barrageView.isStop();
		if (isStop) {
			viewHolder.barrageView.start();
		} else {
			viewHolder.barrageView.stop();
		}
	}

	private void lDownloadClick(View v) {
		detailsClick(v);
	}

	/**
	 * 横屏分享
	 * 
	 * @param v
	 */
	private void lShareClick(View v) {
		ShareDialog shareDialog = new ShareDialog(this);
		shareDialog.show();
	}

	/**
	 * 横屏返回
	 * 
	 * @param v
	 */
	private void lBackClick(View v) {
		onBackPressed();
	}

	/**
	 * 跳转到图片或者视频点赞的列表界面
	 * 
	 * @param v
	 */
	private void moreClick(View v) {
		BasicUtils.openSprinkleListActivity(this, photoMediaList);
	}

	/**
	 * 跳转到摄影者个人信息的界面。
	 * 
	 * @param v
	 */
	private void photographerIconClick(View v) {
		AttentionInfoDialog attentionInfoDialog = new AttentionInfoDialog(this,
				photoMediaList, AttentionInfoDialog.PHOTOGRAPHER);
		attentionInfoDialog.show();
	}

	/**
	 * 跳转到设备持有者个人信息的界面。
	 * 
	 * @param v
	 */
	private void equipmentIconClick(View v) {
		AttentionInfoDialog attentionInfoDialog = new AttentionInfoDialog(this,
				photoMediaList, AttentionInfoDialog.EQUIPMENT);
		attentionInfoDialog.show();
	}

	/**
	 * 切换地图显示。
	 * 
	 * @param v
	 */
	private void switchMap(View v) {
		// mapView is created only in portrait, so in landscape this does nothing. The map's
		// visibility is the toggle state.
		if (mapView != null) {
			LatLng latLng = BasicUtils.getLatLng(photoMediaList);
			if (latLng == null) {
				T.showLong(this, "暂无地址");
			} else {
				if (mapView.getVisibility() == View.VISIBLE) {
					hideMap();
				} else {
					showMap();
				}
			}
		}
	}

	/**
	 * The height is set to 0 as well as GONE because the map is a list header. Pausing it while
	 * hidden stops map rendering the user cannot see.
	 */
	private void hideMap() {
		mapView.onPause();
		mapView.getLayoutParams().height = 0;
		mapView.requestLayout();
		mapView.setVisibility(View.GONE);
	}

	private void showMap() {
		mapView.onResume();
		// Uses the same 5/16 ratio as initMapView, so the header reopens at its original size.
		mapView.getLayoutParams().height = ScreenUtils
				.getScreenWidth(NikanItemDetailActivity.this)
				* 5 / 16;
		mapView.requestLayout();
		mapView.setVisibility(View.VISIBLE);
	}

	/**
	 * 播放视频。
	 * 
	 * @param v
	 */
	private void videoPlayClick(View v) {
		viewHolder.con_video.setVisibility(View.VISIBLE);
		String videoUrl = BasicUtils.getVideoUrl(photoMediaList);
		// With an empty video URL the video view is made visible but nothing plays.
		if (!TextUtils.isEmpty(videoUrl)) {
			playVideo(videoUrl);
		}
	}

	/**
	 * 分享
	 * 
	 * @param v
	 */
	private void shareClick(View v) {
		ShareDialog shareDialog = new ShareDialog(this);
		shareDialog.show();
	}

	/**
	 * 下载
	 * 
	 * @param v
	 */
	private void detailsClick(View v) {
		// Kind 1 items are copied out of the image loader's disk cache. If the image has not been
		// cached yet, nothing happens and no message is shown.
		if (photoMediaList.getMediaKind() == 1) {
			DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
			String imageUrl = BasicUtils.getImageUrl(photoMediaList);
			if (TextUtils.isEmpty(imageUrl)) {
				// 数据有错
				T.showShort(this, "错误。。。。。。");
			} else {
				File file = diskCache.get(imageUrl);
				// 已加载到磁盘缓存
				if (file != null && file.exists()) {
					// The copy is named after the cache file plus .jpg, so saving the same image
					// again overwrites the earlier copy.
					downloadMedia(file, new File(CacheUtils.getImageDir(), file
							.getName() + ".jpg"));
				}
			}
		} else {
			String videoUrl = BasicUtils.getVideoUrl(photoMediaList);
			File file = CacheUtils.getVideoCacheFile(videoUrl);
			// A cached video is copied straight to the video directory. Otherwise it is downloaded,
			// moved into the cache path and copied when that finishes.
			if (file == null) {
				T.showShort(this, "错误。。。。。。");
			} else if (file.exists()) {
				// 已经加载完成
				downloadMedia(file,
						new File(CacheUtils.getVideoDir(), CacheUtils
								.getVideoFile(videoUrl).getName() + ".mp4"));
			} else {
				FinalHttp finalHttp = new FinalHttp();
				// The .dl.tmp suffix differs from the .tmp that downloadVideo uses, so a save and
				// a playback download of the same URL do not write the same temporary file.
				finalHttp.download(videoUrl, file.getAbsolutePath() + ".dl.tmp", true,
						new AjaxCallBack<File>() {
							@Override
							public void onSuccess(File t) {
								downloadMedia(
										moveToCache(t, file),
										new File(CacheUtils.getVideoDir(),
												CacheUtils.getVideoFile(
														videoUrl).getName()
														+ ".mp4"));
							}

							@Override
							public void onFailure(Throwable t, int errorNo,
												String strMsg) {
								T.showShort(
										NikanItemDetailActivity.this, "下载失败");
							}
						});
			}
		}
	}

	/**
	 * Moves a finished download from its temporary path to the cache path. If the move fails, the
	 * temporary file is returned, so the caller still gets the complete file.
	 */
	private File moveToCache(File tmp, File cache) {
		return tmp.renameTo(cache) ? cache : tmp;
	}

	/**
	 * 
	 * @param src
	 *            the source file 将要复制的文件
	 * @param tagget
	 *            the target file 目标文件。
	 */
	private void downloadMedia(File src, File tagget) {
		// FileUtils.copyFile overwrites an existing target. Any IOException, for example a missing
		// target directory, is reported as a failed download.
		try {
			FileUtils.copyFile(src, tagget);
			T.showShort(this, "下载成功");
		} catch (IOException e) {
			T.showShort(this, "下载失败");
		}
	}

	/**
	 * 评论
	 * 
	 * @param v
	 */
	private void commentClick(View v) {
		// A posted comment is put at the top of the list and the list is scrolled to it. The
		// comment count label is not changed here.
		CommentDialog commentDialog = new CommentDialog(this, photoMediaList);
		commentDialog.setOnSuccessListener(new CommentDialog.onSuccessListener() {
			@Override
			public void onSuccess(photoMediaList item,
					Barrage barrage, crapList crapList, String string) {
				mAdapter.insert(crapList, 0);
				commentsList.setSelection(0);
			}
		});
		commentDialog.show();
	}

	/**
	 * Sends only the likes added on this screen since the last send, not the new total. For
	 * example, with a count of 5 and three quick taps, the view shows 8 and the request carries
	 * "3". The base is raised as each send goes out, and a failed send takes the amount back off.
	 */
	private void addPraiseRecord(Message msg) {
		final int praiserecord = viewHolder.sprinkleView.getSprinkle() - photoMediaList.getPraiseTimes();
		// Because the baseline moves up before the request, a send that fires while this one is
		// still pending counts only the taps made after it.
		photoMediaList.setPraiseTimes(photoMediaList.getPraiseTimes() + praiserecord);
		HomeRequest.addPraiseRecord(null, QueryUserInfoUtlis.getAccountID(),
				String.valueOf(photoMediaList.getDynamicStateID()),
				String.valueOf(praiserecord),
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// On a network failure the view drops back to the count without this
						// send, so its taps are discarded.
						photoMediaList.setPraiseTimes(photoMediaList.getPraiseTimes() - praiserecord);
						viewHolder.sprinkleView.setSprinkle(photoMediaList
								.getPraiseTimes());
						Toast.makeText(NikanItemDetailActivity.this,
								responseString, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						String errorCode = ErrorCodeUtil
								.getErrorCode(content);
						String result = ErrorCodeUtil
								.getErrorSrcResult(content);
						if (errorCode.equals("0")) {
							Toast.makeText(NikanItemDetailActivity.this,
									result, Toast.LENGTH_SHORT).show();
						} else {
							// A non-zero error code from the server is handled like a network
							// failure: this send's likes are taken back off and the view is reset.
							photoMediaList.setPraiseTimes(photoMediaList.getPraiseTimes() - praiserecord);
							viewHolder.sprinkleView.setSprinkle(photoMediaList
									.getPraiseTimes());
							Toast.makeText(NikanItemDetailActivity.this,
									result, Toast.LENGTH_SHORT).show();
						}
					}
				});

	}

	/**
	 * 点赞
	 * 
	 * @param v
	 */
	private void sprinkleClick(View v) {
		// A tourist is sent to login, and the like count stays unchanged.
		if (BasicUtils.tourist()) {
			BasicUtils.openLoginActivity(this);
		} else {
			drawBitmapBubbleList(viewHolder);
		}
	}

	/**
	 * 气泡
	 * 
	 * @param v
	 */
	private void bubbleClick(View v) {
		if (BasicUtils.tourist()) {
			BasicUtils.openLoginActivity(this);
		} else {
			drawBitmapBubbleList(viewHolder);
		}
	}

	/**
	 * The count goes up at once and the send is debounced. Taps at 0, 0.4 and 0.9 s leave one
	 * message at 1.9 s, which sends all three likes together.
	 */
	private void drawBitmapBubbleList(NiKanAdapter.NikanViewHolder nikanViewHolder) {
		nikanViewHolder.bubbleView.drawBitmapBubbleList();
		int sprinkle = nikanViewHolder.sprinkleView.getSprinkle();
		nikanViewHolder.sprinkleView.setSprinkle(sprinkle + 1);
		// 延迟一秒后向服务器更新点赞数，连续点击只提交一次
		handler.removeMessages(ADD_PRAISERECORD);
		Message msg = Message.obtain();
		handler.sendEmptyMessageDelayed(ADD_PRAISERECORD, 1000);
	}

	/***********************************************
	 * Handler处理事件
	 *********************************************/
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ADD_PRAISERECORD:
				addPraiseRecord(msg);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onRefresh() {
		queryCrapList(1);
	}

	@Override
	public void onLoadMore() {
		queryCrapList(2);
	}

	@Override
	public void onPraiseInfoChange(PraiseListDb.PraiseInfo praiseInfo) {
		if (viewHolder != null) {
			// The server's total replaces the displayed like count and becomes the baseline of the
			// next praise delta, and the "more" label shows the number of accounts.
			viewHolder.sprinkleView.setSprinkle(praiseInfo.getPraiseTotalCount());
			viewHolder.more.setText(String.valueOf(praiseInfo.getPraiseAccountNum()));
		}
		if (viewHolder != null) {
			viewHolder.sprinkleView.setSprinkle(praiseInfo
					.getPraiseTotalCount());
		}
		// The new total also becomes the item's count, so the next like delta is measured from the
		// server's figure.
		photoMediaList.setPraiseTimes(praiseInfo.getPraiseTotalCount());
	}

	@Override
	public void onPageInfoChange(CrapListDb.PageInfo pageInfo) {
		// This is the only place fCurrentPage changes. It is fed by crapListDb, which has this
		// activity as its page-info listener, so the next load-more request follows the page
		// recorded there, but never past the last page.
		fCurrentPage.set(Math.min(pageInfo.getCurrentPage(), pageInfo.getTotalPage()));
		// Shows the server's total, not the number of loaded rows.
		commentsCount.setText(pageInfo.getTotalCount() + "条评论");
	}

	/**
	 * 播放视频
	 * 
	 * @param file
	 *            视频文件
	 * @param seek
	 *            初始化播放位置
	 */
	private void playVideo(File file, int seek) {
		onPlayVideo(viewHolder.con_video, file, seek);
		// Hiding the play button during playback is undone by resetPlayBefore when playback
		// completes or fails.
		viewHolder.con_video_play.setVisibility(View.GONE);
	}

	/**
	 * 播放视频
	 * 
	 * @param url
	 *            视频资源的网络地址
	 */
	private void playVideo(String url) {
		File cacheVideoFile = CacheUtils.getVideoCacheFile(url);
		// A cached file plays immediately from the start. Otherwise the video is downloaded, moved
		// to the cache path and played from there.
		if (cacheVideoFile.exists()) {
			// -1 means start from the beginning, because onPlayVideo seeks only for a positive
			// position.
			playVideo(cacheVideoFile, -1);
		} else {
			downloadVideo(url, cacheVideoFile.getAbsolutePath());
		}
	}

	/**
	 * Any current playback is stopped before the new path is set. The seek is issued before start,
	 * so playback begins at the saved position, and this activity receives the prepared,
	 * completion and error callbacks.
	 */
	private void onPlayVideo(VideoView videoPlayer, File videoFile,
			int currentPosition) {
		boolean isPlaying = videoPlayer.isPlaying();
		if (isPlaying) {
			videoPlayer.stopPlayback();
		}
		videoPlayer.setVideoPath(videoFile.getAbsolutePath());
		if (currentPosition > 0) {
			videoPlayer.seekTo(currentPosition);
		}
		videoPlayer.setOnPreparedListener(this);
		videoPlayer.setOnCompletionListener(this);
		videoPlayer.setOnErrorListener(this);
		videoPlayer.start();
	}

	/**
	 * 将背景图显示出来，视频播放按钮显示出来。
	 */
	private void resetPlayBefore() {
		// Restores the cover thumbnail and an enabled play button. onSaveInstanceState reads the
		// enabled button as meaning no download is in progress.
		viewHolder.con_video_play.setVisibility(View.VISIBLE);
		viewHolder.con_video_play.setBackgroundResource(R.drawable.play);
		viewHolder.con_video_play.setEnabled(true);
		viewHolder.con_video_play.setText(null);
		viewHolder.con_image.setVisibility(View.VISIBLE);
		ImgUtils.displayItem(BasicUtils.getVideoThumbnail(photoMediaList),
				viewHolder.con_image);
	}

	/**
	 * The disabled, transparent button with the progress bar visible marks a running download.
	 * onSaveInstanceState saves ISDOWNLOAD from that state.
	 */
	private void resetDownloadBefore() {
		viewHolder.con_video_play.setVisibility(View.VISIBLE);
		viewHolder.con_video_play.setBackgroundColor(Color.TRANSPARENT);
		viewHolder.con_video_play.setEnabled(false);
		viewHolder.con_video_play.setText(null);
		viewHolder.progressBar.setVisibility(View.VISIBLE);
	}

	private void resetDownloadAfter() {
		viewHolder.con_video_play.setVisibility(View.VISIBLE);
		viewHolder.con_video_play.setBackgroundResource(R.drawable.play);
		viewHolder.con_video_play.setEnabled(true);
		viewHolder.con_video_play.setText(null);
		viewHolder.progressBar.setVisibility(View.GONE);
	}

	/**
	 * 设置播放按钮的进度
	 * 
	 * @param progress
	 */
	private void setPlayButtonProgress(int progress) {
		// The percentage is written on the play button itself.
		viewHolder.con_video_play.setText(progress + "%");
	}

	/**
	 * 下载视频。
	 * 
	 * @param url
	 *            视频的网络地址
	 * @param target
	 *            保存的本地地址
	 */
	private void downloadVideo(final String url, final String target) {
		FinalHttp finalHttp = new FinalHttp();
		// Downloading to a .tmp file and moving it afterwards means the cache path exists only for
		// a complete file, so the exists check in playVideo never picks up a partial download.
		finalHttp.download(url, target + ".tmp", true, new AjaxCallBack<File>() {
			@Override
			public void onSuccess(File t) {
				resetDownloadAfter();
				playVideo(moveToCache(t, new File(target)), -1);
			}

			@Override
			public void onStart() {
				resetDownloadBefore();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				resetDownloadAfter();
			}

			@Override
			public void onLoading(long count, long current) {
				// Float division keeps the fraction. For example, 2,500,000 of 10,000,000 bytes
				// gives 0.25 * 100 = 25 percent.
				int progress = (int) ((current * 1f / count) * 100);
				setPlayButtonProgress(progress);
			}

			@Override
			public int getRate() {
				return 500;
			}
		});
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// After playback ends the cover and play button come back, so the next tap plays again
		// from the cached file.
		resetPlayBefore();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		resetPlayBefore();
		// Returning false leaves the error unhandled, so the video view's default error handling
		// runs as well as the reset here.
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// The cover and progress bar stay visible until the video is prepared, which avoids a
		// blank frame between the tap and the first picture.
		viewHolder.con_image.setVisibility(View.GONE);
		viewHolder.progressBar.setVisibility(View.GONE);
	}
}
