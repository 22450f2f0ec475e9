/*
 * Main settings menu. initView finds the title bar and the arrow view of each row, initListener
 * registers the row containers and builds the share dialog, and initData gives every arrow the
 * app's icon font. onClick dispatches on view id: most rows start another settings activity, the
 * share row shows the ShareDialog, and the logout row opens a confirmation dialog. Confirming
 * logout clears the stored user data, opens HomeActivity and finishes this screen.
 */
package com.fenberex.driveyes.ui.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenberex.driveyes.R;
import com.fenberex.driveyes.application.App;
import com.fenberex.driveyes.base.DCBaseActivity;
import com.fenberex.driveyes.ui.dialog.CustomDialog;
import com.fenberex.driveyes.ui.dialog.ShareDialog;
import com.fenberex.driveyes.ui.homecontent.HomeActivity;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;

/**
 *设置页面
 */
public class SettingActivity extends DCBaseActivity implements View.OnClickListener {
	
	/**
	 * Back button container in the title bar; its id, com_title_back, is the first case in
	 * onClick.
	 */
	private LinearLayout titleBack;
	//Title
	private LinearLayout titleLlayout;
	//Title返回
	private TextView titleBackTv;
	//标题内容
	private TextView titleContentTv;
	//用户信息
	private TextView userInfoTv;
	//账户安全
	private TextView accountSafeTv;
	//绑定终端
	private TextView bindTerminalTv;
	//消息推送
	private TextView messagePushTv;
	//缓存管理
	private TextView cacheAdminTv;
	//关于我们
	private TextView aboutUsTv;
	//分享应用
	private TextView shareAppTv;  
	//帮助与反馈
	private TextView helpFeedbackTv;
	//退出登录
	private TextView returnSafe;
	
	//分享弹出框
	private ShareDialog share;

	/**
	 * @see com.fenberex.driveyes.base.DCBaseActivity#setView()
	 */
	@Override
	protected View setView() {
		return mInflater.inflate(R.layout.activity_setting_content, null);
	}

	/**
	 * @see com.fenberex.driveyes.base.DCBaseActivity#initView(android.os.Bundle)
	 */
	@Override
	protected void initView(Bundle savedInstanceState) {
		titleLlayout = (LinearLayout) findViewById(R.id.com_title_layout);
		titleLlayout.setVisibility(View.VISIBLE);
		titleBack = (LinearLayout) findViewById(R.id.com_title_back);
		titleBack.setVisibility(View.VISIBLE);
		titleContentTv = (TextView) findViewbyId(R.id.com_title_text);
		titleBackTv = (TextView) findViewbyId(R.id.com_title_back_text);
		
		// These are only the arrow glyphs at the end of each row; the clickable views are the
		// parent rows registered by id in initListener.
		userInfoTv = (TextView) findViewbyId(R.id.setting_userinfo_arrows);
		accountSafeTv = (TextView) findViewbyId(R.id.setting_account_safe_arrows);
		bindTerminalTv = (TextView) findViewbyId(R.id.setting_bind_terminal_arrows);
		messagePushTv = (TextView) findViewbyId(R.id.setting_message_push_arrows);
		cacheAdminTv = (TextView) findViewbyId(R.id.setting_cache_admin_arrows);
		aboutUsTv = (TextView) findViewbyId(R.id.setting_about_us_arrows);
		shareAppTv = (TextView) findViewbyId(R.id.setting_share_application_arrows);
		helpFeedbackTv = (TextView) findViewbyId(R.id.setting_feedback_arrows);
		returnSafe = (TextView) findViewbyId(R.id.setting_return_safe_arrows); 
		
	}

	/**
	 * @see com.fenberex.driveyes.base.DCBaseActivity#initListener()
	 */
	@Override
	protected void initListener() {
		titleBack.setOnClickListener(this);
		findViewbyId(R.id.setting_userinfo).setOnClickListener(this);
		findViewbyId(R.id.setting_account_safe).setOnClickListener(this);
		findViewbyId(R.id.setting_bind_terminal).setOnClickListener(this);
		findViewbyId(R.id.setting_message_push).setOnClickListener(this);
		findViewbyId(R.id.setting_cache_admin).setOnClickListener(this);
		findViewbyId(R.id.setting_about_us).setOnClickListener(this);
		findViewbyId(R.id.setting_share_application).setOnClickListener(this);
		findViewbyId(R.id.setting_feedback).setOnClickListener(this);
		findViewbyId(R.id.setting_return_safe).setOnClickListener(this);
		// The share dialog is built once here and reused on every share click, so onClick depends
		// on initListener having run.
		share = new ShareDialog(this);  
	
	}

	/**
	 * @see com.fenberex.driveyes.base.DCBaseActivity#initData()
	 */
	@Override
	protected void initData() {
		titleContentTv.setText("设置");
		//图标字体
		final Typeface mft = App.getAssetsInfo();
		// One Typeface from App.getAssetsInfo is shared by the back glyph and every row arrow,
		// rather than loading the asset file as the sub-screens do.
		titleBackTv.setTypeface(mft);
		titleBackTv.setText(R.string.title_back);
		userInfoTv.setTypeface(mft);
		userInfoTv.setText(R.string.notifcation_right);
		accountSafeTv.setTypeface(mft);
		accountSafeTv.setText(R.string.notifcation_right);
		bindTerminalTv.setTypeface(mft);
		bindTerminalTv.setText(R.string.notifcation_right);
		messagePushTv.setTypeface(mft);
		messagePushTv.setText(R.string.notifcation_right);
		cacheAdminTv.setTypeface(mft);
		cacheAdminTv.setText(R.string.notifcation_right);
		aboutUsTv.setTypeface(mft);
		aboutUsTv.setText(R.string.notifcation_right);
		shareAppTv.setTypeface(mft);
		shareAppTv.setText(R.string.notifcation_right);
		helpFeedbackTv.setTypeface(mft);
		helpFeedbackTv.setText(R.string.notifcation_right);
		returnSafe.setTypeface(mft);
		// The logout row uses its own string, setting_return_safe_arrows, instead of the
		// notifcation_right glyph used by the other eight rows.
		returnSafe.setText(R.string.setting_return_safe_arrows);
	}

	/**
	 * @see android.view.View.OnClickListener()#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		// All ten registered views arrive here, and each case ends with break, so exactly one
		// action runs per click.
		switch (view.getId()) {
		case R.id.com_title_back:
			finish();
			break;
		case R.id.setting_userinfo:
			//用户信息
			startActivity(new Intent(SettingActivity.this, SettingUpdateUserInfoActivity.class));
			break;	
		case R.id.setting_account_safe:
			//账户安全
			startActivity(new Intent(SettingActivity.this, SettingAccountSafeActivity.class));
			break;
		case R.id.setting_bind_terminal:
			//绑定终端
			startActivity(new Intent(SettingActivity.this, SettingBindTerminalActivity.class));
			break;
		case R.id.setting_message_push:
			//消息推送
			startActivity(new Intent(SettingActivity.this, SettingMessagePushActivity.class));
			break;
		case R.id.setting_cache_admin:
			//缓存管理
			startActivity(new Intent(SettingActivity.this, SettingCacheAdminActivity.class));
			break;
		case R.id.setting_about_us:
			//关于我们
			startActivity(new Intent(SettingActivity.this, SettingAboutUsActivity.class));
			break;
		case R.id.setting_share_application:
			//分享应用
			share.show();
			break;
		case R.id.setting_feedback:
			//帮助与反馈
			startActivity(new Intent(SettingActivity.this, SettingHelpFeedBackActivity.class));
			break;
		case R.id.setting_return_safe:
			//退出登录
			returnSafe();
			break;

		default:
			break;
		}

	}
	
	/**
	 * 退出登陆
	 */
	private void returnSafe() {
		// A new dialog is built on each logout click and shown with the Holo light dialog theme;
		// only the positive button changes any state.
		CustomDialog dialog = new CustomDialog.Builder(this)
				.setTitle("提示").setMessage("确定退出")
				.setTheme(android.R.style.Theme_Holo_Light_Dialog)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			// User data is deleted before HomeActivity is started, then the dialog and this
			// activity close.
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//清空保存的用户数据
				QueryUserInfoUtlis.deleteUserInfo();
				
				//跳转回首页
				startActivity(new Intent(SettingActivity.this, HomeActivity.class));
				// Dismissing before finish keeps the dialog window from staying attached to an
				// activity that is closing.
				dialog.dismiss();
				finish();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancelling only closes the dialog; the user data and this screen stay as they
				// were.
				dialog.dismiss();
			}
		}).build();
		dialog.show();
	}
		
}
