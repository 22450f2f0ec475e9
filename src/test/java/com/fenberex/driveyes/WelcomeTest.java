/*
 * Robolectric tests that build WelcomeActivity and follow where it leads: to AdvActivity, carrying
 * an AdInfo extra, when an ad is available, and to HomeActivity otherwise. TestSupport.startServer
 * runs before each test. The second test empties the club "ads" list for its whole run and
 * restores it afterwards.
 */
package com.fenberex.driveyes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.fenberex.driveyes.bean.homecontent.AdInfo;
import com.fenberex.driveyes.db.nikan.AdInfoDb;
import com.fenberex.driveyes.ui.homecontent.HomeActivity;
import com.fenberex.driveyes.ui.welcome.AdvActivity;
import com.fenberex.driveyes.ui.welcome.WelcomeActivity;

/** Start-up: the splash, the ad request with its stored fallback, the ad page and the hand-over to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	/**
	 * Reads the AdInfo that was passed as a Serializable extra under the key "AdInfo", which is
	 * the simple class name. It gives null when the intent has no such extra.
	 */
	private static AdInfo adOf(Intent intent) {
		return (AdInfo) intent.getSerializableExtra(AdInfo.class.getSimpleName());
	}

	@Test
	public void serverAdOpensAdPageWhoseReturnOpensHome() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		AdvActivity adv = TestSupport.follow(welcome, AdvActivity.class);
		assertEquals("夏季新品", adOf(adv.getIntent()).getTitle());
		View image = adv.findViewById(R.id.adv_imageview);
		assertEquals(View.VISIBLE, image.getVisibility());

		// The dot layout must open the ad's link as an ACTION_VIEW intent. Robolectric's
		// getNextStartedActivity removes each intent it returns, so the later call sees only the
		// intent started by the return button.
		adv.findViewById(R.id.com_advertisement_dot_layout).performClick();
		Intent link = shadowOf(adv).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://www.vendor.example/", link.getDataString());

		adv.findViewById(R.id.com_advertisement_return).performClick();
		Intent next = shadowOf(adv).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void storedAdIsUsedWithoutServerAdAndHomeWithoutAny() throws Exception {
		// The list is cleared in place, and a copy is kept so the finally block can refill it.
		// Without that, later tests would find no server ad.
		List<Object> ads = TestSupport.club("ads");
		List<Object> saved = new ArrayList<>(ads);
		ads.clear();
		try {
			WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
			// With no server ad and nothing stored yet, the welcome screen must go straight to
			// HomeActivity.
			TestSupport.follow(welcome, HomeActivity.class);

			AdInfo stored = new AdInfo();
			stored.setAdID(7);
			stored.setAdType(2);
			stored.setBusinessType(AdInfoDb.BUSINESS_TYPE_START);
			stored.setTitle("stored");
			stored.setAdUrl("http://media.club.example/media/clip.mp4");
			// The saved row is a start-type ad with a video URL. The next WelcomeActivity has no
			// server ad, so it must fall back to this row.
			AdInfoDb.create(welcome).save(stored);
			welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
			AdvActivity adv = TestSupport.follow(welcome, AdvActivity.class);
			assertNotNull(adOf(adv.getIntent()));
			assertEquals("stored", adOf(adv.getIntent()).getTitle());
			assertEquals(View.VISIBLE, adv.findViewById(R.id.adv_videoview).getVisibility());
			// After the ad page opens, no start ad is left in AdInfoDb, so a stored ad is shown at
			// most once.
			assertNull(AdInfoDb.create(adv).findFirst(AdInfoDb.BUSINESS_TYPE_START));
		} finally {
			ads.addAll(saved);
		}
	}
}
