/*
 * Decides at startup whether to show an ad screen or go straight home. getAdInfo asks the server
 * for the latest ad, or uses the first stored start ad from AdInfoDb when the response gives none.
 * download saves the ad into the local cache and then opens AdvActivity with it. A failed request,
 * a failed download or no ad ends in error(), which opens HomeActivity. The overridden
 * startActivity finishes this screen after each launch, and a Handler retries JPush alias and tag
 * setup after a delay.
 */
package com.fenberex.driveyes.ui.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenberex.driveyes.R;
import com.fenberex.driveyes.base.DCBaseActivity;
import com.fenberex.driveyes.bean.homecontent.AdInfo;
import com.fenberex.driveyes.db.nikan.AdInfoDb;
import com.fenberex.driveyes.library.util.DCGeneralUtil;
import com.fenberex.driveyes.net.home.HomeRequest;
import com.fenberex.driveyes.ui.homecontent.HomeActivity;
import com.fenberex.driveyes.util.CacheUtils;
import com.fenberex.driveyes.util.FenberexJsonUtils;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.util.Set;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.Header;

/**
 * 程序开始欢迎界面
 */
public class WelcomeActivity extends DCBaseActivity {
	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;
	private static final int MSG_SET_AD = 1003;

	/** 广告需要加载的信息 */
	private AdInfo adInfo;
	/**
	 * Set in initListener; the response callbacks read it, so they rely on initListener having run
	 * first.
	 */
	private AdInfoDb adInfoDb;

	@Override
	protected View setView() {
		return mInflater.inflate(R.layout.activity_home_welcome, null);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		((ImageView) findViewbyId(R.id.prt_imageView_welcome_background)).setImageResource(R.drawable.drivayes);

	}

	@Override
	protected void initListener() {
		adInfoDb = AdInfoDb.create(this);
	}

	@Override
	protected void initData() {
		// 广告信息

		getAdInfo();

	}

	public void getAdInfo() {
		HomeRequest.getLatestAdv(this, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				error();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String s) {
				JSONObject jsonObject = JSON.parseObject(s);
				int errorCode = FenberexJsonUtils.getErrorCode(jsonObject);
				// Only errorCode 0 uses the server's RESULT.adInfo; any other code takes the
				// stored fallback.
				if (errorCode == 0) {
					JSONObject result = jsonObject.getJSONObject("RESULT");
					String adInfoStr = result.getString("adInfo");

					// A missing or empty adInfo string also falls back to the first stored ad of
					// BUSINESS_TYPE_START.
					if (TextUtils.isEmpty(adInfoStr)) {
						adInfo = adInfoDb.findFirst(AdInfoDb.BUSINESS_TYPE_START);
					} else {
						adInfo = JSON.parseObject(adInfoStr, AdInfo.class);
					}
				} else {
					adInfo = adInfoDb.findFirst(AdInfoDb.BUSINESS_TYPE_START);
				}
				// With no ad from either source, go straight to error().
				if (adInfo != null) {
					download(adInfo);
				} else {
					error();
				}
			}
		});
	}

	private void download(final AdInfo adInfo) {
		FinalHttp finalHttp = new FinalHttp();
		String CacheFile = null;
		// Type 1 goes to the image cache and any other type to the video cache, the same paths
		// AdvActivity reads.
		if (adInfo.getAdType() == 1) {
			CacheFile = CacheUtils.getImageCacheFile(adInfo.getAdUrl()).getAbsolutePath();
		} else {
			CacheFile = CacheUtils.getVideoCacheFile(adInfo.getAdUrl()).getAbsolutePath();
		}
		// Only a successful download opens AdvActivity with the ad.
		finalHttp.download(adInfo.getAdUrl(), CacheFile, false, new AjaxCallBack<File>() {
			@Override
			public void onSuccess(File t) {
				getLoadAdContent(adInfo);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// The ad is stored so a later start can find it with findFirst; this start then
				// goes on through error().
				adInfoDb.save(adInfo);
				error();
			}
		});
	}

	/**
	 * 是否是第一次启动
	 * 
	 * @return true if first else false
	 */
	private boolean isFirstStart() {
		  	// Returns false, so error() always opens HomeActivity.
		  	return false;
	}

	private void error() {
		// 第一次启动
		if (isFirstStart()) {
			getLoadAdContent(null);
		} else {// 不是第一次启动
			Intent intent = new Intent(WelcomeActivity.this, HomeActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Each launch from here, including AdvActivity, closes the welcome screen, so Back does
		// not return to it.
		this.finish();
	}
	public void getLoadAdContent(AdInfo adInfo) {
		Intent intent = new Intent(WelcomeActivity.this, AdvActivity.class);
		if(adInfo !=null){
			// Same key AdvActivity reads with getSerializableExtra.
			intent.putExtra(AdInfo.class.getSimpleName(), adInfo);
		}
		startActivity(intent);
	}
	private final TagAliasCallback aliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			// Codes 6001 and 6002 retry the alias after 1000 * 60 = 60000 ms, using the account ID
			// when one exists and null otherwise; other codes schedule nothing.
			switch (code) {
			case 6001:
			case 6002:
				if (!DCGeneralUtil.isNull(QueryUserInfoUtlis.getAccountID())) {
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, QueryUserInfoUtlis.getAccountID()), 1000 * 60);
				} else {
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, null), 1000 * 60);
				}
				break;
			}

		}

	};
	private final TagAliasCallback tagAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			case 6002:
				// Tags get the same one-minute retry, but only for code 6002.
				mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);

				break;

			}

		}
	};
	/**
	 * Created with the activity, so the delayed retries run on that thread; obj carries the alias
	 * string or the tag set.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				// 调用 JPush 接口来设置别名。
				JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, aliasCallback);
				break;
			case MSG_SET_TAGS:
				// 调用 JPush 接口来设置标签。
				JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, tagAliasCallback);

				break;
			}
		}
	};

}
