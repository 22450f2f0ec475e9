/*
 * Feeds a list view of shared media posts, building one row per photoMediaList item with its
 * author, time, photo or video, location, weather, speed, device and counts. getView inflates a
 * new row and ViewHolder, then initData fills the row and wires its taps: opening detail or user
 * pages, following, praising, commenting through one shared bottom dialog, sending a photo order
 * to an online device and opening a link. Each build of a row also starts two network queries: one
 * fills the row's praise-avatar grid and one stores the row's comment list in its holder. One
 * popup for share, report and save serves every row, and the adapter field hotAdapterClickListener
 * decides which row's position its buttons act on.
 */
package com.fenberex.driveyes.adapter.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.fenberex.driveyes.R;
import com.fenberex.driveyes.application.App;
import com.fenberex.driveyes.bean.common.TanmuBean;
import com.fenberex.driveyes.bean.crapList.Barrage;
import com.fenberex.driveyes.bean.crapList.crapAllListResult;
import com.fenberex.driveyes.bean.homecontent.photoMediaList;
import com.fenberex.driveyes.bean.map.appointPhoto.PointEnd;
import com.fenberex.driveyes.bean.photoMedia.photoList;
import com.fenberex.driveyes.bean.photoMedia.videoList;
import com.fenberex.driveyes.bean.praiseMore.praiseList;
import com.fenberex.driveyes.bean.praiseMore.praiseListResult;
import com.fenberex.driveyes.bean.user.FriendAttentionInfo;
import com.fenberex.driveyes.library.util.DCGeneralUtil;
import com.fenberex.driveyes.library.util.DCViewUtil;
import com.fenberex.driveyes.net.query.QueryRequest;
import com.fenberex.driveyes.ui.common.CommentContentActivity;
import com.fenberex.driveyes.ui.common.ContentDetailsInfoActivity;
import com.fenberex.driveyes.ui.userinfo.OtherUserInfoActivity;
import com.fenberex.driveyes.ui.userinfo.UserActivity;
import com.fenberex.driveyes.util.AsyncRestoreResouceUtils;
import com.fenberex.driveyes.util.BasicUtils;
import com.fenberex.driveyes.util.CompressBitmapUtils;
import com.fenberex.driveyes.util.FenberexJsonUtils;
import com.fenberex.driveyes.util.DateUtils;
import com.fenberex.driveyes.util.ErrorCodeUtil;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.fenberex.driveyes.util.RequestHttpCallBack;
import com.fenberex.driveyes.util.RequestHttpUtils;
import com.fenberex.driveyes.util.ScreenUtils;
import com.fenberex.driveyes.util.SharedPreferencesUtils;
import com.fenberex.driveyes.util.UrlConnecttionUtils;
import com.fenberex.driveyes.util.UrlConnecttionUtils.isSuccessConnect;
import com.fenberex.driveyes.util.UrlConnecttionUtils.isSuccessPraise;
import com.fenberex.driveyes.widget.AddAccusationRecordDialog;
import com.fenberex.driveyes.widget.AddAccusationRecordDialog.OnAccusationRecordDialogButtonClickListener;
import com.fenberex.driveyes.widget.BitmapBubbleView;
import com.fenberex.driveyes.widget.CircleImageView;
import com.fenberex.driveyes.widget.MapCancelDialog;
import com.fenberex.driveyes.widget.MediaPlayerView;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 内容发现简单搜索
 */
public class SearchListViewAdapter extends BaseAdapter{
	private Context mContext;
	private List<photoMediaList> list;
	private int width;
	private TextView imageRestoreTv;
	private TextView imageReportTv;
	private TextView imageShareTv;
	private TextView imageShareIconTv;
	private TextView imageReportIconTv;
	private TextView imageRestoreIconTv;
	/**
	 * Null while no popup is open. initPopWindow sets it, and it goes back to null when the popup
	 * is closed by a tap on its background or through ClosePopWindow.
	 */
	private PopupWindow popWindow;
	/**
	 * Toggle flag for the more button. HotAdapterClickListener first syncs it with popWindow's
	 * real state, so a stale value cannot keep a closed popup from reopening.
	 */
	private boolean isShowPopWindow = false;
	private LinearLayout shareLayout;
	private LinearLayout reportLayout;
	private LinearLayout restoreLayout;
	/**
	 * Icon font written by every ViewHolder as it is built. initPupViewIcon reads whichever font
	 * was stored last, so at least one holder must exist before a popup is built.
	 */
	private Typeface mTypeface;
	/**
	 * Records the position of the most recent getView call. The listeners keep their own final
	 * copies of their row's position.
	 */
	private int position;
	private boolean isButtom = true;
	
	private View mview;
	private Dialog mDialog;
	private List<BitmapBubbleView> listBitmapView;
	private boolean isShowBubble = true;
	private TextView iconTv;
	private EditText meEditText;
	private TextView releaseTv;
	/**
	 * Account id read from SharedPreferences once, in the constructor.
	 */
	private String accountID;
	/**
	 * Row target of the shared comment dialog. The release button sends the typed text for this id
	 * through crapsHolder's request helper.
	 */
	int dianamicId ;
	DisplayImageOptions options;
	ViewHolder crapsHolder;
	/**
	 * Shared by several click handlers. Each handler clears it before filling it, so extras from
	 * an earlier tap do not leak into the next Intent.
	 */
	Bundle bundle = new Bundle();
	/**
	 * Holds the adapter built from the most recent successful praise reply of any row.
	 */
	PraiseUserAdapter praiseUserAdapter; 
	/**
	 * One unfollow confirm dialog shared by all rows. Each time it is shown, its click listener is
	 * replaced with one bound to the row that was tapped.
	 */
	MapCancelDialog attentionDialog;
	AddAccusationRecordDialog recordDialog;
	ImageSize minImageSize;

	private HotAdapterClickListener hotAdapterClickListener;
	
	/**
	 * Keeps the list reference it is given, so getCount and getItem follow later changes to that
	 * list. The comment dialog and the unfollow dialog are each built once here.
	 */
	public SearchListViewAdapter(Context mContext,List<photoMediaList> list,int width){
		this.list = list;
		this.mContext = mContext;
		this.width = width;
		listBitmapView = new ArrayList<BitmapBubbleView>();
		
		// initDaiLog reads width for the dialog's window, so width must be assigned before this
		// call.
		initDaiLog();
		
		attentionDialog = new MapCancelDialog(mContext);
		attentionDialog.setMessage("取消关注");
		
		SharedPreferencesUtils mInstance = SharedPreferencesUtils.getInstance(mContext);
		accountID = mInstance.getAccountID();
	}
	
	private void initDaiLog(){
		// One comment dialog is shared by all rows. streandShit records the target item and row
		// in fields before showing it.
		mview = LayoutInflater.from(mContext).inflate(R.layout.com_content_listview_item_foot_mark_shits, null);
		// The dialog takes the inflated foot-mark layout as its whole content, and the adapter
		// keeps that content in fields for later reads of the EditText.
		mDialog = new Dialog(mContext, R.style.crap_one_dialog);
		iconTv = (TextView) mview.findViewById(R.id.com_listview_item_foot_mark_release_icon);
		meEditText = (EditText) mview.findViewById(R.id.com_listview_item_foot_mark_release_edittext);
		releaseTv = (TextView) mview.findViewById(R.id.com_listview_item_foot_mark_release);
		mDialog.addContentView(mview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		meEditText.setFocusable(true);
		meEditText.requestFocus();//输入框获取焦点
		
		//set style
		mDialog.getWindow().setLayout(width ,LayoutParams.WRAP_CONTENT );
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		mDialog.setCanceledOnTouchOutside(true);
		// An empty ColorDrawable has color 0, which is fully transparent, so the theme's window
		// background is replaced by nothing.
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
		
		// 弹框显示时弹出软键盘
		mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		
		iconTv.setTypeface(App.getAssetsInfo());
		iconTv.setText(R.string.com_write);
		
		iconTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		// Release sends only non-empty text, but it closes the dialog in every case. The text is
		// cleared only when the dialog was showing, so a sent draft does not reappear the next
		// time the dialog opens.
		releaseTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String commentContents = meEditText.getText().toString();
				Barrage barrage = new Barrage();
				if(commentContents!=null&&commentContents.length()!=0){
					barrage.setContent(commentContents);
					barrage.setHeadPic(QueryUserInfoUtlis.getHeadPic());
					// Uses dianamicId and crapsHolder as streandShit last set them. When the
					// request succeeds, the isSuccessConnect callback that initData registered on
					// that holder raises the row's comment count.
					crapsHolder.urlConnecttionUtils.addCrapRecord(commentContents, dianamicId);
				}
				if(mDialog.isShowing()){
					mDialog.dismiss();
					meEditText.setText("");
				}
			}
		});
		
		// Each show and each dismiss of the comment dialog pops a short toast.
		mDialog.setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				Toast.makeText(mContext, "打开", Toast.LENGTH_SHORT).show();
			}
		});
		mDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				Toast.makeText(mContext, "关闭", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows. getItem has no such guard and
		// needs a valid index into a non-null list.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids are not stable when items are added or removed.
		return position;
	}

	/**
	 * convertView is not reused: each call inflates a new row, so every row gets a new ViewHolder
	 * and new listeners, and both of its network queries start again.
	 */
	@Override
	public View getView(final int position,View convertView, ViewGroup parent) {
		this.position = position;
		convertView = LayoutInflater.from(mContext).inflate(R.layout.com_content_listview_item, null);
		
		// Building the holder has side effects on the adapter. It replaces hotAdapterClickListener
		// with one bound to this position, and it closes any popup that is open.
		ViewHolder vh = new ViewHolder(convertView,position);
		
		// Only the bubble view of the most recently built row is kept.
		listBitmapView.clear();
		listBitmapView.add(vh.mBitmapBubbleView);
		
		// This tap opens the details screen with type "1" and the item in the shared bundle under
		// "mediaList". The content and image taps use type "0" instead.
		vh.messageLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mContext, ContentDetailsInfoActivity.class);
				bundle.clear();
				bundle.putSerializable("mediaList", list.get(position));
				mIntent.putExtras(bundle);
				mIntent.setType("1");
				mContext.startActivity(mIntent);
			}
		});
		
		if(!isShowBubble){
		}
		
		initData(vh, position);
		
		return convertView;
	}
	
	/**
	 * Fills one row from list.get(position) and sets every listener for it. mediaKind picks the
	 * media view: 1 shows the first photo directly, 2 adds a video player, and 3 loads the first
	 * photo at a fixed size and compresses it.
	 */
	private void initData(final ViewHolder vh,final int position){
		final photoMediaList mediaItem = list.get(position);
				
		//获取头像信息
		String headerPicUrl = list.get(position).getHeadPic();

		// A missing or empty avatar URL leaves the header picture as the layout draws it. The same
		// holds for the nickname and time checks below.
		if (headerPicUrl != null && !headerPicUrl.equals("") && headerPicUrl.length()!= 0) {
			ImageLoader.getInstance().displayImage(headerPicUrl,vh.userheaderPic);
		}
		
		//获取用户昵称
		String nickName = list.get(position).getNickName();
		if(nickName!=null&&nickName.length()!=0){
			vh.userNickName.setText(nickName);
		}
		
		//获取内容时间
		String time = list.get(position).getCreateTime();
		if(time!=null&&time.length()!=0){
			// The raw creation time goes through DateUtils.fromToday, and the text is shown only
			// when the result is non-empty.
			String newTime = DateUtils.fromToday(time);
			if(newTime!=null&&newTime.length()!=0){
				vh.timeTv.setText(newTime);
			}
		}
		
		// Kinds other than 1, 2 and 3 show no media. Kinds 1 and 3 read element 0 of the photo
		// list and kind 2 reads element 0 of the video list, so the matching list must hold at
		// least one entry.
		int mediaKind = mediaItem.getMediaKind();
		if(mediaKind == 1){
			List<photoList> listphoto = mediaItem.getPhotoList();
			photoList photo = listphoto.get(0);
			String photoUrl = photo.getOriginalMedia();
			
			// The URL is stored as the image view's tag and then read back from it, so the load
			// below uses exactly the string just set.
			vh.locnImg.setTag(photoUrl);
			if(photoUrl!=null&&photoUrl.length()!=0&&!"".equals(photoUrl)){
				String photoUrl1 = (String) vh.locnImg.getTag();
				ImageLoader.getInstance().displayImage(photoUrl1, vh.locnImg);
				//利用图片加载器加载图片
				
				vh.locnImg.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent mIntent = new Intent(mContext,ContentDetailsInfoActivity.class);
						// Kind 1 puts the position and the item directly into the Intent with type
						// "0", without the shared bundle that the other handlers use.
						mIntent.putExtra("position", position);
						mIntent.putExtra("mediaList", mediaItem);
						mIntent.setType("0");
						mContext.startActivity(mIntent);
					}
				});
			}
			
			
		}else if(mediaKind == 2){
			//获取视频接口，视频播放初始化
			List<videoList> listvideo = mediaItem.getVideoList();
			final String videoUrl = listvideo.get(0).getOriginalMedia();
			
			if(videoUrl!=null&&videoUrl.length()!=0&&!"".equals(videoUrl)){
				// A new MediaPlayerView built with the URL is added to the row's video container.
				// The row is freshly inflated, so the container starts with only what the layout
				// holds.
				MediaPlayerView mediaPlayerView = new MediaPlayerView(mContext,videoUrl);
				vh.videoLayout.addView(mediaPlayerView);
			}
			
		}else if(mediaKind == 3){
			List<photoList> listNinePhoto = mediaItem.getPhotoList();
			String ninePhotoUrl = listNinePhoto.get(0).getOriginalMedia();
			vh.locnImg.setTag(ninePhotoUrl);
			
			if(ninePhotoUrl!=null&&ninePhotoUrl.length()!=0&&!"".equals(ninePhotoUrl)){
				final String ninePhotoUrl1 = (String) vh.locnImg.getTag();
				// Kind 3 loads into a bitmap bounded by the screen width and 200, then sets a
				// compressed copy from CompressBitmapUtils. The image appears only once loading
				// completes, and a failed load leaves locnImg as laid out.
				ImageLoader.getInstance().loadImage(ninePhotoUrl1, new ImageSize(ScreenUtils.getScreenWidth(mContext),200), options, new SimpleImageLoadingListener(){
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						vh.locnImg.setImageBitmap(CompressBitmapUtils.getCompressBitmap2(mContext, loadedImage));
					}
				});
				
				vh.locnImg.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent mIntent = new Intent(mContext,ContentDetailsInfoActivity.class);
						bundle.clear();
						bundle.putSerializable("mediaList", mediaItem);
						mIntent.putExtras(bundle);
						mIntent.setType("0");
						mContext.startActivity(mIntent);
					}
				});
			}
		}
		
		//获取点赞次数、吐槽次数
		int praiseNum = mediaItem.getPraiseTimes();
		// The counts are shown as plain integer text. The comment callback below parses crapsTv
		// back into a number, which relies on this format.
		vh.praisesTv.setText(praiseNum + "");
		
		int crapsNum = mediaItem.getCrapTimes();
		vh.crapsTv.setText(crapsNum+"");
		
		//获取关注状态
		final String isAttention = String.valueOf(mediaItem.getIsAttention());
		final String fromAccountID = mediaItem.getFromAccountID();
		final boolean[] rowAttention = {"1".equals(isAttention)};
		// A missing author id hides the follow control, and in that case the avatar gets no click
		// listener.
		if(fromAccountID!=null&&fromAccountID.length()!=0){
			// 判断关注状态
			if (QueryUserInfoUtlis.getAccountID().equals(fromAccountID)) {
				vh.attentionLayout.setVisibility(View.GONE);
				vh.userheaderPic.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mContext.startActivity(new Intent(mContext, UserActivity.class));
					}
				});
			} else {
				vh.attentionLayout.setVisibility(View.VISIBLE);
				// Values other than "0" and "1" leave the label at its layout text.
				if ("0".equals(isAttention)) {
					vh.attentionTextTv.setText("关注");
				} else if ("1".equals(isAttention)) {
					vh.attentionTextTv.setText("已关注");
				}

				// Another user's avatar opens OtherUserInfoActivity with a FriendAttentionInfo
				// built from the item's fields under "userInfo". The follow flag in it is read
				// from mediaItem when the tap happens.
				vh.userheaderPic.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						FriendAttentionInfo info = new FriendAttentionInfo();
						Intent intent = new Intent(mContext, OtherUserInfoActivity.class);
						Bundle bundle = new Bundle();
						info.setNickName(mediaItem.getNickName());
						info.setHeadPic(mediaItem.getHeadPic());
						info.setAttentionAccountID(mediaItem.getFromAccountID());
						info.setIsAttention(mediaItem.getIsAttention());
						info.setSex(mediaItem.getSex());
						bundle.putSerializable("userInfo", info);
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					}
				});

			}
		}else{
			vh.attentionLayout.setVisibility(View.GONE);
		}
		
		vh.attentionLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(vh.attentionLayout.getVisibility()==View.VISIBLE){
					// The layout is made unclickable before the request so repeated taps are
					// ignored. A reply, or the dialog's 取消 button, turns it back on.
					vh.attentionLayout.setClickable(false);
					// rowAttention holds this row's own follow state.
					if (!rowAttention[0]) {
						// The follow request is given the label, the adapter list and the layout
						// to update. rowAttention is flipped at once, before any reply arrives.
						UrlConnecttionUtils.addFriendAttention(
								fromAccountID, vh.attentionTextTv,
								list, vh.attentionLayout);
						rowAttention[0] = !rowAttention[0];
					} else if (rowAttention[0]) {
						// Unfollow asks for confirmation first. In this dialog, onOKClick only
						// closes it and makes the layout clickable again, while onCancelClick
						// sends the cancel request and flips rowAttention.
						attentionDialog.show();
						attentionDialog
								.setOnDialogClickListener(new MapCancelDialog.OnDialogClickListener() {

									@Override
									public void onOKClick() {
										attentionDialog.dismiss();
										vh.attentionLayout.setClickable(true);
									}

									@Override
									public void onCancelClick() {
										UrlConnecttionUtils
												.cancelFriendAttention(
														fromAccountID,
														vh.attentionTextTv,
														list,
														vh.attentionLayout);
										rowAttention[0] = !rowAttention[0];
									}
								});
					}
					
				}
			}
		});
	
		// For a width of 1080, (1080-120)/40 gives 24 px, which px2dip converts before it becomes
		// the grid's column count. Integer division makes any width of 159 or less give 0 or
		// below.
		int userHeadWidth = (width-120)/40;
		int itemWidthNum = DCViewUtil.px2dip(mContext,(float) userHeadWidth);
		vh.praiseListLayout.setNumColumns(itemWidthNum);
		// Integer.MAX_VALUE as the size asks for every praiser at once.
		queryMorePraise(mediaItem.getDynamicStateID(),Integer.MAX_VALUE,vh.praiseListLayout,vh);
		
		String equpmentOwner = mediaItem.getPhotoDeviceOwner();
		if(!DCGeneralUtil.isNull(equpmentOwner)){
			// The trailing spaces separate the owner name from the device model shown next to it.
			vh.equpmentOwner.setText(equpmentOwner+"    ");
		}
		
		String device = mediaItem.getDeviceModel();
		if(!DCGeneralUtil.isNull(device)){
			vh.equpmentTv.setText(device);
		}
		
		
		//获取位置信息
		String proviceName = mediaItem.getProvinceName();
		String cityName = mediaItem.getCityName();
		String countyName = mediaItem.getCountyName();
		String roadName = mediaItem.getRoadName();
		
		// The location row is hidden only when all four parts are null or empty. INVISIBLE keeps
		// its space in the layout, where GONE would collapse it.
		if((proviceName ==null||proviceName.length() == 0) &&(cityName ==null||cityName.length() == 0)&&(countyName ==null||countyName.length() == 0)&&(roadName ==null||roadName.length() == 0) ){
			vh.locationLayout.setVisibility(View.INVISIBLE);
		}
		
		// Each part is set only when it is present, so a missing part keeps its layout text while
		// the others still show.
		if(proviceName !=null&&proviceName.length() != 0&&!"".equals(proviceName)){
			vh.proviceTv.setText(proviceName);
		}
		
		if(cityName != null&&!"".equals(cityName)&&cityName.length()!=0){
			vh.cityTv.setText(cityName);
		}
		
		if(countyName != null&&countyName.length()!=0&&!"".equals(countyName)){
			vh.countryTv.setText(countyName);
		}
		
		if(roadName != null&&roadName.length()!=0&&!"".equals(roadName)){
			vh.roadTv.setText(roadName);
		}
		
		
		//点赞请求
		vh.praiseLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Sends the praise with the id as a string, together with the bubble view, the
				// count view and the item. The refresh after success comes from the
				// isSuccessPraise callback, which a successful praise query registers on this
				// holder's helper.
				vh.urlConnecttionUtils.addPraiseRequest(String.valueOf(mediaItem.getDynamicStateID()), vh.mBitmapBubbleView, vh.praisesTv,mediaItem);
				
			}
		});
	
		//吐槽
		vh.commentLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the shared comment dialog aimed at this row.
				streandShit(position, vh);
			}
		});
		
		
		//位置信息:天气温度
		String weather = mediaItem.getWeather();
		if(weather != null&&weather.length()!=0&&!"".equals(weather)){
			vh.weatherTv.setText(weather);
		}
		
		//车速
		String speed = mediaItem.getSpeed();
		// A missing speed hides the speed layout but keeps its space.
		if(speed != null&&speed.length()!=0&&!"".equals(speed)){
			vh.speedTv.setText(speed);
		}else{
			vh.speedLayout.setVisibility(View.INVISIBLE);
		}
		
		String temperature = mediaItem.getTemperature();
		if(temperature != null&&temperature.length()!=0&&!"".equals(temperature)){
			// The temperature is shown with the "度" suffix appended to it.
			vh.tempertureTv.setText(temperature+"度");
		}
		
		// The weather layout is hidden only when both weather and temperature are missing.
		if((weather ==null||weather.length() == 0)&&(temperature ==null||temperature.length() == 0)){
			vh.weatherLayout.setVisibility(View.INVISIBLE);
		}
		
		// Each build of the row queries the comment list again and adds the result to this
		// holder's crapLists.
		queryAllCrapList(mediaItem.getDynamicStateID(),vh);
		
		vh.contentLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mContext, ContentDetailsInfoActivity.class);
				bundle.clear();
				bundle.putSerializable("mediaList", mediaItem);
				mIntent.putExtras(bundle);
				mIntent.setType("0");
				mContext.startActivity(mIntent);
			}
		});
		
		// Registers this row's comment-success callback. On errorcode "0", a shown count of "4"
		// becomes 5, which is stored in the item and shown. notifyDataSetChanged then makes the
		// list call getView again, which rebuilds the rows and repeats their queries.
		vh.urlConnecttionUtils.setL(new isSuccessConnect() {
			
			@Override
			public void isAddCrapRecord(String errorcode) {
				if("0".equals(errorcode)) {
					int nums = Integer.parseInt(vh.crapsTv.getText().toString())+1;
					mediaItem.setCrapTimes(nums);
					int crapsNum = mediaItem.getCrapTimes();
					vh.crapsTv.setText(""+crapsNum);
					SearchListViewAdapter.this.notifyDataSetChanged();
				}
			}
		});
		
		final String equmentOnlineStatus = mediaItem.getOnlineStatus();
		final String imei = mediaItem.getImei();
		// Null and empty statuses skip labelling, since for a non-null string length 0 and
		// equality with "" agree. Values other than "0" and "1" leave the label at its layout
		// text.
		if(equmentOnlineStatus ==null||equmentOnlineStatus.length() == 0&&"".equals(equmentOnlineStatus)){
		}else{
			if("0".equals(equmentOnlineStatus)){
				vh.equpmentStatusTv.setText("不在线");
			}else if("1".equals(equmentOnlineStatus)){
				vh.equpmentStatusTv.setText("在线");
			}
		}
		
		vh.equpmentStatusLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				/**
				 * 设备在线并且imei号不为空时发送拍照指令
				 * 否则提示请求失败
				 */
				if("1".equals(equmentOnlineStatus)&&imei !=null&&imei.length() != 0){
					
					RequestHttpUtils mRequestHttpUtils = new RequestHttpUtils();
					// Sends the viewer's id, the author's id, the imei and the status. Each
					// outcome only shows a toast.
					mRequestHttpUtils.sendsinglePhotoSendSinglePhotoOrder(QueryUserInfoUtlis.getAccountID(),mediaItem.getFromAccountID(), imei, equmentOnlineStatus, new RequestHttpCallBack<PointEnd>() {

						@Override
						public void succed(PointEnd result) {
							Toast.makeText(mContext, "拍摄成功", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void operationFailed() {
							Toast.makeText(mContext, "拍摄失败", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void failed(boolean flag) {
							Toast.makeText(mContext, "链接失败", Toast.LENGTH_SHORT).show();
						}
					}, PointEnd.class);
				}else{
					Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// A tap on the praise count opens CommentContentActivity with the item's dynamic state id
		// under "dynamicId".
		vh.praiseNumTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,CommentContentActivity.class);
				intent.putExtra("dynamicId", mediaItem.getDynamicStateID());
				mContext.startActivity(intent);
			}
		});
		
		//车机厂商链接跳转
		vh.imageEqupmentLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A non-empty linkUrl is opened in the browser.
				String linkUrl = mediaItem.getLinkUrl();
				if(linkUrl != null&&linkUrl.length()!=0&&!"".equals(linkUrl)){
					Intent intent = new Intent();
					// The plain action string is the standard view action, so the system picks
					// which app handles the parsed Uri.
					intent.setAction("android.intent.action.VIEW");
					Uri url = Uri.parse(linkUrl);
					intent.setData(url);
					mContext.startActivity(intent);
				}
			}
		});
		
	}
	
	/**
	 * Finds a row's views once and holds the row's own state: its UrlConnecttionUtils, on which
	 * initData and queryMorePraise register this row's callbacks, and the comment list collected
	 * by queryAllCrapList.
	 */
	public class ViewHolder{
		public View itemView;
		
		
		private CircleImageView userheaderPic;//用户头像
		private RelativeLayout videoLayout;
		public LinearLayout attentionLayout;
		private TextView attentionTextTv;
		private TextView userNickName;//用户昵称
		private TextView timeTv;//时间
		public TextView contentTimeTv;//内容时间
		TextView attentionTv;//更多关注
		TextView timeIconTv;//时间icon
		
		public GridView praiseListLayout;
		public LinearLayout messageLayout;//点赞列表布局
		private TextView praisesTv;//点赞
		TextView crapsTv;//回复
		private TextView praiseNumTv;//点赞头像个数
		TextView crapsIconTv;//回复icon
		TextView praiseIconTv;
		public LinearLayout commentLayout;//吐槽布局
		
		
		TextView commentTv;// 看评论
		
		
		public DrawerLayout slidingMenuView;
		UrlConnecttionUtils urlConnecttionUtils;
		/**
		 * Only ever appended to. Each successful comment query adds its entries to what earlier
		 * replies left.
		 */
		private List<Barrage> crapLists;
		
		private TanmuBean tanmuBean;
		
		public LinearLayout moreSelectLayout;
		
		private TextView patPhotoIcon;//拍照icon
		private TextView equpmentOwner;//设备创建人
		private TextView equpmentTv;//设备名称
		RelativeLayout imageEqupmentLayout;
		LinearLayout equpmentStatusLayout;
		TextView equpmentStatusTv;
		
		
		private TextView locationIconTv;//地理位置icon
		LinearLayout locationLayout;//地理位置布局
		private TextView proviceTv;//省
		private TextView cityTv;//市
		private TextView countryTv;//县
		private TextView roadTv;//路段
		
		
		private TextView weatherIconTv;//天气icon
		LinearLayout weatherLayout;//天气布局
		private TextView weatherTv;//天气
		private TextView tempertureTv;//温度
		private TextView speedIconTv;//车速icon
		LinearLayout speedLayout;
		private TextView speedTv;
		
		
		public BitmapBubbleView mBitmapBubbleView;//弹幕
		public ImageView locnImg;//缩略图
		LinearLayout contentLayout;
		public RelativeLayout relativeLayout;//弹幕容器布局
		LinearLayout praiseLayout;
		
		public ViewHolder(View itemView,int position){
			// Each new holder replaces the adapter's single hotAdapterClickListener with one bound
			// to this position. A tap on a row's more button makes that row's listener the one the
			// popup's share, report and save buttons use.
			hotAdapterClickListener = new HotAdapterClickListener(position);
			/**
			 * 弹幕数据源
			 */
			tanmuBean = new TanmuBean();
			// Created as an ArrayList, which is what lets queryAllCrapList cast this list to
			// ArrayList when it hands it to tanmuBean.
			crapLists = new ArrayList<Barrage>();
			
			this.itemView = itemView;
			
			// A separate helper per row, so the praise and comment callbacks set on it report
			// results only for this row's views.
			urlConnecttionUtils = new UrlConnecttionUtils();
			
			speedLayout = (LinearLayout) itemView.findViewById(R.id.com_content_listview_item_userinfo_speed_layout);
			weatherLayout = (LinearLayout) itemView.findViewById(R.id.com_content_listview_item_userinfo_weather_layout);
			locationLayout = (LinearLayout) itemView.findViewById(R.id.com_content_listview_item_userinfo_location_layout);
			imageEqupmentLayout = (RelativeLayout) itemView.findViewById(R.id.com_content_listview_item_image_equpment_layout);
			equpmentStatusLayout = (LinearLayout)itemView.findViewById(R.id.com_listview_item_foot_mark_online_layout);
			equpmentStatusTv = (TextView)itemView.findViewById(R.id.com_listview_item_foot_mark_online_layout_textview);
			praiseLayout = (LinearLayout) itemView.findViewById(R.id.com_content_layout_praise_layout);
			contentLayout = (LinearLayout)itemView.findViewById(R.id.com_content_layout);
			relativeLayout = (RelativeLayout)itemView.findViewById(R.id.com_content_barrage_container_layout);
			videoLayout = (RelativeLayout)itemView.findViewById(R.id.video_container);
			contentTimeTv = (TextView)itemView.findViewById(R.id.com_textview_content_time);
			slidingMenuView = (DrawerLayout)itemView.findViewById(R.id.slidingmenulayout);
			locnImg = (ImageView)itemView.findViewById(R.id.lcon_imageview);
			crapsIconTv = (TextView)itemView.findViewById(R.id.com_listview_item_foot_mark_praise_icon);
			commentTv = (TextView)itemView.findViewById(R.id.com_listview_item_foot_mark_comment_icon);
			attentionTv = (TextView)itemView.findViewById(R.id.com_listview_item_foot_mark_attention_icon);
			praiseIconTv = (TextView)itemView.findViewById(R.id.com_content_layout_praise_icon);
			moreSelectLayout = (LinearLayout)itemView.findViewById(R.id.com_content_listview_item_more_select_layout);
			timeIconTv = (TextView)itemView.findViewById(R.id.com_listview_item_foot_mark_time_icon);
			praiseListLayout = (GridView)itemView.findViewById(R.id.com_content_praise_userHead_layout);
			messageLayout = (LinearLayout)itemView.findViewById(R.id.com_listview_item_foot_mark_praise_message_layout);
			commentLayout = (LinearLayout)itemView.findViewById(R.id.com_listview_item_foot_mark_praise_comment_layout);
			mBitmapBubbleView = (BitmapBubbleView) itemView.findViewById(R.id.com_content_listview_bitmapbubbleview);
			locationIconTv = (TextView)itemView.findViewById(R.id.com_location);
			speedIconTv = (TextView)itemView.findViewById(R.id.com_speed);
			weatherIconTv = (TextView)itemView.findViewById(R.id.com_weather);
			attentionLayout = (LinearLayout)itemView.findViewById(R.id.com_content_listview_item_attention);
			attentionTextTv = (TextView)itemView.findViewById(R.id.com_content_listview_item_attention_textview);
			patPhotoIcon = (TextView)itemView.findViewById(R.id.com_listview_item_foot_mark_online_icon);
			userheaderPic = (CircleImageView)itemView.findViewById(R.id.com_content_listview_item_headerpic);
			userNickName = (TextView)itemView.findViewById(R.id.com_content_listview_item_nickname);
			timeTv = (TextView)itemView.findViewById(R.id.com_content_listview_item_time);
			praisesTv = (TextView)itemView.findViewById(R.id.com_content_layout_praise);
			crapsTv = (TextView)itemView.findViewById(R.id.com_listview_item_foot_mark_praise);
			equpmentOwner = (TextView)itemView.findViewById(R.id.com_content_author_text);
			equpmentTv = (TextView)itemView.findViewById(R.id.com_content_equpment_text);
			proviceTv = (TextView) itemView.findViewById(R.id.com_location_provice);
			cityTv = (TextView)itemView.findViewById(R.id.com_location_city);
			countryTv = (TextView)itemView.findViewById(R.id.com_location_country);
			roadTv = (TextView)itemView.findViewById(R.id.com_location_road);
			praiseNumTv = (TextView)itemView.findViewById(R.id.praiselist_more_image);
			weatherTv = (TextView)itemView.findViewById(R.id.com_weather_textview);
			speedTv = (TextView)itemView.findViewById(R.id.com_speed_textview);
			tempertureTv = (TextView)itemView.findViewById(R.id.com_temperture_textview);
			
			// Fonts and the more-button listener are set up before ClosePopWindow, which dismisses
			// any popup that is open whenever a row is built.
			initUnicodeIcon();
			initListener();
			ClosePopWindow();
		}
		
		public void initUnicodeIcon(){
			// The font is loaded from assets again for each holder, and the result is stored in
			// the adapter-wide field, not in the holder.
			mTypeface = Typeface.createFromAsset(mContext.getAssets(), "DriveyesIconFont.ttf");
			
			crapsIconTv.setTypeface(mTypeface);
			crapsIconTv.setText(R.string.notifcation_comment);
			
			commentTv.setTypeface(mTypeface);
			commentTv.setText(R.string.com_write);
			
			attentionTv.setTypeface(mTypeface);
			attentionTv.setText(R.string.com_more_praise);
			
			timeIconTv.setTypeface(mTypeface);
			timeIconTv.setText(R.string.com_time);
			
			locationIconTv.setTypeface(mTypeface);
			locationIconTv.setText(R.string.com_location);
			
			speedIconTv.setTypeface(mTypeface);
			speedIconTv.setText(R.string.map_popwindow_car_pic);
			
			weatherIconTv.setTypeface(mTypeface);
			weatherIconTv.setText(R.string.com_weather);
			
			patPhotoIcon.setTypeface(mTypeface);
			patPhotoIcon.setText(R.string.popup_right);
		}
		
		public void initListener(){
			// The more button uses the listener just created for this holder's position.
			moreSelectLayout.setOnClickListener(hotAdapterClickListener);
		}
	}
	
	/**
	 * 多选按钮弹框
	 * @param view 控件
	 */
	public  void initPopWindow(View view) {
		// A new popup is built on every open. Its three buttons are bound to whatever
		// hotAdapterClickListener holds now, which the more-button handler has just set to the
		// tapped row's listener.
		View pupView = LayoutInflater.from(mContext).inflate(R.layout.wind_contentdetails_location_imagedispose, null);
		pupView.setBackgroundColor(Color.WHITE);
		// With focusable set to false, the popup does not take focus from the list behind it.
		popWindow = new PopupWindow(pupView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, false);
		
		imageRestoreTv = (TextView)pupView.findViewById(R.id.content_details_image_restore);
		imageReportTv = (TextView)pupView.findViewById(R.id.content_details_image_report);
		imageShareTv = (TextView)pupView.findViewById(R.id.content_details_image_share);
		
		imageShareIconTv = (TextView)pupView.findViewById(R.id.content_details_share_icon);
		imageReportIconTv = (TextView)pupView.findViewById(R.id.content_details_report_icon);
		imageRestoreIconTv = (TextView)pupView.findViewById(R.id.content_details_restore_icon);
		
		shareLayout = (LinearLayout)pupView.findViewById(R.id.content_details_share_layout);
		reportLayout = (LinearLayout)pupView.findViewById(R.id.content_details_report_layout);
		restoreLayout = (LinearLayout)pupView.findViewById(R.id.content_details_restore_layout);
		
		initPupViewIcon();
		initPupViewListener();
		

		// The popup content has not been laid out yet, so its height reads 0. For an anchor 60 high
		// and 140 wide, the popup shows 290 px up and 20 px right of the drop-down position.
		int yOffset = 230+view.getHeight()+pupView.getHeight();
		int xOffset = view.getWidth()/7;
		popWindow.showAsDropDown(view,xOffset,-yOffset);
		// The three button layouts handle their own clicks, so this handler runs only for taps
		// elsewhere on the popup. It dismisses the popup and drops the reference.
		pupView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//点击弹框消失
				if(popWindow!=null){
					if(popWindow.isShowing()){
						popWindow.dismiss();
						popWindow = null;
					}
				}
			}
		});
	}
	
	/**
	 * Does anything only when a popup exists and is showing. A popup that exists but is hidden
	 * stays referenced.
	 */
	public void ClosePopWindow(){
		//隐藏弹框
		if(popWindow!=null){
			if(popWindow.isShowing()){
				popWindow.dismiss();
				popWindow = null;
			}
		}
	}
	
	/**
	 * Reads the mTypeface that the most recently built ViewHolder loaded.
	 */
	public void initPupViewIcon(){
		
		imageReportIconTv.setTypeface(mTypeface);
		imageRestoreIconTv.setTypeface(mTypeface);
		imageShareIconTv.setTypeface(mTypeface);
		
		imageShareIconTv.setText(R.string.com_transimit);
		imageRestoreIconTv.setText(R.string.com_restore);
		imageReportIconTv.setText(R.string.com_report);
		
	}
	
public void initPupViewListener(){
		
		// Binds the buttons to the current adapter-level listener. A later change to that field
		// does not rebind a popup that is already open.
		shareLayout.setOnClickListener(hotAdapterClickListener);
		reportLayout.setOnClickListener(hotAdapterClickListener);
		restoreLayout.setOnClickListener(hotAdapterClickListener);
	}
	
	
	/**
	 * One instance per row, fixed to that row's position. It answers the row's more button and,
	 * once made current, the popup's buttons, telling them apart by view id.
	 */
	private class HotAdapterClickListener implements OnClickListener{
		private int position;
		
		public HotAdapterClickListener(int position) {
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			//多项选择：分享、保存、举报
			case R.id.com_content_listview_item_more_select_layout:
				// The toggle flag is first matched to whether the popup is showing, then flips on
				// every tap of the more button, whether the popup opened or closed.
				isShowPopWindow = popWindow != null && popWindow.isShowing();
				// Opening makes this listener current before the popup is built, so share, report
				// and save act on this row's position.
				if(!isShowPopWindow){
					hotAdapterClickListener = this;
					initPopWindow(v);
				}else{
					ClosePopWindow();
				}
				isShowPopWindow = !isShowPopWindow;
				break;
			case R.id.content_details_share_layout:
				Toast.makeText(mContext, "分享",Toast.LENGTH_SHORT).show();
				break;
				
			case R.id.content_details_report_layout:
				// Opens the report dialog for this position's dynamic state id. The toast shows at
				// once, before the dialog is answered.
				addAccusationRecord(list.get(position).getDynamicStateID());
				Toast.makeText(mContext, "举报",Toast.LENGTH_SHORT).show();
				break;
			case R.id.content_details_restore_layout:
				Toast.makeText(mContext, "保存",Toast.LENGTH_LONG).show();
				// Saving uses the position this listener was built with, not the position of the
				// latest getView call.
				restoreMedia(position);
				break;
			}
		}
	}
	
	/***
	 *查询点赞请求
	 */
	public void queryMorePraise(final int dynamicStateID, final int size, final GridView gridView, final ViewHolder vh) {
		// Each successful reply wraps its own praise list in a new PraiseUserAdapter set on this
		// row's grid, whose clicks open that list's users. Failures are ignored.
		String accountId = QueryUserInfoUtlis.getAccountID();
		// The size is sent as a string, so Integer.MAX_VALUE goes out as "2147483647".
		QueryRequest.queryMorePraise(mContext, accountId,String.valueOf(dynamicStateID),String.valueOf(size), new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,Throwable throwable) {
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// Only error code "0" is handled. Any other code, like a failure, leaves the grid
				// and the count as they were.
				String errorCode = ErrorCodeUtil.getErrorCode(responseString);
				if("0".equals(errorCode)){
					JSONObject jsonObject = JSONObject.parseObject(responseString);
					String result = jsonObject.getString("RESULT");
					praiseListResult listResult = FenberexJsonUtils.getObject(result, praiseListResult.class);
					final List<praiseList> praiseslist = listResult.getPraiseList();
					// The grid's adapter is replaced on every successful reply, including one with
					// an empty list, which clears the avatars.
					praiseUserAdapter = new PraiseUserAdapter(mContext, praiseslist);
					gridView.setAdapter(praiseUserAdapter);

					// Registered only after a successful reply. A later successful praise on this
					// row repeats this same query with the same arguments, and that reply builds a
					// new adapter and registers a new callback.
					vh.urlConnecttionUtils.setP(new isSuccessPraise() {
						List<String >accountIds = new ArrayList<String>();
						@Override
						public void isAddPraiseRequest(String errorcode) {
							if("0".equals(errorcode)){
								queryMorePraise(dynamicStateID, size, gridView, vh);
							}
						}
					});
					// A null or empty list stops here, after the adapter and callback are
					// replaced, so praiseNumTv and the grid's item clicks keep what they had.
					if (praiseslist == null || praiseslist.size() == 0) {
						return;
					}
	
					// The count label comes from getPraiseAccountNum in the reply, not from the
					// size of the list.
					vh.praiseNumTv.setText(String.valueOf(listResult.getPraiseAccountNum()));
					
					// One FriendAttentionInfo is shared by all item clicks. Each click overwrites
					// all five fields before the object is sent.
					final FriendAttentionInfo info = new FriendAttentionInfo();
					
					//当用户点击点赞头像时，进行页面跳转
					gridView.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// The tapped avatar's account is compared with the logged-in account:
							// a match opens the user's own page, any other opens that user's page.
							if (praiseslist.get(position).getPraiseAccountID().equals(QueryUserInfoUtlis.getAccountID())) {
								mContext.startActivity(new Intent(mContext, UserActivity.class));
							} else {
								Intent intent = new Intent(mContext, OtherUserInfoActivity.class);
								Bundle bundle = new Bundle();
								info.setNickName(praiseslist.get(position).getNickName());
								info.setHeadPic(praiseslist.get(position).getHeadPic());
								info.setAttentionAccountID(praiseslist.get(position).getPraiseAccountID());
								info.setIsAttention(praiseslist.get(position).getIsAttention());
								info.setSex(praiseslist.get(position).getSex());
								bundle.putSerializable("userInfo", info);
								intent.putExtras(bundle);
								mContext.startActivity(intent);
							}
						}
					});
					

				}
			}
		});
	}
	

	/**
	 * 查询发送过来的所有弹幕
	 * @param dynamicstateID
	 * @param vh
	 */
	public void queryAllCrapList(int dynamicstateID, final ViewHolder vh) {
		// Failures and non-zero error codes leave the row's comment list unchanged.
		QueryRequest.queryAllCrapList(mContext, dynamicstateID, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,Throwable throwable) {
				
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				String errorCode = ErrorCodeUtil.getErrorCode(responseString);
				if("0".equals(errorCode)){
					JSONObject jsonObject = JSONObject.parseObject(responseString);
					String result = jsonObject.getString("RESULT");
					crapAllListResult listResult = FenberexJsonUtils.getObject(result, crapAllListResult.class);
					
					//将所有返回的弹幕进行存储
					vh.crapLists.addAll(listResult.getCrapList());
					// The cast works because the holder created crapLists as an ArrayList.
					vh.tanmuBean.setLists((ArrayList<Barrage>)vh.crapLists);
				}
			}
		});
	}
	
	

	/**
	 * 添加举报记录
	 * 
	 * @param diynamicId
	 */
	private void addAccusationRecord(final int diynamicId) {
		// Each report builds a new dialog and replaces recordDialog with it. btnOk sends the
		// entered text with the id and then closes the dialog, and btnCancel only closes it.
		recordDialog = new AddAccusationRecordDialog(mContext);
		recordDialog.setOnAccusationRecordDialogButtonClickListener(new OnAccusationRecordDialogButtonClickListener() {
			
			@Override
			public void btnOk(String edit) {
				
				UrlConnecttionUtils.addAccusationRecord(diynamicId, edit);
				
				recordDialog.dismiss();
			}

			@Override
			public void btnCancel() {
				recordDialog.dismiss();
			}
		});
		recordDialog.show();
	}
	
	/**
	 * 保存图片或视频
	 * @param position
	 */
	private void restoreMedia(int position){
		//判断媒体类型
		int mediaKind = list.get(position).getMediaKind();
		// mediaUrl stays null for kinds other than 1, 2 and 3, and then nothing is saved.
		String mediaUrl = null;
		
		if(1== mediaKind){
			// Kinds 1 and 3 both save element 0 of the photo list, so that list must not be empty.
			List<photoList> listphoto = list.get(position).getPhotoList();
			photoList photo = listphoto.get(0);
			mediaUrl = photo.getOriginalMedia();
		}else if(2 == mediaKind){
			// A video's originalMedia is "thumbnail,video": the video is what is saved.
			mediaUrl = BasicUtils.getVideoUrl(list.get(position));
		}else if(3 ==mediaKind){
			List<photoList> nineListphoto = list.get(position).getPhotoList();
			photoList photo = nineListphoto.get(0);
			mediaUrl = photo.getOriginalMedia();
		}
		
		if(mediaUrl!=null&&mediaUrl.length()!=0&&!"".equals(mediaUrl)){
			// Each save starts a new AsyncRestoreResouceUtils run with the chosen URL.
			new AsyncRestoreResouceUtils().execute(mediaUrl);
		}
	}
	
	/**
	 * 吐槽
	 * @param position
	 * @param vh
	 */
	private void streandShit(final int position,final ViewHolder vh){
		final photoMediaList mediaList = list.get(position);
		dianamicId = mediaList.getDynamicStateID();
		crapsHolder = vh;
		// If the dialog is already open, the fields still switch to this row, so the next release
		// goes to the row tapped last.
		if(!mDialog.isShowing()){
			mDialog.show();
		}
	}
}
