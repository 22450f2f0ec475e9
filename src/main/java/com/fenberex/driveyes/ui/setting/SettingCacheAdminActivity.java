/*
 * Shows the sizes of the image and video cache directories and lets the user delete either one
 * after confirming in a dialog. Taps on both clear rows pass through FastClickHandler.proxy before
 * reaching onClick. onClick maps each row to a type, 0 for images and 1 for video, which
 * clearDialog uses to pick the title, the message and the directory. Deletion runs on AsyncTask's
 * shared pool, then returns to the UI thread to recompute the sizes, show a toast and close the
 * dialog.
 */
package com.fenberex.driveyes.ui.setting;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenberex.driveyes.R;
import com.fenberex.driveyes.base.DCBaseActivity;
import com.fenberex.driveyes.ui.dialog.CustomDialog;
import com.fenberex.driveyes.util.CacheUtils;
import com.fenberex.driveyes.util.proxy.FastClickHandler;

import org.apache.commons.io.FileUtils;

public class SettingCacheAdminActivity extends DCBaseActivity implements View.OnClickListener{

    private LinearLayout titleLlayout;
    private LinearLayout titleBack;
    private TextView titleContentTv;
    private TextView titleBackTv;
	private LinearLayout clearImageCache, clearVideoCache;
	private TextView cacheVideo, cacheImage;

    @Override
    protected View setView() {
        return mInflater.inflate(R.layout.activity_setting_cache_admin,null);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleLlayout = (LinearLayout) findViewById(R.id.com_title_layout);
        titleLlayout.setVisibility(View.VISIBLE);
        titleBack=(LinearLayout) findViewById(R.id.com_title_back);
        titleBack.setVisibility(View.VISIBLE);
        titleContentTv=(TextView)findViewbyId(R.id.com_title_text);
        titleBackTv=(TextView)findViewbyId(R.id.com_title_back_text);
		clearImageCache = (LinearLayout) findViewbyId(R.id.clear_image_cache);
		clearVideoCache = (LinearLayout) findViewbyId(R.id.clear_video_cache);
		cacheVideo = (TextView) findViewbyId(R.id.cache_data);
		cacheImage = (TextView) findViewById(R.id.cache_image);

    }

    @Override
    protected void initListener() {
        titleBack.setOnClickListener(this);
		clearImageCache.setOnClickListener(FastClickHandler.proxy(this));
		clearVideoCache.setOnClickListener(FastClickHandler.proxy(this));
    }

    @Override
    protected void initData() {
        titleContentTv.setText("缓存管理");
        // The icon font is loaded from assets on each start, and the back text is drawn in it.
        Typeface mft= Typeface.createFromAsset(getAssets(), "DriveyesIconFont.ttf");
        titleBackTv.setTypeface(mft);
        titleBackTv.setText(R.string.title_back);

        setCacheSize();
    }

	/**
	 * Measures both directories again and formats their sizes through CacheUtils. It is called at
	 * start and after each clear, so the labels match what is on disk.
	 */
	private void setCacheSize() {
		cacheVideo.setText(CacheUtils.fileToDisplaySize(CacheUtils.getVideoCacheDir()));
		cacheImage.setText(CacheUtils.fileToDisplaySize(CacheUtils.getImageCacheDir()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.com_title_back:
				this.finish();
				break;
			case R.id.clear_image_cache:

				//弹出对话框确认是否清除、清除缓存
				clearDialog(0);

				break;
			case R.id.clear_video_cache:

				//弹出对话框确认是否清除、清除缓存
				clearDialog(1);
				break;
		}
	}

	private void clearDialog(final int type) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle(type == 0 ? "清除图片缓存" : "清除视频缓存");
		// The message begins with the size label already on screen, so it shows the result of the
		// last setCacheSize call, not a new measurement.
		builder.setMessage((type == 0 ? cacheImage.getText().toString(): cacheVideo.getText().toString())+"\r\n"+"清除缓存请点击确定" + "," + "取消将关闭开关");
		builder.setTheme(android.R.style.Theme_Holo_Light_Dialog);
		//设置按钮等内容与事件
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (type == 0) {
							// Deleting a directory tree can take time, so it runs off the main
							// thread. deleteQuietly swallows failures, so the refreshed size is
							// the only sign of what was actually removed.
							AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
								@Override
								public void run() {
									FileUtils.deleteQuietly(CacheUtils.getImageCacheDir());
									// Views and the dialog may only be touched on the UI thread,
									// so the work returns there before refreshing the sizes and
									// dismissing.
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											setCacheSize();
											showToast("清理完成");
											dialog.dismiss();
										}
									});
								}
							});
						}else if(type == 1){
							AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
								@Override
								public void run() {
									FileUtils.deleteQuietly(CacheUtils.getVideoCacheDir());
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											setCacheSize();
											showToast("清理完成");
											dialog.dismiss();
										}
									});
								}
							});
						}
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.build().show();
	}
}
