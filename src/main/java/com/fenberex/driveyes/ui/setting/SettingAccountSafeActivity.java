/*
 * Account-security screen that shows the stored mobile number in two text views and opens the
 * change-password and change-phone screens. The number is read from SharedPreferencesUtils in
 * initData and read again in onRestart, so a number stored while this screen was stopped appears
 * when the user comes back. initListener and initData use the views that initView finds, so
 * initView must run first.
 */
package com.fenberex.driveyes.ui.setting;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenberex.driveyes.R;
import com.fenberex.driveyes.base.DCBaseActivity;
import com.fenberex.driveyes.util.SharedPreferencesUtils;

/**
 *设置界面（账户安全）
 */
public class SettingAccountSafeActivity extends DCBaseActivity implements
		View.OnClickListener {
	
	/**
	 * Back button container in the shared title bar; a click on it finishes this activity.
	 */
	private LinearLayout titleBack;
	//Title
	private LinearLayout titleLlayout;
	//Title返回
	private TextView titleBackTv;
	//标题内容
	private TextView titleContentTv;
	//修改密码
	private TextView updatePasswordTv;
	//修改手机
	private TextView updatePhoneTv;
	//用户的手机号
	private TextView userPhoneTv;
	/**
	 * Second view showing the same number as userPhoneTv; both are always set together from phone.
	 */
	private TextView userPhone1Tv;
	//手机号
	private String phone;
	
	
	/**
	 * @see com.fenberex.driveyes.base.DCBaseActivity#setView()
	 */
	@Override
	protected View setView() {
		return mInflater.inflate(R.layout.activity_setting_accountsafe, null);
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
		updatePasswordTv = (TextView) findViewbyId(R.id.prt_textView_setting_update_password);
		updatePhoneTv = (TextView) findViewbyId(R.id.prt_textView_setting_update_phone);
		userPhoneTv = (TextView) findViewbyId(R.id.prt_textView_update_phone_setting);
		userPhone1Tv = (TextView) findViewbyId(R.id.prt_textView_logined_phone_setting);
	}

	/**
	 * @see com.fenberex.driveyes.base.DCBaseActivity#initListener()
	 */
	@Override
	protected void initListener() {
		titleBack.setOnClickListener(this);
		// The change-password and change-phone text views take clicks themselves, and onClick
		// matches their ids.
		updatePasswordTv.setOnClickListener(this);
		updatePhoneTv.setOnClickListener(this);
	}

	/**
	 * @see com.fenberex.driveyes.base.DCBaseActivity#initData()
	 */
	@Override
	protected void initData() {
		titleContentTv.setText("账户安全");
		//图标字体
		final Typeface mft = Typeface.createFromAsset(getAssets(), "DriveyesIconFont.ttf");
		titleBackTv.setTypeface(mft);
		titleBackTv.setText(R.string.title_back);
		phone = SharedPreferencesUtils.getInstance(this).getMobile();
		userPhoneTv.setText(phone);
		userPhone1Tv.setText(phone);
	}
	/**
	 * @see com.fenberex.driveyes.base.DCBaseActivity#onRestart()
	 */
	@Override
	protected void onRestart() {
		// onRestart runs only on the way back from the stopped state, not at first launch, which
		// is why initData sets the number as well.
		super.onRestart();
		//更新手机号码
		phone = SharedPreferencesUtils.getInstance(this).getMobile();
		userPhoneTv.setText(phone);
		userPhone1Tv.setText(phone);
	}

	/**
	 * @see android.view.View.OnClickListener()#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.com_title_back:
			finish();
			break;
		case R.id.prt_textView_setting_update_password:
			//修改密码
			startActivity(new Intent(SettingAccountSafeActivity.this,SettingUpdatePasswordActivity.class));
			break;
		case R.id.prt_textView_setting_update_phone:
			//更新手机号
			startActivity(new Intent(SettingAccountSafeActivity.this,SettingUpdatePhoneActivity.class));
			break;
			 
		default:
			break;
		}

	}

}
