/*
 * Plays the video whose path comes in the "path" extra, in a MediaPlayerView added to the
 * container of an orientation-specific layout. Landscape sizes the player to the full screen, and
 * portrait to the middle third. A touch that reaches the activity closes it. The player's getPlay
 * value is saved under "position".
 */
package com.fenberex.driveyes.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.fenberex.driveyes.R;
import com.fenberex.driveyes.util.ScreenUtils;
import com.fenberex.driveyes.widget.MediaPlayerView;

/***
 * 视频播放界面
 *
 */
public class MediaPlayerActivity extends Activity{
	RelativeLayout  relativeLayout;
	RelativeLayout.LayoutParams  layoutParams;
	MediaPlayerView  view;
	String  mediaPath;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Orientations other than landscape and portrait set no layout.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.activity_media_player_horizotal);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.activity_media_player_vertical);
		}
		initView();
		initListener();
	}
	protected void initView(){
		relativeLayout = (RelativeLayout)findViewById(R.id.video_container_layout);
		Intent intent = getIntent();
		mediaPath = (String)intent.getExtras().get("path");
		view = new MediaPlayerView(MediaPlayerActivity.this, mediaPath);
		int hight = ScreenUtils.getScreenHeight(this);
		int width = ScreenUtils.getScreenWidth(this);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			layoutParams = new RelativeLayout.LayoutParams(width, hight);
			view.setLayoutParams(layoutParams);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Splits the height into thirds. On a 1920-pixel-high screen the player is 640 high,
			// with 640 above it and 640 below.
			layoutParams = new RelativeLayout.LayoutParams(width, hight/3);
			layoutParams.topMargin = hight/3;
			layoutParams.bottomMargin = hight/3;
			view.setLayoutParams(layoutParams);
		}
		relativeLayout.addView(view);
	}
	
	protected void initListener(){}
	
	protected void initData(){}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stored before super so it is saved along with the rest of the activity's state.
		outState.putInt("position", view.getPlay());
		super.onSaveInstanceState(outState);
	}
}
