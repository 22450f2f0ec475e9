/*
 * Lets the logged-in user replace the phone number on their account, using a verification code
 * sent to the new number. Tapping the get-code view first checks the typed number locally, then
 * asks HomeRequest.isRegister about it. Only a "0" result there leads on to
 * SettingRequest.getVerifyCode. The submit button checks both fields and sends the account ID, the
 * current number, the code and the new number to SettingRequest.updateMobile. A 60-second Timer
 * locks the get-code view while a code request is pending, and two TextWatchers show or hide the
 * clear buttons for each field.
 */
package com.fenberex.driveyes.ui.setting;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenberex.driveyes.R;
import com.fenberex.driveyes.application.App;
import com.fenberex.driveyes.base.DCBaseActivity;
import com.fenberex.driveyes.library.util.DCGeneralUtil;
import com.fenberex.driveyes.net.home.HomeRequest;
import com.fenberex.driveyes.net.setting.SettingRequest;
import com.fenberex.driveyes.util.ErrorCodeUtil;
import com.fenberex.driveyes.util.NetUtil;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.fenberex.driveyes.util.SharedPreferencesUtils;
import com.fenberex.driveyes.util.ToastHintUtils;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class SettingUpdatePhoneActivity extends DCBaseActivity implements
		View.OnClickListener {

	private LinearLayout backLayout;
	private TextView titleBackTv, titleContentTv;

	private TextView userPhoneTv;
	
	private EditText phoneEdit;

	private TextView deletePhoneTv, getCodeTv;

	private EditText codeEdit;

	private TextView deleteCodeTv;

	private Button submitBut;

	/**
	 * Read from shared preferences in initData and used only to fill userPhoneTv at startup.
	 */
	private String loginedPhone;

	private String phoneNum, codeNum;

	private Typeface typeface;

	/**
	 * Both come from QueryUserInfoUtlis in initData and are sent with every update request as the
	 * account and its current number.
	 */
	private String accountID;
	private String originalPhone;

	@Override
	protected View setView() {
		return mInflater
				.inflate(R.layout.activity_setting_update_phone, null);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		backLayout = (LinearLayout) findViewbyId(R.id.com_title_back);
		backLayout.setVisibility(View.VISIBLE);
		titleBackTv = (TextView) findViewbyId(R.id.com_title_back_text);

		titleContentTv = (TextView) findViewbyId(R.id.com_title_text);

		userPhoneTv = (TextView) findViewById(R.id.prt_textView_logined_phone_setting);
		
		phoneEdit = (EditText) findViewbyId(R.id.prt_edittext_new_phone_update_phone);
		deletePhoneTv = (TextView) findViewbyId(R.id.prt_textView_delete_photo_update_phone);

		getCodeTv = (TextView) findViewbyId(R.id.prt_textView_getCode_update_phone);
		codeEdit = (EditText) findViewbyId(R.id.prt_edittext_code_update_phone);

		deleteCodeTv = (TextView) findViewbyId(R.id.prt_textView_delete_code_update_phone);

		submitBut = (Button) findViewbyId(R.id.prt_button_submit_update_phone);

	}

	@Override
	protected void initListener() {
		backLayout.setOnClickListener(this);

		getCodeTv.setOnClickListener(this);
		deletePhoneTv.setOnClickListener(this);

		phoneEdit.addTextChangedListener(phoneTextWatcher);

		deleteCodeTv.setOnClickListener(this);

		codeEdit.addTextChangedListener(codeTextWatcher);

		submitBut.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		titleContentTv.setText(R.string.setting_update_phone);

		typeface = App.getAssetsInfo();
		titleBackTv.setTypeface(typeface);
		titleBackTv.setText(R.string.title_back);

		deletePhoneTv.setTypeface(typeface);
		deletePhoneTv.setText(R.string.com_delete_edittext);

		deleteCodeTv.setTypeface(typeface);
		deleteCodeTv.setText(R.string.com_delete_edittext);

		accountID = QueryUserInfoUtlis.getAccountID();
		originalPhone = QueryUserInfoUtlis.getMobile();
		
		// Built here, before any click can reach getCodeContent, because both the request
		// callbacks and onDestroy call methods on timer.
		timer = new Timer(60000, 1000);
		
		//登录账号
		loginedPhone = SharedPreferencesUtils.getInstance(this).getMobile();
		userPhoneTv.setText(loginedPhone);

	}

	@Override
	public void onClick(View v) {
		// Both fields are read on every click, before the switch. The request callbacks use
		// the phone number captured when their request was sent.
		phoneNum = phoneEdit.getText().toString();

		codeNum = codeEdit.getText().toString();

		switch (v.getId()) {
		case R.id.prt_textView_delete_photo_update_phone:// 删除手机号
			phoneEdit.setText("");
			break;
		case R.id.prt_textView_getCode_update_phone:// 获取验证码
			// judgePhone checks only that the field is non-empty and has exactly 11 characters, so
			// the characters themselves are not checked to be digits.
			if (judgePhone()) {
				// The code is not requested directly: isRegister must answer "0" first, and only
				// then does it call getCodeContent.
				isRegister(phoneNum);
			}

			break;
		case R.id.prt_textView_delete_code_update_phone:// 删除验证码
			codeEdit.setText("");
			break;
		case R.id.prt_button_submit_update_phone:// 提交修改内容
			if (judgeContent()) {
				submitUpdateContent();
			}

			break;

		case R.id.com_title_back:
			finish();
			break;

		default:
			break;
		}
	}

	// 获取验证码前，判断是否是手机号
	private boolean judgePhone() {
		// Shows a toast for the first rule that fails and returns false. It returns true only when
		// DCGeneralUtil.isNull rejects the text as empty and the length is exactly 11.
		boolean isTag = false;
		if (DCGeneralUtil.isNull(phoneNum)) {
			showToast("手机号不能为空");
		}  else if (phoneNum.length() != 11) {
			showToast("输入的手机号有误");
		} else {
			isTag = true;
		}
		return isTag;
	}

	// 提交修改内容前，判断是是否正确
	private boolean judgeContent() {
		// Rules are checked in order: phone, then code. For example, a valid 11-character phone
		// with code "12345" stops at the length check, shows the wrong-code toast and returns
		// false.
		boolean isTag = false;
		if (DCGeneralUtil.isNull(phoneNum)) {
			showToast("手机号不能为空");
		}  else if (phoneNum.length() != 11) {
			showToast("输入的手机号有误");
		} else if (DCGeneralUtil.isNull(codeNum)) {
			showToast("验证码不能为空");
		} else if (codeNum.length() != 6) {
			showToast("输入的验证码有误");
		} else {
			isTag = true;
		}
		
		
		return isTag;
	}

	/**
	 * Reads the phoneNum field, which isRegister has just set, and passes the fixed type "2" along
	 * with it.
	 */
	private void getCodeContent() {
		if (!NetUtil.isConnected(this)) {
			showToast(ToastHintUtils.INTERNET_FAIL);
		} else {
			SettingRequest.getVerifyCode(this, phoneNum, "2",
					new TextHttpResponseHandler() {
						@Override
						public void onStart() {
							showDailog();
							// The countdown starts as soon as the request starts, not on success,
							// so the get-code view is locked while the request is in flight.
							timer.start();
						}

						@Override
						public void onFinish() {
							dismissDailog();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							showToast("请求失败");
							// cancel() stops the ticks but does not call onFinish() by itself.
							// Calling onFinish() directly re-enables the get-code view and
							// restores its label straight away.
							timer.cancel();
							timer.onFinish();
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							String code = ErrorCodeUtil
									.getErrorCode(responseString);
							if (code.equals("0")) {
								showToast("获取验证码成功");
							} else {
								showToast("获取验证码失败");
								timer.cancel();
								timer.onFinish();
								getCodeTv.setText(R.string.home_register_newCode);
							}
						}
					});
		}

	}

	private void isRegister(final String userPhone) {
		if (!NetUtil.isConnected(this)) {
			showToast(ToastHintUtils.INTERNET_FAIL);
		} else {
			HomeRequest.isRegister(this, userPhone,
					new TextHttpResponseHandler() {
						@Override
						public void onStart() {
							showDailog();
						}

						@Override
						public void onFinish() {
							dismissDailog();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							showToast(responseString);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							String code = ErrorCodeUtil
									.getErrorCode(responseString);
							if (code.equals("0")) {
								// Sets the field back to the number this request was made for,
								// because getCodeContent reads phoneNum and a later click may have
								// overwritten it.
								phoneNum = userPhone;
								getCodeContent();
							} else {
								// Any result other than "0" is shown as the number already being
								// in use, and no code is requested.
								showToast("该用户已存在");
							}
						}
					});
		}

	}

	// 提交修改的内容
	private void submitUpdateContent() {
		if (!NetUtil.isConnected(this)) {
			showToast(ToastHintUtils.INTERNET_FAIL);
		} else {
			final String newPhone = phoneNum;
			SettingRequest.updateMobile(this, accountID, originalPhone, codeNum, newPhone,
					new TextHttpResponseHandler() {

						@Override
						public void onStart() {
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
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							String code = ErrorCodeUtil
									.getErrorCode(responseString);
							if (code.equals("0")) {
								showToast("修改成功");
								// On success the new number is written to shared preferences,
								// becomes originalPhone for any further change in this session,
								// and replaces the displayed number.
								SharedPreferencesUtils.getInstance(getApplicationContext()).updateMobile(newPhone);
								originalPhone = newPhone;
								userPhoneTv.setText(newPhone);
							
							} else {
								showToast("修改失败");
							}

						}
					});
		}
	}

	private TextWatcher phoneTextWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The clear button is visible whenever the field has text. INVISIBLE rather than GONE
			// keeps its space in the layout.
			if (s.length() > 0) {
				deletePhoneTv.setVisibility(View.VISIBLE);
			} else {
				deletePhoneTv.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {


		}
	};

	private TextWatcher codeTextWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Same rule as the phone watcher, applied to the code field's clear button.
			if (s.length() > 0) {
				deleteCodeTv.setVisibility(View.VISIBLE);
			} else {
				deleteCodeTv.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {


		}
	};

	@Override
	protected void onDestroy() {
		// Stops the countdown before the activity goes away, so no later onTick or onFinish
		// touches getCodeTv.
		timer.cancel();
		super.onDestroy();
	}

	private Timer timer;

	/**
	 * Drives the get-code label: each tick shows the whole seconds left and disables clicks, and
	 * finishing restores the clickable "get new code" text.
	 */
	private class Timer extends CountDownTimer {
		/**
		 * @param millisInFuture
		 *            The number of millis in the future from the call to
		 *            {@link #start()} until the countdown is done and
		 *            {@link #onFinish()} is called.
		 * @param countDownInterval
		 *            The interval along the way to receive
		 *            {@link #onTick(long)} callbacks.
		 */
		public Timer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Set again on every tick. The click listener stays attached, but the view ignores
			// taps until onFinish makes it clickable again.
			getCodeTv.setClickable(false);
			// Integer division drops the fraction: 42,700 ms left shows "42秒".
			getCodeTv.setText(millisUntilFinished / 1000 + "秒");
		}

		@Override
		public void onFinish() {
			getCodeTv.setClickable(true);
			getCodeTv.setText(R.string.home_register_newCode);
		}

	}

}
