/*
 * Shows the signed-in user's profile as a collapsing header over a blurred image, with avatar,
 * nickname, sex and three counters, above a four-page ViewPager bound to two sliding tab strips.
 * Values stored locally through QueryUserInfoUtlis fill the header first. A network query then
 * refreshes the counters, feeds the pager adapter and saves each record to shared preferences.
 * Pages report scrolling through the ScrollTabHolder callbacks, which move the header and switch
 * the title bar's colours. On page changes the incoming page is aligned to the header's visible
 * height.
 */
package com.fenberex.driveyes.ui.userinfo;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Resources;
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
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenberex.driveyes.R;
import com.fenberex.driveyes.adapter.userinfo.UserInfoViewPagerAdapter;
import com.fenberex.driveyes.application.App;
import com.fenberex.driveyes.base.DCBaseActivity;
import com.fenberex.driveyes.bean.user.FriendAttentionInfo;
import com.fenberex.driveyes.bean.user.PhotoMediaNumInfo;
import com.fenberex.driveyes.bean.user.UserNumInfo;
import com.fenberex.driveyes.library.util.DCGeneralUtil;
import com.fenberex.driveyes.net.query.QueryRequest;
import com.fenberex.driveyes.ui.setting.SettingActivity;
import com.fenberex.driveyes.ui.setting.SettingBindTerminalActivity;
import com.fenberex.driveyes.ui.setting.SettingUpdateUserInfoActivity;
import com.fenberex.driveyes.util.BitmapVagueUtils;
import com.fenberex.driveyes.util.FenberexJsonUtils;
import com.fenberex.driveyes.util.ErrorCodeUtil;
import com.fenberex.driveyes.util.EventBusUtils;
import com.fenberex.driveyes.util.NetUtil;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.fenberex.driveyes.util.SharedPreferencesUtils;
import com.fenberex.driveyes.util.ToastHintUtils;
import com.fenberex.driveyes.widget.CircleImageView;
import com.fenberex.driveyes.widget.NoScrollViewPager;
import com.fenberex.driveyes.widget.ScrollTabHolder;
import com.fenberex.driveyes.widget.SlidingTabLayout;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 *  用户信息
 */
public class UserActivity extends DCBaseActivity implements ScrollTabHolder, View.OnClickListener {
    private View mHeader;
    private ImageView mTopImage;
    private SlidingTabLayout mTabLayoutOne;
    private SlidingTabLayout mTabLayoutTwo;
    private UserInfoViewPagerAdapter mAdapter;
    private NoScrollViewPager mViewPager;

    private int mScrollState;
    /**
     * Page count handed to the adapter; onPageSelected only realigns a page once the adapter holds
     * this many scroll holders.
     */
    private int mNumFragments;

    private int mMinHeaderHeight;
    private int mHeaderHeight;
    /**
     * Most negative translation the header may take, which caps how far scrollHeader can push it
     * up.
     */
    private int mMinHeaderTranslation;

    /**
     * Title-bar alpha used while the current page is scrolled less than 200 px.
     */
    private float initAlpha = 1;
    private TextView titleContentTv;
    private TextView titleBackTv;
    private TextView titleSettingTv;

    private LinearLayout titleLlayout;
    private LinearLayout titleBack;
    private LinearLayout titleSetting;
    private LinearLayout EqupmentLayout;

    private TextView nickNameTv;
    private TextView sexTv;
    private TextView updateUserInfo;
    private CircleImageView headPhoto;
    private TextView myPatPhotoNumTv;
    private TextView otherPatPhotoNumTv;
    private TextView praiseNumTv;

    private TextView titleUserNameTv;

    private String headPic;
    /**
     * Kept so the title bar can show it once a list page scrolls past the 200 px threshold.
     */
    private String nickName;

    private TextView patPhotoIcon;
    /**
     * Empty when no device is bound; then the bind-equipment layout is shown and moves together
     * with the header.
     */
    private String imeiNum;
    /**
     * Icon-font typeface from App, applied to the back, setting and bind glyph strings.
     */
    private Typeface mtf;


    private int oldscrollY=0;
    private View titleLine;

    /**
     * Counter records from the server; it starts empty, so an offline start builds the adapter
     * with no entries, and each successful response appends to this same list.
     */
    private List<PhotoMediaNumInfo> photoMediaNum = new ArrayList<PhotoMediaNumInfo>();

    @Override
    protected View setView() {
        // Registered while the content view is built and unregistered in onDestroy, so
        // onEventMainThread receives FriendAttentionInfo events only during the activity's
        // lifetime.
        EventBusUtils.getEventBus(getClass()).register(this);
        return mInflater.inflate(R.layout.activity_userinfo_content, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.getEventBus(getClass()).unregister(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //界面的初始数据
        initValues();
        //头像模糊化图片
        mTopImage = (ImageView) findViewById(R.id.image);
        mViewPager = (NoScrollViewPager) findViewById(R.id.view_pager);
        mTabLayoutOne = (SlidingTabLayout) findViewById(R.id.slidingtablayout_one);
        mTabLayoutTwo = (SlidingTabLayout) findViewById(R.id.slidingtablayout_two);

        titleLlayout = (LinearLayout) findViewById(R.id.com_title_layout);
        titleLlayout.setVisibility(View.VISIBLE);
        titleContentTv = (TextView) findViewbyId(R.id.com_title_text);
        titleBack = (LinearLayout) findViewById(R.id.com_title_back);
        titleBack.setVisibility(View.VISIBLE);
        titleBackTv = (TextView) findViewbyId(R.id.com_title_back_text);
        titleSetting = (LinearLayout) findViewbyId(R.id.com_title_setting);
        titleSetting.setVisibility(View.VISIBLE);
        titleSettingTv = (TextView) findViewbyId(R.id.com_title_setting_unicode_text);
        titleSettingTv.setVisibility(View.VISIBLE);
        mHeader = findViewById(R.id.header);
        titleLine = findViewbyId(R.id.list_item_horizontal_line);
        titleLine.setVisibility(View.GONE);
        // Same view as titleContentTv; onListViewScroll writes the nickname into it and clears it
        // again.
        titleUserNameTv = (TextView) findViewbyId(R.id.com_title_text);
        titleLlayout.setAlpha(initAlpha);
        // On recreation, restore the header and image offsets saved by onSaveInstanceState under
        // the same keys, so the header keeps its scrolled position instead of snapping back.
        if (savedInstanceState != null) {
            mTopImage.setTranslationY(savedInstanceState.getFloat("image_translation_y"));
            mHeader.setTranslationY(savedInstanceState.getFloat("header_translation_y"));
        }

         /* ----------个人信息------------*/
        headPhoto = (CircleImageView) findViewbyId(R.id.prt_CircleImageView_head_userInfo);
        nickNameTv = (TextView) findViewbyId(R.id.prt_textView_nickName_userInfo);
        sexTv = (TextView) findViewbyId(R.id.prt_textView_sex_userInfo);
        updateUserInfo = (TextView) findViewbyId(R.id.prt_textView_update_userInfo);
        EqupmentLayout= (LinearLayout) findViewbyId(R.id.com_bind_equpment);
        patPhotoIcon = (TextView)findViewById(R.id.com_equpment_bind_patPhoto);
        myPatPhotoNumTv = (TextView) findViewbyId(R.id.prt_textView_myPatPhotoNum_userInfo);
        otherPatPhotoNumTv = (TextView) findViewbyId(R.id.prt_textView_otherPatPhotoNum_userInfo);
        praiseNumTv = (TextView) findViewbyId(R.id.prt_textView_praiseNum_userInfo);
        }

    /**
     * All four click targets are routed through onClick by view id.
     */
    @Override
    protected void initListener() {
        titleSetting.setOnClickListener(this);
        titleBack.setOnClickListener(this);
        updateUserInfo.setOnClickListener(this);
        EqupmentLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // mtf must be set before setDatas runs, because setDatas applies it to the bind icon.
        mtf = App.getAssetsInfo();
        titleBackTv.setTypeface(mtf);
        titleBackTv.setText(R.string.title_back);
        titleSettingTv.setTypeface(mtf);
        titleSettingTv.setText(R.string.title_setting);
        titleBackTv.setTextColor(Color.WHITE);
        titleSettingTv.setTextColor(Color.WHITE);

        //将图片进行模糊处理
        Resources res = getResources();
        // The default background is box-blurred and shown as the header image; setDatas may then
        // replace it with the avatar when a head picture URL exists.
        BitmapDrawable bd =(BitmapDrawable) res.getDrawable(R.drawable.default_userheader_background);
        Bitmap bitmapOriginal = bd.getBitmap();
        Drawable drawableNow = BitmapVagueUtils.BoxBlurFilter(bitmapOriginal);
        mTopImage.setImageDrawable(drawableNow);
        setDatas();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Called on the main thread for FriendAttentionInfo events posted to this class's bus; a null
     * event returns at once.
     */
    public void onEventMainThread(FriendAttentionInfo friendAttentionInfo){
        if(friendAttentionInfo == null) return;
        if(friendAttentionInfo.getIsAttention() == 1){
        }

    }

    /**
     * Reads header sizes in pixels; it runs first in initView, so the values exist before any
     * scroll callback or setupAdapter needs them.
     */
    private void initValues() {
        int tabHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
        mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.min_header_height);
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.header_height);
        // Worked example: a minimum header height of 200 px and a tab height of 50 px give -200 +
        // 50 + 90 = -60.
        mMinHeaderTranslation = -mMinHeaderHeight + tabHeight +90;
        //mNumFragments=4
        mNumFragments = 4;
    }


    /**
     * Fills the header from locally stored profile values, then starts the network refresh of the
     * counters.
     */
    private void setDatas() {
        headPic = QueryUserInfoUtlis.getHeadPic();
        // Without a head picture only the round avatar gets the default image, and the top image
        // keeps the blurred background; with one, ImageLoader loads the same URL into both views.
        if(DCGeneralUtil.isNull(headPic)){
            headPhoto.setImageResource(R.drawable.default_pic_userhead);
        }else {
            ImageLoader.getInstance().displayImage(headPic, headPhoto);
            ImageLoader.getInstance().displayImage(headPic,mTopImage);
        }

        nickName = QueryUserInfoUtlis.getNickName();
        // An empty nickname shows the placeholder text and leaves the title bar blank.
        if(DCGeneralUtil.isNull(nickName)) {
            nickNameTv.setText("昵称");
            titleUserNameTv.setText("");
        }else {
            nickNameTv.setText(nickName);

        }


        // "0" is female, "1" is male, anything else shows as private.
        if(QueryUserInfoUtlis.getSex().equals("0")) {
            sexTv.setText("女");
        }else if(QueryUserInfoUtlis.getSex().equals("1")) {
            sexTv.setText("男");
        }else {
            sexTv.setText("保密");
        }

        imeiNum= QueryUserInfoUtlis.getImei();
        // No IMEI means no bound device: the bind entry is shown with its icon glyph; otherwise it
        // is hidden.
        if(DCGeneralUtil.isNull(imeiNum)) {
            patPhotoIcon.setTypeface(mtf);
            patPhotoIcon.setText(R.string.com_patphoto);
            EqupmentLayout.setVisibility(View.VISIBLE);
        }else {
            EqupmentLayout.setVisibility(View.GONE);
        }

        // Locally stored counters stay visible until a successful response in getContentInfo
        // overwrites them.
        myPatPhotoNumTv.setText(QueryUserInfoUtlis.getMyHistoryPhotoNum());
        otherPatPhotoNumTv.setText(QueryUserInfoUtlis.getOtherHistoryPhotoNum());
        praiseNumTv.setText(QueryUserInfoUtlis.getPraisedNum());
        //无网络时先用现有数据设置适配器
        if(!NetUtil.isConnected(UserActivity.this)){
            setupAdapter(photoMediaNum,QueryUserInfoUtlis.getAccountID());
        }

        // Offline this only shows a toast; online it refreshes the counters and builds the adapter
        // from the response.
        getContentInfo();
    }

    /**
     * Queries the photo and follow counters for the current account; nothing is sent without a
     * connection.
     */
    private void getContentInfo() {
        if (!NetUtil.isConnected(UserActivity.this)){
            showToast(ToastHintUtils.INTERNET_FAIL);
            return;
        }else{
            QueryRequest.queryPhotoMediaNum(
                    this,
                    QueryUserInfoUtlis.getAccountID(),//当前用户的accountID
                    new TextHttpResponseHandler() {

                        @Override
                        public void onStart() {
                            // A progress dialog covers the request; onFinish closes it after
                            // either success or failure.
                            showDailog();
                        }

                        @Override
                        public void onFinish() {
                            dismissDailog();
                        }

                        @Override
                        public void onFailure(int code, Header[] headers, String s, Throwable throwable) {
                            showToast("请求失败");
                            Log.i("TAG", "获取用户照片以及Ta拍，关注，粉丝数量查询失败-->" + s);
                        }

                        @Override
                        public void onSuccess(int code, Header[] headers, String s) {
                            // Only error code "0" counts as success; the payload sits under the
                            // RESULT key and is parsed into UserNumInfo.
                            String errorCode = ErrorCodeUtil.getErrorCode(s);
                            if ("0".equals(errorCode)) {
                                JSONObject json = JSONObject.parseObject(s);
                                String RESULT = json.getString("RESULT");
                                UserNumInfo userINfo = FenberexJsonUtils.getObject(RESULT, UserNumInfo.class);
                                Log.i("TAG","userINfo--------->"+s);
                                List<PhotoMediaNumInfo> photoMediaNumInfo = userINfo.getPhotoMediaNum();
                                // New entries are appended to the field list, which is the same
                                // list object passed on to the adapter.
                                photoMediaNum.addAll(photoMediaNumInfo);
                                if (photoMediaNum.size() > 0) {
                                    // Each entry overwrites the three counters, so the last
                                    // entry's values stay on screen; setupAdapter runs once per
                                    // entry, and every entry is written to shared preferences.
                                    for (int i = 0; i < photoMediaNum.size(); i++) {
                                            myPatPhotoNumTv.setText(photoMediaNum.get(i).getMyHistoryPhotoNum());
                                            otherPatPhotoNumTv.setText(photoMediaNum.get(i).getOtherHistoryPhotoNum());
                                            praiseNumTv.setText(photoMediaNum.get(i).getPraisedNum());
                                        setupAdapter(photoMediaNum,QueryUserInfoUtlis.getAccountID());
                                            SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.getInstance(UserActivity.this);
                                        sharedPreferencesUtils.putPhotoMediaNumInfo(photoMediaNum.get(i));
                                    }
                                }
                            } else {
                                showToast("请求数据失败");
                            }
                        }

                    }
            );

        }
    }

    /**
     *@param photoMediaNum
     * 用户的拍客照片数量等
     * @param accountID
     */
    private void setupAdapter(List<PhotoMediaNumInfo> photoMediaNum, String accountID) {
        // The adapter is created once, with the list and account ID of the first call; later calls
        // reuse it and only rebind it to the pager.
        if (mAdapter == null) {
            FragmentManager fragmentManager=getSupportFragmentManager();
            mAdapter = new UserInfoViewPagerAdapter(fragmentManager,mNumFragments,photoMediaNum,accountID);
        }
        mViewPager.setAdapter(mAdapter);
        // The page-change listener is registered on strip two only.
        mTabLayoutTwo.setOnPageChangeListener(getViewPagerPageChangeListener());
        // The type is set to 1 before strip one binds to the pager and to 2 before strip two
        // binds; keep this order so each strip attaches while the adapter holds its own type.
        mAdapter.setType(1);
        mTabLayoutOne.setViewPager(mViewPager);
        mTabLayoutTwo.setSelectedIndicatorColors(getResources().getColor(R.color.com_theme_color_02));
        mAdapter.setType(2);
        mTabLayoutTwo.setViewPager(mViewPager);
    }

    /**
     * Moves the header up by the scroll distance, clamped at mMinHeaderTranslation: with a clamp
     * of -60, scrollY 40 gives -40 and scrollY 100 gives -60. The image moves a third as far the
     * other way (+20 at -60), and the bind layout follows the header only while it is shown.
     */
    private void scrollHeader(int scrollY) {
        float translationY = Math.max(-scrollY, mMinHeaderTranslation);
        mHeader.setTranslationY(translationY);
        if(DCGeneralUtil.isNull(imeiNum)) {
            EqupmentLayout.setTranslationY(translationY);
        }
        mTopImage.setTranslationY(-translationY / 3);
    }

    /**
     * Estimates a list's scroll offset from its first visible child, assuming all rows share that
     * child's height, and adds mHeaderHeight once the first row is gone. Example: position 2, top
     * -30, row height 100 and header 300 give 30 + 200 + 300 = 530. With no children it returns 0.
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
            headerHeight = mHeaderHeight;
        }
        return -top + firstVisiblePosition * c.getHeight() + headerHeight;
    }



    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {}

    @Override
    public void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {

        // Only the page currently shown moves the header, so scrolling on off-screen pages leaves
        // it in place.
        if (mViewPager.getCurrentItem() == pagePosition) {
            scrollHeader(getScrollY(view));
            // At 200 px or more the title bar turns opaque white with theme-coloured text and
            // shows the nickname; below that it is transparent, uses white text and shows no
            // title.
            if (getScrollY(view) >= 200) {
                titleLlayout.setBackgroundColor(Color.WHITE);
                titleLlayout.setAlpha(1.0f);
                titleBackTv.setTextColor(getResources().getColor(R.color.com_theme_color_02));
                titleSettingTv.setTextColor(getResources().getColor(R.color.com_theme_color_02));
                titleUserNameTv.setTextColor(getResources().getColor(R.color.com_theme_color_02));
                titleUserNameTv.setText(nickName);
            } else {
                titleLlayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                titleLlayout.setAlpha(initAlpha);
                titleBackTv.setTextColor(Color.WHITE);
                titleSettingTv.setTextColor(Color.WHITE);
                titleUserNameTv.setTextColor(Color.WHITE);
                titleUserNameTv.setText("");
            }
        }
    }

    @Override
    public void onScrollViewScroll(ScrollView view, int x, int y, int oldx, int oldy, int pagePosition) {

        // Same current-page rule as the list callback, but the title bar's colours are left
        // unchanged.
        if (mViewPager.getCurrentItem() == pagePosition) {
            scrollHeader(view.getScrollY());
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onRecyclerViewScroll(RecyclerView view, int scrollY, int pagePosition) {
        // Unlike the list callback, the title colours change for any page's scroll and the title
        // text is left unchanged; only the header move is limited to the current page.
        if (scrollY >= 200) {
            titleLlayout.setBackgroundColor(Color.WHITE);
            titleLlayout.setAlpha(1.0f);
            titleBackTv.setTextColor(getResources().getColor(R.color.com_theme_color_02));
            titleSettingTv.setTextColor(getResources().getColor(R.color.com_theme_color_02));
            titleUserNameTv.setTextColor(getResources().getColor(R.color.com_theme_color_02));
        } else {
            titleLlayout.setBackgroundColor(getResources().getColor(R.color.transparent));
            titleLlayout.setAlpha(initAlpha);
            titleBackTv.setTextColor(Color.WHITE);
            titleSettingTv.setTextColor(Color.WHITE);
            titleUserNameTv.setTextColor(Color.WHITE);
        }
        if (mViewPager.getCurrentItem() == pagePosition) {
            scrollHeader(scrollY);
        }
    }

    private ViewPager.OnPageChangeListener getViewPagerPageChangeListener() {
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Realign only when holders exist for all mNumFragments pages; the value passed is
                // the header's visible bottom, its height plus its non-positive translation, e.g.
                // 600 - 60 = 540.
                SparseArrayCompat<ScrollTabHolder> scrollTabHolders = mAdapter.getScrollTabHolders();
                if (scrollTabHolders != null&&scrollTabHolders.size()==mNumFragments) {
                    ScrollTabHolder currentHolder = scrollTabHolders.valueAt(position);
                    currentHolder.adjustScroll((int) (mHeader.getHeight() + mHeader.getTranslationY()), mHeader.getHeight());
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int currentItem = mViewPager.getCurrentItem();
                // During a drag, pick the page coming into view: the one at position when it lies
                // left of the current item, otherwise position + 1. That page is aligned to the
                // header before it appears.
                if (positionOffsetPixels > 0) {
                    SparseArrayCompat<ScrollTabHolder> scrollTabHolders = mAdapter.getScrollTabHolders();
                    ScrollTabHolder fragmentContent;
                    if (position < currentItem) {
                        fragmentContent = scrollTabHolders.valueAt(position);
                    } else {
                        fragmentContent = scrollTabHolders.valueAt(position + 1);
                    }
                    fragmentContent.adjustScroll((int) (mHeader.getHeight() + mHeader.getTranslationY()), mHeader.getHeight());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mScrollState = state;
            }
        };
        return pageChangeListener;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read back in initView.
        outState.putFloat("image_translation_y", mTopImage.getTranslationY());
        outState.putFloat("header_translation_y", mHeader.getTranslationY());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.prt_textView_update_userInfo://修改用户信息
                startActivity(new Intent(this, SettingUpdateUserInfoActivity.class));
                break;

            case R.id.com_title_back:
                finish();
                break;
            case R.id.com_title_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;

            // This entry is only visible when no device is bound; see setDatas.
            case R.id.com_bind_equpment:
                startActivity(new Intent(this, SettingBindTerminalActivity.class));
                break;

        }
    }


}
