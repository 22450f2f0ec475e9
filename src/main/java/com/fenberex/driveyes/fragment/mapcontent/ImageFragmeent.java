/*
 * Shows one image, fetched from a URL, in a zoomable view inside a ViewPager page. newInstance
 * stores the URL in the fragment arguments, and onCreate reads it back. setData starts an
 * asynchronous ImageLoader request sized to the screen width and half the screen height. The
 * MyLoadImage callbacks show or hide the progress bar, put the bitmap into the image view and
 * refresh the zoom attacher, or show a toast that names the failure type.
 */
package com.fenberex.driveyes.fragment.mapcontent;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fenberex.driveyes.R;
import com.fenberex.driveyes.base.DCBaseFragment;
import com.fenberex.driveyes.util.ScreenUtils;
import com.fenberex.driveyes.widget.ZoomImageView;
import com.fenberex.driveyes.widget.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 用户地图上先关信息的图片ViewPagerfragment
 *
 */
public class ImageFragmeent extends DCBaseFragment {
	private static String urlKey = "url";
	private ImageView mImageView;
	private ProgressBar progressBar;
	private ZoomImageView zoomImageView;
	private PhotoViewAttacher mAttacher;
	private boolean isType;
	private String imageUrl;// 图片的地址

	/**
	 * The URL goes into the arguments so that it survives when the framework recreates the
	 * fragment through its no-argument constructor.
	 */
	public static ImageFragmeent newInstance(String url) {
		ImageFragmeent imageFragmeent = new ImageFragmeent();
		Bundle mBundle = new Bundle();
		mBundle.putString(urlKey, url);// 通过键值对存入数据
		imageFragmeent.setArguments(mBundle);
		return imageFragmeent;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires creation through newInstance, because otherwise getArguments returns null.
		imageUrl = getArguments().getString(urlKey);
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mview = inflater.inflate(R.layout.map_viewpager_fragement_layout, null);
		mImageView = (ImageView) mview.findViewById(R.id.map_viewpager_image);
		progressBar = (ProgressBar) mview.findViewById(R.id.map_viewpager_loading);
		// The view is capped at the same width and half height that setData requests from the
		// loader.
		mImageView.setMaxWidth(ScreenUtils.getScreenWidth(getActivity()));
		mImageView.setMaxHeight(ScreenUtils.getScreenHeight(getActivity()) / 2);
		// The attacher adds pinch zoom to the image view and must be updated after each new
		// bitmap, which onLoadingComplete does.
		mAttacher = new PhotoViewAttacher(mImageView);  //侦听图片的放大缩小
		return mview;
	}

	@Override
	public void initListener() {

	}

	@Override
	public void setData() {
		Log.i("123", "网址:" + imageUrl);
		// No target view is passed, so the bitmap only reaches the listener. On a 1080x1920 screen
		// the requested size is 1080x960.
		ImageLoader.getInstance().loadImage(imageUrl, new ImageSize(ScreenUtils.getScreenWidth(getActivity()), ScreenUtils.getScreenHeight(getActivity()) / 2), new MyLoadImage());
	}

	@Override
	public void doing() {

	}

	public class MyLoadImage extends SimpleImageLoadingListener {

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			String message = null;
			// Maps each known failure type to a user message; any other type leaves message null.
			switch (failReason.getType()) {
			case IO_ERROR:
				message = "下载错误";
				break;
			case DECODING_ERROR:
				message = "图片无法显示";
				break;
			case NETWORK_DENIED:
				message = "网络有问题，无法下载";
				break;
			case OUT_OF_MEMORY:
				message = "图片太大无法显示";
				break;
			case UNKNOWN:
				message = "未知的错误";
				break;
			}
			// The callback can arrive after the fragment has detached, so the toast is skipped
			// then, but the progress bar is still hidden.
			if (getActivity() != null) {
				Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
			}
			progressBar.setVisibility(View.GONE);
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			super.onLoadingStarted(imageUri, view);
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			super.onLoadingComplete(imageUri, view, loadedImage);
			mImageView.setImageBitmap(loadedImage);
			progressBar.setVisibility(View.GONE);
			// Lets the attacher recompute its zoom matrix for the newly set drawable.
			mAttacher.update();
		}

	}

}
