/*
 * Fragment whose whole view is a MediaPlayerView for the URL passed to newInstance. The URL
 * travels in the arguments bundle, so it survives fragment recreation, and closePlayer lets the
 * host stop playback.
 */
package com.fenberex.driveyes.fragment.mapcontent;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenberex.driveyes.base.DCBaseFragment;
import com.fenberex.driveyes.widget.MediaPlayerView;

/****
 * 
 * 地图主界面播放器
 * 
 */
public class PlayerFragement extends DCBaseFragment {

	private MediaPlayerView mediaPlayerView;
	private static String urlKey = "url";
	private String playerurl =null;
	
	public static PlayerFragement newInstance(String url){
		PlayerFragement playerFragement = new PlayerFragement();
		Bundle mBundle = new Bundle();
		mBundle.putString(urlKey, url);
		playerFragement.setArguments(mBundle);
		return playerFragement;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment built without newInstance has no arguments bundle, so getArguments() returns
		// null here.
		playerurl = getArguments().getString(urlKey);
		
		Log.i("123", "视屏:"+playerurl);
	}

	@Override
	public void initListener() {

	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mediaPlayerView = new MediaPlayerView(getActivity(), playerurl);
		return mediaPlayerView;
	}

	@Override
	public void setData() {

	}

	@Override
	public void doing() {

	}
	
	/**
	 * Does nothing until initView has created the view.
	 */
	public void closePlayer() {
		if (mediaPlayerView != null) {
			mediaPlayerView.close();
		}
	}

}
