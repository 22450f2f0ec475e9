/*
 * Supplies Universal Image Loader with image bytes fetched through the shared OkHttp client; only
 * the network fetch is overridden, and the base class decides when to call it.
 */
package com.fenberex.driveyes.net.imageloader;

import android.content.Context;

import com.fenberex.driveyes.util.OkHttp;
import com.nostra13.universalimageloader.core.assist.ContentLengthInputStream;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.io.InputStream;

public class OkHttpImageDownloader extends BaseImageDownloader {

	public OkHttpImageDownloader(Context context) {
		super(context);
	}

	@Override
	protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
		Request request = new Request.Builder().url(imageUri).build();
		ResponseBody body = OkHttp.okHttpClient.newCall(request).execute().body();
		// Wrapping the stream with its declared length lets the loader track progress; OkHttp
		// reports -1 when the length is unknown, and the long is narrowed to int.
		return new ContentLengthInputStream(body.byteStream(), (int) body.contentLength());
	}
}
