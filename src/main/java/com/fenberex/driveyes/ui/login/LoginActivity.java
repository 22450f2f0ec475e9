/*
 * Signs a user in with a phone number and password and then opens the home screen. A tap on submit
 * checks that both fields are non-empty and then sends HomeRequest.login. A reply with errorCode 0
 * stores the account info in shared preferences, writes a row into the local login table, and
 * starts HomeActivity. The register link starts RegisterActivity for a result. When it comes back
 * with result code 2, the returned phone and password are filled in and the same login request
 * runs without a tap. The phone and password fields hold the last credentials sent, and
 * setAccountInfo reads them when the reply arrives, so every caller of login sets them first.
 */
package com.fenberex.driveyes.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenberex.driveyes.R;
import com.fenberex.driveyes.application.App;
import com.fenberex.driveyes.base.DCBaseActivity;
import com.fenberex.driveyes.bean.account.AccountInfo;
import com.fenberex.driveyes.bean.account.LoginInfo;
import com.fenberex.driveyes.db.acconut.LoginDb;
import com.fenberex.driveyes.net.home.HomeRequest;
import com.fenberex.driveyes.ui.account.ForgetPasswordActivity;
import com.fenberex.driveyes.ui.homecontent.HomeActivity;
import com.fenberex.driveyes.util.FenberexJsonUtils;
import com.fenberex.driveyes.util.SharedPreferencesUtils;
import com.fenberex.driveyes.util.T;
import com.loopj.android.http.TextHttpResponseHandler;
import com.rey.material.widget.Button;

import org.apache.http.Header;

/**
 * 登录主界面
 */
public class LoginActivity extends DCBaseActivity implements View.OnClickListener {
    private TextView titleback, titletext;
    private EditText phone_edit;
    private EditText password_edit;
    /**
     * 输入手机号码
     */
    private String phone;

    /**
     * 输入密码
     */
    private String password;
    /**
     * 登录提交按钮
     */
    private Button loginCommit;
    /**
     * 跳转到注册页面
     */
    private TextView promptlyRegister;
    /**
     * 跳转到忘记密码页面
     */
    private TextView forgetPassword;

    @Override
    protected View setView() {
        return mInflater.inflate(R.layout.activity_login, null);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleback = (TextView) findViewbyId(R.id.com_title_back_text);
        titletext = (TextView) findViewbyId(R.id.com_title_text);


        phone_edit = (EditText) findViewById(R.id.prt_edittext_code_phone);
        password_edit = (EditText) findViewbyId(R.id.prt_edittext_code_password);
        loginCommit = (Button) findViewById(R.id.prt_button_submit_login);
        promptlyRegister = (TextView) findViewbyId(R.id.pat_textview_promptly_register);
        forgetPassword = (TextView) findViewById(R.id.pat_textview_forget_password);

    }

    @Override
    protected void initListener() {
        loginCommit.setOnClickListener(this);
        promptlyRegister.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);
        // The back control in the title bar gets its own listener that just closes this screen,
        // rather than going through onClick.
        findViewById(R.id.com_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void initData() {
        // The typeface from App.getAssetsInfo is applied to the back text view before its text is
        // set.
        titleback.setTypeface(App.getAssetsInfo());
        titleback.setText(R.string.title_back);
        titletext.setText(R.string.fenberex_account_login);
    }

    @Override
    public void onClick(View v) {
        // Routes each click by view id. Ids that match no case are ignored.
        switch (v.getId()) {
            case R.id.prt_button_submit_login:
                submitLoginClick(v);
                break;
            case R.id.pat_textview_promptly_register://注册
                promptlyRegisterClick(v);
                break;
            case R.id.pat_textview_forget_password://忘记密码
                forgetPasswordClick();
                break;
            case R.id.com_title_back:
                finish();
                break;
        }
    }

    private void forgetPasswordClick() {
        startActivity(new Intent(this, ForgetPasswordActivity.class));
    }

    /**
     * 跳转到注册界面
     *
     */
    private void promptlyRegisterClick(View v) {
        Intent intent = new Intent(this, RegisterActivity.class);
        // Request code 1 is what onActivityResult checks for to know the result came from
        // registration.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 together with result code 2 triggers the automatic login.
        // RegisterActivity sets code 2 after a successful registration, so backing out of that
        // screen changes nothing here.
        if (requestCode == 1 && resultCode == 2) {
            // These are stored in the fields, not only passed to login, because setAccountInfo
            // later reads the fields to build the LoginInfo record.
            phone = data.getStringExtra("phone");
            password = data.getStringExtra("password");
            phone_edit.setText(phone);
            password_edit.setText(password);
            login(phone, password);
        }
    }

    /**
     * 登录
     *
     */
    private void submitLoginClick(View v) {
        phone = phone_edit.getText().toString();
        password = password_edit.getText().toString();
        // Checks run in order, phone first and then password, and the first empty one stops the
        // submit. Only emptiness is tested here: TextUtils.isEmpty looks at length, so a phone of
        // " " passes.
        if (TextUtils.isEmpty(phone)) {
            T.showShort(this, "请输入手机号码");
        } else if (TextUtils.isEmpty(password)) {
            T.showShort(this, "请输入登录密码");
        } else {
            login(phone, password);
        }
    }

    /**
     * 登录请求
     *
     * @param phone    手机号
     * @param password 密码
     */
    private void login(final String phone, final String password) {
        // onStart shows the progress dialog and onFinish hides it, so the dialog closes after both
        // success and failure.
        HomeRequest.login(this, phone, password, new TextHttpResponseHandler() {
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
                T.showShort(LoginActivity.this, "请求失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                JSONObject jsonObject = JSON.parseObject(content);
                int errorCode = FenberexJsonUtils.getErrorCode(jsonObject);
                // errorCode 0 means success. Any other code shows the server's own message from
                // getResult.
                if (errorCode == 0) {
                    setAccountInfo(content);
                } else {
                    T.showShort(LoginActivity.this, FenberexJsonUtils.getResult(jsonObject));
                }
            }
        });
    }

    /**
     * Returns early if the reply cannot be turned into an AccountInfo, so nothing is saved and the
     * home screen is not opened.
     */
    public void setAccountInfo(String content) {
        AccountInfo accountInfo = FenberexJsonUtils.getAccountInfo(content);
        if (accountInfo == null) {
            T.showShort(LoginActivity.this, "登录失败");
            return;
        }
        // The account info goes into shared preferences before the database write and the screen
        // change.
        SharedPreferencesUtils.getInstance(LoginActivity.this).putAccountInfo(accountInfo);

        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setLoginAccountID(accountInfo.getAccountInfo().getAccountID());
        // The user name stored is the phone the user typed, taken from the field, not from the
        // server reply.
        loginInfo.setUserName(phone);
        loginInfo.setPassword(password);

        LoginDb loginDb = new LoginDb(LoginActivity.this);
        // Works as an upsert keyed by account id: insert when no row exists, otherwise update.
        // This keeps a single row per account.
        if (loginDb.queryByAccountID(accountInfo.accountInfo.getAccountID()) == null) {
            loginDb.insert(loginInfo);
        } else {
            loginDb.update(loginInfo);
        }
        // This screen is not finished here, so it stays under HomeActivity in the back stack.
        startActivity(new Intent(LoginActivity.this, HomeActivity.class));
    }


}
