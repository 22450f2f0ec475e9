/*
 * Registers a new account from a phone number, SMS code, nickname and a password entered twice.
 * Asking for a code first checks that the phone is non-empty, then asks the server with
 * HomeRequest.isRegister. Only on errorCode 0 does it request the code, and a successful code
 * request starts a 60-second countdown that disables the button. Submit checks the form in a fixed
 * order, checks the network, and sends HomeRequest.accountRegister. On success it returns the
 * phone and password with result code 2 and finishes, which LoginActivity uses to sign in. A
 * single Timer instance drives the countdown and is cancelled when the activity is destroyed.
 */
package com.fenberex.driveyes.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenberex.driveyes.R;
import com.fenberex.driveyes.application.App;
import com.fenberex.driveyes.base.DCBaseActivity;
import com.fenberex.driveyes.net.home.HomeRequest;
import com.fenberex.driveyes.net.setting.SettingRequest;
import com.fenberex.driveyes.util.FenberexJsonUtils;
import com.fenberex.driveyes.util.FenberexUtils;
import com.fenberex.driveyes.util.NetUtil;
import com.fenberex.driveyes.util.T;
import com.fenberex.driveyes.util.ToastHintUtils;
import com.loopj.android.http.TextHttpResponseHandler;
import com.rey.material.widget.Button;

import org.apache.http.Header;

/**
 * 注册界面Activity
 */
public class RegisterActivity extends DCBaseActivity implements View.OnClickListener {

    private TextView titleback, titletext;
    /**
     * The input views. The matching *Str fields hold the text read from them on the latest submit
     * or code request.
     */
    private EditText phone, nickname, password, _2password, verify;
    private Button submitRegister;
    private TextView getVerify;

    /**
     * 第一次输入的密码
     */
    private String passwordStr;
    /**
     * 第二次输入的密码
     */
    private String _2passwordStr;
    /**
     * 输入手机号码
     */
    private String phoneStr;
    /**
     * 输入的昵称
     */
    private String nicknameStr;
    /**
     * 输入的验证码
     */
    private String verifyStr;

    @Override
    protected View setView() {
        return mInflater.inflate(R.layout.activity_register, null);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleback = (TextView) findViewbyId(R.id.com_title_back_text);
        titletext = (TextView) findViewbyId(R.id.com_title_text);

        phone = (EditText) findViewbyId(R.id.prt_edittext_code_phone);
        nickname = (EditText) findViewById(R.id.prt_edittext_code_nickname);
        password = (EditText) findViewbyId(R.id.prt_edittext_code_password);
        _2password = (EditText) findViewbyId(R.id.prt_edittext_code_2password);


        submitRegister = (Button) findViewbyId(R.id.prt_button_submit_login);
        verify = (EditText) findViewById(R.id.prt_edittext_code_verify);
        getVerify = (TextView) findViewById(R.id.prt_textview_code_getverify);
        // Click listeners are set here in initView rather than in initListener. This works only
        // because both views are looked up just above.
        submitRegister.setOnClickListener(this);
        getVerify.setOnClickListener(this);
    }

    @Override
    protected void initListener() {
        // The title-bar back control closes the screen without setting a result, so LoginActivity
        // does not sign in.
        findViewById(R.id.com_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        titleback.setTypeface(App.getAssetsInfo());
        titleback.setText(R.string.title_back);
        titletext.setText(R.string.fenberex_account_register);
    }

    /**
     * 提供按钮的所有单击方法
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prt_button_submit_login:
                submitRegister(v);
                break;
            case R.id.prt_textview_code_getverify:
                // The code request checks only that the phone is non-empty. The isMobileNO format
                // check runs only on submit, so "123" still goes to the server here.
                phoneStr = phone.getText().toString();
                if (TextUtils.isEmpty(phoneStr)) {
                    T.showShort(this, "请输入手机号码");
                } else {
                    judgePhoneIsRegister(phoneStr);
                }
                break;
        }
    }

    /**
     * 校验输入并提交注册
     *
     */
    private void submitRegister(View v) {
        // Every submit reads all five fields again, so edits made after a failed attempt are used.
        phoneStr = phone.getText().toString();
        nicknameStr = nickname.getText().toString();
        passwordStr = password.getText().toString();
        _2passwordStr = _2password.getText().toString();
        verifyStr = verify.getText().toString();

        // The first failing check shows its message and stops the submit. For example, a valid
        // phone with both the code and nickname empty shows only "请输入验证码".
        if (TextUtils.isEmpty(phoneStr)) {
            T.showShort(this, "请输入手机号码");
        } else if (!FenberexUtils.isMobileNO(phoneStr)) {
            T.showShort(this, "请输入正确的手机格式");
        } else if (TextUtils.isEmpty(verifyStr)) {
            T.showShort(this, "请输入验证码");
        } else if (TextUtils.isEmpty(nicknameStr)) {
            T.showShort(this, "请输入昵称");
        } else if (TextUtils.isEmpty(passwordStr)) {
            T.showShort(this, "请输入密码");
        } else if (passwordStr.length() < 6) {
            T.showShort(this, "您的密码小于6位");
        } else if (TextUtils.isEmpty(_2passwordStr)) {
            T.showShort(this, "请再次输入密码");
        } else if (!TextUtils.equals(passwordStr, _2passwordStr)) {
            T.showShort(this, "两次输入的密码不一样");
        } else {
            userRegister(phoneStr, passwordStr, verifyStr);
        }
    }

    /**
     * 查询账号是否已注册
     *
     * @param phone 注册手机号
     */
    private void judgePhoneIsRegister(final String phone) {
        // errorCode 0 from this check is taken as permission to request a code. Any other code
        // shows the server's message and sends no code request.
        HomeRequest.isRegister(this, phone, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                showDailog();
            }

            @Override
            public void onFinish() {
                dismissDailog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                Toast.makeText(RegisterActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                int errorCode = FenberexJsonUtils.getErrorCode(jsonObject);
                if (errorCode == 0) {
                    getRegisterCode(phone);
                } else {
                    T.showShort(RegisterActivity.this, FenberexJsonUtils.getResult(jsonObject));
                }
            }
        });
    }

    /**
     * 获取注册验证码
     *
     * @param phone 注册手机号
     */
    public void getRegisterCode(final String phone) {
        // The fixed "1" argument is passed along with the phone exactly as given.
        SettingRequest.getVerifyCode(this, phone, "1",
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                        Toast.makeText(RegisterActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onStart() {
                        showDailog();
                    }

                    @Override
                    public void onFinish() {
                        dismissDailog();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        JSONObject jsonObject = JSON.parseObject(responseString);
                        int errorCode = FenberexJsonUtils.getErrorCode(jsonObject);
                        if (errorCode == 0) {
                            // Starting the timer disables the button and shows the remaining
                            // seconds until onFinish turns it back on.
                            timer.start();
                            Toast.makeText(RegisterActivity.this, "获取验证码成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(RegisterActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
                            // On failure the button text is reset so the user can ask again. The
                            // timer is not started in this case.
                            getVerify.setText(R.string.home_register_newCode);
                        }
                    }
                });
    }

    /**
     * 注册网络请求
     *
     * @param phone    注册手机号
     * @param password 密码
     * @param verify   验证码
     */
    private void userRegister(final String phone, final String password, String verify) {
        // When offline, the method returns before the request, so no progress dialog appears.
        if (!NetUtil.isConnected(this)) {
            Toast.makeText(RegisterActivity.this, ToastHintUtils.INTERNET_FAIL, Toast.LENGTH_SHORT).show();
            return;
        }
        // The nickname comes from the field set by submitRegister, not from a parameter.
        HomeRequest.accountRegister(this, phone, password, verify, nicknameStr, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                showDailog();
            }

            @Override
            public void onFinish() {
                dismissDailog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                Toast.makeText(RegisterActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String code) {
                JSONObject jsonObject = JSON.parseObject(code);
                int errorCode = FenberexJsonUtils.getErrorCode(jsonObject);
                if (errorCode == 0) {
                    Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    // The keys "phone" and "password" and the result code 2 are exactly what
                    // LoginActivity.onActivityResult expects.
                    intent.putExtra("phone", phone);
                    intent.putExtra("password", password);
                    RegisterActivity.this.setResult(2, intent);
                    finish();
                } else {
                    Toast.makeText(RegisterActivity.this, FenberexJsonUtils.getResult(jsonObject), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Countdown for the resend button. Each tick updates the label, and the end restores it.
     */
    private class Timer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call to
         *                          {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public Timer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is turned off again on every tick, which keeps the button disabled for
            // the whole countdown.
            getVerify.setClickable(false);
            // Integer division drops the remainder: 59999 ms shows "59秒" and 999 ms shows "0秒".
            getVerify.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button is enabled again and shows the resend text.
            getVerify.setClickable(true);
            getVerify.setText(R.string.home_register_newCode);
        }

    }

    /**
     * Built once with the activity: 60000 ms in total, ticking every 1000 ms. The same instance is
     * reused for each code request.
     */
    private Timer timer = new Timer(60000, 1000);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops tick callbacks from touching getVerify after the activity is gone.
        timer.cancel();
    }

}
