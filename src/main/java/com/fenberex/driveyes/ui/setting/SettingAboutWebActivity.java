/*
 * Shows the service or the privacy terms in a WebView, chosen by the "type" extra. initData first
 * loads any URL cached in SharedPreferences so a page appears at once, then asks the server for
 * the current URL through SettingRequest. On success, getUrl pulls the URL out of the JSON reply,
 * the callback saves it under the same TYPE_ key, and the WebView reloads only when the cache was
 * empty or held a different URL. The service and privacy fields keep the values read at start and
 * are not updated after a save. The lifecycle overrides pass pause, resume and destroy on to the
 * WebView.
 */
package com.fenberex.driveyes.ui.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenberex.driveyes.R;
import com.fenberex.driveyes.application.App;
import com.fenberex.driveyes.base.DCBaseActivity;
import com.fenberex.driveyes.net.setting.SettingRequest;
import com.fenberex.driveyes.util.FenberexJsonUtils;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * <p>
 *     设置-关于-服务条款；
 *     设置-关于-隐私条款；
 * </p>
 *
 */
public class SettingAboutWebActivity extends DCBaseActivity {

    public static final String ASSETS = "file:///android_asset/" ;
    /**
     * These two values serve both as the "type" intent extra and as the preference keys of the
     * cached URLs.
     */
    public static final String TYPE_SERVICE = "service.html" ;
    public static final String TYPE_PRIVACY = "privacy.html" ;

    private String service ;
    private String privacy ;
    /**
     * Preferences file named after this class's simple name, so the cached URLs live in a file of
     * their own.
     */
    private SharedPreferences sp ;

    //Title返回
    private TextView back;
    //标题内容
    private TextView title;

    private WebView webView ;

    @Override
    protected View setView() {
        return mInflater.inflate(R.layout.activity_setting_about_web, null);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // open Title
        findViewById(R.id.com_title_back).setVisibility(View.VISIBLE);

        title = (TextView) findViewById(R.id.com_title_text);
        back = (TextView) findViewById(R.id.com_title_back_text);
        back.setTypeface(App.getAssetsInfo());
        back.setText(R.string.title_back);

        webView = (WebView) findViewById(R.id.com_settings_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Cached resources are used even when stale, and the network is used only when nothing is
        // cached.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Every link clicked inside the page loads into this same WebView; returning true
                // keeps the system from handling the URL itself.
                webView.loadUrl(url);
                return true;

            }
        });

    }

    @Override
    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        sp = getSharedPreferences(getClass().getSimpleName(), MODE_PRIVATE);
        privacy = sp.getString(TYPE_PRIVACY, null);
        service = sp.getString(TYPE_SERVICE, null);

        // A type matching neither constant leaves the title unset, loads nothing and sends no
        // request.
        String type = getIntent().getStringExtra("type");
        // 判断请求类型
        if (TYPE_SERVICE.equals(type)) {

            //服务条款
            title.setText(R.string.service_clause);
            // 如果有缓存，要先加载成功后联网，提高速度。
            if (!TextUtils.isEmpty(service)) webView.loadUrl(service);
            // 请求
            getServiceAgreement();

        } else if (TYPE_PRIVACY.equals(type)) {

            // 隐私条款
            title.setText(R.string.privacy_clause);
            // 如果有缓存，要先加载成功后联网，提高速度。
            if (!TextUtils.isEmpty(privacy)) webView.loadUrl(privacy);
            // 请求
            getPrivacyAgreement();
        }
    }

    /**
     * 隐私条款：请求
     */
    private void getPrivacyAgreement() {
        SettingRequest.getPrivacyAgreement(this, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // 失败不做任何显示。
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                String url = getUrl(responseString);
                boolean urlIsEmpty = TextUtils.isEmpty(url);
                // commit writes synchronously; only a non-empty URL is saved, so an error reply or
                // an empty URL never wipes an existing cache entry.
                if (!urlIsEmpty) sp.edit().putString(TYPE_PRIVACY, url).commit(); // 存缓存

                /*
                 * 1、缓存为空，地址不为空，加载显示
                 * 2、缓存为空，地址为空，不操作
                 * 3、缓存非空，地址为空，不操作
                 * 4、缓存非空，地址非空，且一致，不操作
                 * 5、缓存非空，地址非空，且不一致，加载显示
                 */
                boolean privacyIsEmpty = TextUtils.isEmpty(privacy);
                // Example: cached "u1" and reply "u2" saves u2 and reloads; cached "u1" and reply
                // "u1" keeps the page already loaded; an error reply gives url null, so nothing is
                // saved or loaded.
                if ((privacyIsEmpty && !urlIsEmpty) || // 1
                        (!privacyIsEmpty && !urlIsEmpty && !privacy.equals(url))) { // 5
                    webView.loadUrl(url);
                }
            }
        });
    }

    /**
     * 服务条款：请求
     */
    private void getServiceAgreement() {
        SettingRequest.getServiceAgreement(this, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // 失败不做任何显示。
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                String url = getUrl(responseString);
                boolean urlIsEmpty = TextUtils.isEmpty(url);
                // Same flow as the privacy request, with TYPE_SERVICE as the key and the service
                // field as the cached value compared below.
                if (!urlIsEmpty) sp.edit().putString(TYPE_SERVICE, url).commit(); // 存缓存

                /*
                 * 1、缓存为空，地址不为空，加载显示
                 * 2、缓存为空，地址为空，不操作
                 * 3、缓存非空，地址为空，不操作
                 * 4、缓存非空，地址非空，且一致，不操作
                 * 5、缓存非空，地址非空，且不一致，加载显示
                 */
                boolean serviceIsEmpty = TextUtils.isEmpty(service);
                if ((serviceIsEmpty && !urlIsEmpty) || // 1
                        (!serviceIsEmpty && !urlIsEmpty && !service.equals(url))) { // 5
                    webView.loadUrl(url);
                }
            }
        });
    }

    /**
     * Returns null whenever the error code read by FenberexJsonUtils is not 0; otherwise the
     * requestURL string inside the RESULT object, which fastjson returns as null if that key is
     * absent.
     */
    private String getUrl(String responseString) {
        JSONObject jsonObject = JSON.parseObject(responseString);
        int errorCode = FenberexJsonUtils.getErrorCode(jsonObject);
        if (errorCode != 0) return null;
        JSONObject result = jsonObject.getJSONObject("RESULT");
        return result.getString("requestURL");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the WebView along with the activity stops its page work while the screen is
        // hidden; onResume below restarts it.
        webView.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroy releases the WebView once the activity ends; the view cannot be used after this
        // call, so it comes last.
        webView.destroy();
    }
}
