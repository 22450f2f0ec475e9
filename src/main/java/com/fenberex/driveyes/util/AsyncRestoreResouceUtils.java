/*
 * Downloads a media URL into a cache folder on a background thread, then scans the file and shows
 * a toast on the main thread. doInBackground picks the video or image folder from the URL's
 * extension, streams the response into the file and returns it, or returns null if anything fails.
 * onPostExecute shows success or failure depending on that result.
 */
package com.fenberex.driveyes.util;

import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.webkit.MimeTypeMap;

import com.fenberex.driveyes.application.App;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;

public class AsyncRestoreResouceUtils extends AsyncTask<String, Void, File> {

	@Override
	protected File doInBackground(String... params) {
		String url = params[0];
		String ext = MimeTypeMap.getFileExtensionFromUrl(url);
		String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		// Only a MIME type beginning with video/ selects the video folder; an unknown extension
		// gives a null MIME and falls to images.
		File dir = mime != null && mime.startsWith("video/") ? CacheUtils.getVideoDir() : CacheUtils.getImageDir();
		if (dir == null) {
			return null;
		}
		// The extension is re-appended only when present, so a URL without one gets the bare
		// generated name.
		File file = new File(dir, CacheUtils.generateFileName(url) + (ext.length() > 0 ? "." + ext : ""));
		try {
			Response response = OkHttp.okHttpClient.newCall(new Request.Builder().url(url).build()).execute();
			if (!response.isSuccessful()) {
				response.body().close();
				return null;
			}
			InputStream in = response.body().byteStream();
			try {
				FileUtils.copyInputStreamToFile(in, file);
			} finally {
				in.close();
			}
			return file;
		} catch (IOException e) {
			// Deletes whatever part of the file was written so a failed copy does not leave a
			// truncated file.
			file.delete();
			return null;
		}
	}

	@Override
	protected void onPostExecute(File file) {
		if (file != null) {
			MediaScannerConnection.scanFile(App.getApp(), new String[] { file.getAbsolutePath() }, null, null);
			T.showShort(App.getApp(), "保存成功");
		} else {
			T.showShort(App.getApp(), "保存失败");
		}
	}
}
