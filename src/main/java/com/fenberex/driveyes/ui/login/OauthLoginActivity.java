/*
 * Runs a web-based login inside a WebView and then loads the account's basic info from the server.
 * The page is loaded from the composed URL, and the activity itself is exposed to the page's
 * JavaScript under the name "obj". When the page calls login with a JSON result, that result is
 * accepted only if the WebView is showing one of the three known hosts. The account id is then
 * sent with QueryRequest.loginForBasicInfo. On success the account info is stored in shared
 * preferences and passed to HomeActivity, and this screen closes. A network failure also closes
 * it.
 */
package com.fenberex.driveyes.ui.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenberex.driveyes.R;
import com.fenberex.driveyes.base.DCBaseActivity;
import com.fenberex.driveyes.bean.account.AccountInfo;
import com.fenberex.driveyes.bean.account.LoginResult;
import com.fenberex.driveyes.net.query.QueryRequest;
import com.fenberex.driveyes.ui.homecontent.HomeActivity;
import com.fenberex.driveyes.util.FenberexJsonUtils;
import com.fenberex.driveyes.util.OkHttp;
import com.fenberex.driveyes.util.SharedPreferencesUtils;
import com.fenberex.driveyes.util.T;
import com.fenberex.driveyes.util.ToastHintUtils;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class OauthLoginActivity extends DCBaseActivity {
    private WebView webView;
    //appKey
    public static final String APPKEY = "YOUR_APP_KEY";
    //回调地址
    public static final String REDIRECT_URL = "http://clubapp.example/club/accountLogin/login";
    //测试环境
    public static final String TEST_URL = "http://test.clubapp.example/club/accountLogin/login";
    //拼接后的url
    public static String URL = "http://oauth.clubapp.example/oauth/login?which=verifycode&display=mobile&appKey=" + APPKEY + "&redirect_url=" + OkHttp.UrlEncoderUtf8(REDIRECT_URL);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View setView() {
        return mInflater.inflate(R.layout.activity_oauth_login, null);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        webView = (WebView) findViewById(R.id.oauth_login_webview);
    }

    @Override
    protected void initListener() {
        webView.setWebChromeClient(new WebChromeClient());
        // Returning true after loadUrl keeps every link navigation inside this WebView instead of
        // handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings webSettings = webView.getSettings();
        //允许脚本执行
        webSettings.setJavaScriptEnabled(true);
        //不使用缓存
        webSettings.setAppCacheEnabled(false);
        //添加一个名为 obj 的JavaScript接口,供页面回调登录结果
        webView.addJavascriptInterface(this, "obj");
    }

    /**
     * The WebView calls JavaScript interface methods on its own background thread, not the main
     * thread. The work is therefore posted with runOnUiThread, because getUrl and the later UI
     * calls need the main thread.
     */
    @JavascriptInterface
    public void login(final String result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A result is used only while the current page is on a known host. From any other
                // host the call returns before the JSON is parsed.
                if (!isLoginPage(webView.getUrl())) {
                    return;
                }
                // Only the account id from the parsed LoginResult is used after this point.
                final LoginResult loginResult = JSON.parseObject(result, LoginResult.class);
                loginForBasicInfo(loginResult);
            }
        });
    }

    /**
     * A null URL gives false. So does a URL with no host, such as "about:blank", because
     * Uri.getHost returns null for it. Hosts are compared without regard to case against the hosts
     * of REDIRECT_URL, TEST_URL and URL.
     */
    private boolean isLoginPage(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && (host.equalsIgnoreCase(Uri.parse(REDIRECT_URL).getHost())
                || host.equalsIgnoreCase(Uri.parse(TEST_URL).getHost())
                || host.equalsIgnoreCase(Uri.parse(URL).getHost()));
    }

    private void loginForBasicInfo(LoginResult loginResult) {
        QueryRequest.loginForBasicInfo(this, loginResult.getAccountID(), new TextHttpResponseHandler() {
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
                // On failure the network hint is shown and the screen closes, so the user goes
                // back to where they started.
                showToast(ToastHintUtils.INTERNET_FAIL);
                finish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                JSONObject jsonObject = JSON.parseObject(responseString);
                int errorCode = FenberexJsonUtils.getErrorCode(jsonObject);
                // errorCode 0 means success. Any other code shows the server's message and leaves
                // the page open.
                if (errorCode == 0) {
                    setAccountInfo(responseString);
                } else {
                    T.showShort(OauthLoginActivity.this, FenberexJsonUtils.getResult(jsonObject));
                }
            }
        });
    }

    public void setAccountInfo(String content) {
        AccountInfo accountInfo = FenberexJsonUtils.getAccountInfo(content);
        SharedPreferencesUtils.getInstance(this).putAccountInfo(accountInfo);
        Bundle bundle = new Bundle();
        // The info is stored under the key "AccountInfo", the simple class name, so a receiver has
        // to look it up under that key.
        bundle.putSerializable(AccountInfo.class.getSimpleName(), accountInfo);
        startHomeActivity(bundle);
    }

    private void startHomeActivity(Bundle bundle) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing after the start means Back from the home screen does not return to the web
        // login.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the WebView's own processing together with the activity.
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the WebView once the activity is destroyed.
        webView.destroy();
    }

    @Override
    protected void initData() {
        // Loading the composed URL is what starts the whole flow.
        webView.loadUrl(URL);
    }
}
