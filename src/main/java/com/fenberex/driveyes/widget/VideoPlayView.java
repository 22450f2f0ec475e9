/*
 * Shows a play button over a VideoView that plays a video from a URL given at construction, and
 * fetches the video into a cache file on first use. A tap goes to playVideo, which either plays
 * the cached file or starts a single download. The download callback renames the finished file
 * into the cache and calls playVideo again. When playback completes or fails, the button shows
 * again.
 */
package com.fenberex.driveyes.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.fenberex.driveyes.R;
import com.fenberex.driveyes.util.CacheUtils;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 切换视频播放封装类
 */
public class VideoPlayView extends LinearLayout {
	private VideoView videoView;
	private View view;
	private ImageView playImage;
	private String videlPlayPath;
	private boolean downloading;

	public VideoPlayView(Context context,String videlPlayPath) {
		super(context);
		this.videlPlayPath=videlPlayPath;
		initView(context);
	}

	private void initView(Context context) {
		// The layout is inflated with no parent and then added, so the root's own layout
		// parameters are not applied here.
		view=LayoutInflater.from(context).inflate(R.layout.activity_editphoto_videoplay_view, null);
		addView(view);
		videoView=(VideoView) view.findViewById(R.id.editphoto_videoView);
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				playImage.setVisibility(View.VISIBLE);
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				playImage.setVisibility(View.VISIBLE);
				// Returning false leaves the error unhandled, so VideoView's own error handling
				// still runs.
				return false;
			}
		});
		playImage=(ImageView) view.findViewById(R.id.editphoto_playButton);
		playImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				playVideo(videlPlayPath);
			}
		});
	}
	private void playVideo(String url) {
		// The cache file is keyed by URL, and its existence alone decides between playing and
		// downloading. The download writes to a temporary path that is renamed to this path once
		// complete, so onSuccess re-enters here and takes the play branch.
		File file = CacheUtils.getVideoCacheFile(url);
		if (file.exists()) {
			playVideoFile(file);
		} else if (!downloading) {
			downloadVideo(url, file.getAbsolutePath());
		}
	}

	private void playVideoFile(File file) {
		if (videoView.isPlaying())
			videoView.pause();
		playImage.setVisibility(View.GONE);
		videoView.setVideoPath(file.getAbsolutePath());
		videoView.start();
	}
	private void downloadVideo(final String url ,String location) {
		final File target = new File(location);
		final File tmp = new File(location + ".tmp");
		downloading = true;
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.download(url, tmp.getAbsolutePath(), true, new AjaxCallBack<File>() {
			@Override
			public int getRate() {
				return 500; // hook 重写此方法（自定义刷新频率）
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long count, long current) {
				int progress = (int) ((current * 1.0f / count) * 100);

			}

			@Override
			public void onSuccess(File t) {
				// The flag is cleared before the rename. If the rename fails, nothing plays and
				// the .tmp file stays, and the next tap downloads again.
				downloading = false;
				if (tmp.renameTo(target))
					playVideo(url);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Clearing the flag lets a later tap retry the download.
				downloading = false;
			}
		});

	}
}
