/*
 * Lets the user edit their profile (head photo, nickname, sex, birthday and city) and upload it.
 * initData copies the stored values from QueryUserInfoUtlis into the fields and labels. Taps go
 * through onClick to pickers whose callbacks (onActivityResult, onCitySelect, dateSelector) update
 * both the field and its label. On save, updateUserInfo rereads the labels, validates them and
 * posts them with SettingRequest. On errorCode 0, saveUserInfo writes each value to
 * SharedPreferencesUtils, preferring the server's reply and falling back to what was sent.
 */
package com.fenberex.driveyes.ui.setting;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.fenberex.driveyes.R;
import com.fenberex.driveyes.application.App;
import com.fenberex.driveyes.base.DCBaseActivity;
import com.fenberex.driveyes.bean.setting.UpdateUserInfo;
import com.fenberex.driveyes.bean.setting.citydata.AreaInfo;
import com.fenberex.driveyes.bean.setting.citydata.CityInfo;
import com.fenberex.driveyes.bean.setting.citydata.ProvinceInfo;
import com.fenberex.driveyes.dao.ConstantValue;
import com.fenberex.driveyes.dao.DisplayOptions;
import com.fenberex.driveyes.library.util.DCGeneralUtil;
import com.fenberex.driveyes.net.setting.SettingRequest;
import com.fenberex.driveyes.util.BaiduGpsUtils;
import com.fenberex.driveyes.util.BitmapUtils;
import com.fenberex.driveyes.util.CitySelectorUtils;
import com.fenberex.driveyes.util.FenberexJsonUtils;
import com.fenberex.driveyes.util.DateSelectorUtils;
import com.fenberex.driveyes.util.NetUtil;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.fenberex.driveyes.util.SharedPreferencesUtils;
import com.fenberex.driveyes.util.T;
import com.fenberex.driveyes.util.ToastHintUtils;
import com.fenberex.driveyes.widget.CircleImageView;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bramerel.ui.PhotoUtilsActivity;

import java.io.File;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.apache.http.Header;

public class SettingUpdateUserInfoActivity extends DCBaseActivity implements
		View.OnClickListener, BaiduGpsUtils.MapGpsListener, CitySelectorUtils.OnCitySelectorListener,
		DateSelectorUtils.onDateSelectorListener {
	/******************************** init view ****************************************/
	private LinearLayout titleLlayout, titleBack, titleSetting;
	private TextView titleContentTv, saveUseInfoTv, renewalTv, sexSelectTv,birthdayTv, 
					citySelectTv, titleBackTv;
	private EditText nickNameTv;
	private CircleImageView headPhoto;
	/******************************** init parmas ****************************************/
	private String accountID, headPath, nickName, cityName, cityCode, sex, birthday;
	/**
	 * Icon font from App, applied to the back label so that R.string.title_back renders as a
	 * glyph.
	 */
	private Typeface typeface;
	// true=男,false=女
	private boolean ManOrWoman = true;
	// 百度定位工具类
	private BaiduGpsUtils baiduGpsUtils;
	// citySelector
	private CitySelectorUtils  citySelectorUtils;
	// dateSelector
	private DateSelectorUtils dateSelectorUtils;

	@Override
	protected View setView() {
		return mInflater.inflate(R.layout.activity_setting_userinfo, null);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// PageTopLayout
		titleLlayout = (LinearLayout) findViewById(R.id.com_title_layout);
		titleLlayout.setVisibility(View.VISIBLE);
		titleBack = (LinearLayout) findViewById(R.id.com_title_back);
		titleBack.setVisibility(View.VISIBLE);
		titleSetting = (LinearLayout) findViewById(R.id.com_title_setting);
		titleSetting.setVisibility(View.VISIBLE);

		titleContentTv = (TextView) findViewById(R.id.com_title_text);
		saveUseInfoTv = (TextView) findViewById(R.id.com_title_setting_text);
		saveUseInfoTv.setVisibility(View.VISIBLE);
		titleBackTv = (TextView) findViewbyId(R.id.com_title_back_text);

		headPhoto = (CircleImageView) findViewbyId(R.id.prt_CircleImageView_head_setting);
		renewalTv = (TextView) findViewbyId(R.id.prt_textView_renewal_headPhoto_setting);

		nickNameTv = (EditText) findViewbyId(R.id.prt_edittext_nickName_setting);
		sexSelectTv = (TextView) findViewbyId(R.id.prt_textView_sex_setting);
		birthdayTv = (TextView) findViewbyId(R.id.prt_textView_birthday_setting);
		citySelectTv = (TextView) findViewbyId(R.id.prt_textView_city_setting);

	}

	@Override
	protected void initListener() {
		titleBack.setOnClickListener(this);
		saveUseInfoTv.setOnClickListener(this);
		sexSelectTv.setOnClickListener(this);
		birthdayTv.setOnClickListener(this);
		citySelectTv.setOnClickListener(this);
		renewalTv.setOnClickListener(this);

		baiduGpsUtils = new BaiduGpsUtils(this);
		// date selector
		dateSelectorUtils = new DateSelectorUtils(this);
		// citySelector
		citySelectorUtils = new CitySelectorUtils(this);

	}

	@Override
	protected void initData() {
		titleContentTv.setText("个人资料");
		saveUseInfoTv.setText("保存");
		typeface = App.getAssetsInfo();
		// back icon font
		titleBackTv.setTypeface(typeface);
		titleBackTv.setText(R.string.title_back);

		accountID = QueryUserInfoUtlis.getAccountID();
		headPath = QueryUserInfoUtlis.getHeadPic();
		ImageLoader.getInstance().displayImage(headPath, headPhoto,
				DisplayOptions.getHeadDisplayOptions());

		nickName = QueryUserInfoUtlis.getNickName();
		nickNameTv.setText(nickName);
		// 0=女,1=男,其它表示保密
		sex = QueryUserInfoUtlis.getSex();
		// Defaults to 1 so that a null or non-numeric stored sex shows 男, since Integer.parseInt
		// throws NumberFormatException for both. "2" shows 保密.
		int sexCode = 1;
		try {
			sexCode = Integer.parseInt(sex);
		} catch (NumberFormatException e) {
		}
		sexSelectTv.setText(sexCode == 0 ? "女" : (sexCode == 1 ? "男" : "保密"));
		ManOrWoman = sexCode != 0;

		birthday = QueryUserInfoUtlis.getBirthday();
		if (DCGeneralUtil.isNull(birthday)) {
			// The placeholder text doubles as the "not set" marker that updateUserInfo rejects on
			// save.
			birthdayTv.setText("点击选择日期");
		} else {
			birthdayTv.setText(birthday);
		}

		cityName = QueryUserInfoUtlis.getCityName();
		if (DCGeneralUtil.isNull(cityName)) {
			citySelectTv.setText("点击选择城市");
		} else {
			citySelectTv.setText(cityName);
		}
		// The code is loaded separately from the name, so a stored name with no code keeps a null
		// or empty cityCode until a city is picked.
		cityCode = QueryUserInfoUtlis.getCityCode();
	}

	@Override
	public void getlocation(BDLocation location) {
		// These are BaiduGpsUtils location callbacks. They fill the fields only while no city is
		// set, and leave citySelectTv untouched.
		if (DCGeneralUtil.isNull(cityName)) {
			cityName = location.getCity();
			cityCode = location.getCityCode();
		}
	}

	@Override
	public void onClick(View v) {
		// The nickname is captured on every click, before dispatch, whichever view was tapped.
		nickName = nickNameTv.getText().toString();
		switch (v.getId()) {
		case R.id.prt_textView_renewal_headPhoto_setting:// 头像
			headPicSetting();
			break;
		case R.id.prt_textView_sex_setting:// 性别
			sexSetting();
			break;
		case R.id.prt_textView_birthday_setting:// 生日
			dateSelector();
			break;
		case R.id.prt_textView_city_setting:// 城市
			citySelector();
			break;
		case R.id.com_title_back:// 返回
			finish();
			break;
		case R.id.com_title_setting_text://更新保存用户信息
			updateUserInfo();
			break;
		}
	}

	/**
	 * 验证汉字
	 * 
	 * @param a
	 * @return
	 */
	public static boolean isChinese(char a) {
		// The inclusive range is 0x4E00 to 0x9FA5. For example '中' is 0x4E2D (20013) and counts,
		// while Latin letters, digits and CJK punctuation fall outside.
		int v = (int) a;
		return (v >= 19968 && v <= 40869);
	}

	/**
	 * 验证输入字符是否为汉字 ,以减少用户输入汉字比较多的问题
	 * 
	 * @param inputStr
	 * @return
	 */
	public boolean vd(String inputStr) {
		boolean result = false;
		// Encodes one char at a time in GB2312 and returns true at the first one that encodes to
		// two bytes in the lead 0x81–0xFE, trail 0x40–0xFE window. Otherwise it returns false,
		// including for an empty string.
		char[] BA = inputStr.toCharArray();
		for (int i = 0; i < BA.length; i++) {
			String s1 = "" + BA[i];
			byte[] b = s1.getBytes(Charset.forName("GB2312"));
			if (b.length == 2) {

				int[] j = new int[2];
				j[0] = b[0];
				// Java bytes are signed, so a lead byte read as -42 becomes 214 (0xD6) before the
				// range test.
				j[0] = j[0] < 0 ? j[0] + 256 : j[0]; // -128~127转换成0~255
				j[1] = b[1];
				j[1] = j[1] < 0 ? j[1] + 256 : j[1];

				if (j[0] >= 0x81 && j[0] <= 0xFE && j[1] >= 0x40
						&& j[1] <= 0xFE) {

					result = true; // 此字节位于GB2312定义的范围内
					break;
				}
			}
		}
		return result;
	}

	/**
	 * 最多6个汉字12个其他字符
	 * 
	 * @param nickname
	 * @return
	 */
	public boolean checkNickname(String nickname) {
		boolean result = false;
		if (TextUtils.isEmpty(nickname)) {
			T.showShort(this, "请输入昵称");
		} else if (TextUtils.isEmpty(nickname.trim())) {
			T.showShort(this, "昵称不能全为空格");
		} else {
			// Chinese chars (per isChinese) weigh 2 and all others weigh 1, with a cap of 12.
			// "张三abc" weighs 2*2+3 = 7 and passes. Seven Chinese chars weigh 14 and fail. A char
			// outside the BMP counts as two "other" chars.
			int[] strLen = new int[2];// 汉字和其他字符各自的个数
			char[] nick_cs = nickname.toCharArray();
			for (char c : nick_cs) {
				strLen[isChinese(c) ? 0 : 1]++;
			}
			// Spaces count toward the limit, and the nickname is sent untrimmed as typed.
			result = strLen[0] * 2 + strLen[1] <= 12;
			if (!result)
				T.showShort(this, "你的昵称太长");
		}
		return result;

	}

	/**
	 * 性别设置
	 */
	private void sexSetting() {
		// The sex field set here is overwritten on save, because updateUserInfo derives the code
		// from the label text.
		if (!ManOrWoman) {
			sex = "1";
			sexSelectTv.setText("男");
		} else {
			sex = "0";
			sexSelectTv.setText("女");
		}
		// Each tap flips between 男 and 女, and 保密 cannot be picked here. From 保密 the first tap
		// gives 女.
		ManOrWoman = !ManOrWoman;
	}

	/**
	 * HeadPic
	 */
	private void headPicSetting() {
		Intent intent = new Intent(this, PhotoUtilsActivity.class);
		Bundle bundle = new Bundle();
		// The picker is told where to write the image. onActivityResult rebuilds the same path
		// from SAVE_PIC and "head.jpg", so both places must stay in sync.
		bundle.putString("path", ConstantValue.SAVE_PIC);
		bundle.putString("name", "head.jpg");
		bundle.putBoolean("cut", false);
		intent.putExtras(bundle);
		// Request code 1001 is the only one onActivityResult handles.
		startActivityForResult(intent, 1001);
	}

	/**
	 * 设置照片
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1001) {
			if (resultCode == RESULT_OK) {
				// From here on headPath is the local file path rather than the value loaded in
				// initData. It is uploaded as a File and used as the stored fallback in
				// saveUserInfo.
				headPath = ConstantValue.SAVE_PIC
						+ "head.jpg";
				headPhoto.setImageBitmap(BitmapUtils.loadBitmap(headPath));

			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * citySelector
	 */
	private void citySelector() {
		citySelectorUtils.showCitySelector(this);
	}

	/*
	 * citySelect
	 */
	@Override
	public void onCitySelect(ProvinceInfo mProvince, CityInfo mCity,
			AreaInfo mArea) {
		// Only the city's name and code are kept. A null city leaves the previous choice
		// untouched.
		if (mCity == null) {
			return;
		}
		cityName = mCity.getName();
		cityCode = mCity.getCode();
		citySelectTv.setText(mCity.getName());
	}

	/**
	 * date selector
	 */
	private void dateSelector() {
		dateSelectorUtils.showDateSelector(this);
	}

	/*
	 * dateSelect
	 */
	@Override
	public void dateSelector(String date) {
		// The date is parsed as yyyy-MM-dd. -1 marks a parse failure, which is ignored silently.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		long getTimeStr = -1;
		try {
			getTimeStr = sdf.parse(date).getTime();
		} catch (ParseException e) {

		}
		long systemTimer = System.currentTimeMillis();
		if (getTimeStr != -1) {
			// The parsed value is local midnight of the chosen day, so today's date is accepted
			// and only later days are rejected.
			if (getTimeStr > systemTimer) {
				T.showShort(this, "您选择的时间大于当前时间");
			} else {
				birthday = date;
				birthdayTv.setText(date);
			}
		}
	}

	/**
	 * update user info
	 */
	private void updateUserInfo() {
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		if (!NetUtil.isConnected(this)) {
			showToast(ToastHintUtils.INTERNET_FAIL);
		} else {
			// headPath is either the value loaded at start or the local picture chosen in this
			// session.
			final File filePath = new File(headPath);
			nickName = nickNameTv.getText().toString();
			// The city name comes from the label, while cityCode comes from the field. getlocation
			// fills the fields only while no city is set, so the code sent is that of the loaded or
			// selected city shown on the label.
			cityName = citySelectTv.getText().toString();
			sex = sexSelectTv.getText().toString();
			// Maps the label back to the stored code: 女→"0", 男→"1", anything else (保密)→"2".
			sex = "女".equals(sex) ? "0" : "男".equals(sex) ? "1" : "2";
			birthday = birthdayTv.getText().toString();
			// Checks run in a fixed order: nickname, then city, then birthday. Each failure shows
			// its own toast and returns before any request is sent.
			if (!checkNickname(nickName)) {
				return;
			}
			// Rejecting the placeholder text keeps it from being sent as a city name.
			if (TextUtils.isEmpty(cityName) || "点击选择城市".equals(cityName)) {
				showToast("请选择城市");
				return;
			}
			if (TextUtils.isEmpty(birthday) || "点击选择日期".equals(birthday)) {
				showToast("请选择日期");
				return;
			}

			SettingRequest.updateAccountInfo(this, accountID, nickName,cityName, cityCode, sex, birthday, filePath,
					new TextHttpResponseHandler() {
						@Override
						public void onStart() {
							// The progress dialog opens when the request starts and closes in
							// onFinish, which runs after either success or failure.
							showDailog();
						}

						@Override
						public void onFinish() {
							dismissDailog();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							showToast("请求失败");
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,String responseString) {
							// A reply that arrives is parsed as JSON. errorCode 0 means the update
							// was accepted, and any other code shows the server's result message.
							JSONObject result = JSON.parseObject(responseString);
							String result_msg;
							int errorCode = FenberexJsonUtils.getErrorCode(result);
							result_msg = FenberexJsonUtils.getResult(result);
							if (errorCode == 0) {
								// 保存更新信息
								UpdateUserInfo mUserInfo= FenberexJsonUtils.getUpdateUserInfo(responseString);
								// Local storage is updated only on success, so a failed save
								// leaves the stored profile as it was.
								saveUserInfo(mUserInfo);
								if(filePath!=null&&filePath.exists()){
								}
								showToast("修改成功");
							} else {
								showToast(result_msg);
							}
						}

					});
		}
	}
	/**
	 * save user info
	 */
	private void saveUserInfo(UpdateUserInfo mUserInfo){
		//保存更新信息
		if(DCGeneralUtil.isNull(mUserInfo.getNickName())){
			// For every field, an empty value in the reply falls back to the value this screen
			// sent. The stored head picture may therefore become the local file path.
			SharedPreferencesUtils.getInstance(getApplicationContext()).updateNickName(nickName);
		}else{
			SharedPreferencesUtils.getInstance(getApplicationContext()).updateNickName(mUserInfo.getNickName());
		}
		if(DCGeneralUtil.isNull(mUserInfo.cityName)){
			SharedPreferencesUtils.getInstance(getApplicationContext()).updateCityName(cityName);
		}else{
			SharedPreferencesUtils.getInstance(getApplicationContext()).updateCityName(mUserInfo.getCityName());
		}
		// The fallback cityCode is the field value, which may have come from the stored profile,
		// the city picker or getlocation.
		if(DCGeneralUtil.isNull(mUserInfo.cityCode)){
			SharedPreferencesUtils.getInstance(getApplicationContext()).updateCityCode(cityCode);
		}else{
			SharedPreferencesUtils.getInstance(getApplicationContext()).updateCityCode(mUserInfo.getCityCode());
		}
		if(DCGeneralUtil.isNull(mUserInfo.getSex())){
			SharedPreferencesUtils.getInstance(getApplicationContext()).updateSex(sex);
		}else{
			SharedPreferencesUtils.getInstance(getApplicationContext()).updateSex(mUserInfo.getSex());
		}
		if(DCGeneralUtil.isNull(mUserInfo.getHeadPic())){
			SharedPreferencesUtils.getInstance(getApplicationContext()).updateHeadPic(headPath);
		}else{
			SharedPreferencesUtils.getInstance(getApplicationContext()).updateHeadPic(mUserInfo.getHeadPic());
		}
		if(DCGeneralUtil.isNull(mUserInfo.getBirthday())){
			SharedPreferencesUtils.getInstance(getApplicationContext()).updateBirthday(birthday);
		}else{
			SharedPreferencesUtils.getInstance(getApplicationContext()).updateBirthday(mUserInfo.getBirthday());
		}
	}
}
