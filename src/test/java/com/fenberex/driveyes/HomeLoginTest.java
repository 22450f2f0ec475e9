/*
 * Exercises the login and register pager, its field checks, sign-in and registration, and the web
 * sign-in bridge, under Robolectric against the local server that TestSupport starts before each
 * test. Tests share process-wide state: the server's accounts, LoginDb, shared preferences and the
 * account ID read through QueryUserInfoUtlis. That is why sign-in tests check the ID is empty
 * before tapping login and non-empty after. AccountTest's type and toastOf fill fields and read
 * the toast a tap raises. TestSupport.follow checks the screen that was started and returns it, so
 * flows can continue across activities.
 */
package com.fenberex.driveyes;

import static com.fenberex.driveyes.AccountTest.toastOf;
import static com.fenberex.driveyes.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.fenberex.driveyes.anim.CustomTranslateAnimation;
import com.fenberex.driveyes.bean.account.AccountInfo;
import com.fenberex.driveyes.bean.account.LoginInfo;
import com.fenberex.driveyes.bean.common.JpushInfo;
import com.fenberex.driveyes.db.acconut.LoginDb;
import com.fenberex.driveyes.ui.account.ForgetPasswordActivity;
import com.fenberex.driveyes.ui.account.HomeLoginActivity;
import com.fenberex.driveyes.ui.homecontent.HomeActivity;
import com.fenberex.driveyes.ui.login.OauthLoginActivity;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.fenberex.driveyes.util.SharedPreferencesUtils;

/** The login/register pager (HomeLoginActivity with LoginFragment and RegisterFragment) and the web sign-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeLoginTest {

	@Before
	public void setUp() {
		// Every test here sends requests, so the server must be running before any activity is
		// built.
		TestSupport.startServer();
	}

	/**
	 * setup() runs the activity through create, start and resume, so views and pager fragments
	 * exist before findViewById is used.
	 */
	private static HomeLoginActivity host() {
		return Robolectric.buildActivity(HomeLoginActivity.class).setup().get();
	}

	private static String text(HomeLoginActivity host, int id) {
		// Works for EditText fields too, since EditText extends TextView.
		return ((TextView) host.findViewById(id)).getText().toString();
	}

	@Test
	public void blursBackgroundSwitchesPagesByItsButtonAndOpensForgetPassword() {
		HomeLoginActivity host = host();
		ImageView background = host.findViewById(R.id.prt_imageView_login_background);
		View root = host.findViewById(R.id.activity_home_login_relativelayout);
		// Advances the main looper four seconds of virtual time so work posted with a delay at
		// start-up has run. By then both the image and the root layout hold bitmaps and the image
		// view is fully transparent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertTrue(background.getDrawable() instanceof BitmapDrawable);
		assertTrue(root.getBackground() instanceof BitmapDrawable);
		assertEquals(0f, background.getAlpha(), 0f);

		ViewPager pager = host.findViewById(R.id.prt_layout_login_content);
		// Page 0 is login and page 1 is register, as the clicks below show.
		assertEquals(2, pager.getAdapter().getCount());
		// The same button toggles pages, and its label changes to name the other page's action.
		host.findViewById(R.id.prt_register_instant).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals("立即登录", text(host, R.id.prt_register_instant));
		host.findViewById(R.id.prt_register_instant).performClick();
		assertEquals(0, pager.getCurrentItem());
		assertEquals("立即注册", text(host, R.id.prt_register_instant));
		host.findViewById(R.id.prt_forget_password).performClick();
		TestSupport.follow(host, ForgetPasswordActivity.class);
	}

	@Test
	public void loginPagePrefillsStoredAccountAndSignsInStoringPushSwitches() {
		// Makes sure the seeded account exists on the server before the local row is written for
		// it.
		TestSupport.signIn("13800000001", "123456");
		LoginInfo info = new LoginInfo();
		info.setLoginAccountID("7kAl8lNzdf");
		info.setUserName("13800000001");
		info.setPassword("123456");
		LoginDb db = new LoginDb(RuntimeEnvironment.getApplication());
		// Inserts the row on first use and updates it afterwards, so earlier runs that stored this
		// account cause no duplicate.
		if (db.queryByAccountID("7kAl8lNzdf") == null) {
			db.insert(info);
		} else {
			db.update(info);
		}
		// All four switches start at 0, so the "1111" checked at the end can only come from the
		// sign-in writing the account's values.
		JpushInfo off = new JpushInfo();
		off.setIsPushCrap(0);
		off.setIsPushPraise(0);
		off.setIsPushAttention(0);
		off.setIsPushAppointment(0);
		SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication());
		prefs.putJpushInfo(off);

		HomeLoginActivity host = host();
		assertEquals("13800000001", text(host, R.id.prt_edittext_accountName_login));
		assertEquals("123456", text(host, R.id.prt_edittext_password_login));
		// Before the tap no account ID is held, so the value checked after the tap must come from
		// this login.
		assertEquals("", QueryUserInfoUtlis.getAccountID());
		host.findViewById(R.id.prt_button_login).performClick();
		TestSupport.follow(host, HomeActivity.class);
		assertEquals("7kAl8lNzdf", QueryUserInfoUtlis.getAccountID());
		JpushInfo push = prefs.getJpushInfo();
		// Joins the four flags into one string so a single assert checks them all: 1, 1, 1, 1
		// gives "1111".
		assertEquals("1111", "" + push.getIsPushCrap() + push.getIsPushPraise() + push.getIsPushAttention() + push.getIsPushAppointment());
	}

	@Test
	public void loginPageClearButtonsChecksUnregisteredNumberAndShakesOnWrongPassword() {
		HomeLoginActivity host = host();
		// Each pair is an edit text and its clear button. The button starts GONE, shows once text
		// is typed, and after clearing goes INVISIBLE rather than GONE.
		int[][] clears = {{R.id.prt_edittext_accountName_login, R.id.prt_textView_delete_accountName_login},
				{R.id.prt_edittext_password_login, R.id.prt_textView_delete_password_login}};
		for (int[] pair : clears) {
			View clear = host.findViewById(pair[1]);
			assertEquals(View.GONE, clear.getVisibility());
			type(host, pair[0], "1");
			assertEquals(View.VISIBLE, clear.getVisibility());
			clear.performClick();
			assertEquals("", text(host, pair[0]));
			assertEquals(View.INVISIBLE, clear.getVisibility());
		}

		// The cases run in order on one screen. Each types a number and password, taps login and
		// reads the toast. They go from an empty form, through length and format checks, to two
		// server answers: a fresh unregistered number, then a wrong password for the seeded
		// account.
		String[][] cases = {{"", "", "请输入完整的手机号码"}, {"1380000000", "", "请输入完整的手机号码"},
				{"12345678901", "", "请输入正确格式的手机号"}, {"13800000001", "", "请输入您的正确密码"},
				{"13800000001", "12345", "请输入您的正确密码"}, {AccountTest.freshMobile(), "123456", "该手机号码未注册"},
				{"13800000001", "654321", "登录失败"}};
		for (String[] c : cases) {
			type(host, R.id.prt_edittext_accountName_login, c[0]);
			type(host, R.id.prt_edittext_password_login, c[1]);
			assertEquals(c[2], toastOf(host, R.id.prt_button_login));
		}
		// One of the failed attempts left a CustomTranslateAnimation of 2000 ms on the login
		// button.
		Animation shake = shadowOf((View) host.findViewById(R.id.prt_button_login)).getAnimations().get(0);
		assertTrue(shake instanceof CustomTranslateAnimation);
		assertEquals(2000, shake.getDuration());
		// None of the failures stored an account or started another screen.
		assertEquals("", QueryUserInfoUtlis.getAccountID());
		assertNull(shadowOf(host).getNextStartedActivity());
	}

	@Test
	public void registerPageRegistersNewNumberWithSmsCodeAndSignsInWithIt() {
		// freshMobile yields an unregistered number, so the registration cannot clash with
		// accounts left by earlier tests.
		String mobile = AccountTest.freshMobile();
		HomeLoginActivity host = host();
		host.findViewById(R.id.prt_register_instant).performClick();
		type(host, R.id.prt_edittext_code_phone, mobile);
		// A number is typed first, so the tap requests an SMS code; assertCountdown then checks
		// the button has entered its countdown.
		assertEquals("获取验证码成功", toastOf(host, R.id.prt_textview_code_getverify));
		AccountTest.assertCountdown(host.findViewById(R.id.prt_textview_code_getverify));
		// smsCode reads back the code the server issued for this number.
		type(host, R.id.prt_edittext_code_verify, TestSupport.smsCode(mobile));
		type(host, R.id.prt_edittext_code_password, "abc123");
		type(host, R.id.prt_edittext_code_2password, "abc123");
		assertEquals("注册成功", toastOf(host, R.id.prt_button_submit_login));
		// A successful registration returns the pager to the login page and then opens the home
		// screen. The new account's password is checked in LoginDb.
		assertEquals(0, ((ViewPager) host.findViewById(R.id.prt_layout_login_content)).getCurrentItem());
		TestSupport.follow(host, HomeActivity.class);
		assertEquals(mobile, QueryUserInfoUtlis.getMobile());
		assertEquals("abc123", new LoginDb(host).queryByAccountID(QueryUserInfoUtlis.getAccountID()).getPassword());
	}

	@Test
	public void registerPageRefusesTakenNumberEachMissingFieldAndWrongCode() {
		HomeLoginActivity host = host();
		host.findViewById(R.id.prt_register_instant).performClick();
		// With no number the get-code tap is refused; the seeded number is refused as already
		// registered.
		assertEquals("请输入手机号码", toastOf(host, R.id.prt_textview_code_getverify));
		type(host, R.id.prt_edittext_code_phone, "13800000001");
		assertEquals("该手机号已注册", toastOf(host, R.id.prt_textview_code_getverify));

		// The phone field is cleared so the submit loop starts from an empty form.
		type(host, R.id.prt_edittext_code_phone, "");
		// fields and values are parallel arrays, and messages has one more entry than they do.
		// Step i taps submit, expects messages[i], then fills fields[i] with values[i] for the
		// next step. For example, step 0 sees the empty phone, types the malformed "12345678901",
		// and step 1 gets the format error and types a fresh number. The final step has every
		// field filled, so only the code "000000" is wrong.
		int[] fields = {R.id.prt_edittext_code_phone, R.id.prt_edittext_code_phone, R.id.prt_edittext_code_verify,
				R.id.prt_edittext_code_password, R.id.prt_edittext_code_password, R.id.prt_edittext_code_2password,
				R.id.prt_edittext_code_2password};
		String[] values = {"12345678901", AccountTest.freshMobile(), "000000", "12345", "123456", "654321", "123456"};
		String[] messages = {"请输入手机号码", "请输入正确的手机格式", "请输入验证码", "请输入密码", "您的密码小于6位", "请再次输入密码",
				"两次输入的密码不一样", "验证码错误或已过期"};
		for (int i = 0; i < messages.length; i++) {
			assertEquals(messages[i], toastOf(host, R.id.prt_button_submit_login));
			if (i < fields.length) {
				type(host, fields[i], values[i]);
			}
		}
		// Every refusal leaves the pager on the register page.
		assertEquals(1, ((ViewPager) host.findViewById(R.id.prt_layout_login_content)).getCurrentItem());
	}

	@Test
	public void webSignInBridgeFetchesAccountStoresItAndOpensHome() {
		OauthLoginActivity oauth = Robolectric.buildActivity(OauthLoginActivity.class).setup().get();
		WebView web = oauth.findViewById(R.id.oauth_login_webview);
		// At start the web view loads OauthLoginActivity.URL.
		assertEquals(OauthLoginActivity.URL, shadowOf(web).getLastLoadedUrl());
		((OauthLoginActivity) shadowOf(web).getJavascriptInterface("obj")).login("{\"accountID\":\"Qm3xT9bWc2\",\"loginFlag\":2}");
		// The bridge is the activity itself, registered as "obj"; calling login as page script
		// would makes it fetch the account. The home intent carries the fetched AccountInfo, and
		// the web screen finishes.
		HomeActivity home = TestSupport.follow(oauth, HomeActivity.class);
		assertEquals("13800000002", ((AccountInfo) home.getIntent().getSerializableExtra("AccountInfo")).getAccountInfo().getMobile());
		assertEquals("Qm3xT9bWc2", QueryUserInfoUtlis.getAccountID());
		assertTrue(oauth.isFinishing());
	}

	@Test
	public void webSignInBridgeIgnoresOtherHostsAndShowsServerMessageForUnknownAccount() {
		OauthLoginActivity oauth = Robolectric.buildActivity(OauthLoginActivity.class).setup().get();
		WebView web = oauth.findViewById(R.id.oauth_login_webview);
		OauthLoginActivity bridge = (OauthLoginActivity) shadowOf(web).getJavascriptInterface("obj");
		// The client returns true for another URL on the club host and loads it itself, so it
		// becomes the last loaded URL.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://club.example/club/other"));
		assertEquals("http://club.example/club/other", shadowOf(web).getLastLoadedUrl());
		// Called while that other page is shown, login stores no account and starts no screen
		// within 500 ms.
		bridge.login("{\"accountID\":\"Qm3xT9bWc2\",\"loginFlag\":2}");
		TestSupport.idleFor(500);
		assertEquals("", QueryUserInfoUtlis.getAccountID());
		assertNull(shadowOf(oauth).getNextStartedActivity());

		// The redirect URL is loaded first; toasts are reset so the wait below sees only the toast
		// raised by this call.
		web.loadUrl(OauthLoginActivity.REDIRECT_URL + "?accountID=nobody");
		ShadowToast.reset();
		bridge.login("{\"accountID\":\"nobody\",\"loginFlag\":1}");
		// Waits up to ten seconds for the server's message about the unknown account; the web
		// screen stays open.
		TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null, 10000);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertFalse(oauth.isFinishing());
	}
}
