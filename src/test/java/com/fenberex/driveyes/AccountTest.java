/*
 * Robolectric tests for signing in, registering and resetting a password. They type into the
 * activities' fields, click their buttons and run against the test server that TestSupport starts
 * before each test. Results are read from toasts, from QueryUserInfoUtlis, from the local login
 * table and from the server store reached through TestSupport.club. Registration uses a random new
 * number so runs do not reuse one. The reset test puts the seeded account's password back in a
 * finally block.
 */
package com.fenberex.driveyes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Map;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;
import com.fenberex.driveyes.bean.account.LoginInfo;
import com.fenberex.driveyes.db.acconut.LoginDb;
import com.fenberex.driveyes.ui.account.ForgetPasswordActivity;
import com.fenberex.driveyes.ui.homecontent.HomeActivity;
import com.fenberex.driveyes.ui.login.LoginActivity;
import com.fenberex.driveyes.ui.login.RegisterActivity;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;

import net.tsz.afinal.FinalDb;

/** Sign in, register and reset password: LoginActivity, RegisterActivity and ForgetPasswordActivity. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void setUp() {
		// Each test starts the server first, since the screens' requests go to it.
		TestSupport.startServer();
	}

	static String freshMobile() {
		// Eleven digits: "139" plus a random value below 100000000, zero-padded to 8, so 42 gives
		// 13900000042.
		return "139" + String.format("%08d", new Random().nextInt(100000000));
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Clicks the view and returns the text of the toast it shows (at once or when the server answers). */
	static String toastOf(Activity a, int id) {
		// Reset first, so a toast from an earlier click cannot end the wait. The wait ends at the
		// first new toast, with a limit of 10000 ms.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null, 10000);
		return ShadowToast.getTextOfLatestToast();
	}

	static int storedLogins(Context c) {
		// Counts the LoginInfo rows in the app's database file named here.
		return FinalDb.create(c, "HOME_NIKAN.db").findAll(LoginInfo.class).size();
	}

	static JSONObject account(String mobile) throws Exception {
		Map<String, JSONObject> accounts = TestSupport.club("accounts");
		// Gives the first account whose mobile matches, or null when none does.
		return accounts.values().stream().filter(a -> mobile.equals(a.getString("mobile"))).findFirst().orElse(null);
	}

	static void assertCountdown(TextView getCode) {
		// During the countdown, the button shows digits followed by the seconds suffix and cannot
		// be clicked. After 60 s of main-looper time, it shows the retry text and is clickable
		// again.
		assertTrue(getCode.getText().toString().matches("\\d+秒"));
		assertFalse(getCode.isClickable());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("重新获取", getCode.getText().toString());
		assertTrue(getCode.isClickable());
	}

	@Test
	public void signInChecksFieldsRefusesWrongPasswordThenOpensHomeWithAvatar() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Checks run in field order: the phone is empty, then the password is empty.
		assertEquals("请输入手机号码", toastOf(login, R.id.prt_button_submit_login));
		type(login, R.id.prt_edittext_code_phone, "13800000002");
		assertEquals("请输入登录密码", toastOf(login, R.id.prt_button_submit_login));
		// The row count is taken before the wrong password, to show that a refused sign-in stores
		// nothing.
		int rows = storedLogins(login);
		type(login, R.id.prt_edittext_code_password, "654321");
		assertEquals("手机号或密码错误", toastOf(login, R.id.prt_button_submit_login));
		assertEquals("", QueryUserInfoUtlis.getAccountID());
		assertEquals(rows, storedLogins(login));

		// The same number with the seeded password now succeeds and opens HomeActivity.
		type(login, R.id.prt_edittext_code_password, "123456");
		login.findViewById(R.id.prt_button_submit_login).performClick();
		HomeActivity home = TestSupport.follow(login, HomeActivity.class);
		assertEquals("Qm3xT9bWc2", QueryUserInfoUtlis.getAccountID());
		// The credentials are saved under the account ID that the server returned.
		LoginInfo stored = new LoginDb(login).queryByAccountID("Qm3xT9bWc2");
		assertEquals("13800000002", stored.getUserName());
		assertEquals("123456", stored.getPassword());
		String head = QueryUserInfoUtlis.getHeadPic();
		assertTrue(head.endsWith("/head2.png"));
		ImageView avatar = home.findViewById(R.id.user_head);
		// Comparing ConstantState, not the Drawable, means a new copy of the placeholder still
		// counts as unchanged, so the wait ends only once another image is set.
		Drawable.ConstantState placeholder = home.getDrawable(R.drawable.default_pic_userhead).getConstantState();
		TestSupport.idleUntil(() -> avatar.getDrawable().getConstantState() != placeholder, 10000);
	}

	@Test
	public void registerLinkRegistersNewNumberAndNicknameWithSmsCodeAndSignsInWithIt() {
		String mobile = freshMobile();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The register link on the sign-in screen opens RegisterActivity.
		login.findViewById(R.id.pat_textview_promptly_register).performClick();
		RegisterActivity register = TestSupport.follow(login, RegisterActivity.class);
		type(register, R.id.prt_edittext_code_phone, mobile);
		assertEquals("获取验证码成功", toastOf(register, R.id.prt_textview_code_getverify));
		assertCountdown(register.findViewById(R.id.prt_textview_code_getverify));

		// TestSupport.smsCode gives the code issued for this number.
		type(register, R.id.prt_edittext_code_verify, TestSupport.smsCode(mobile));
		type(register, R.id.prt_edittext_code_nickname, "新人");
		type(register, R.id.prt_edittext_code_password, "abc123");
		type(register, R.id.prt_edittext_code_2password, "abc123");
		assertEquals("注册成功", toastOf(register, R.id.prt_button_submit_login));
		// Registration finishes with result code 2. Handing that result to the login screen makes
		// it sign in and open HomeActivity.
		assertTrue(register.isFinishing());
		assertEquals(2, shadowOf(register).getResultCode());
		shadowOf(login).receiveResult(register.getIntent(), 2, shadowOf(register).getResultIntent());
		TestSupport.follow(login, HomeActivity.class);
		assertEquals(mobile, QueryUserInfoUtlis.getMobile());
		assertEquals("新人", QueryUserInfoUtlis.getNickName());
		assertEquals("abc123", new LoginDb(login).queryByAccountID(QueryUserInfoUtlis.getAccountID()).getPassword());
	}

	@Test
	public void registerRefusesTakenNumberUnsendableCodeEachMissingFieldAndWrongCode() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		TextView getCode = register.findViewById(R.id.prt_textview_code_getverify);
		assertEquals("请输入手机号码", toastOf(register, R.id.prt_textview_code_getverify));
		type(register, R.id.prt_edittext_code_phone, "13800000001");
		// This seeded number is already taken, so no code is sent.
		assertEquals("该手机号已注册", toastOf(register, R.id.prt_textview_code_getverify));
		type(register, R.id.prt_edittext_code_phone, "1390000");
		// A short number cannot get a code, and the button shows the retry text at once, with no
		// countdown.
		assertEquals("获取验证码失败", toastOf(register, R.id.prt_textview_code_getverify));
		assertEquals("重新获取", getCode.getText().toString());

		// The loop starts with an empty phone field.
		type(register, R.id.prt_edittext_code_phone, "");
		// Each round clicks submit, expects the message of the first failing check, then types the
		// next value. messages has one more entry than fields, so the last click has every field
		// valid but code 000000 and gets the server's wrong-code message. Example: round 4 types
		// 12345, and round 5 expects the short-password message before typing 123456.
		int[] fields = {R.id.prt_edittext_code_phone, R.id.prt_edittext_code_phone, R.id.prt_edittext_code_verify,
				R.id.prt_edittext_code_nickname, R.id.prt_edittext_code_password, R.id.prt_edittext_code_password,
				R.id.prt_edittext_code_2password, R.id.prt_edittext_code_2password};
		String[] values = {"12345678901", freshMobile(), "000000", "新人", "12345", "123456", "654321", "123456"};
		String[] messages = {"请输入手机号码", "请输入正确的手机格式", "请输入验证码", "请输入昵称", "请输入密码", "您的密码小于6位",
				"请再次输入密码", "两次输入的密码不一样", "验证码错误或已过期"};
		for (int i = 0; i < messages.length; i++) {
			assertEquals(messages[i], toastOf(register, R.id.prt_button_submit_login));
			if (i < fields.length) {
				type(register, fields[i], values[i]);
			}
		}
		// With no active network, submit shows the network message and the screen stays open.
		shadowOf((ConnectivityManager) register.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals("网络连接不稳定", toastOf(register, R.id.prt_button_submit_login));
		assertFalse(register.isFinishing());
	}

	@Test
	public void forgetLinkResetsPasswordBySmsCodeAndTheNewPasswordSignsIn() throws Exception {
		// The seeded password is saved and restored in finally, so later sign-ins with it still
		// work.
		JSONObject account = account("13800000003");
		String saved = account.getString("password");
		try {
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			login.findViewById(R.id.pat_textview_forget_password).performClick();
			ForgetPasswordActivity forget = TestSupport.follow(login, ForgetPasswordActivity.class);
			type(forget, R.id.prt_editext_phone_forget_password, "13800000003");
			assertEquals("验证码已发送", toastOf(forget, R.id.prt_textView_getCode_forget_password));
			assertCountdown(forget.findViewById(R.id.prt_textView_getCode_forget_password));
			type(forget, R.id.prt_editext_code_forget_password, TestSupport.smsCode("13800000003"));
			type(forget, R.id.prt_edittext_newPassword_forget_password, "new789");
			type(forget, R.id.prt_edittext_againPassword_forget_password, "new789");
			assertEquals("密码重置成功", toastOf(forget, R.id.prt_button_submit_forget_password));
			// Once the reset is answered, the latest dialog is no longer showing.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());

			// The login screen is still alive underneath, so it can sign in with the new password.
			type(login, R.id.prt_edittext_code_phone, "13800000003");
			type(login, R.id.prt_edittext_code_password, "new789");
			login.findViewById(R.id.prt_button_submit_login).performClick();
			TestSupport.follow(login, HomeActivity.class);
			assertEquals("Zp5rK2nVy8", QueryUserInfoUtlis.getAccountID());
		} finally {
			account.put("password", saved);
		}
	}

	@Test
	public void forgetPasswordClearButtonsAndChecksEachFieldThenShowsServerMessages() {
		ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
		// Each pair is a field and its clear button. Typing shows the button; clicking it empties
		// the field and hides the button as INVISIBLE.
		int[][] clears = {{R.id.prt_editext_phone_forget_password, R.id.prt_textView_delete_phone_forget_password},
				{R.id.prt_editext_code_forget_password, R.id.prt_textView_delete_code_forget_password},
				{R.id.prt_edittext_newPassword_forget_password, R.id.prt_textView_delete_newPasswrod_forget_passwrod},
				{R.id.prt_edittext_againPassword_forget_password, R.id.prt_textView_delete_again_newPasswrod_forget_passwrod}};
		for (int[] pair : clears) {
			type(forget, pair[0], "1");
			View clear = forget.findViewById(pair[1]);
			assertEquals(View.VISIBLE, clear.getVisibility());
			clear.performClick();
			assertEquals("", ((TextView) forget.findViewById(pair[0])).getText().toString());
			assertEquals(View.INVISIBLE, clear.getVisibility());
		}

		// Both the get-code button and submit run the same phone checks: empty, ten digits, then
		// eleven digits that are refused.
		String[] phones = {"", "1380000000", "12345678901"};
		String[] phoneMessages = {"手机号不能为空", "输入的手机号有误", "请输入正确格式的手机号"};
		for (int i = 0; i < phones.length; i++) {
			type(forget, R.id.prt_editext_phone_forget_password, phones[i]);
			assertEquals(phoneMessages[i], toastOf(forget, R.id.prt_textView_getCode_forget_password));
			assertEquals(phoneMessages[i], toastOf(forget, R.id.prt_button_submit_forget_password));
		}
		// An unregistered number is refused by the server, and the button goes straight to the
		// retry text.
		type(forget, R.id.prt_editext_phone_forget_password, freshMobile());
		assertEquals("该手机号未注册", toastOf(forget, R.id.prt_textView_getCode_forget_password));
		assertEquals("重新获取", ((TextView) forget.findViewById(R.id.prt_textView_getCode_forget_password)).getText().toString());

		// Same staged pattern as in the register test. Both 12345 and 1234567 fail the length
		// check, so that message appears twice before the repeat field is typed and the mismatch
		// message shows.
		int[] fields = {R.id.prt_editext_code_forget_password, R.id.prt_editext_code_forget_password,
				R.id.prt_edittext_newPassword_forget_password, R.id.prt_edittext_newPassword_forget_password,
				R.id.prt_edittext_againPassword_forget_password};
		String[] values = {"123", "123456", "12345", "1234567", "123456"};
		String[] messages = {"验证码不能为空", "输入的验证码有误", "密码不能为空", "输入密码长度有误", "输入密码长度有误", "两次输入密码不一致"};
		for (int i = 0; i < messages.length; i++) {
			assertEquals(messages[i], toastOf(forget, R.id.prt_button_submit_forget_password));
			if (i < fields.length) {
				type(forget, fields[i], values[i]);
			}
		}
		// With both passwords at 123456, every local check passes, and the fresh number is refused
		// by the server.
		type(forget, R.id.prt_edittext_newPassword_forget_password, "123456");
		type(forget, R.id.prt_edittext_againPassword_forget_password, "123456");
		assertEquals("该手机号未注册", toastOf(forget, R.id.prt_button_submit_forget_password));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
