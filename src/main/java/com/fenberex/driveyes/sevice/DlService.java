/*
 * Downloads files in the background when a Bundle is posted to this service's event bus, and saves
 * each body into the image or video cache directory. onEventMainThread reads the url and type and
 * starts an asynchronous GET. The response handler passes the bytes to a worker thread, which
 * writes a file named from the url's hash. Registration happens in onCreate and ends in onDestroy,
 * so events reach the service only while it exists.
 */
package com.fenberex.driveyes.sevice;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.fenberex.driveyes.util.CacheUtils;
import com.fenberex.driveyes.util.EventBusUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.io.FileUtils;
import org.apache.http.Header;

public class DlService extends Service {

	private AsyncHttpClient httpClient;
	/**
	 * Static and single-threaded, so file writes from all downloads run one at a time in arrival
	 * order, even across service instances.
	 */
	private static ExecutorService executorService = Executors
			.newSingleThreadExecutor();

	public DlService() {

	}

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		EventBusUtils.getEventBus(DlService.class).register(this);
		httpClient = new AsyncHttpClient();

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);

	}

	public void onEventMainThread(Bundle bundle) {
		String url = bundle.getString("url");
		int type = bundle.getInt("type");
		// Type 1 selects the image cache and 2 the video cache; any other value throws before the
		// url is even checked.
		if (type != 1 && type != 2) {
			throw new IllegalArgumentException(
					"type is 1 or 2 , currentType is " + type);
		}
		if (TextUtils.isEmpty(url) || httpClient == null) {
			return;
		}
		httpClient.get(this, url, new DownloadResponse(url, type));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBusUtils.getEventBus(DlService.class).unregister(this);
	}

	private class DownloadResponse extends BinaryHttpResponseHandler {

		String url;
		int type;

		public DownloadResponse(String url, int type) {
			// Videos as well as images: loopj's default types are images and octet-stream only.
			super(new String[] {"application/octet-stream", "image/.*", "video/.*"});
			this.url = url;
			this.type = type;
		}

		@Override
		public void onSuccess(int i, Header[] headers, final byte[] bytes) {
			executorService.execute(new SaveFile(type, url, bytes));
		}

		@Override
		public void onFailure(int i, Header[] headers, byte[] bytes,
				Throwable throwable) {

		}
	}

	private class SaveFile implements Runnable {

		private int type;
		private String url;
		private byte[] bytes;

		public SaveFile(int type, String url, byte[] bytes) {
			this.type = type;
			this.url = url;
			this.bytes = bytes;
		}

		@Override
		public void run() {
			if ((type == 1 || type == 2) && !TextUtils.isEmpty(url)) {
				File dir = null;
				if (type == 1) {
					dir = CacheUtils.getImageCacheDir();
				} else if (type == 2) {
					dir = CacheUtils.getVideoCacheDir();
				}
				if (dir != null) {
					File file = null;
					try {
						// The file is named by url.hashCode(), so downloading the same url again
						// writes to the same file and overwrites it.
						file = new File(dir, String.valueOf(url.hashCode()));
						FileUtils.writeByteArrayToFile(file, bytes);
					} catch (IOException e) {
						// A failed write deletes the partly written file, so no truncated cache
						// entry is left behind.
						if (file != null) {
							file.delete();
						}
					}
				}
			}
		}
	}
}
