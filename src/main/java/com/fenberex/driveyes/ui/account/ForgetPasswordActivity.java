/*
 * Lets a user reset a forgotten password with a phone number, an SMS verification code and a new
 * password typed twice. Every click first copies the four input fields into string fields, and the
 * validators check those copies, showing a toast for the first rule that fails. A valid phone
 * sends the code request; success starts a 60-second countdown that locks the get-code button. A
 * fully valid form sends the reset request behind a progress dialog, and text watchers show each
 * field's clear button only while that field has text.
 */
package com.fenberex.driveyes.ui.account;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenberex.driveyes.R;
import com.fenberex.driveyes.application.App;
import com.fenberex.driveyes.base.DCBaseActivity;
import com.fenberex.driveyes.library.util.DCGeneralUtil;
import com.fenberex.driveyes.net.home.HomeRequest;
import com.fenberex.driveyes.util.FenberexUtils;
import com.fenberex.driveyes.util.ErrorCodeUtil;
import com.fenberex.driveyes.util.NetUtil;
import com.fenberex.driveyes.util.ToastHintUtils;
import com.loopj.android.http.TextHttpResponseHandler;
import com.rey.material.widget.Button;

import org.apache.http.Header;

/**
 * 忘记密码页面
 * 
 */
public class ForgetPasswordActivity extends DCBaseActivity implements View.OnClickListener {

	private LinearLayout backLayout;
	private TextView titleTv,backTv;
	private EditText phoneEdit,codeEdit,newPasswordEdit,againPasswordEdit;
	private TextView deletePhoneTv,deleteCodeTv,getCodeTv,deleteNewPasswrodTv,deleteAgainPasswordTv;
	private Button submitBut;
	private Typeface textType;
	/**
	 * Countdown that locks the get-code button; created in initData and cancelled in onDestroy.
	 */
	private Timer timer;
	private String phoneNum,codeNum,newPassword,againPassword;

	@Override
	protected View setView() {
		return mInflater.inflate(R.layout.activity_forget_password, null);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {

		backLayout = findViewbyId(R.id.com_title_back); //返回按钮
		backLayout.setVisibility(View.VISIBLE); ////返回按钮可见的设置
		titleTv = findViewbyId(R.id.com_title_text); //标题

		backTv = findViewbyId(R.id.com_title_back_text); //返回按钮图标
		phoneEdit = findViewbyId(R.id.prt_editext_phone_forget_password); //手机输入框
		deletePhoneTv = findViewbyId(R.id.prt_textView_delete_phone_forget_password); //删除手机号码按钮
		codeEdit = findViewbyId(R.id.prt_editext_code_forget_password); //验证码输入框
		deleteCodeTv = findViewbyId(R.id.prt_textView_delete_code_forget_password); //删除验证码按钮
		getCodeTv = findViewbyId(R.id.prt_textView_getCode_forget_password); //获取验证码按钮
		newPasswordEdit = findViewbyId(R.id.prt_edittext_newPassword_forget_password); //新密码输入框
		deleteNewPasswrodTv = findViewbyId(R.id.prt_textView_delete_newPasswrod_forget_passwrod); //删除新密码按钮
		againPasswordEdit = findViewbyId(R.id.prt_edittext_againPassword_forget_password); //确认新密码输入框
		deleteAgainPasswordTv = findViewbyId(R.id.prt_textView_delete_again_newPasswrod_forget_passwrod); //删除确认新密码按钮
		submitBut = findViewbyId(R.id.prt_button_submit_forget_password); //提交按钮按钮

	}

	@Override
	protected void initListener() {
		backLayout.setOnClickListener(this);
		getCodeTv.setOnClickListener(this);
		phoneEdit.addTextChangedListener(phoneTextWatcher);
		deletePhoneTv.setOnClickListener(this);
		codeEdit.addTextChangedListener(codeTextWatcher);
		deleteCodeTv.setOnClickListener(this);
		newPasswordEdit.addTextChangedListener(newPassworTextWatcher);
		deleteNewPasswrodTv.setOnClickListener(this);
		againPasswordEdit.addTextChangedListener(againNewPasswordTextWatcher);
		deleteAgainPasswordTv.setOnClickListener(this);
		submitBut.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		titleTv.setText(R.string.forget_password_title);
		// Runs 60 s with a tick each second, so the label steps down once per second from about
		// 59秒.
		timer = new Timer(60000,1000);
		textType = App.getAssetsInfo();
		backTv.setTypeface(textType);
		backTv.setText(R.string.title_back);
		deletePhoneTv.setTypeface(textType);
		deletePhoneTv.setText(R.string.com_delete_edittext);
		deleteCodeTv.setTypeface(textType);
		deleteCodeTv.setText(R.string.com_delete_edittext);
		deleteNewPasswrodTv.setTypeface(textType);
		deleteNewPasswrodTv.setText(R.string.com_delete_edittext);
		deleteAgainPasswordTv.setTypeface(textType);
		deleteAgainPasswordTv.setText(R.string.com_delete_edittext);
		phoneEdit.setHint(ToastHintUtils.PLEASE_INPUT_TELPHONE_NUMBER);
		codeEdit.setHint(ToastHintUtils.PLEASE_INPUT_YOUR_AUTH_CODE);
		newPasswordEdit.setHint(ToastHintUtils.PLEASE_SET_YOUR_PASSWORD);
		againPasswordEdit.setHint(ToastHintUtils.PLEASE_SET_YOUR_PASSWORD);

	}

	@Override
	public void onClick(View v) {
		// All four fields are read on every click, before the switch, because the validators and
		// requests read these copies rather than the views.
		phoneNum = phoneEdit.getText().toString();
		codeNum = codeEdit.getText().toString();
		newPassword = newPasswordEdit.getText().toString();
		againPassword = againPasswordEdit.getText().toString();

		switch (v.getId()) {
			case R.id.prt_textView_delete_phone_forget_password:
				// Clearing the text also fires the phone watcher, which then hides this clear
				// button.
				phoneEdit.setText("");
				break;

			case R.id.prt_textView_delete_code_forget_password:
				codeEdit.setText("");
				break;

			case R.id.prt_textView_getCode_forget_password:
				// The code is requested only when the phone passes every phone check.
				if( phoneIsNull()) {
					getCodeContent();
				}
				break;

			case R.id.prt_textView_delete_newPasswrod_forget_passwrod:
				newPasswordEdit.setText("");
				break;

			case R.id.prt_textView_delete_again_newPasswrod_forget_passwrod:
				againPasswordEdit.setText("");
				break;

			case R.id.prt_button_submit_forget_password:
				// Submitting checks phone, code and passwords together, while the get-code button
				// checks only the phone.
				judgeContent();
				break;

			case R.id.com_title_back:
				finish();
				break;

		}
	}

	//输入的内容是否有问题的判断
	private  void judgeContent(){
		// The checks run in order and stop at the first failure, so only one toast appears; for
		// example, a valid phone with a 5-digit code shows the code toast and the passwords are
		// never checked.
		if(phoneIsNull() && codeIsNull() && passwordIsNull()){
			submitContent();
		}
	}

	/**
	 * Returns true only when the phone is non-empty, exactly 11 characters long and accepted by
	 * isMobileNO.
	 */
	private boolean phoneIsNull() {
		boolean flag = false;
		if (DCGeneralUtil.isNull(phoneNum)) {
			showToast("手机号不能为空");
		} else if (phoneNum.length() != 11) {
			showToast("输入的手机号有误");
		} else if (!FenberexUtils.isMobileNO(phoneNum)) {
			showToast("请输入正确格式的手机号");
		} else {
			flag = true;
		}
		return flag;
	}
	// 验证码是否有问题的判断
	private boolean codeIsNull() {
		// Returns true only for a non-empty code of exactly 6 characters; its characters are not
		// checked here.
		boolean flag = false;
		if (DCGeneralUtil.isNull(codeNum)) {
			showToast("验证码不能为空");
		} else if (codeNum.length() != 6) {
			showToast("输入的验证码有误");
		} else {
			flag = true;
		}
		return flag;
	}
	// 密码是否有问题的判断
	private boolean passwordIsNull() {
		boolean flag = false;
		// The empty message appears only when both passwords are empty; if only one is empty, its
		// length 0 fails the next check, so "abc123" with "" shows the length toast.
		if (DCGeneralUtil.isNull(newPassword) && DCGeneralUtil.isNull(againPassword)) {
			showToast("密码不能为空");
		} else if ((newPassword.length() < 6 || newPassword.length() > 16)
				|| (againPassword.length() < 6 || againPassword.length() > 16)) {
			showToast("输入密码长度有误");
		} else if (!newPassword.equals(againPassword)) {
			showToast("两次输入密码不一致");
		} else {
			flag = true;
		}
		return flag;
	}

	// 从服务器获取验证码
	private void getCodeContent() {
		// Without a connection no request is sent and the countdown does not start.
		if (!NetUtil.isConnected(this)) {
			showToast(ToastHintUtils.INTERNET_FAIL);
		} else {
			HomeRequest.getVerifyCodeForResetPassword(null, phoneNum, new TextHttpResponseHandler() {
				@Override
				public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
					showToast(s);
				}
				@Override
				public void onSuccess(int i, Header[] headers, String s) {
					String errorCode = ErrorCodeUtil.getErrorCode(s);
					// Error code "0" means the server accepted the request, and only then does the
					// countdown start and lock the button.
					if ("0".equals(errorCode)) {
						timer.start();
						showToast(ErrorCodeUtil.getErrorSrcResult(s));
					} else {
						showToast(ErrorCodeUtil.getErrorSrcResult(s));
						// On a rejected request, onFinish is called directly to make the button
						// clickable again and restore its label.
						timer.onFinish();
						getCodeTv.setText(R.string.home_register_newCode);
					}
				}
			});
		}
	}

	// 重置密码接口
	private void submitContent() {
		if (!NetUtil.isConnected(this)) {
			showToast(ToastHintUtils.INTERNET_FAIL);
		} else {
			// Sends the phone, code and new password; the server's message is shown as a toast
			// whatever the outcome, and the page stays open.
			HomeRequest.resetPasswordByVerifyCode(this, phoneNum, codeNum, newPassword, new TextHttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();
					// The progress dialog shown here is dismissed in onFinish, which the handler
					// runs after both success and failure.
					showDailog();
				}

				@Override
				public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
					showToast(s);
				}

				@Override
				public void onSuccess(int i, Header[] headers, String s) {
					String errorCode = ErrorCodeUtil.getErrorCode(s);
					if ("0".equals(errorCode)) {
						showToast(ErrorCodeUtil.getErrorSrcResult(s));
					} else {
						showToast(ErrorCodeUtil.getErrorSrcResult(s));
					}
				}

				@Override
				public void onFinish() {
					dismissDailog();
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops pending ticks so they can no longer update the button once the activity is gone.
		timer.cancel();
	}

	//验证码存在类
	private class Timer extends CountDownTimer {

		/**
		 * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
		 *                          until the countdown is done and {@link #onFinish()} is called.
		 * @param countDownInterval The interval along the way to receive
		 *                          {@link #onTick(long)} callbacks.
		 */
		public Timer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			getCodeTv.setClickable(false);
			// Integer division gives whole seconds, so 42800 ms left shows 42秒; setting clickable
			// false on every tick keeps the button locked for the whole countdown.
			getCodeTv.setText(millisUntilFinished / 1000 + "秒");
		}

		@Override
		public void onFinish() {
			// Runs when the countdown ends, and also when called directly after a rejected code
			// request.
			getCodeTv.setClickable(true);
			getCodeTv.setText(R.string.home_register_newCode);
		}
	}

	/**
	 * 输入手机号码改变监听
	 */
	private TextWatcher phoneTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Each watcher shows its field's clear button while the field has text. When the field
			// is emptied it hides the button with INVISIBLE, which keeps its layout space.
			if(s.length() > 0 ){
				deletePhoneTv.setVisibility(View.VISIBLE);
			}else {
				deletePhoneTv.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * 输入验证码改变监听
	 */
	private TextWatcher codeTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(s.length() > 0 ){
				deleteCodeTv.setVisibility(View.VISIBLE);
			}else {
				deleteCodeTv.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * 输入新密码改变监听
	 */
	private TextWatcher newPassworTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(s.length() > 0 ){
				deleteNewPasswrodTv.setVisibility(View.VISIBLE);
			}else {
				deleteNewPasswrodTv.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * 输入确认密码改变监听
	 */
	private TextWatcher againNewPasswordTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(s.length() > 0 ){
				deleteAgainPasswordTv.setVisibility(View.VISIBLE);
			}else {
				deleteAgainPasswordTv.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
}
