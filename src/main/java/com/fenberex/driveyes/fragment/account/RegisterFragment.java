/*
 * Runs phone-number sign-up inside HomeLoginActivity. Tapping the code link first asks the server
 * whether the number is registered and, only on error code 0, requests a verification code and
 * starts a 60-second countdown that locks the link. Tapping submit checks the fields in order and,
 * if all pass and the network is up, posts the registration; on success it fills the host
 * activity's login fields and clicks two of its views. Every request shows the host's dialog on
 * start and hides it on finish.
 */
package com.fenberex.driveyes.fragment.account;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenberex.driveyes.R;
import com.fenberex.driveyes.base.DCBaseFragment;
import com.fenberex.driveyes.net.home.HomeRequest;
import com.fenberex.driveyes.net.setting.SettingRequest;
import com.fenberex.driveyes.ui.account.HomeLoginActivity;
import com.fenberex.driveyes.util.FenberexJsonUtils;
import com.fenberex.driveyes.util.FenberexUtils;
import com.fenberex.driveyes.util.NetUtil;
import com.fenberex.driveyes.util.T;
import com.fenberex.driveyes.util.ToastHintUtils;
import com.loopj.android.http.TextHttpResponseHandler;
import com.rey.material.widget.Button;

import org.apache.http.Header;

/**
 * 用户注册功能
 **/
public class RegisterFragment extends DCBaseFragment implements View.OnClickListener {
	private EditText phone, verify, password, _2password;
	private TextView getVerify;
	private Button submitRegister;
	private HomeLoginActivity logoing;
	/**
	 * Counts down 60 seconds in 1-second ticks; the same instance is restarted for each new code
	 * and cancelled in onDestroy.
	 */
	private Timer timer = new Timer(60000, 1000);

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_register, container, false);
		phone = (EditText) view.findViewById(R.id.prt_edittext_code_phone);
		verify = (EditText) view.findViewById(R.id.prt_edittext_code_verify);
		password = (EditText) view.findViewById(R.id.prt_edittext_code_password);
		_2password = (EditText) view.findViewById(R.id.prt_edittext_code_2password);
		getVerify = (TextView) view.findViewById(R.id.prt_textview_code_getverify);
		submitRegister = (Button) view.findViewById(R.id.prt_button_submit_login);
		return view;
	}

	@Override
	public void initListener() {
		submitRegister.setOnClickListener(this);
		getVerify.setOnClickListener(this);
	}

	@Override
	public void setData() {
		// The cast requires the host to be HomeLoginActivity, whose dialog methods every request
		// below calls.
		logoing = (HomeLoginActivity) getActivity();
	}

	@Override
	public void doing() {

	}

	@Override
	public void onClick(View v) {
		// Read before the switch because both actions need the number.
		String phoneStr = phone.getText().toString();
		switch (v.getId()) {
			case R.id.prt_button_submit_login:
				submitRegister(phoneStr);
				break;
			case R.id.prt_textview_code_getverify:
				// Only emptiness is checked here; the mobile format check runs on submit alone.
				if (TextUtils.isEmpty(phoneStr)) {
					T.showShort(getActivity(), "请输入手机号码");
				} else {
					judgePhoneIsRegister(phoneStr);
				}
				break;
		}
	}

	private void submitRegister(String phoneStr) {
		String verifyStr = verify.getText().toString();
		String passwordStr = password.getText().toString();
		String _2passwordStr = _2password.getText().toString();
		// Checks run in this order and only the first failure is shown: with a phone filled in, an
		// empty code and password "123", the missing code is reported, not the short password.
		if (TextUtils.isEmpty(phoneStr)) {
			T.showShort(getActivity(), "请输入手机号码");
		} else if (!FenberexUtils.isMobileNO(phoneStr)) {
			T.showShort(getActivity(), "请输入正确的手机格式");
		} else if (TextUtils.isEmpty(verifyStr)) {
			T.showShort(getActivity(), "请输入验证码");
		} else if (TextUtils.isEmpty(passwordStr)) {
			T.showShort(getActivity(), "请输入密码");
		} else if (passwordStr.length() < 6) {
			T.showShort(getActivity(), "您的密码小于6位");
		} else if (TextUtils.isEmpty(_2passwordStr)) {
			T.showShort(getActivity(), "请再次输入密码");
		} else if (!TextUtils.equals(passwordStr, _2passwordStr)) {
			T.showShort(getActivity(), "两次输入的密码不一样");
		} else {
			userRegister(phoneStr, passwordStr, verifyStr);
		}
	}

	/**
	 * 查询账号是否已注册,未注册时获取验证码
	 */
	private void judgePhoneIsRegister(final String phone) {
		HomeRequest.isRegister(getActivity(), phone, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				logoing.showDailog();
			}

			@Override
			public void onFinish() {
				logoing.dismissDailog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				T.showShort(getActivity(), "请求失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				JSONObject jsonObject = JSON.parseObject(response);
				// Error code 0 means the number is free, so a code is requested; any other code
				// shows the server's result text and no code is sent.
				if (FenberexJsonUtils.getErrorCode(jsonObject) == 0) {
					getRegisterCode(phone);
				} else {
					T.showShort(getActivity(), FenberexJsonUtils.getResult(jsonObject));
				}
			}
		});
	}

	private void getRegisterCode(String phone) {
		SettingRequest.getVerifyCode(getActivity(), phone, "1", new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				logoing.showDailog();
			}

			@Override
			public void onFinish() {
				logoing.dismissDailog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				T.showShort(getActivity(), "请求失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				if (FenberexJsonUtils.getErrorCode(JSON.parseObject(responseString)) == 0) {
					// Starting the timer disables the link through onTick, so it cannot be tapped
					// again until the countdown ends.
					timer.start();
					T.showShort(getActivity(), "获取验证码成功");
				} else {
					T.showShort(getActivity(), "获取验证码失败");
					// The timer was not started, so the link stays clickable and its text invites
					// another try.
					getVerify.setText(R.string.home_register_newCode);
				}
			}
		});
	}

	/**
	 * 注册成功后回到登录页,用注册的手机号和密码登录
	 */
	private void userRegister(final String phone, final String password, String verify) {
		// Unlike the two code requests, registration checks connectivity first and sends nothing
		// without a connection.
		if (!NetUtil.isConnected(getActivity())) {
			T.showShort(getActivity(), ToastHintUtils.INTERNET_FAIL);
			return;
		}
		// No nickname is collected on this form, so null is sent for it.
		HomeRequest.accountRegister(getActivity(), phone, password, verify, null, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				logoing.showDailog();
			}

			@Override
			public void onFinish() {
				logoing.dismissDailog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				T.showShort(getActivity(), "请求失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				JSONObject jsonObject = JSON.parseObject(response);
				if (FenberexJsonUtils.getErrorCode(jsonObject) == 0) {
					T.showShort(getActivity(), "注册成功");
					// These fields belong to the host activity's login form, not to this
					// fragment's view, so they are looked up on the activity.
					Activity activity = getActivity();
					((EditText) activity.findViewById(R.id.prt_edittext_accountName_login)).setText(phone);
					((EditText) activity.findViewById(R.id.prt_edittext_password_login)).setText(password);
					// Clicked only after both login fields are filled: first the
					// prt_register_instant view, then the login button.
					activity.findViewById(R.id.prt_register_instant).performClick();
					activity.findViewById(R.id.prt_button_login).performClick();
				} else {
					T.showShort(getActivity(), FenberexJsonUtils.getResult(jsonObject));
				}
			}
		});
	}

	/**
	 * Shows the remaining seconds on the code link and keeps it unclickable while running,
	 * restoring its text and clickability at the end. For example, 45,300 ms left shows "45秒",
	 * since integer division drops the fraction.
	 */
	private class Timer extends CountDownTimer {

		public Timer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			getVerify.setClickable(false);
			getVerify.setText(millisUntilFinished / 1000 + "秒");
		}

		@Override
		public void onFinish() {
			getVerify.setClickable(true);
			getVerify.setText(R.string.home_register_newCode);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops ticks from touching getVerify after the fragment is destroyed.
		timer.cancel();
	}
}
