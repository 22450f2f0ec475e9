package com.fenberex.driveyes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import org.apache.http.Header;
import org.robolectric.RuntimeEnvironment;

import com.fenberex.driveyes.application.App;
import com.fenberex.driveyes.net.home.HomeRequest;
import com.fenberex.driveyes.util.ClubHttpUtils;
import com.fenberex.driveyes.util.FenberexJsonUtils;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.fenberex.driveyes.util.SharedPreferencesUtils;
import com.fenberex.driveyes.util.proxy.FastClickHandler;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import club.server.ClubServer;

/** Shared steps of the tests: the server replacement, idling the main looper, reading the SMS stand-in. */
public final class TestSupport {

	private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
	private static boolean teeing;

	private TestSupport() {
	}

	/**
	 * Starts the server replacement once for the JVM and records what it prints (the SMS stand-in). Each test then
	 * begins once earlier tests' work has settled, as a guest with the fast-click window open and a new image loader:
	 * these are process statics of the app that outlive Robolectric's per-test application, folders and clock.
	 */
	public static synchronized void startServer() {
		if (!teeing) {
			final PrintStream console = System.out;
			System.setOut(new PrintStream(new java.io.OutputStream() {
				@Override
				public void write(int b) {
					write(new byte[] {(byte) b}, 0, 1);
				}

				@Override
				public void write(byte[] b, int off, int len) {
					console.write(b, off, len);
					synchronized (OUT) {
						OUT.write(b, off, len);
					}
				}
			}, true));
			teeing = true;
		}
		ClubServer.start();
		settle();
		QueryUserInfoUtlis.deleteUserInfo();
		try {
			Field last = FastClickHandler.class.getDeclaredField("lastClickTime");
			last.setAccessible(true);
			last.setLong(null, -FastClickHandler.MIN_CLICK_TIME);
			Field engine = ImageLoader.class.getDeclaredField("engine");
			engine.setAccessible(true);
			Object running = engine.get(ImageLoader.getInstance());
			ImageLoader.getInstance().destroy();
			for (String name : new String[] {"taskDistributor", "taskExecutor", "taskExecutorForCachedImages"}) {
				Field executor = running.getClass().getDeclaredField(name);
				executor.setAccessible(true);
				ExecutorService pool = (ExecutorService) executor.get(running);
				pool.shutdown();
				if (!pool.awaitTermination(60, TimeUnit.SECONDS)) {
					throw new AssertionError("an earlier test's image load still runs");
				}
			}
			Method init = App.class.getDeclaredMethod("imageLoader");
			init.setAccessible(true);
			init.invoke(RuntimeEnvironment.getApplication());
		} catch (ReflectiveOperationException | InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Waits until no thread runs the work that an earlier test left behind (its requests, downloads, image loads, and
	 * app code that runs rather than sleeps or waits, as the barrage and the shot polls do for as long as their screen
	 * lives), then drops what that work posted to the main looper, which Robolectric keeps across tests: a late
	 * answer must not land in this test's screens, databases or caches. The barrages that earlier screens left flying
	 * would post to this test's looper for ever, so they are stopped first, as BarrageContainer.stop stops them: by
	 * interrupting their task's thread.
	 */
	private static void settle() {
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement f : e.getValue()) {
				if (f.getClassName().equals("com.fenberex.driveyes.widget.barrage.BarrageContainer$BarrageTask")) {
					e.getKey().interrupt();
					break;
				}
			}
		}
		long deadline = System.currentTimeMillis() + 60000;
		for (Thread t = working(); t != null; t = working()) {
			if (System.currentTimeMillis() > deadline) {
				AssertionError e = new AssertionError("an earlier test's thread still works: " + t.getName());
				e.setStackTrace(t.getStackTrace());
				throw e;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		((ShadowPausedMessageQueue) shadowOf(Looper.getMainLooper().getQueue())).reset();
	}

	private static Thread working() {
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			Thread.State state = e.getKey().getState();
			for (StackTraceElement f : e.getKey() == Thread.currentThread() ? new StackTraceElement[0] : e.getValue()) {
				String c = f.getClassName();
				if (state == Thread.State.RUNNABLE && c.startsWith("com.fenberex.") || state != Thread.State.WAITING
						&& c.matches("(net\\.tsz\\.afinal\\.FinalHttp|com\\.loopj\\.android\\.http\\.AsyncHttpRequest"
								+ "|com\\.nostra13\\.universalimageloader\\.core\\.(LoadAndDisplay|ImageLoaderEngine)"
								+ "|com\\.bumptech\\.glide\\.load\\.engine\\.EngineRunnable).*")) {
					return e.getKey();
				}
			}
		}
		return null;
	}

	/** Waits until the app's AsyncTasks and requests have ended and their answers have been delivered. */
	public static void awaitRequests() throws Exception {
		Field club = ClubHttpUtils.class.getDeclaredField("client");
		club.setAccessible(true);
		List<Object> pools = Arrays.asList(AsyncTask.THREAD_POOL_EXECUTOR, ((AsyncHttpClient) club.get(null)).getThreadPool(),
				HomeRequest.getHttpClient().getThreadPool());
		idleUntil(() -> pools.stream().allMatch(p -> ((ThreadPoolExecutor) p).getActiveCount() == 0), 10000);
	}

	/** Idles the main looper until the condition holds (loopj delivers its callbacks there). */
	public static void idleUntil(Callable<Boolean> condition, long timeoutMs) {
		long deadline = System.currentTimeMillis() + timeoutMs;
		try {
			while (!Boolean.TRUE.equals(condition.call())) {
				if (System.currentTimeMillis() > deadline) {
					throw new AssertionError("timed out waiting");
				}
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper for a while, running what comes due (delayed posts included). */
	public static void idleFor(long ms) {
		long deadline = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Sends a request of the app's own request classes and waits for its answer ("" on failure). */
	public static String reply(Consumer<TextHttpResponseHandler> call) {
		final String[] reply = new String[1];
		call.accept(new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				reply[0] = content;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String content, Throwable e) {
				reply[0] = "";
			}
		});
		idleUntil(() -> reply[0] != null, 10000);
		return reply[0];
	}

	/** Signs in through the app's login request and stores the account as LoginActivity does. */
	public static void signIn(String mobile, String password) {
		String reply = reply(h -> HomeRequest.login(RuntimeEnvironment.getApplication(), mobile, password, h));
		SharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication())
				.putAccountInfo(FenberexJsonUtils.getAccountInfo(reply));
	}

	/** Clicks a view once the app's fast-click window (180 ms from the last proxied click) has passed. */
	public static void tap(View v) {
		long wait = FastClickHandler.getLastClickTime() + FastClickHandler.MIN_CLICK_TIME - SystemClock.elapsedRealtime();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Math.max(wait, 0)));
		v.performClick();
	}

	/** A static field of the server replacement's store (club.server.Club), read by reflection. */
	@SuppressWarnings("unchecked")
	public static <T> T club(String field) throws Exception {
		Field f = Class.forName("club.server.Club").getDeclaredField(field);
		f.setAccessible(true);
		return (T) f.get(null);
	}

	/** The last verification code that the SMS stand-in printed for this mobile. */
	public static String smsCode(String mobile) {
		String text;
		synchronized (OUT) {
			text = OUT.toString();
		}
		Matcher m = Pattern.compile("SMS to " + Pattern.quote(mobile) + ": (\\d{6})").matcher(text);
		String code = null;
		while (m.find()) {
			code = m.group(1);
		}
		return code;
	}

	/** Waits for the activity to start another one and builds that one as the system would. */
	public static <T extends Activity> T follow(Activity from, Class<T> type) {
		final Activity a = from;
		idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 10000);
		Intent next = shadowOf(a).getNextStartedActivity();
		if (!next.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("started " + next.getComponent().getClassName());
		}
		ActivityController<T> c = Robolectric.buildActivity(type, next);
		return c.setup().get();
	}

	/** The texts of the visible TextViews under a view, in order. */
	public static void texts(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0) {
				out.add(t.toString());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				texts(g.getChildAt(i), out);
			}
		}
	}
}
