/*
 * Shows the detail page of one post, which arrives in the launching intent as a serialized
 * photoMediaList. The page shows the post's photo, video or first photo of a set, its author and
 * follow state, its praise count and praisers, its location, speed, weather and device, and its
 * comments. initData relies on every view field that initView binds, so initView must run before
 * it. Comments fill crapLists, which the list adapter shows below two header rows; a second query
 * passes every comment to DanmuAsyncTask, which floats them one at a time across the media area.
 * Follow, praise, comment, report and save actions go through UrlConnecttionUtils, whose success
 * callbacks re-run the praise and comment queries, and onPause broadcasts the final comment count
 * with the list position the page was opened from.
 */
package com.fenberex.driveyes.ui.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.fenberex.driveyes.R;
import com.fenberex.driveyes.adapter.common.PraiseUserAdapter;
import com.fenberex.driveyes.adapter.homecontent.ContentDetailsInfoAdapter;
import com.fenberex.driveyes.base.DCBaseActivity;
import com.fenberex.driveyes.bean.common.TanmuBean;
import com.fenberex.driveyes.bean.crapList.Barrage;
import com.fenberex.driveyes.bean.crapList.crapAllListResult;
import com.fenberex.driveyes.bean.crapList.crapList;
import com.fenberex.driveyes.bean.crapList.crapListResult;
import com.fenberex.driveyes.bean.homecontent.photoMediaList;
import com.fenberex.driveyes.bean.photoMedia.photoList;
import com.fenberex.driveyes.bean.photoMedia.videoList;
import com.fenberex.driveyes.bean.praiseMore.praiseList;
import com.fenberex.driveyes.bean.praiseMore.praiseListResult;
import com.fenberex.driveyes.bean.user.FriendAttentionInfo;
import com.fenberex.driveyes.library.util.DCGeneralUtil;
import com.fenberex.driveyes.library.util.DCViewUtil;
import com.fenberex.driveyes.ui.userinfo.OtherUserInfoActivity;
import com.fenberex.driveyes.ui.userinfo.UserActivity;
import com.fenberex.driveyes.util.AnimationHelper;
import com.fenberex.driveyes.util.AsyncRestoreResouceUtils;
import com.fenberex.driveyes.util.BasicUtils;
import com.fenberex.driveyes.util.ClubHttpUtils;
import com.fenberex.driveyes.util.CompressBitmapUtils;
import com.fenberex.driveyes.util.FenberexJsonUtils;
import com.fenberex.driveyes.util.DateUtils;
import com.fenberex.driveyes.util.ErrorCodeUtil;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.fenberex.driveyes.util.ScreenUtils;
import com.fenberex.driveyes.util.SharedPreferencesUtils;
import com.fenberex.driveyes.util.UrlConnecttionUtils;
import com.fenberex.driveyes.widget.AddAccusationRecordDialog;
import com.fenberex.driveyes.widget.BitmapBubbleView;
import com.fenberex.driveyes.widget.CircleImageView;
import com.fenberex.driveyes.widget.MapCancelDialog;
import com.fenberex.driveyes.widget.MediaPlayerView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.apache.http.Header;

/**
 * 内容详情界面
 */
public class ContentDetailsInfoActivity extends DCBaseActivity implements View.OnClickListener {

    // 图片TextView
    private TextView imageShareTv, imageShareIconTv;
    private TextView imageRestoreTv, imageRestoreIconTv;
    private TextView imageReportTv, imageReportIconTv;

    /**
     * crapsNumTv holds the comment count as plain digits. The release click and onPause both read
     * it back with Integer.parseInt, so it must only ever be given a numeric string.
     */
    private TextView releaseTv, praiseTv, crapsNumTv, praiseNumTv, creatTime, praiseMoreImage;

    private TextView iconTv, timeIcon, messageIconTv;

    private ImageView patPhotoPic, locnImg;

    private TextView titleSettingIcon, titleBackTv;
    private TextView nickNameTv,attentionTv;

    private TextView equpmentTv, equmentOwnerTv;
    //请求链接
    UrlConnecttionUtils urlConnecttionUtils;
    /**
     * Comment input. It is cleared after every tap on the release button, whether or not anything
     * was sent.
     */
    private EditText meEditText;
    //字体控制符
    private Typeface mTypeface;
    //吐槽条数
    int nums;
    //标题父布局
    private LinearLayout titleLlayout, settingLayout, titleBack, attentionLayout;
    private TextView titleContentTv;
    /**
     * Detail header row inflated in initView. Most media, author and footprint views are looked up
     * in it, and headerViewHeight records its measured height after each layout pass.
     */
    View view;
    //设置按钮的popWindow
    private PopupWindow popWindow;
    //视频的视图容器
    private RelativeLayout videoLayout;
    //视频资源容器
    private MediaPlayer mediaPlayer;
    private ProgressBar progressbar;
    ListView contentListview;
    DisplayImageOptions options;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    /**
     * The post shown on this page, read from the "mediaList" extra. It must be present, because
     * initView calls toString on it at once. Its comment count is updated in place each time a
     * comment is sent.
     */
    photoMediaList photolistInfo;

    private CircleImageView userHeadPic;

    private GridView praiseListLayout;
    private TextView locationIconTv, speedIconTv, weatherIconTv;
    //我的足迹
    LinearLayout locationLayout, speedLayout, weatherLayout, barrageLayout;
    private TextView proviceTv, cityTv, countryTv, roadTv, speedTv, weatherTv, temperatureTv;
    TextView barrageTv;

    RelativeLayout imageEqupmentLayout;

    /**
     * Holds only the shown post. It is handed to the follow and unfollow helpers along with the
     * label and the layout they act on.
     */
    List<photoMediaList> list = new ArrayList<photoMediaList>();
    // barrage startup
    Boolean isTurnOnBarrage = true;

    /**
     * Holds barrage items while they are moving. initData sets up the comment and barrage work
     * only while this has no children, and stopDanmu empties it.
     */
    private RelativeLayout containerVG;
    private TanmuBean tanmuBean;
    /**
     * Every comment fetched for the barrage. queryAllCrapList appends to it without clearing it
     * first, then hands it to the task through tanmuBean.
     */
    List<Barrage> crapAllLists = new ArrayList<>();
    /**
     * True while the viewer follows the author. initData sets it from the post's isAttention
     * value, and each follow or unfollow request flips it.
     */
    boolean isAttentionClick = false;
    /**
     * The most recently started barrage task; onDestroy cancels it.
     */
    DanmuAsyncTask danmuAsyncTask;
    MapCancelDialog attentionDialog;
    /**
     * Pixel height of the detail header, refreshed by the global layout listener registered at the
     * end of initView.
     */
    int headerViewHeight;
    //举报dialog
    AddAccusationRecordDialog dialog;
    BitmapBubbleView mBitmapBubbleView;
    /**
     * 判断是否显示popWindow
     */
    private boolean isShowPopWindow = false;
    private int x = 30;
    private int y = MAXY;
    private static final int MAXY = 800;
    private String accountID;
    /**
     * Top margins of the barrage items. An item's margin is removed when its animation ends, and
     * the whole set is cleared whenever the container is emptied.
     */
    private Set<Integer> existMarginValues  = new HashSet<Integer>();
    ContentDetailsInfoAdapter adapter;
    Random random;
    int position;
    String type;
    /**
     * The adapter's backing list. queryCrapList refills this same object instead of replacing it,
     * so the adapter, which holds the reference, always sees the current page.
     */
    private List<crapList> crapLists = new ArrayList<crapList>();
    private int linesCount;
    private int validHeightSpace;

    @Override
    protected View setView() {
        // Layout of the activity itself. The two header rows are inflated separately in initView
        // and added to its ListView.
        return mInflater.inflate(R.layout.com_content_details_listview, null);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // This instance sends the praise and comment requests. Its success callbacks are
        // registered later: setL in initData and setP in queryMorePraise.
        urlConnecttionUtils = new UrlConnecttionUtils();
        // Shared by every image load on this page. Images are cached in memory and on disk, and
        // decoded as RGB_565, which uses 2 bytes per pixel instead of the 4 of ARGB_8888. The
        // error drawable appears only for loads that are actually started with a blank URI or that
        // fail.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.NONE_SAFE)
                .showImageForEmptyUri(R.drawable.default_pic_load_error)
                .showImageOnFail(R.drawable.default_pic_load_error)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        accountID = SharedPreferencesUtils.getInstance(this).getAccountID();
        Intent intent = getIntent();
        // position defaults to 0 when the extra is missing. It is only sent back in the onPause
        // broadcast so the caller can locate the row it opened.
        photolistInfo = (photoMediaList) intent.getSerializableExtra("mediaList");
        position = intent.getIntExtra("position", 0);
        // The intent's type field serves as a plain flag here. At the end of initData, "1" scrolls
        // to the comment header and "0" to the top.
        type = intent.getType();
        random = new Random();
        Log.i("mediaList",photolistInfo.toString());
        photolistInfo.getCityName();
        attentionDialog = new MapCancelDialog(ContentDetailsInfoActivity.this);
        // One dialog instance is reused for every unfollow tap; its click listener is replaced on
        // each tap.
        attentionDialog.setMessage("取消关注");
        contentListview = (ListView) findViewbyId(R.id.com_content_listview);
        view = mInflater.inflate(com.fenberex.driveyes.R.layout.com_content_details_listview_item1, null);
        locnImg = (ImageView) view.findViewById(R.id.lcon_imageview);
        userHeadPic = (CircleImageView) view.findViewById(R.id.com_content_listview_item_headerpic);
        nickNameTv = (TextView) view.findViewById(R.id.com_content_listview_item_nickname);
        creatTime = (TextView) view.findViewById(R.id.com_content_listview_item_time);
        attentionLayout = (LinearLayout) view.findViewById(R.id.com_content_listview_item_attention);
        attentionTv = (TextView)view.findViewById(R.id.com_content_listview_item_attention_textview);
        praiseNumTv = (TextView) view.findViewById(R.id.com_content_layout_praise);
        proviceTv = (TextView) view.findViewById(R.id.com_location_provice);
        cityTv = (TextView) view.findViewById(R.id.com_location_city);
        countryTv = (TextView) view.findViewById(R.id.com_location_country);
        roadTv = (TextView) view.findViewById(R.id.com_location_road);
        weatherTv = (TextView) view.findViewById(R.id.com_weather_textview);
        speedTv = (TextView) view.findViewById(R.id.com_speed_textview);
        temperatureTv = (TextView) view.findViewById(R.id.com_temperture_textview);
        equpmentTv = (TextView) view.findViewById(R.id.com_content_equpment_text);
        equmentOwnerTv = (TextView) view.findViewById(R.id.com_content_author_text);
        videoLayout = (RelativeLayout) view.findViewById(R.id.video_container);
        View headerView =mInflater.inflate(com.fenberex.driveyes.R.layout.com_content_details_listview_item_head_mark, null);
        crapsNumTv = (TextView) headerView.findViewById(R.id.content_details_listview_item_message_num_textview);
        progressbar = (ProgressBar) view.findViewById(R.id.prt_progresbar_meadlplayer);
        // Both headers are added before setAdapter, which older Android versions require. Position
        // 0 is the detail row, position 1 the comment-count row, and comment rows start at
        // position 2.
        contentListview.addHeaderView(view);
        contentListview.addHeaderView(headerView);
        contentListview.setDivider(null);
        imageEqupmentLayout = (RelativeLayout) view.findViewById(R.id.com_content_listview_item_image_equpment_layout);
        speedLayout = (LinearLayout) view.findViewById(R.id.com_content_listview_item_userinfo_speed_layout);
        weatherLayout = (LinearLayout) view.findViewById(R.id.com_content_listview_item_userinfo_weather_layout);
        locationLayout = (LinearLayout) view.findViewById(R.id.com_content_listview_item_userinfo_location_layout);
        mBitmapBubbleView = (BitmapBubbleView) view.findViewById(R.id.com_content_details_bitmapbubbleview);
        titleLlayout = (LinearLayout) findViewbyId(R.id.com_title_layout);
        titleLlayout.setVisibility(View.VISIBLE);
        titleBack = (LinearLayout) findViewbyId(R.id.com_title_back);
        titleBack.setVisibility(View.VISIBLE);
        titleContentTv = (TextView) findViewbyId(R.id.com_title_text);
        titleBackTv = (TextView) findViewbyId(R.id.com_title_back_text);
        titleBackTv.setVisibility(View.VISIBLE);
        settingLayout = (LinearLayout) findViewbyId(R.id.com_title_setting);
        settingLayout.setVisibility(View.VISIBLE);
        titleSettingIcon = (TextView) findViewbyId(R.id.com_title_setting_unicode_text);
        // initData sets this color again later, and that later value is the one that shows.
        titleSettingIcon.setTextColor(getResources().getColor(R.color.com_theme_color_04));
        titleSettingIcon.setVisibility(View.VISIBLE);
        praiseMoreImage = (TextView) findViewById(R.id.praiselist_more_image);
        timeIcon = (TextView) findViewById(R.id.com_listview_item_foot_mark_time_icon);
        praiseTv = (TextView) findViewById(R.id.com_content_layout_praise_icon);
        praiseListLayout = (GridView) findViewById(R.id.com_content_praise_userHead_layout);
        messageIconTv = (TextView) findViewById(R.id.content_details_listview_item_message_icon);
        patPhotoPic = (ImageView) findViewById(R.id.lcon_imageview);
        containerVG = (RelativeLayout) view.findViewById(R.id.com_content_barrage_container_layout);
        barrageLayout = (LinearLayout) findViewbyId(R.id.content_details_barrage_controller);
        barrageTv = (TextView) findViewbyId(R.id.content_details_barrage_controller_textview);
        locationIconTv = (TextView) findViewbyId(R.id.com_location);
        speedIconTv = (TextView) findViewbyId(R.id.com_speed);
        weatherIconTv = (TextView) findViewbyId(R.id.com_weather);
        iconTv = (TextView) findViewById(R.id.com_listview_item_foot_mark_release_icon);
        releaseTv = (TextView) findViewById(R.id.com_listview_item_foot_mark_release);
        meEditText = (EditText) findViewById(R.id.com_listview_item_foot_mark_release_edittext);
        // The adapter is given the crapLists field itself, which is why queryCrapList updates that
        // list in place and then calls notifyDataSetChanged.
        adapter = new ContentDetailsInfoAdapter(this,crapLists);
        contentListview.setAdapter(adapter);
        // The listener is never removed, so headerViewHeight is updated on every global layout of
        // the header, not just the first one.
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        headerViewHeight = view.getMeasuredHeight();
                    }
                });
    }

    @Override
    protected void initListener() {
        // The back button, the settings icon and the barrage toggle all go to onClick below. The
        // popup's items are wired to the same method in ContentDetailsPopWindow.
        titleBack.setOnClickListener(this);
        titleSettingIcon.setOnClickListener(this);
        barrageLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Icon font loaded from assets. The string resources set on the icon views below are
        // glyphs in this font, so each setText must come with setTypeface(mTypeface).
        mTypeface = Typeface.createFromAsset(getAssets(), "DriveyesIconFont.ttf");
        iconTv.setTypeface(mTypeface);
        iconTv.setText(R.string.com_write);
        titleContentTv.setText("照片详情");
        titleBackTv.setTypeface(mTypeface);
        titleBackTv.setText(R.string.title_back);
        titleSettingIcon.setTypeface(mTypeface);
        titleSettingIcon.setText(R.string.com_more_praise);
        titleSettingIcon.setTextColor(getResources().getColor(R.color.com_theme_color_02));
        timeIcon.setTypeface(mTypeface);
        timeIcon.setText(R.string.com_time);
        praiseTv.setTypeface(mTypeface);
        praiseTv.setText(R.string.notifcation_praise);
        messageIconTv.setTypeface(mTypeface);
        messageIconTv.setText(R.string.notifcation_comment);
        locationIconTv.setTypeface(mTypeface);
        locationIconTv.setText(R.string.com_location);
        speedIconTv.setTypeface(mTypeface);
        speedIconTv.setText(R.string.map_popwindow_car_pic);
        weatherIconTv.setTypeface(mTypeface);
        weatherIconTv.setText(R.string.com_weather);
        // Kind 1 is a single photo, kind 2 a video and kind 3 a photo set, of which only the first
        // photo is shown. Any other value leaves the media area empty, and restoreMedia uses the
        // same three cases.
        int mediaKind = photolistInfo.getMediaKind(); //获取多媒体类型的id
        if (1 == mediaKind) {
            List<photoList> list = photolistInfo.getPhotoList();
            // Assumes the photo list has at least one entry; get(0) throws on an empty list.
            photoList photo = list.get(0);
            String photoUrl = photo.getOriginalMedia();
            // A null or empty URL starts no load at all, so the image view keeps whatever the
            // layout gave it.
            if (photoUrl == null || photoUrl.length() == 0 || "".equals(photoUrl)) {
                // 图片加载失败
            } else {
                // The request asks for an image about as wide as the screen and 300 pixels high,
                // which lets the loader decode at a smaller size. The bitmap is set by hand when
                // loading completes, rather than bound to a view.
                ImageLoader.getInstance().loadImage(photoUrl, new ImageSize(ScreenUtils.getScreenWidth(ContentDetailsInfoActivity.this), 300), options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        locnImg.setImageBitmap(loadedImage);
                    }
                });
            }
        } else if (2 == mediaKind) {
            List<videoList> listvideo = photolistInfo.getVideoList();
            // This value is only checked for being empty; the player is given the URL that
            // BasicUtils.getVideoUrl takes from the post.
            String videoUrl = listvideo.get(0).getOriginalMedia();
            if (videoUrl == null || videoUrl.length() == 0 || "".equals(videoUrl)) {
                //视频加载失败
            } else {
            	// A new player view is added to the video container. It is not kept in a field.
            	MediaPlayerView mediaPlayerView = new MediaPlayerView(this,BasicUtils.getVideoUrl(photolistInfo));
            	videoLayout.addView(mediaPlayerView);
            }
        } else if (3 == mediaKind) {
            List<photoList> nineList = photolistInfo.getPhotoList();
            String ninephotoUrl = nineList.get(0).getOriginalMedia();
            if (ninephotoUrl == null || ninephotoUrl.length() == 0 || "".equals(ninephotoUrl)) {
                //图片加载失败
            } else {
                ImageLoader.getInstance().loadImage(ninephotoUrl, new ImageSize(ScreenUtils.getScreenWidth(ContentDetailsInfoActivity.this), 300), options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        // Unlike the single-photo case, a set's first photo goes through
                        // getCompressBitmap2 before it is shown.
                        locnImg.setImageBitmap(CompressBitmapUtils.getCompressBitmap2(ContentDetailsInfoActivity.this, loadedImage));
                    }
                });
            }
        }
        String equpment = photolistInfo.getDeviceModel();
        // When there is no model, the device label keeps its layout text; the same holds for the
        // owner below.
        if(equpment != null && equpment.length() != 0 && !"".equals(equpment)){
            equpmentTv.setText(equpment);
        }
        String equpmentOwner = photolistInfo.getPhotoDeviceOwner();
        if(equpmentOwner != null && equpmentOwner.length() != 0 && !"".equals(equpmentOwner)){
            // Two trailing spaces are added after the owner's name.
            equmentOwnerTv.setText(equpmentOwner + "  ");
        }

        //加载头像

        String headurl = photolistInfo.getHeadPic();
        if (headurl != null && headurl.length() != 0) {

            // The avatar is requested at 45 by 45 pixels and compressed before display. When there
            // is no URL, the CircleImageView keeps its default image.
            ImageLoader.getInstance().loadImage(headurl, new ImageSize(45, 45), options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    userHeadPic.setImageBitmap(CompressBitmapUtils.getCompressBitmap2(ContentDetailsInfoActivity.this, loadedImage));
                }
            });
        }
        String nickName = photolistInfo.getNickName();
        // A missing name blanks the field.
        if(!DCGeneralUtil.isNull(nickName)){
            nickNameTv.setText(nickName);
        }else{
            nickNameTv.setText("");
        }
        String time = photolistInfo.getCreateTime();

        // Same rule as the name: a missing time blanks the field.
        if(!DCGeneralUtil.isNull(time)){
            // DateUtils.fromToday turns the stored time into the text shown, expressed relative to
            // today.
            String newTime = DateUtils.fromToday(time);
            creatTime.setText(newTime);
        }else{
            creatTime.setText("");
        }
        //关注
        list.add(photolistInfo);
        // The int flag becomes a string: "0" means not followed and "1" means followed. Any other
        // value leaves both the label and isAttentionClick unchanged, and the flag stays false.
        final String isAttention = String.valueOf(photolistInfo.getIsAttention());
        final String fromAccountID  = photolistInfo.getFromAccountID();
        // With no author ID the follow button is hidden and the avatar gets no click handler.
        if(fromAccountID!=null) {
            // On the viewer's own post, the follow button is hidden and the avatar opens the
            // viewer's own profile page.
            if (QueryUserInfoUtlis.getAccountID().equals(fromAccountID)) {
                attentionLayout.setVisibility(View.GONE);
                userHeadPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(ContentDetailsInfoActivity.this, UserActivity.class));
                    }
                });
            } else {
                attentionLayout.setVisibility(View.VISIBLE);
                if ("0".equals(isAttention)) {
                    attentionTv.setText("关注");
                    isAttentionClick = false;

                } else if ("1".equals(isAttention)) {
                    attentionTv.setText("已关注");
                    isAttentionClick = true;

                }
                userHeadPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The profile screen receives a FriendAttentionInfo built from the post's
                        // name, avatar, account ID, follow flag and sex, under the key "userInfo".
                        FriendAttentionInfo info =new FriendAttentionInfo();
                        Intent intent = new Intent(ContentDetailsInfoActivity.this, OtherUserInfoActivity.class);
                        Bundle bundle = new Bundle();
                        info.setNickName(photolistInfo.getNickName());
                        info.setHeadPic(photolistInfo.getHeadPic());
                        info.setAttentionAccountID(photolistInfo.getFromAccountID());
                        info.setIsAttention(photolistInfo.getIsAttention());
                        info.setSex(photolistInfo.getSex());
                        bundle.putSerializable("userInfo",info);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        }else{
            attentionLayout.setVisibility(View.GONE);
        }

        // This listener is attached in every case, but the visibility check means it does nothing
        // while the button is hidden.
        attentionLayout.setOnClickListener(new View.OnClickListener() {
            String attention = isAttention;
            @Override
            public void onClick(View v) {
                if(attentionLayout.getVisibility() == View.VISIBLE){
                    // Taps are blocked before any request is made. Clickability is given back by
                    // the dialog's OK callback below, and the layout itself is also passed to both
                    // follow helpers.
                    attentionLayout.setClickable(false);

                    if(!isAttentionClick){
                        UrlConnecttionUtils.addFriendAttention(fromAccountID, attentionTv,list,attentionLayout);
                        // The flag was false in this branch, so it becomes true.
                        isAttentionClick = isAttentionClick ? false : true;
                    }else if(isAttentionClick){
                        attentionDialog.show();
                        // In the unfollow dialog, the cancel callback sends cancelFriendAttention
                        // and flips the flag back. The OK callback only closes the dialog and
                        // re-enables the layout.
                        attentionDialog.setOnDialogClickListener(new MapCancelDialog.OnDialogClickListener() {
                            @Override
                            public void onOKClick() {
                                attentionDialog.dismiss();
                                attentionLayout.setClickable(true);
                            }

                            @Override
                            public void onCancelClick() {
                                UrlConnecttionUtils.cancelFriendAttention(fromAccountID, attentionTv,list,attentionLayout);
                                isAttentionClick = !isAttentionClick;

                            }
                        });
                    }
                }
            }
        });

        //点赞
        int praiseNum = photolistInfo.getPraiseTimes();
        // Initial praise count from the post. After a tap, addPraiseRequest receives this view,
        // the bubble view and the post.
        praiseNumTv.setText(String.valueOf(praiseNum));
        praiseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once a praise succeeds, the setP callback registered in queryMorePraise reloads
                // the praisers' grid.
                urlConnecttionUtils.addPraiseRequest(String.valueOf(photolistInfo.getDynamicStateID()),mBitmapBubbleView, praiseNumTv,photolistInfo);
            }
        });

        //记录总条数
        int crapsNum = photolistInfo.getCrapTimes();
        // This is the only place the comment count comes from the server; after this it changes
        // only locally, when the viewer sends a comment.
        crapsNumTv.setText(String.valueOf(crapsNum));

        //位置信息
        String proviceName = photolistInfo.getProvinceName();
        String cityName = photolistInfo.getCityName();
        String countyName = photolistInfo.getCountyName();
        String roadName = photolistInfo.getRoadName();
        // The location row becomes INVISIBLE, keeping its space, only when all four parts are
        // empty. Each part that is present is filled in separately.
        if (TextUtils.isEmpty(proviceName) && TextUtils.isEmpty(cityName) && TextUtils.isEmpty(countyName) && TextUtils.isEmpty(roadName)){
            locationLayout.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(proviceName)){
            proviceTv.setText(proviceName);
        }
        if (!TextUtils.isEmpty(cityName)){
            cityTv.setText(cityName);
        }
        if (!TextUtils.isEmpty(countyName)){
            countryTv.setText(countyName);
        }
        if (!TextUtils.isEmpty(roadName)){
            roadTv.setText(roadName);
        }

        //天气
        String weather = photolistInfo.getWeather();
        if (!TextUtils.isEmpty(weather)){
            weatherTv.setText(weather);
        }
        //上传时的速度
        String speed = photolistInfo.getSpeed();
        if(!TextUtils.isEmpty(speed)){
            speedTv.setText(speed);
        }else{
            // No speed hides only the speed row; unlike location, its label is left as it was.
            speedLayout.setVisibility(View.INVISIBLE);
        }

        //温度
        String temperature = photolistInfo.getTemperature();
        if(!TextUtils.isEmpty(temperature)){
            temperatureTv.setText(temperature+"度");
        }

        // The weather row is hidden only when both weather and temperature are missing, so either
        // one alone keeps it visible.
        if (TextUtils.isEmpty(weather) && TextUtils.isEmpty(temperature)){
            weatherLayout.setVisibility(View.INVISIBLE);
        }

        //点赞列表


        WindowManager wm = this.getWindowManager();
        // Column count for the praisers' grid. For example, on a screen 1080 pixels wide, (1080 -
        // 120) / 40 = 24 is passed through px2dip, and the result becomes the number of columns.
        int windowWidth = wm.getDefaultDisplay().getWidth();
        int userHeadWidth = (windowWidth-120)/40;
        int itemWidthNum = DCViewUtil.px2dip(this,Float.valueOf(userHeadWidth));
        praiseListLayout.setNumColumns(itemWidthNum);
        //查询品赞数

        queryMorePraise(photolistInfo.getDynamicStateID(), Integer.MAX_VALUE, praiseListLayout, praiseMoreImage);
        praiseMoreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到赞详情界面
                Intent intent = new Intent(ContentDetailsInfoActivity.this, CommentContentActivity.class);
                intent.putExtra("dynamicId",photolistInfo.getDynamicStateID());
                startActivity(intent);
            }
        });
        // The container is empty on the first call, so this block runs then; it covers the
        // barrage, comments, release button, device link and initial scroll.
        if(containerVG.getChildCount()<=0) {
            existMarginValues.clear();
            if(isTurnOnBarrage){
                // The all-comments query, which starts the barrage task, runs only when the
                // barrage is switched on at this moment.
                queryAllCrapList(photolistInfo.getDynamicStateID());
            }
            contentListview.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {}
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // This local value shadows the position field. The barrage toggle stays
                    // visible only while the detail header is the first visible row.
                    final int position = contentListview.getFirstVisiblePosition();
                    if(position == 0) {
                        barrageTv.setVisibility(View.VISIBLE);
                    }else {
                        barrageTv.setVisibility(View.GONE);
                    }
                }
            });
            // Loads page 1 of the comments, 30 per page, into the adapter. The add-comment
            // callback below repeats this same call.
            queryCrapList(photolistInfo.getDynamicStateID(),30,1);

            releaseTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String commentContents = meEditText.getText().toString();


                    // Empty input sends nothing. Otherwise the count goes up by one on screen and
                    // in the post right away, without waiting for the server to confirm the
                    // comment.
                    if(!TextUtils.isEmpty(commentContents)){
                        urlConnecttionUtils.addCrapRecord(commentContents,photolistInfo.getDynamicStateID());
                        nums = Integer.parseInt(crapsNumTv.getText().toString());
                        nums++;
                        crapsNumTv.setText(String.valueOf(nums));
                        photolistInfo.setCrapTimes(nums);
                    }
                    // The input is cleared and the soft keyboard toggled on every tap, including
                    // when nothing was sent.
                    meEditText.setText("");
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            });
            // When a comment is added with error code "0", page 1 is reloaded so the new comment
            // shows up in the list. Any other code leaves the list as it is.
            urlConnecttionUtils.setL(new UrlConnecttionUtils.isSuccessConnect() {
                @Override
                public void isAddCrapRecord(String errorcode) {
                    if("0".equals(errorcode)){
                        queryCrapList(photolistInfo.getDynamicStateID(),30,1);
                    }
                }
            });

            //图片车内设备
            imageEqupmentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty link does nothing. Otherwise the device row opens the link with an
                    // ACTION_VIEW intent.
                    String linkUrl = photolistInfo.getLinkUrl();

                    if (!TextUtils.isEmpty(linkUrl)) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri url = Uri.parse(linkUrl);
                        intent.setData(url);
                        startActivity(intent);
                    }
                }
            });
            // type must not be null when this line runs. Selecting position 1 brings the
            // comment-count header to the top, so the comments are on screen at once.
            if (type.equals("1")){
                contentListview.setSelection(1);
            }else if (type.equals("0")){
                contentListview.setSelection(0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The three popup item IDs reach this method because ContentDetailsPopWindow registers
        // this activity as their click listener.
        switch (v.getId()) {
            case R.id.content_details_barrage_controller:
                BarrageController();
                break;
            case R.id.com_title_back:
            	// The moving barrage views are removed before the activity finishes.
            	stopDanmu();
            	finish();
                break;
            case R.id.com_title_setting_unicode_text:
                if (!isShowPopWindow) {
                    // The popup is anchored below settingLayout, not below the icon that was
                    // tapped.
                    ContentDetailsPopWindow(settingLayout);
                } else {
                    ClosePopWindow();
                }
                // Flips the open/closed flag after each tap on the settings icon. The popup can
                // also be dismissed by a touch or a tap on its own view, and both of those
                // paths clear this flag.
                this.isShowPopWindow = !isShowPopWindow ? true : false;
                break;
            case R.id.content_details_image_share:
                // Share only shows a toast.
                Toast.makeText(getApplicationContext(), "分享图片", Toast.LENGTH_SHORT).show();
                break;
            case R.id.content_details_image_report:
                Toast.makeText(getApplicationContext(), "举报图片", Toast.LENGTH_SHORT).show();
                // Report shows a toast, then opens the report dialog for this post.
                accusationRecord(photolistInfo.getDynamicStateID());
                break;
            case R.id.content_details_image_restore:
                Toast.makeText(getApplicationContext(), "保存图片", Toast.LENGTH_SHORT).show();
                // Save shows a toast, then starts the download of the media URL chosen in
                // restoreMedia.
                restoreMedia();
                break;
            default:
                break;
        }
    }

    //弹幕开关
    public void BarrageController() {
        // Only the label and the flag change here. Turning the barrage off ends the running task's
        // loop at its next check; turning it back on starts no new task.
        if (isTurnOnBarrage) {
            barrageTv.setText(R.string.turn_on_barrage);
            isTurnOnBarrage = false;
        } else {
            barrageTv.setText(R.string.turn_off_barrage);
            isTurnOnBarrage = true;
        }
    }
  
    /**
     * 右上角设置弹窗的创建方法
     */
    public void ContentDetailsPopWindow(View v) {
        // A new popup and view are built on every open; the previous instance is not reused.
        View pupView = LayoutInflater.from(this).inflate(R.layout.wind_contentdetails_location_imagedispose, null);
        // The last argument makes the popup non-focusable. Touches reach the activity, and
        // dispatchTouchEvent closes the popup there.
        popWindow = new PopupWindow(pupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
        imageRestoreTv = (TextView) pupView.findViewById(R.id.content_details_image_restore);
        imageReportTv = (TextView) pupView.findViewById(R.id.content_details_image_report);
        imageShareTv = (TextView) pupView.findViewById(R.id.content_details_image_share);

        //数字化icon
        imageShareIconTv = (TextView) pupView.findViewById(R.id.content_details_share_icon);
        imageReportIconTv = (TextView) pupView.findViewById(R.id.content_details_report_icon);
        imageRestoreIconTv = (TextView) pupView.findViewById(R.id.content_details_restore_icon);

        // Must run after the three icon views are found, because it sets their font and glyphs.
        initPupViewIcon();
        imageRestoreTv.setOnClickListener(this);
        imageReportTv.setOnClickListener(this);
        imageShareTv.setOnClickListener(this);
        popWindow.showAsDropDown(v);
        // A tap on the popup's background dismisses it and also clears isShowPopWindow, so the
        // next tap on the icon opens it again.
        pupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popWindow != null && popWindow.isShowing()) {
                    popWindow.dismiss();
                    popWindow = null;
                    isShowPopWindow = false;
                }
            }
        });
    }

    /**
     * 关闭pupWindow
     */
    public void ClosePopWindow() {
        // Unlike the other dismiss paths, this one leaves isShowPopWindow alone; the toggle in
        // onClick updates it right after this call.
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
        }
    }

    /**
     * 初始化图标
     */
    public void initPupViewIcon() {
        // Same font rule as initData: each icon view gets mTypeface before its glyph string.
        imageReportIconTv.setTypeface(mTypeface);
        imageRestoreIconTv.setTypeface(mTypeface);
        imageShareIconTv.setTypeface(mTypeface);
        imageShareIconTv.setText(R.string.com_transimit);
        imageRestoreIconTv.setText(R.string.com_restore);
        imageReportIconTv.setText(R.string.com_report);


    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the popup is showing, a touch only closes it. super is not called, so the views
        // never receive that touch and false is returned.
        boolean isClose = false;

        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
            isShowPopWindow = false;
        } else {
            isClose = super.dispatchTouchEvent(ev);
        }

        return isClose;
    }


    /**
     * Builds one barrage item, a 40 by 40 pixel round avatar followed by the comment text on a
     * rounded background. It slides the item from the container's right edge off the left of the
     * screen, then removes it.
     */
    private void showTanmu(final String content, float textSize, int textColor,final String url) {
        final LinearLayout linearView = new LinearLayout(this);
        linearView.setOrientation(LinearLayout.HORIZONTAL);
        TextView textView = new TextView(this);
        CircleImageView headImage = new CircleImageView(this);
        headImage.setBorderColor(getResources().getColor(R.color.com_theme_color_02));
        headImage.setBorderWidth(1);
        ViewGroup.LayoutParams layoutParamsim = new ViewGroup.LayoutParams(40,40);
        headImage.setLayoutParams(layoutParamsim);
        // An item with no avatar URL keeps the CircleImageView's default image.
        if(url!=null&&url.length()!=0&&!"".equals(url)){
            ImageLoader.getInstance().displayImage(url, headImage);
        }
        ViewGroup.LayoutParams layoutParamstv = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParamstv);
        textView.setTextSize(textSize);
        textView.setPadding(3,3,3,3);
        textView.setText(content);
        textView.setTextColor(textColor);
 
        linearView.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_rectangle));
        linearView.addView(headImage);
        linearView.addView(textView);
        linearView.setGravity(Gravity.CENTER_VERTICAL);
 
        // Start offset of the slide: the container's width minus its left padding, which puts the
        // item just beyond the right edge.
        int leftMargin = containerVG.getRight()-containerVG.getLeft()-containerVG.getPaddingLeft();
        int verticalMargin = getRandomTopMargin();
        // The margin is stored on the view so the end listener can remove that same value from
        // existMarginValues.
        linearView.setTag(verticalMargin);
 
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.topMargin = verticalMargin;
        linearView.setLayoutParams(params);
 
        // The slide ends at minus the screen width, which carries an item of up to screen width
        // fully off the left edge.
        Animation anim = AnimationHelper.createTranslateAnim(this, leftMargin, -(ScreenUtils.getScreenWidth(this)));
        anim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The view removes itself once its slide ends, so the container holds only the
				// items still moving.
				containerVG.removeView(linearView);
                int verticalMargin = (Integer) linearView.getTag();
                existMarginValues.remove(verticalMargin);
			}
		});
        linearView.startAnimation(anim);
        
        // The animation is started before the view is added; it runs from the first frame in which
        // the view is drawn.
        containerVG.addView(linearView);
    }
    /**
     * 随机的弹幕顶部边距
     */
    private int getRandomTopMargin(){
        // nextInt(3) gives 0, 1 or 2, so the top margin is 0, 50 or 100 pixels. The value is not
        // checked against existMarginValues, so items in a row can share a lane.
        return (random.nextInt(3))*50;
    }

    public void stopDanmu(){//停止消息的跑走
        // Only the views already shown are removed. A running DanmuAsyncTask is not cancelled
        // here.
        if(containerVG.getChildCount()>0){//移除容器内所有的消息
            existMarginValues.clear();
            containerVG.removeAllViews();
        }
    }
    
    @Override
    protected void onDestroy() {
        if (danmuAsyncTask != null) {
            // cancel(true) interrupts the worker's sleep, and the loop stops at its isCancelled
            // check. Updates still queued are skipped by the check in onProgressUpdate.
            danmuAsyncTask.cancel(true);
        }
        super.onDestroy();
    }
    
    @Override
    protected void onStop() {
    	super.onStop();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The count is read from the label, not from the post, so it includes comments sent on
        // this page. It is broadcast with the row position so a receiver for that action can
        // update the row.
        nums = Integer.parseInt(crapsNumTv.getText().toString());
        Intent intent = new Intent("com.fenberex.driveyes.broadcast");
        intent.putExtra("crapsNum",nums);
        intent.putExtra("position",position);
        sendBroadcast(intent);
    }

    /**
     * Fetches the users who praised the post and fills the grid and count label with them; the
     * parameters are kept so a later praise can repeat the same call. A failed request, or a reply
     * whose error code is not "0", leaves the grid untouched.
     */
    public  void queryMorePraise(final int dynamicStateID,final int size, final GridView gridView,final TextView praiseMoreNumTv){
        final String url = "http://clubapp.vendor.example/club/praise/queryMorePraise";
        RequestParams requestParams = new RequestParams();
        requestParams.put("accountID", QueryUserInfoUtlis.getAccountID());
        requestParams.put("dynamicStateID",String.valueOf(dynamicStateID));
        requestParams.put("size",String.valueOf(size));
        requestParams.put("appKey","YOUR_APP_KEY");
        // The request is logged together with its parameters.
        Log.i("TAG查询点赞较多的用户",url+requestParams);
        ClubHttpUtils.get(url, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                String errorCode = ErrorCodeUtil.getErrorCode(s);
                if("0".equals(errorCode)){
                    // The JSON reply carries its payload under "RESULT", which is parsed into
                    // praiseListResult.
                    praiseListResult result = FenberexJsonUtils.getObject(JSONObject.parseObject(s).getString("RESULT"),praiseListResult.class);
                    final List<praiseList> praiseslist = result.getPraiseList();
                    //将点赞人数显示在界面上
                    if(!(praiseslist == null) && !(praiseslist.size() == 0)){
                        int num = result.getPraiseAccountNum();
                        praiseMoreNumTv.setText(String.valueOf(num));
                        PraiseUserAdapter praiseUserAdapter = new PraiseUserAdapter(ContentDetailsInfoActivity.this,praiseslist);
                        gridView.setAdapter(praiseUserAdapter);
                        // A single info object is reused for every click on a grid item, and it is
                        // refilled with the clicked user's fields before each launch.
                        final FriendAttentionInfo info =new FriendAttentionInfo();
                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // A click on the viewer's own avatar opens UserActivity; any other
                                // user opens OtherUserInfoActivity with that user's details.
                                if(praiseslist.get(position).getPraiseAccountID().equals(QueryUserInfoUtlis.getAccountID())){
                                    startActivity(new Intent(ContentDetailsInfoActivity.this, UserActivity.class));
                                }else {
                                    Intent intent = new Intent(ContentDetailsInfoActivity.this, OtherUserInfoActivity.class);
                                    Bundle bundle = new Bundle();
                                    info.setNickName(praiseslist.get(position).getNickName());
                                    info.setHeadPic(praiseslist.get(position).getHeadPic());
                                    info.setAttentionAccountID(praiseslist.get(position).getPraiseAccountID());
                                    info.setIsAttention(praiseslist.get(position).getIsAttention());
                                    info.setSex(praiseslist.get(position).getSex());
                                    bundle.putSerializable("userInfo", info);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                    // After each praise request the whole praise list is queried again with
                    // the same arguments, so the grid and count follow the new state. This
                    // callback is registered whenever the query succeeds.
                    urlConnecttionUtils.setP(new UrlConnecttionUtils.isSuccessPraise() {
                        @Override
                        public void isAddPraiseRequest(String errorcode) {
                            queryMorePraise(dynamicStateID, size, gridView, praiseMoreNumTv);
                        }
                    });
                }
            }
        });
    }

    /**
     * 查询吐槽列表
     */
    public void queryCrapList(final int dynamicStateID,int size,int currentPage){
        // Loads one page of comments for the post, sized by size and numbered by currentPage, into
        // the adapter's list. Failures and non-zero error codes change nothing.
        String url = "http://clubapp.vendor.example/club/crap/queryCrapList";
        RequestParams requestParams = new RequestParams();
        requestParams.put("accountID", QueryUserInfoUtlis.getAccountID());
        requestParams.put("dynamicStateID",String.valueOf(dynamicStateID));
        requestParams.put("size",String.valueOf(size));
        requestParams.put("appKey","YOUR_APP_KEY");
        requestParams.put("currentPage", String.valueOf(currentPage));
        Log.i("TAG查询用户吐槽列表",url+requestParams.toString());
        ClubHttpUtils.get(url,requestParams,new TextHttpResponseHandler(){
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                String errorCode = ErrorCodeUtil.getErrorCode(s);
                if("0".equals(errorCode)){
                    crapListResult result = FenberexJsonUtils.getObject(JSONObject.parseObject(s).getString("RESULT"), crapListResult.class);
                    // This local variable shadows the field; the field is reached through
                    // ContentDetailsInfoActivity.this.
                    List<crapList> crapLists = result.getCrapList();
                    // The page replaces the list instead of adding to it, so reloading page 1
                    // after a new comment does not create duplicates.
                    ContentDetailsInfoActivity.this.crapLists.clear();
                    ContentDetailsInfoActivity.this.crapLists.addAll(crapLists);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
    /**
     * 查询所有评论
     * @param dynamicStateID    动态Id
     */
    public void queryAllCrapList(final int dynamicStateID){
        // Fetches every comment for the post, without the account ID, and starts a new barrage
        // task over the accumulated list.
        String url = "http://clubapp.vendor.example/club/crap/queryAllCrapList";
        RequestParams requestParams = new RequestParams();
        requestParams.put("dynamicStateID",String.valueOf(dynamicStateID));
        requestParams.put("appKey","YOUR_APP_KEY");
        Log.i("TAG所有评论",requestParams.toString());
        ClubHttpUtils.get(url,requestParams,new TextHttpResponseHandler(){
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                String errorCode = ErrorCodeUtil.getErrorCode(s);
                if("0".equals(errorCode)){
                    crapAllListResult result = FenberexJsonUtils.getObject(JSONObject.parseObject(s).getString("RESULT"), crapAllListResult.class);
                    List<Barrage> crapLists = result.getCrapList();
                    // Comments are appended, so repeating this query would show earlier comments
                    // again.
                    crapAllLists.addAll(crapLists);
                    tanmuBean = new TanmuBean();
                    // The raw ArrayList cast is what lets the comment list be passed to
                    // TanmuBean.setLists.
                    tanmuBean.setLists((ArrayList) crapAllLists);
                    danmuAsyncTask = new DanmuAsyncTask();
                    // THREAD_POOL_EXECUTOR lets the task run in parallel, so its long sleeping
                    // loop does not hold up AsyncTasks on the default serial executor.
                    danmuAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, tanmuBean);
                }
            }
        });
    }

    /**
     * 举报内容
     * @param diynamicId    动态Id
     */
    private void accusationRecord(final int diynamicId){
        // A new dialog is made for each report. The OK button sends the text typed into it
        // together with the post ID, then closes the dialog.
        dialog = new AddAccusationRecordDialog(this);
        dialog.setOnAccusationRecordDialogButtonClickListener(new AddAccusationRecordDialog.OnAccusationRecordDialogButtonClickListener() {
            @Override
            public void btnOk(String s) {
                UrlConnecttionUtils.addAccusationRecord(diynamicId,s);
                dialog.dismiss();
            }

            @Override
            public void btnCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 还原图片或者视频到本地
     */
    private void restoreMedia(){
        // Picks the media URL by kind, following the same rules as initData, but checks for a null
        // or empty list and a null first item, so a missing photo leaves the URL null.
        int mediaKind = photolistInfo.getMediaKind();
        String mediaUrl = null;
        if(1 == mediaKind){
            List<photoList> listphoto = photolistInfo.getPhotoList();
            if(listphoto == null || listphoto.size() == 0){

            }else{
                photoList photo = listphoto.get(0);
                if(photo != null){
                    mediaUrl = photo.getOriginalMedia();
                }
            }

        }else if(2 == mediaKind){
            // A video's originalMedia is "thumbnail,video": the video is what is saved.
            mediaUrl = BasicUtils.getVideoUrl(photolistInfo);
        } else if (3 == mediaKind) {
            List<photoList> nineListphoto = photolistInfo.getPhotoList();
            if(nineListphoto == null || nineListphoto.size() == 0){

            }else{
                photoList photo = nineListphoto.get(0);
                if(photo != null){
                    mediaUrl = photo.getOriginalMedia();
                }
            }
        }
        // With no URL nothing is saved; otherwise AsyncRestoreResouceUtils receives the URL as its
        // only argument.
        if(mediaUrl == null || mediaUrl.length() == 0 || "".equals(mediaUrl)){

        }else{
            new AsyncRestoreResouceUtils().execute(new String[]{mediaUrl});
        }
    }

    /**
     * Shows the comments in the bean one at a time as barrage items. The background thread only
     * counts and waits, and each progress update builds one item on the UI thread.
     */
    public class DanmuAsyncTask extends AsyncTask<TanmuBean,HashMap<Object,Object>,Void>{
        private boolean isStop;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(TanmuBean... params) {
            // N is read once, so comments added to the list after the task starts are not shown by
            // it.
            int N = params[0].getLists().size();
            // Before each item the loop checks both the barrage switch and cancellation. Either
            // one ends the run, and a stopped task does not resume.
            for (int i = 0;i<N&&isTurnOnBarrage&&!isCancelled() ;i++) {
                HashMap<Object,Object> hashMap = new HashMap<>();
                hashMap.put("Tanmubean",params[0]);
                // Each progress value carries the bean and the index of the comment to show.
                hashMap.put("index", i);
                publishProgress(hashMap);
                try {
                    // Items are spaced 1.5 seconds apart; 10 comments take about 15 seconds to go
                    // out. An interrupt from cancel(true) ends the sleep early.
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(HashMap<Object,Object>... values) {
            // Updates that arrive after cancel are dropped, so no item is added after onDestroy.
            if (!isCancelled()) {
                TanmuBean tanmuBean = (TanmuBean) values[0].get("Tanmubean");
                int index = (int) values[0].get("index");
                String content = tanmuBean.getLists().get(index).getContent();
                String headPicUrl = tanmuBean.getLists().get(index).getHeadPic();
                // Each item uses the bean's minimum text size and color, together with the
                // comment's text and avatar URL.
                showTanmu(content, tanmuBean.getMinTextSize(), tanmuBean.getColor(), headPicUrl);
            }
        }

        @Override
        protected void onCancelled(Void aVoid) {
            super.onCancelled(aVoid);
        }
        public void setIsStop(boolean isStop){
            this.isStop = isStop;
    }
    }
}
