/*
 * Checks the settings screens under Robolectric against the server: cache sizes and clearing after
 * a confirm dialog, the about page's version and agreement pages, sending feedback and its local
 * history, and editing the profile. confirm chains a row click, the dialog's positive button and a
 * wait for the completion toast. openPage follows the started SettingAboutWebActivity and waits
 * until its WebView has loaded the expected URL. The profile test saves its edits, reads the
 * values back from QueryUserInfoUtlis, and downloads the uploaded head photo to compare it with
 * the file that was picked.
 */
package com.fenberex.driveyes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.bramerel.ui.PhotoUtilsActivity;
import com.fenberex.driveyes.bean.setting.Feedback;
import com.fenberex.driveyes.dao.ConstantValue;
import com.fenberex.driveyes.ui.setting.SettingAboutUsActivity;
import com.fenberex.driveyes.ui.setting.SettingAboutWebActivity;
import com.fenberex.driveyes.ui.setting.SettingCacheAdminActivity;
import com.fenberex.driveyes.ui.setting.SettingHelpFeedBackActivity;
import com.fenberex.driveyes.ui.setting.SettingUpdateUserInfoActivity;
import com.fenberex.driveyes.util.CacheUtils;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.fenberex.driveyes.util.proxy.FastClickHandler;

/** Settings: cache sizes and clearing, about and the agreement pages, feedback, and editing the profile. */
@RunWith(RobolectricTestRunner.class)
public class SettingProfileTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	private static String text(Activity a, int id) {
		return SettingTest.text(a, id);
	}

	/** Clicks a row guarded by FastClickHandler, whose last click time outlives the test's clock. */
	private static void click(Activity a, int id) {
		TestSupport.tap(a.findViewById(id));
	}

	private static void confirm(Activity a, int row) {
		click(a, row);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
		TestSupport.idleUntil(() -> "清理完成".equals(ShadowToast.getTextOfLatestToast()), 10000);
		// Clearing the toast record makes a second confirm wait for its own toast instead of
		// passing on this one.
		ShadowToast.reset();
	}

	@Test
	public void cacheSizesShownAndEachClearedAfterConfirm() throws Exception {
		FileUtils.deleteQuietly(CacheUtils.getImageCacheDir());
		FileUtils.deleteQuietly(CacheUtils.getVideoCacheDir());
		// Both cache dirs are emptied, then 2048 bytes go to the image cache and 1024 to the video
		// cache, which the screen must show as 2KB and 1KB.
		Files.write(new File(CacheUtils.getImageCacheDir(), "a").toPath(), new byte[2048]);
		Files.write(new File(CacheUtils.getVideoCacheDir(), "b").toPath(), new byte[1024]);
		SettingCacheAdminActivity c = Robolectric.buildActivity(SettingCacheAdminActivity.class).setup().get();
		assertEquals("2KB", text(c, R.id.cache_image));
		assertEquals("1KB", text(c, R.id.cache_data));

		click(c, R.id.clear_image_cache);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(SettingTest.text(ask, R.id.dialog_message_textview).startsWith("2KB"));
		// Cancelling the dialog, whose message starts with the size, must leave the image cache at
		// 2KB.
		ask.findViewById(R.id.dialog_negative_button).performClick();
		assertFalse(ask.isShowing());
		assertEquals("2KB", text(c, R.id.cache_image));

		confirm(c, R.id.clear_image_cache);
		assertEquals("0B", text(c, R.id.cache_image));
		// Clearing images must leave the video cache's 1KB untouched.
		assertEquals("1KB", text(c, R.id.cache_data));
		confirm(c, R.id.clear_video_cache);
		assertEquals("0B", text(c, R.id.cache_data));
	}

	private static WebView openPage(SettingAboutUsActivity about, int row, String url) {
		click(about, row);
		SettingAboutWebActivity web = TestSupport.follow(about, SettingAboutWebActivity.class);
		WebView view = web.findViewById(R.id.com_settings_webview);
		// The page URL is not known at once, so this waits on the WebView's last loaded URL.
		TestSupport.idleUntil(() -> url.equals(shadowOf(view).getLastLoadedUrl()), 10000);
		return view;
	}

	@Test
	public void aboutShowsVersionAndOpensTermsAndPrivacyFromServerUrls() {
		SettingAboutUsActivity about = Robolectric.buildActivity(SettingAboutUsActivity.class).setup().get();
		assertEquals("Driveyes v1.0", text(about, R.id.prt_textView_version_setting));
		String media = "http://media.club.example/media/";
		openPage(about, R.id.setting_about_us_service_item, media + "service.html");
		openPage(about, R.id.setting_about_us_private_item, media + "privacy.html");

		// No wait this time: after the two openings above, the terms URL must already be loaded
		// once the activity is created.
		click(about, R.id.setting_about_us_service_item);
		SettingAboutWebActivity cached = Robolectric.buildActivity(SettingAboutWebActivity.class,
				shadowOf(about).getNextStartedActivity()).create().get();
		WebView view = cached.findViewById(R.id.com_settings_webview);
		assertEquals(media + "service.html", shadowOf(view).getLastLoadedUrl());
		// The WebViewClient must report the privacy link as handled and load it itself in the same
		// view.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, media + "privacy.html"));
		assertEquals(media + "privacy.html", shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void feedbackIsSentAndKeptInTheLocalHistory() {
		TestSupport.signIn("13800000003", "123456");
		SettingHelpFeedBackActivity f = Robolectric.buildActivity(SettingHelpFeedBackActivity.class).setup().get();
		ListView list = f.findViewById(R.id.setting_help_and_feedback_listview);
		int before = list.getAdapter().getCount();
		f.findViewById(R.id.setting_help_and_feedback_send).performClick();
		// An empty send is refused with a toast and adds nothing to the list.
		assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
		SettingTest.type(f, R.id.setting_help_and_feedback_input, "地图加载有点慢");
		f.findViewById(R.id.setting_help_and_feedback_send).performClick();
		TestSupport.idleUntil(() -> list.getAdapter().getCount() == before + 1, 10000);
		assertEquals("", text(f, R.id.setting_help_and_feedback_input));

		// A new activity must list the sent feedback from the local history, at the index given by
		// the old count.
		f = Robolectric.buildActivity(SettingHelpFeedBackActivity.class).setup().get();
		ListView again = f.findViewById(R.id.setting_help_and_feedback_listview);
		assertEquals(before + 1, again.getAdapter().getCount());
		assertEquals("地图加载有点慢", ((Feedback) again.getAdapter().getItem(before)).getContent());
	}

	private static void drag(View wheel, float dy) {
		long t = SystemClock.uptimeMillis();
		// Down, move and up at one x position, two seconds apart, so the wheel moves by dy with a
		// low computed velocity.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, 10, 100 - dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 4000, MotionEvent.ACTION_UP, 10, 100 - dy, 0));
	}

	/** The width of the head photo shown: the picker stand-in writes 240 px (the image loader may halve it), the placeholder is 96. */
	private static int headWidth(Activity a) {
		ImageView head = a.findViewById(R.id.prt_CircleImageView_head_setting);
		return head.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() : 0;
	}

	/**
	 * Under the start command's native graphics, so the picked head photo is decoded for real. Robolectric loads this mode's
	 * classes apart, so the upload is read from the running server replacement, not from TestSupport.club.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void profileEditSavesAvatarSexBirthdayCityAndNickname() throws Exception {
		// A freshly registered account gives the screen its default values, starting with the sex
		// text checked next.
		SettingTest.register();
		String id = QueryUserInfoUtlis.getAccountID();
		SettingUpdateUserInfoActivity u = Robolectric.buildActivity(SettingUpdateUserInfoActivity.class).setup().get();
		assertEquals("保密", text(u, R.id.prt_textView_sex_setting));

		u.findViewById(R.id.prt_textView_renewal_headPhoto_setting).performClick();
		// The picker is started for a result; building PhotoUtilsActivity from that intent runs
		// it, then the result is delivered back to the screen.
		Intent pick = shadowOf(u).getNextStartedActivityForResult().intent;
		Robolectric.buildActivity(PhotoUtilsActivity.class, pick).create();
		shadowOf(u).receiveResult(pick, Activity.RESULT_OK, null);
		// 240 px shows the picked image was really decoded under native graphics.
		assertEquals(240, headWidth(u));

		u.findViewById(R.id.prt_textView_sex_setting).performClick();
		// One click changes the sex text; the saved value is checked as "0" later, and on a new
		// screen one click shows yet another text.
		assertEquals("女", text(u, R.id.prt_textView_sex_setting));

		u.findViewById(R.id.prt_textView_birthday_setting).performClick();
		Dialog date = ShadowDialog.getLatestDialog();
		DatePicker picker = date.findViewById(R.id.prt_datePicker_date_selector_setting);
		// A future date is refused with a toast, and the field keeps its placeholder text.
		picker.updateDate(2099, 0, 1);
		date.findViewById(R.id.prt_textView_date_selector_send_setting).performClick();
		assertEquals("您选择的时间大于当前时间", ShadowToast.getTextOfLatestToast());
		assertEquals("点击选择日期", text(u, R.id.prt_textView_birthday_setting));
		u.findViewById(R.id.prt_textView_birthday_setting).performClick();
		date = ShadowDialog.getLatestDialog();
		picker = date.findViewById(R.id.prt_datePicker_date_selector_setting);
		// DatePicker months are zero-based, so month index 9 appears as 10 in the formatted text.
		picker.updateDate(1991, 9, 5);
		date.findViewById(R.id.prt_textView_date_selector_send_setting).performClick();
		assertEquals("1991-10-05", text(u, R.id.prt_textView_birthday_setting));

		u.findViewById(R.id.prt_textView_city_setting).performClick();
		Dialog city = ShadowDialog.getLatestDialog();
		View province = city.findViewById(R.id.prt_wheelView_province_selector_setting);
		// Drags the province wheel by 40 dp, turned into pixels by the display density; the test
		// expects this to land on the province it checks below.
		drag(province, 40 * u.getResources().getDisplayMetrics().density);
		city.findViewById(R.id.prt_textView_city_selector_send_setting).performClick();
		assertEquals("上海市", text(u, R.id.prt_textView_city_setting));

		// Seven characters are refused as too long; six are accepted and saved.
		SettingTest.type(u, R.id.prt_edittext_nickName_setting, "一二三四五六7");
		u.findViewById(R.id.com_title_setting_text).performClick();
		assertEquals("你的昵称太长", ShadowToast.getTextOfLatestToast());
		SettingTest.type(u, R.id.prt_edittext_nickName_setting, "一二三四五六");
		u.findViewById(R.id.com_title_setting_text).performClick();
		SettingTest.toast("修改成功");
		assertEquals("一二三四五六", QueryUserInfoUtlis.getNickName());
		assertEquals("0", QueryUserInfoUtlis.getSex());
		assertEquals("1991-10-05", QueryUserInfoUtlis.getBirthday());
		assertEquals("289", QueryUserInfoUtlis.getCityCode());
		String head = QueryUserInfoUtlis.getHeadPic();
		// The head URL must start with the media path plus the account id, and the bytes
		// downloaded from it must equal the saved head.jpg.
		assertTrue(head, head.startsWith("http://media.club.example/media/head-" + id));
		byte[] sent = new java.net.URL(head).openStream().readAllBytes();
		assertTrue(java.util.Arrays.equals(Files.readAllBytes(new File(ConstantValue.SAVE_PIC + "head.jpg").toPath()), sent));

		// A new screen loads the saved values: one click now shows another sex text, and the head
		// photo must load wider than the 96 px placeholder.
		SettingUpdateUserInfoActivity again = Robolectric.buildActivity(SettingUpdateUserInfoActivity.class).setup().get();
		again.findViewById(R.id.prt_textView_sex_setting).performClick();
		assertEquals("男", text(again, R.id.prt_textView_sex_setting));
		TestSupport.idleUntil(() -> headWidth(again) > 96, 10000);
	}
}
