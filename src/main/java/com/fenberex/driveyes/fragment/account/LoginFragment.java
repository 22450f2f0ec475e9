/*
 * Runs the phone-and-password login screen. initView inflates the layout and finds the views that
 * initListener then wires up, so initView has to run first; setData prefills the last saved
 * credentials from LoginDb. A login click validates the input, checks the network, asks the server
 * whether the number is registered, and only then sends the login request. A successful login
 * stores the credentials in LoginDb and the account and push settings in SharedPreferences, then
 * opens HomeActivity. The accountid and password fields carry the values read at click time
 * through both asynchronous callbacks.
 */
package com.fenberex.driveyes.fragment.account;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenberex.driveyes.R;
import com.fenberex.driveyes.anim.CustomTranslateAnimation;
import com.fenberex.driveyes.application.App;
import com.fenberex.driveyes.base.DCBaseFragment;
import com.fenberex.driveyes.bean.account.AccountInfo;
import com.fenberex.driveyes.bean.account.LoginInfo;
import com.fenberex.driveyes.bean.common.JpushInfo;
import com.fenberex.driveyes.db.acconut.LoginDb;
import com.fenberex.driveyes.library.util.DCGeneralUtil;
import com.fenberex.driveyes.net.home.HomeRequest;
import com.fenberex.driveyes.ui.account.HomeLoginActivity;
import com.fenberex.driveyes.ui.homecontent.HomeActivity;
import com.fenberex.driveyes.util.FenberexJsonUtils;
import com.fenberex.driveyes.util.FenberexUtils;
import com.fenberex.driveyes.util.ErrorCodeUtil;
import com.fenberex.driveyes.util.NetUtil;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.fenberex.driveyes.util.SharedPreferencesUtils;
import com.fenberex.driveyes.util.T;
import com.fenberex.driveyes.util.ToastHintUtils;
import com.loopj.android.http.TextHttpResponseHandler;
import com.rey.material.widget.Button;

import org.apache.http.Header;

/**
 * 用户登陆功能
 **/
public class LoginFragment extends DCBaseFragment implements View.OnClickListener {
    // 手机号
    private EditText accountIDEdit;
    // 密码
    private EditText passwordEdit;
    // 删除内容
    private TextView deletePhoneTv;
    private TextView deletePasswordTv;
    // 登录button
    private Button loginBut;
    private View view;
    //手机号
    private String accountid;
    //密码
    private String password;

    /**
     * Host activity, cast in setData, which throws ClassCastException under any other host. It
     * supplies the progress dialog and the toast used by the network callbacks.
     */
    private HomeLoginActivity logoing;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {

        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_login_content, container, false);
        accountIDEdit = (EditText) view.findViewById(R.id.prt_edittext_accountName_login);
        deletePhoneTv = (TextView) view.findViewById(R.id.prt_textView_delete_accountName_login);
        passwordEdit = (EditText) view.findViewById(R.id.prt_edittext_password_login);
        deletePasswordTv = (TextView) view.findViewById(R.id.prt_textView_delete_password_login);
        loginBut = (Button) view.findViewById(R.id.prt_button_login);
        return view;
    }

    @Override
    public void initListener() {
        loginBut.setOnClickListener(this);
        accountIDEdit.addTextChangedListener(accountIDEditWatcher);
        deletePhoneTv.setOnClickListener(this);
        passwordEdit.addTextChangedListener(passwordEditWatcher);
        deletePasswordTv.setOnClickListener(this);
    }

    @Override
    public void setData() {
        logoing = (HomeLoginActivity) getActivity();
        LoginDb logindb = new LoginDb(getActivity());
        // Looks up saved credentials by the account ID held in SharedPreferences. When a row is
        // found, both fields are filled and each cursor is placed at the end of its text.
        LoginInfo loginInfo = logindb.queryByAccountID(SharedPreferencesUtils.getInstance(getActivity()).getAccountID());
        if (loginInfo != null) {
            accountIDEdit.setText(loginInfo.getUserName());
            accountIDEdit.setSelection(loginInfo.getUserName().length());
            passwordEdit.setText(loginInfo.getPassword());
            passwordEdit.setSelection(loginInfo.getPassword().length());
            QueryUserInfoUtlis.deleteUserInfo();
        }
        Typeface textStyle = App.getAssetsInfo();
        deletePhoneTv.setTypeface(textStyle);
        deletePasswordTv.setTypeface(textStyle);
        deletePhoneTv.setText(R.string.com_delete_edittext);
        deletePasswordTv.setText(R.string.com_delete_edittext);
        // Both delete buttons start GONE. The watchers make them visible when their field has
        // text, and INVISIBLE rather than GONE when it is emptied.
        deletePhoneTv.setVisibility(View.GONE);
        deletePasswordTv.setVisibility(View.GONE);
        accountIDEdit.setHint(ToastHintUtils.PLEASE_INPUT_TELPHONE_NUMBER);
        passwordEdit.setHint(ToastHintUtils.PLEASE_INPUT_YOUR_PASSWORD);
    }

    @Override
    public void doing() {

    }

    /**
     * 用户账号监听事件
     **/

    private TextWatcher accountIDEditWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the delete button while the new text is non-empty and hides it when the field
            // becomes empty.
            if (s.length() > 0) {
                deletePhoneTv.setVisibility(View.VISIBLE);
            } else {
                deletePhoneTv.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Here s is the text before the change, so the button is shown even while the last
            // character is being deleted; onTextChanged then hides it once the field is empty.
            if (s.length() > 0) {
                deletePhoneTv.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {


        }
    };
    /**
     * 密码框监听事件
     **/
    private TextWatcher passwordEditWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                deletePasswordTv.setVisibility(View.VISIBLE);
            } else {
                deletePasswordTv.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            if (s.length() > 0) {
                deletePasswordTv.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onClick(View v) {
        // Both fields are read on every click, including clicks on the delete buttons, and the
        // login requests below use these copies.
        accountid = accountIDEdit.getText().toString();
        password = passwordEdit.getText().toString();

        switch (v.getId()) {
            case R.id.prt_textView_delete_accountName_login:
                accountIDEdit.setText("");
                break;
            case R.id.prt_textView_delete_password_login:
                passwordEdit.setText("");
                break;
            case R.id.prt_button_login:
                // True only when the input passes, so a failed check stops here with its toast
                // already shown.
                if (editContentIsNull()) {
                    accountIDisRegister();
                }

                break;
            default:
                break;

        }

    }

    /**
     * Returns true only when every check passes. Checks run in order, and the first failure shows
     * its toast and returns false. The phone must be exactly 11 characters and accepted by
     * isMobileNO, so a 10-digit entry fails the length test. The password must be 6 to 16
     * characters, so 5 fails while 6 or 16 pass.
     */
    private boolean editContentIsNull() {
        boolean isValid = false;
        if (DCGeneralUtil.isNull(accountid)) {
            Toast.makeText(getActivity(), ToastHintUtils.PLEASE_INPUT_FULL_TELPHONE_NUMBER, Toast.LENGTH_SHORT).show();
        } else if (accountid.length() != 11) {
            Toast.makeText(getActivity(), ToastHintUtils.PLEASE_INPUT_FULL_TELPHONE_NUMBER, Toast.LENGTH_SHORT).show();
        } else if (!FenberexUtils.isMobileNO(accountid)) {
            Toast.makeText(getActivity(), "请输入正确格式的手机号", Toast.LENGTH_SHORT).show();
        } else if (DCGeneralUtil.isNull(password)) {
            Toast.makeText(getActivity(), ToastHintUtils.PLEASE_INPUT_YOUR_CORRECT_PASSWORD, Toast.LENGTH_SHORT).show();
        } else if (password.length() < 6 || password.length() > 16) {
            Toast.makeText(getActivity(), ToastHintUtils.PLEASE_INPUT_YOUR_CORRECT_PASSWORD, Toast.LENGTH_SHORT).show();
        } else {
            isValid = true;
        }
        return isValid;
    }

    /*******
     * 判断手机账号 是否注册
     ******/
    private void accountIDisRegister() {
        // Without a connection, no request is sent and no dialog is shown.
        if (!NetUtil.isConnected(getActivity())) {
            Toast.makeText(getActivity(), ToastHintUtils.INTERNET_FAIL, Toast.LENGTH_SHORT).show();
            return;
        }

        HomeRequest.isRegister(getActivity(), accountid, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                // The dialog is shown here and dismissed in onFinish. The login request repeats
                // this for its own lifetime.
                logoing.showDailog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String s, Throwable throwable) {
                logoing.showToast("onFailure:" + s);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String str) {
                String errorCode = ErrorCodeUtil.getErrorCode(str);

                // For this request, error code 0 is treated as not registered, the opposite of the
                // login response, where 0 means success. Any other code goes on to Loging.
                if ("0".equals(errorCode)) {
                    Toast.makeText(getActivity(), ToastHintUtils.TELPHONE_NUMBER_NOT_REGISTER, Toast.LENGTH_SHORT).show();
                } else {
                    Loging();
                }
            }

            @Override
            public void onFinish() {
                logoing.dismissDailog();
            }
        });

    }

    /********
     * 运行登录
     */
    private void Loging() {

        // Runs only from inside the registration check's success callback.
        HomeRequest.login(getActivity(), accountid, password, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                logoing.showDailog();
            }

            @Override
            public void onFinish() {
                logoing.dismissDailog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String str, Throwable throwable) {


                // On failure, shows the raw response text as the message.
                T.showShort(getActivity(), str);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String str) {

                String errorCode = ErrorCodeUtil.getErrorCode(str);

                if ("0".equals(errorCode)) {
                    setAccountInfo(str);
                } else {
                    //抖动动画
                    CustomTranslateAnimation customTranslateAnimation = new CustomTranslateAnimation();
                    customTranslateAnimation.setDuration(2000);
                    loginBut.startAnimation(customTranslateAnimation);
                    Toast.makeText(getActivity(), "登录失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * 设置用户账号信息
     */
    public void setAccountInfo(final String str) {
        // A null parse result ends the login with a failure toast, and nothing is stored.
        AccountInfo accountInfo = FenberexJsonUtils.getAccountInfo(str);
        if (accountInfo == null) {
            Toast.makeText(getActivity(), "登录失败", Toast.LENGTH_SHORT).show();
            return;
        }
        LoginInfo info = new LoginInfo();
        info.setLoginAccountID(accountInfo.getAccountInfo().getAccountID());
        info.setUserName(accountid);
        info.setPassword(password);
        LoginDb db = new LoginDb(getActivity());
        // Inserts when no row exists for the server's account ID and updates otherwise, so each
        // account keeps one row. That row holds the typed username and password, which setData
        // fills back in when it finds it by account ID.
        if (db.queryByAccountID(accountInfo.accountInfo.getAccountID()) == null) {
            db.insert(info);
        } else {
            db.update(info);
        }

        if (accountInfo != null) {
            SharedPreferencesUtils spUtils = SharedPreferencesUtils.getInstance(getActivity());
            spUtils.putAccountInfo(accountInfo);
            // Every push flag is set to 1 on each login, replacing any push settings stored
            // before.
            JpushInfo jpushInfo = new JpushInfo();
            jpushInfo.setIsPushCrap(1);
            jpushInfo.setIsPushPraise(1);
            jpushInfo.setIsPushAttention(1);
            jpushInfo.setIsPushAppointment(1);
            spUtils.putJpushInfo(jpushInfo);
        }

        // Opens HomeActivity; this fragment does not finish its own activity.
        Intent intentFansAll = new Intent(getActivity(), HomeActivity.class);
        startActivity(intentFansAll);

    }


}
