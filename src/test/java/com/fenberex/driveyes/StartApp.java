package com.fenberex.driveyes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.fenberex.driveyes.ui.welcome.WelcomeActivity;

/**
 * The start command (see README): starts the server replacement, then the app from its launcher activity as
 * Android does, follows each screen it opens, prints each screen's visible texts and writes a screenshot of it to
 * target/screens. On a screen that waits for the user it taps the views named in -Dtaps (ids, comma separated)
 * when that screen has them, as a user would, and stops when none is left.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	private static final String PACKAGE = "com.fenberex.driveyes";

	private int shots;

	@Test
	public void start() throws Exception {
		TestSupport.startServer();
		List<String> taps = new ArrayList<>(Arrays.asList(System.getProperty("taps", "com_advertisement_return").split(",")));
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(PACKAGE, WelcomeActivity.class.getName());
		Activity screen = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
		show(screen);
		while (true) {
			Intent next = waitForNext(screen);
			if (next == null) {
				show(screen);
				View tap = null;
				for (String id : taps) {
					int res = screen.getResources().getIdentifier(id, "id", PACKAGE);
					tap = res == 0 ? null : screen.findViewById(res);
					if (tap != null) {
						taps.remove(id);
						System.out.println("-- tap " + id);
						tap.performClick();
						break;
					}
				}
				if (tap == null) {
					return;
				}
				continue;
			}
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			screen = Robolectric.buildActivity(type, next).setup().get();
		}
	}

	/** The next activity the screen starts, or null once it has settled and waits for the user. */
	private static Intent waitForNext(Activity screen) {
		long quiet = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < quiet) {
			TestSupport.idleFor(100);
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null) {
				return next;
			}
		}
		return null;
	}

	private void show(Activity screen) throws Exception {
		String name = screen.getClass().getSimpleName();
		View root = screen.getWindow().getDecorView();
		List<String> texts = new ArrayList<>();
		TestSupport.texts(root, texts);
		System.out.println("== " + name + " ==");
		for (String t : texts) {
			System.out.println("   " + t);
		}
		File dir = new File("target/screens");
		dir.mkdirs();
		int w = Math.max(1, root.getWidth());
		int h = Math.max(1, root.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File(dir, String.format("%02d-%s.png", ++shots, name));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   screenshot: " + file.getPath());
	}
}
