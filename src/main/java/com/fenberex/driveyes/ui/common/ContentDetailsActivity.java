/*
 * Shows a photo details screen: a RecyclerView built from one resource id passed in the intent, a
 * title bar with a back button and a "more" icon, and write and smiles icons. The "more" icon
 * opens a drop-down popup with share, report and save entries, which for now only show toasts.
 * popWindow and isShowPopWindow track the popup together. A tap on the popup's root, any touch on
 * the activity while the popup is showing, and the icon toggle in onClick all close it. The danmu
 * fragment passes itself back through fragment(), which stores it.
 */
package com.fenberex.driveyes.ui.common;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fenberex.driveyes.R;
import com.fenberex.driveyes.adapter.homecontent.ContentDetailsAdapter;
import com.fenberex.driveyes.application.App;
import com.fenberex.driveyes.base.DCBaseActivity;
import com.fenberex.driveyes.fragment.common.DanmuFragment;

/**
 * @description 内容详情页面
 */
public class ContentDetailsActivity extends DCBaseActivity implements View.OnClickListener, DanmuFragment.CallBack {
    private RecyclerView recyclerView;
    private ContentDetailsAdapter adapter;
    private LinearLayout titleLlayout, titleBack, settingLayout;
    private TextView titleContentTv, titleBackTv, titleSettingIcon, imageShareTv, imageReportTv, imageRestoreTv, imageShareIconTv, imageReportIconTv, imageRestoreIconTv;
    /**
     * Null whenever no popup is showing; each close path dismisses it and then clears it.
     */
    private PopupWindow popWindow;
    /**
     * Tells onClick whether the next tap on the icon should open the popup or close it.
     */
    private boolean isShowPopWindow = false;
    private Typeface mTypeface;
    /**
     * Set only by the fragment() callback, so it stays null until the fragment has called back.
     */
    public DanmuFragment fragment;
    TextView writeTv,smilesTv;

    @Override
    protected View setView() {
        return mInflater.inflate(R.layout.com_content_recyclerview, null);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) findViewById(R.id.com_RecyclerView_content);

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
        titleSettingIcon.setTextColor(getResources().getColor(R.color.com_theme_color_04));
        titleSettingIcon.setVisibility(View.VISIBLE);
        writeTv = (TextView) findViewbyId(R.id.com_content_details_write);
        smilesTv = (TextView) findViewbyId(R.id.com_content_details_smiles);



    }

    @Override
    protected void initListener() {
        titleBack.setOnClickListener(this);
        titleSettingIcon.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The key is String.valueOf of the resource id number, meaning its decimal digits, not the
        // string's text, so the sender must build the key the same way. The value is -1 when the
        // extra is missing.
        int resID = getIntent().getIntExtra(String.valueOf(R.string.image_resid), -1);
        mTypeface = App.getAssetsInfo();
        titleContentTv.setText("照片详情");
        // 创建一个线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets only the resource id, and a notify follows right after the adapter is
        // attached.
        adapter = new ContentDetailsAdapter(resID);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        titleBackTv.setTypeface(mTypeface);
        titleBackTv.setText(R.string.title_back);
        titleSettingIcon.setTypeface(mTypeface);
        titleSettingIcon.setText(R.string.com_more_praise);
        titleSettingIcon.setTextColor(getResources().getColor(R.color.com_theme_color_02));
        writeTv.setTypeface(mTypeface);
        writeTv.setText(R.string.com_write);
        smilesTv.setTypeface(mTypeface);
        smilesTv.setText(R.string.com_smiles);
    }

    @Override
    public void onClick(View v) {
        // The three popup entries also use this listener, since ContentDetailsPopWindow sets this
        // activity on them.
        switch (v.getId()) {
            case R.id.com_title_back:
                finish();
                break;
            case R.id.com_title_setting_unicode_text:
                if (!isShowPopWindow) {
                    ContentDetailsPopWindow(settingLayout);
                } else {
                    ClosePopWindow();
                }
                // Flipped after the branch runs, so from false the popup opens and the flag
                // becomes true.
                isShowPopWindow = !isShowPopWindow;
                break;
            case R.id.content_details_image_share:
                Toast.makeText(getApplicationContext(),"分享图片",Toast.LENGTH_SHORT).show();
                break;
            case R.id.content_details_image_report:
                Toast.makeText(getApplicationContext(),"举报图片",Toast.LENGTH_SHORT).show();
                break;
            case R.id.content_details_image_restore:
                Toast.makeText(getApplicationContext(),"保存图片",Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 弹出详情内容的弹窗
     */
    public void ContentDetailsPopWindow(View v) {
        // A new popup and view tree are built on every open, and the entry fields are pointed at
        // the new views each time.
        View pupView = LayoutInflater.from(this).inflate(R.layout.wind_contentdetails_location_imagedispose, null);
        // Created with focusable set to false; closing relies on dispatchTouchEvent and the root
        // tap listener below.
        popWindow = new PopupWindow(pupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        imageRestoreTv = (TextView) pupView.findViewById(R.id.content_details_image_restore);
        imageReportTv = (TextView) pupView.findViewById(R.id.content_details_image_report);
        imageShareTv = (TextView) pupView.findViewById(R.id.content_details_image_share);
        imageShareIconTv = (TextView) pupView.findViewById(R.id.content_details_share_icon);
        imageReportIconTv = (TextView) pupView.findViewById(R.id.content_details_report_icon);
        imageRestoreIconTv = (TextView) pupView.findViewById(R.id.content_details_restore_icon);
        // Has to run after the icon views are looked up, because it sets their typeface and glyph
        // text through those fields.
        initPupViewIcon();
        imageRestoreTv.setOnClickListener(this);
        imageReportTv.setOnClickListener(this);
        imageShareTv.setOnClickListener(this);
        //位置
        popWindow.showAsDropDown(v);
        // A tap on the popup's background closes it and resets both the popup and the flag, so the
        // next tap on the icon opens it again.
        pupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popWindow != null && popWindow.isShowing()) {//关闭PopWindow
                    popWindow.dismiss();
                    popWindow = null;
                    isShowPopWindow = false;
                }
            }
        });
    }

    /**
     * 关闭PopWindow
     */
    public void ClosePopWindow() {
        // The flag is left to the caller; onClick flips it right after calling this method.
        if (popWindow != null && popWindow.isShowing()) {//关闭PopWindow
            popWindow.dismiss();
            popWindow = null;
        }
    }

    /**
     * 弹窗显示时，触摸先关闭弹窗并消费该事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the popup is showing, the first touch on the activity closes it, resets the state
        // and is not passed to any view. A tap on the "more" icon therefore only closes the popup
        // and does not reach onClick.
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
            isShowPopWindow = false;
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }


    //初始化PopupWindow中的控件和图标字体
    public void initPupViewIcon() {
        // The icon font is applied so the glyph strings set below render as icons.
        imageReportIconTv.setTypeface(mTypeface);
        imageRestoreIconTv.setTypeface(mTypeface);
        imageShareIconTv.setTypeface(mTypeface);
        imageShareIconTv.setText(R.string.com_transimit);
        imageRestoreIconTv.setText(R.string.com_restore);
        imageReportIconTv.setText(R.string.com_report);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The activity finishes, and the key is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
       return  super.onKeyDown(keyCode, event);
    }

    @Override
    public void fragment(DanmuFragment fragment) {
        this.fragment=fragment;
    }
}
