// Replacement for afinal's FinalHttp: download() fetches a URL into a file on a background thread
// (resuming a partial file with a Range request when asked) and reports to the AjaxCallBack on the
// main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalHttp {
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());
	/**
	 * This starts at 0, and HttpURLConnection reads 0 as no timeout, until configTimeout is
	 * called. afinal's FinalHttp defaults to a ten-second timeout.
	 */
	private int timeout;

	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * Returns nothing, so a caller has no handle to stop the download. afinal's download returns
	 * an HttpHandler that can be stopped.
	 */
	public void download(final String url, final String target, final boolean isResume, final AjaxCallBack<File> callBack) {
		HANDLER.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				final File file = new File(target);
				int code = 0;
				try {
					if (file.getParentFile() != null) {
						file.getParentFile().mkdirs();
					}
					long start = isResume && file.exists() ? file.length() : 0;
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(timeout);
					conn.setReadTimeout(timeout);
					if (start > 0) {
						conn.setRequestProperty("Range", "bytes=" + start + "-");
					}
					code = conn.getResponseCode();
					if (code == 416 && start > 0) {
						post(callBack, file, null, 0, null);
						return;
					}
					if (code >= 300) {
						throw new java.io.IOException("HTTP " + code);
					}
					boolean append = code == 206;
					final long total = (append ? start : 0) + conn.getContentLength();
					long current = append ? start : 0;
					long last = 0;
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file, append);
					try {
						byte[] buf = new byte[8192];
						int n;
						while ((n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
							current += n;
							long now = SystemClock.uptimeMillis();
							if (callBack.isProgress() && now - last >= callBack.getRate()) {
								last = now;
								loading(callBack, total, current);
							}
						}
					} finally {
						out.close();
						in.close();
					}
					if (callBack.isProgress()) {
						loading(callBack, total, current);
					}
					post(callBack, file, null, 0, null);
				} catch (Throwable t) {
					post(callBack, null, t, code, t.getMessage());
				}
			}
		}).start();
	}

	private static void loading(final AjaxCallBack<File> callBack, final long total, final long done) {
		HANDLER.post(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(total, done);
			}
		});
	}

	private static void post(final AjaxCallBack<File> callBack, final File file, final Throwable t, final int errorNo, final String msg) {
		HANDLER.post(new Runnable() {
			@Override
			public void run() {
				if (t == null) {
					callBack.onSuccess(file);
				} else {
					callBack.onFailure(t, errorNo, msg);
				}
			}
		});
	}
}
