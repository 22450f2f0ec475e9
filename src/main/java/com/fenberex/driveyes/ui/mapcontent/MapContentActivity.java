/*
 * Runs a map screen with a non-swiping two-page pager and a POI search box above it. Page 0 is the
 * appointment-photo page and page 1 is the single-shot page; two title tabs switch between them,
 * and `type` records which tab was last picked. Each change to the search text starts a
 * MapPoiUtils query scoped to the city from the last location callback, and the results fill a
 * drop-down popup. Picking a result sends that PoiInfo to the page matching `type`. Both pages
 * report their popup or overlay state through the isPopupwiddowState callbacks, so tab switches,
 * the head and list buttons, back and close() can clear those first. initData reads views bound in
 * initView, so those must be found before it runs.
 */
package com.fenberex.driveyes.ui.mapcontent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.fenberex.driveyes.R;
import com.fenberex.driveyes.adapter.mapcontent.MapSearchAdapter;
import com.fenberex.driveyes.anim.ITabHostMenuHandler;
import com.fenberex.driveyes.base.DCBaseActivity;
import com.fenberex.driveyes.fragment.mapcontent.AppointPhotoFragment;
import com.fenberex.driveyes.fragment.mapcontent.PhotoGraphFragment;
import com.fenberex.driveyes.library.util.DCGeneralUtil;
import com.fenberex.driveyes.ui.userinfo.UserActivity;
import com.fenberex.driveyes.util.MapPoiUtils;
import com.fenberex.driveyes.util.ScreenUtils;
import com.fenberex.driveyes.util.SharedPreferencesUtils;
import com.fenberex.driveyes.util.SystemUtils;
import com.fenberex.driveyes.widget.CircleImageView;
import com.fenberex.driveyes.widget.NoScrollViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图 Activity
 */
public class MapContentActivity extends DCBaseActivity implements View.OnClickListener, TextWatcher, PhotoGraphFragment.PhotoGraphListener, AppointPhotoFragment.AppointPhotoListener, MapPoiUtils.MapPoiListener {
    private NoScrollViewPager mapContentView;
    private List<Fragment> fragments;
    private FragmentPagerAdapter adapter;
    private AppointPhotoFragment appointPhotoFragment;
    private PhotoGraphFragment photoGraphFragment;
    private CircleImageView headView;
    private TextView photoGraphTv;
    private TextView appointPhotoTv;
    private TextView listContentIv;
    private EditText searchEt;
    private LinearLayout titleLlayout;
    private Typeface mft;
    /**
     * Tag of the last clicked tab: 0 is the photo-graph tab (page 1) and 1 is the appointment tab
     * (page 0). It starts at 0 to match the page shown at start, and the result-list click uses it
     * to choose the target fragment.
     */
    private int type = 0;
    /**
     * Value of `type` after the previous click; -1 means no tab click has happened yet, so the
     * first tab click is never treated as a repeat.
     */
    private int lastTYpe = -1;
    private FrameLayout mapViewFrame;
    private ListView searchListview;
    private View searchView;
    private PopupWindow searchPopupWindow;
    private List<PoiInfo> poiInfos;
    private ITabHostMenuHandler tabHostMenuHandler;
    /**
     * PhotoGraphFragment reported by the last isPopupwiddowState call; it is dereferenced only
     * while `state` is true.
     */
    private PhotoGraphFragment fragment;
    private boolean state;
    private boolean appiontstate;
    private AppointPhotoFragment appFragment;
    private MapPoiUtils mapPoiUtils;
    private InputMethodManager inputMethodManager;
    private String nearbyAddress;// 附近地点城市
    private MapSearchAdapter mapSearchAdapter;
    /**
     * Time in milliseconds of the last back press that was acted on; it is used for a 400 ms
     * debounce in onKeyDown.
     */
    private long maptime = 0;

    @Override
    protected View setView() {
        return mInflater.inflate(R.layout.activity_map_content, null);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mapViewFrame = (FrameLayout) findViewbyId(R.id.prt_map_fragement);
        searchEt = (EditText) findViewbyId(R.id.com_edittext_mapsearch);
        mapContentView = (NoScrollViewPager) findViewbyId(R.id.prt_map_content_viewpager);
        headView = (CircleImageView) findViewbyId(R.id.prt_CircleImageView_map_content_head);
        listContentIv = (TextView) findViewbyId(R.id.prt_textview_map_content_list);
        titleLlayout = (LinearLayout) findViewbyId(R.id.prt_map_content_layout);
        appointPhotoTv = (TextView) findViewbyId(R.id.prt_textview_map_content_appoint);
        photoGraphTv = (TextView) findViewbyId(R.id.prt_textview_map_content_patphoto);
    }

    @Override
    protected void initListener() {
        headView.setOnClickListener(this);
        listContentIv.setOnClickListener(this);
        appointPhotoTv.setOnClickListener(this);
        photoGraphTv.setOnClickListener(this);
        searchEt.addTextChangedListener(this);
    }

    @Override
    protected void initData() {

        initSystem();
        initpopupWindow();
        mapPoiUtils = new MapPoiUtils(this);

        // The extra key is the numeric resource id turned into text, not the string's content. The
        // handler stays null when the extra is absent, and the list button and back then finish
        // the activity instead of rotating.
        tabHostMenuHandler = (ITabHostMenuHandler) getIntent().getSerializableExtra(String.valueOf(R.string.activity_layout_map));
        // onClick unboxes these view tags as Integer, so they must be set before any tab click.
        inittype();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        fragments = new ArrayList<Fragment>();
        // FragmentPagerAdapter tags its fragments as "android:switcher:" + pager id + ":" +
        // position, so after recreation the restored instances are found and reused instead of
        // being built again.
        appointPhotoFragment = (AppointPhotoFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.prt_map_content_viewpager + ":0");
        if (appointPhotoFragment == null) {
            appointPhotoFragment = new AppointPhotoFragment();
        }
        photoGraphFragment = (PhotoGraphFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.prt_map_content_viewpager + ":1");
        if (photoGraphFragment == null) {
            photoGraphFragment = new PhotoGraphFragment();
        }
        // The order of this list fixes the pager positions: appointment at 0 and photo graph at 1.
        // The tags set in inittype and the setCurrentItem calls depend on this order.
        fragments.add(appointPhotoFragment);
        fragments.add(photoGraphFragment);
        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        mapContentView.setAdapter(adapter);
        // Opens on page 1 without animation, which matches the initial type of 0 and the tab
        // colours set below.
        mapContentView.setCurrentItem(1, false);

        titleLlayout.setBackgroundResource(R.drawable.draw_map_header_shape);
        appointPhotoTv.setBackgroundResource(R.color.white);
        appointPhotoTv.setTextColor(getResources().getColor(R.color.deep_pink));
        photoGraphTv.setBackgroundResource(R.color.deep_pink);
        photoGraphTv.setTextColor(getResources().getColor(R.color.white));
        // The list button shows a glyph from this icon font rather than plain text.
        mft = Typeface.createFromAsset(getAssets(), "DriveyesIconFont.ttf");
        listContentIv.setTypeface(mft);
        listContentIv.setText(R.string.map_title_list_back);
        String headPic = SharedPreferencesUtils.getInstance(this).getHeadPic();
        if (DCGeneralUtil.isNull(headPic)) {
            headView.setImageResource(R.drawable.default_userhead);
        } else {
            ImageLoader.getInstance().displayImage(headPic, headView);
        }

    }

    /**
     * 初始化pop窗口
     */
    private void initpopupWindow() {
        poiInfos = new ArrayList<PoiInfo>();
        searchView = mInflater.inflate(R.layout.map_serach_popupwindow_layout, null);
        searchListview = (ListView) searchView.findViewById(R.id.map_search_poppupwindow);
        // Width is fixed here to the screen width, and height is set again from the map frame's
        // measured height on every text change.
        searchPopupWindow = new PopupWindow(searchView);
        searchPopupWindow.setWidth(ScreenUtils.getScreenWidth(this));
        searchPopupWindow.setTouchable(true);
        searchPopupWindow.setFocusable(true);
        // A background drawable is set so the outside-touch setting can dismiss the popup.
        searchPopupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        searchPopupWindow.setOutsideTouchable(true);
        // The adapter holds this same poiInfos list, and getPoiResult refills it in place before
        // notifying.
        mapSearchAdapter = new MapSearchAdapter(poiInfos, this);
        searchListview.setAdapter(mapSearchAdapter);
        searchListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type 0 sends the pick to the photo-graph page and type 1 to the appointment
                // page. Any other value sends nothing, but the popup is still dismissed.
                switch (type) {
                    case 0:
                        Log.i("123", "单拍搜索");

                        PoiInfo poiInfo = poiInfos.get(position);
                        photoGraphFragment.setData(poiInfo);
                        break;
                    case 1:

                        PoiInfo mpoInfo = poiInfos.get(position);
                        appointPhotoFragment.setData(mpoInfo);
                        break;
                }
                if (searchPopupWindow.isShowing()) {
                    searchPopupWindow.dismiss();
                }
            }
        });
    }

    /**
     * 初始化type标签
     */
    private void inittype() {
        appointPhotoTv.setTag(1);
        photoGraphTv.setTag(0);
    }

    /**
     * 初始化系统
     */
    private void initSystem() {
        SystemUtils.initGpsDialoger(this);
        SystemUtils.initNetDialoger(this);
        if (!SystemUtils.isGpsEnabled(this)) {
            SystemUtils.showOpenGpsDialog(this);
        }
        if (!SystemUtils.isNetWork(this)) {
            SystemUtils.showSetNetWorkDialog(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the active tab again returns early, which skips updating lastTYpe and
            // dismissing the popup. For example, the first tap on the appointment tab gives type 1
            // against -1 and switches to page 0, while a second tap finds 1 == 1 and returns.
            case R.id.prt_textview_map_content_appoint:
                if (appiontstate) {
                    appFragment.clearOverlar();
                }
                type = ((Integer) appointPhotoTv.getTag());
                if (lastTYpe != type) {
                    if (type == 1) {
                        // The tag here is always 1, so every real switch to this tab clears the
                        // search text and hides the keyboard.
                        closeMethod();
                    }
                    mapContentView.setCurrentItem(0, false);
                    appointPhotoTv.setBackgroundResource(R.color.deep_pink);
                    appointPhotoTv.setTextColor(getResources().getColor(R.color.white));
                    photoGraphTv.setBackgroundResource(R.color.white);
                    photoGraphTv.setTextColor(getResources().getColor(R.color.deep_pink));
                } else {
                    return;
                }
                break;
            case R.id.prt_textview_map_content_patphoto:
                if (state) {
                    fragment.close();
                }
                // The appointment overlay is cleared here on every tap, even when no state has
                // been reported for it.
                appointPhotoFragment.clearOverlar();
                type = ((Integer) photoGraphTv.getTag());
                if (lastTYpe != type) {
                    if (type == 0) {
                        closeMethod();
                    }
                    mapContentView.setCurrentItem(1, false);

                    appointPhotoTv.setBackgroundResource(R.color.white);
                    appointPhotoTv.setTextColor(getResources().getColor(R.color.deep_pink));
                    photoGraphTv.setBackgroundResource(R.color.deep_pink);
                    photoGraphTv.setTextColor(getResources().getColor(R.color.white));
                } else {
                    return;
                }
                break;
            // The head button opens the user screen and leaves `type` unchanged, so the following
            // lastTYpe assignment keeps the current tab.
            case R.id.prt_CircleImageView_map_content_head:
                if (state) {
                    fragment.close();
                }
                if (appiontstate) {
                    appFragment.clearOverlar();
                }
                startActivity(new Intent(this, UserActivity.class));
                break;
            case R.id.prt_textview_map_content_list:
                if (state) {
                    fragment.close();
                }
                if (appiontstate) {
                    appFragment.clearOverlar();
                }
                // Hands control back to the host with a rotation, or leaves the screen when no host
                // handed one; the same as a handled back press.
                if (tabHostMenuHandler == null) {
                    finish();
                } else {
                    tabHostMenuHandler.applyRotation(1, 0, 90);
                }
                break;
            default:
                break;
        }
        // Records the tab for repeat detection. The head and list buttons reach this line too,
        // with `type` unchanged.
        lastTYpe = type;
        if (searchPopupWindow.isShowing()) {
            searchPopupWindow.dismiss();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Height follows the map frame's current measured height, so the popup covers the map area
        // below the title.
        searchPopupWindow.setHeight(mapViewFrame.getMeasuredHeight());
        // Only non-blank text starts a query, so clearing the box through closeMethod searches
        // nothing. Each edit launches a new query, and the popup reappears only when getPoiResult
        // delivers results.
        if (searchEt.getText().toString().trim().length() > 0) {
            if (searchPopupWindow != null) {
                if (searchPopupWindow.isShowing()) {
                    searchPopupWindow.dismiss();
                }
            }

            String search = searchEt.getText().toString().trim();
            mapPoiUtils.launchPoi(nearbyAddress, search);

        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Runs the same cleanup as a navigation click (single-shot popup, search popup, appointment
     * overlay) but without switching pages or leaving.
     */
    public void close() {
        if (state) {
            fragment.close();
        }
        if (searchPopupWindow != null) {
            if (searchPopupWindow.isShowing()) {
                searchPopupWindow.dismiss();
            }
        }
        if (appiontstate) {
            appFragment.clearOverlar();
        }
    }

    public void closeMethod() {
        // Setting empty text fires onTextChanged, which skips the search because the trimmed
        // length is 0.
        searchEt.setText("");
        inputMethodManager.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);
    }

    /**
     * 单拍fragment
     */
    @Override
    public void isPopupwiddowState(boolean state, PhotoGraphFragment fragment) {
        this.state = state;
        this.fragment = fragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondtime = System.currentTimeMillis();
            // Presses within 400 ms of the last handled one return false without calling super.
            // Because maptime starts at 0, the first press is always handled. For example, a press
            // at 1000 is handled, one at 1300 (a gap of 300) is ignored, and one at 1500 is
            // handled.
            if (secondtime - maptime > 400) {
                maptime = System.currentTimeMillis();
                if (state) {
                    fragment.close();
                }
                if (appiontstate) {
                    appFragment.clearOverlar();
                }

                // Back closes open popups and overlays and rotates back to the host view; without
                // a host it finishes the activity.
                if (tabHostMenuHandler == null) {
                    finish();
                } else {
                    tabHostMenuHandler.applyRotation(1, 0, 90);
                }
                return true;
            }
            return false;
        } else {
            // Keys other than back keep the base behaviour.
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * 预约拍照fragment
     */
    @Override
    public void isPopupwiddowState(boolean state, AppointPhotoFragment fragment) {
        this.appiontstate = state;
        this.appFragment = fragment;
    }

    /**
     * * 让界面出现加载动画
     */
    @Override
    public void startLoad() {
        showDailog();
    }

    /**
     * * 让界面的加载动画消失
     */
    @Override
    public void endLoad() {
        dismissDailog();
    }

    /**
     * * 获取当前位置的城市
     */
    @Override
    public void getBdLacation(BDLocation mBdLocation) {
        // The city becomes the scope for later searches and stays null until the first location
        // arrives.
        nearbyAddress = mBdLocation.getCity();
        Log.i("123", "当前位置" + nearbyAddress);
    }

    /**
     * * 获取当前城市查询的内容
     */
    @Override
    public void getPoiResult(PoiResult poiResult) {
        List<PoiInfo> poiInfoList = poiResult.getAllPoi();
        // The list is replaced in place rather than reassigned, because the adapter and the
        // item-click handler both read this same list object.
        poiInfos.clear();
        poiInfos.addAll(poiInfoList);
        // The popup drops down under the title bar, the list is redrawn with the new items, and
        // then the keyboard is hidden so the results are not covered.
        searchPopupWindow.showAsDropDown(titleLlayout);
        mapSearchAdapter.notifyDataSetChanged();
        inputMethodManager.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);
    }

    @Override
    public Context getContext() {
        return this;
    }

}
