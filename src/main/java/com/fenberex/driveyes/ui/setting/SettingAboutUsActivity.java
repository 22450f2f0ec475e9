/*
 * Builds the about screen: a title bar with a back button, a version line, and two rows that open
 * SettingAboutWebActivity with either the service or the privacy terms. initView looks up every
 * view that initListener and initData later touch, so both depend on initView having run first.
 * Clicks from the back button and from both rows arrive in the single onClick, which dispatches on
 * the view id.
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
import com.fenberex.driveyes.util.FenberexUtils;
import com.fenberex.driveyes.util.proxy.FastClickHandler;

/**
 *设置——关于我们
 */
public class SettingAboutUsActivity extends DCBaseActivity implements
		View.OnClickListener {

	//返回按钮
	private LinearLayout titleBack;
	//Title
	private LinearLayout titleLlayout;
	//Title返回
	private TextView titleBackTv;
	//标题内容
	private TextView titleContentTv;
	//版本号
	private TextView versionTv;
	/**
	 * Arrow glyph views at the right end of the service and privacy rows; initData gives both the
	 * icon font and their text.
	 */
	private TextView serviceItemArrows;
	private TextView privateItemArrows;
	/**
	 * @see com.fenberex.driveyes.base.DCBaseActivity#setView()
	 */
	@Override
	protected View setView() {
		// Inflated without a parent view, so the layout's own root is what this returns to the
		// base class.
		return mInflater.inflate(R.layout.activity_setting_about_us, null);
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
		
		versionTv = (TextView) findViewbyId(R.id.prt_textView_version_setting);
		serviceItemArrows = (TextView) findViewById(R.id.setting_about_us_service_item_arrows);
		privateItemArrows = (TextView) findViewById(R.id.setting_about_us_private_item_arrows);
	
	}

	/**
	 * @see com.fenberex.driveyes.base.DCBaseActivity#initListener()
	 */
	@Override
	protected void initListener() {
		titleBack.setOnClickListener(this);
		// Only the row containers take clicks, not their arrow views; both rows are wrapped with
		// FastClickHandler.proxy, while the back button registers this directly.
		findViewById(R.id.setting_about_us_service_item).setOnClickListener(FastClickHandler.proxy(this));
		findViewById(R.id.setting_about_us_private_item).setOnClickListener(FastClickHandler.proxy(this));
		
	
	}

	/**
	 * @see com.fenberex.driveyes.base.DCBaseActivity#initData()
	 */
	@Override
	protected void initData() {
		titleContentTv.setText("关于我们");
		//图标字体
		final Typeface mft = Typeface.createFromAsset(getAssets(), "DriveyesIconFont.ttf");
		// One Typeface, loaded from the asset font file, is reused for the back glyph and both
		// arrows, so the file is read once per initData call.
		titleBackTv.setTypeface(mft);
		titleBackTv.setText(R.string.title_back);
		
	
		// Shows "Driveyes v" followed by whatever FenberexUtils.getVersion returns.
		versionTv.setText("Driveyes v"+FenberexUtils.getVersion(this));
	
		serviceItemArrows.setTypeface(mft);
		serviceItemArrows.setText(R.string.notifcation_right);
		
		privateItemArrows.setTypeface(mft);
		privateItemArrows.setText(R.string.notifcation_right);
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
		case R.id.setting_about_us_service_item:
			// 服务条款
			Intent serviceIntent = new Intent(this, SettingAboutWebActivity.class);
			// The extra value is the same TYPE_ constant that SettingAboutWebActivity compares
			// against and also uses as its cache key; any other string would leave that screen
			// with no title and no page.
			serviceIntent.putExtra("type", SettingAboutWebActivity.TYPE_SERVICE);
			startActivity(serviceIntent);
			break;
		case R.id.setting_about_us_private_item:
			// 隐私条款
			Intent privacyIntent = new Intent(this, SettingAboutWebActivity.class);
			privacyIntent.putExtra("type", SettingAboutWebActivity.TYPE_PRIVACY);
			startActivity(privacyIntent);
			break;
		
		// Any other id is ignored; the three views registered in initListener are the only ones
		// this screen wires to onClick.
		default:
			break;
		}

	}

}
