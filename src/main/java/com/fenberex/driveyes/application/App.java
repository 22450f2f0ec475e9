/*
 * Application subclass that keeps a static reference to itself and, when the process starts,
 * initialises app-wide libraries in a fixed sequence. The sequence is user-info preferences, then
 * image loading for Glide and Universal Image Loader over the shared OkHttp client, the Baidu map
 * SDK, SDCardUtil.SaveDb for city.db, JPush and ShareSDK. Along the way it derives the thumbnail
 * suffix IMAGE_SCALE_TYPE from the screen width. It also offers an icon-font loader and default
 * image options to the rest of the code.
 */
package com.fenberex.driveyes.application;

import android.app.Application;
import android.graphics.Typeface;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.mapapi.SDKInitializer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.fenberex.driveyes.dao.DisplayOptions;
import com.fenberex.driveyes.net.imageloader.OkHttpImageDownloader;
import com.fenberex.driveyes.util.CacheUtils;
import com.fenberex.driveyes.util.OkHttp;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.fenberex.driveyes.util.SDCardUtil;
import com.fenberex.driveyes.util.ScreenUtils;
import com.fenberex.driveyes.util.SharedPreferencesUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.okhttp.AndroidInternal;
import com.squareup.okhttp.AndroidShimResponseCache;
import com.squareup.okhttp.OkUrlFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class App extends Application {

	/**
	 * Set in onCreate before init runs; until then getApp returns null and getAssetsInfo throws a
	 * NullPointerException.
	 */
	public static App app;
	/** 当前图片已经被处理过的尺寸 */
	public static String IMAGE_SCALE_TYPE;

	public static Application getApp() {
		return app;
	}

	/**
	 * Calls Typeface.createFromAsset on every call through the static app, so it only works after
	 * onCreate has run.
	 */
	public static Typeface getAssetsInfo() {
		return Typeface.createFromAsset(app.getAssets(), "DriveyesIconFont.ttf");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before init so that code reached during init through App.app or getApp already
		// sees this instance.
		app = this;
		init();
	}

	private void init() {
		// The preferences wrapper is handed to QueryUserInfoUtlis first, ahead of the image, map,
		// push and share setup.
		QueryUserInfoUtlis.setUtils(SharedPreferencesUtils.getInstance(getApplicationContext()));
		imageLoader();
		baiduMap();
		cityData();
		initJPush();
		initShare();
	}

	/**
	 * 初始化加载图片的
	 */
	private void imageLoader() {
		// Glide loads GlideUrl models as InputStreams through the shared OkHttp.okHttpClient
		// instead of its default HTTP stack.
		Glide.get(this).register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(OkHttp.okHttpClient));

		final int screenWidth = ScreenUtils.getScreenWidth(getApplicationContext());

		// Thumbnails are half the screen width at a 16:9 ratio; for a 1080 px width, width = 540
		// and height = 1080*9/16/2 = 303.75, cast down to 303.
		final int width = (int) (screenWidth * 1.0 / 2), height = (int) (screenWidth * 1.0 * 9 / 16 / 2);

		// With the 1080 px example this gives "_540x303x3.jpg", which is kept in the static field
		// for other code to read.
		IMAGE_SCALE_TYPE = "_" + width + "x" + height + "x3.jpg";

		try {
			// Installs an HTTP response cache of 10 * 1024 = 10240 bytes in the app cache
			// directory, on an OkUrlFactory that wraps the shared client.
			com.squareup.okhttp.AndroidInternal.setResponseCache(new OkUrlFactory(OkHttp.okHttpClient),
					AndroidShimResponseCache.create(this.getCacheDir(), 10 * 1024));
		} catch (IOException e) {
			// A failure here is only logged, so the loader setup and the later initialisers still
			// run.
			Log.e(AndroidInternal.class.getSimpleName(), e.toString());
		}
		File cacheDir = CacheUtils.getImageCacheDir();
		// Universal Image Loader uses 5 threads at maximum priority and caps bitmaps in memory at
		// screen width by a 16:9 height (1080 x 607 for 1080 px, integer division). It keeps one
		// size per image in memory, downloads through OkHttpImageDownloader, and uses an unlimited
		// disk cache with hash-code file names.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.defaultDisplayImageOptions(getDefaultDisplayOptions()).threadPoolSize(5).threadPriority(Thread.MAX_PRIORITY)
				.memoryCacheExtraOptions(screenWidth, screenWidth * 9 / 16).imageDownloader(new OkHttpImageDownloader(this))
				.denyCacheImageMultipleSizesInMemory().diskCache(new UnlimitedDiskCache(cacheDir, cacheDir, new HashCodeFileNameGenerator())).build();
		// ImageLoader.getInstance() must be initialised with this config before any display call
		// elsewhere can use it.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Serves as the loader's default options above, so any image load without its own options uses
	 * DisplayOptions.getHeadDisplayOptions().
	 */
	public static DisplayImageOptions getDefaultDisplayOptions() {
		return DisplayOptions.getHeadDisplayOptions();
	}

	private void baiduMap() {
		SDKInitializer.initialize(getApplicationContext());
	}

	private void cityData() {
		SDCardUtil.SaveDb("city.db");
	}

	private void initJPush() {
		JPushInterface.setDebugMode(true);
		JPushInterface.init(getApplicationContext());
	}

	private void initShare() {
		ShareSDK.initSDK(getApplicationContext());
	}
}
