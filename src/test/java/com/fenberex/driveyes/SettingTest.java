/*
 * Drives the settings screens under Robolectric against the server that TestSupport starts.
 * Accounts are registered or signed in through the app's own request classes, then the tests click
 * views, type into fields and wait on toasts, dialogs and stored account values. The helpers near
 * the top find views in either an Activity or a Dialog, read a toggle's private state by
 * reflection, and reduce a login reply to its error code. setUp settles earlier tests' background
 * work and leaves the app as a guest, so every test signs in before it opens a screen.
 */
package com.fenberex.driveyes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.fenberex.driveyes.bean.common.JpushInfo;
import com.fenberex.driveyes.db.acconut.JpushInfoDb;
import com.fenberex.driveyes.net.home.HomeRequest;
import com.fenberex.driveyes.net.setting.SettingRequest;
import com.fenberex.driveyes.ui.dialog.ShareDialog;
import com.fenberex.driveyes.ui.homecontent.HomeActivity;
import com.fenberex.driveyes.ui.login.LoginActivity;
import com.fenberex.driveyes.ui.setting.*;
import com.fenberex.driveyes.util.ErrorCodeUtil;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;

/** Settings: the menu, account safety, password and mobile changes, the dash-cam binding and the push switches. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	/**
	 * Runs before each test so that a late answer from an earlier test cannot land in this one;
	 * startServer also clears the stored account and reopens the fast-click window.
	 */
	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	/**
	 * The offset plus nextInt(90000000) always gives eight digits, from 10000000 to 99999999. For
	 * example, nextInt returning 5 gives 13710000005, an 11-digit mobile.
	 */
	static String freeMobile() {
		return "137" + (10000000 + new Random().nextInt(90000000));
	}

	/** Registers a fresh account through the app's requests and signs it in; returns its mobile. */
	static String register() {
		String mobile = freeMobile();
		// Passing "1" makes the server print a code for this mobile, and smsCode reads that code
		// back from the captured console output; the reply itself is not used.
		TestSupport.reply(h -> SettingRequest.getVerifyCode(RuntimeEnvironment.getApplication(), mobile, "1", h));
		String r = TestSupport.reply(h -> HomeRequest.accountRegister(RuntimeEnvironment.getApplication(), mobile, "123456",
				TestSupport.smsCode(mobile), null, h));
		// The raw reply is the assertion message, so a failed register shows what the server
		// answered.
		assertEquals(r, "0", ErrorCodeUtil.getErrorCode(r));
		// Registering stores nothing on the device; signIn logs in and saves the account as
		// LoginActivity would, so the screens opened next see a signed-in user.
		TestSupport.signIn(mobile, "123456");
		return mobile;
	}

	/**
	 * Returns only the error code; nothing is stored locally. The tests compare "0" for the right
	 * password with "1" for a wrong one.
	 */
	static String login(String mobile, String password) {
		return ErrorCodeUtil.getErrorCode(TestSupport.reply(h -> HomeRequest.login(RuntimeEnvironment.getApplication(), mobile, password, h)));
	}

	/**
	 * Idles the main looper until the latest toast is exactly this text, and fails after 10
	 * seconds. It is used where the toast waits on a server answer; checks made straight after a
	 * click read the toast directly.
	 */
	static void toast(String text) {
		TestSupport.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
	}

	/**
	 * The parent is treated as a Dialog whenever it is not an Activity, so any other type fails
	 * with ClassCastException, as does a view that is not a TextView.
	 */
	static String text(Object parent, int id) {
		View v = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((Dialog) parent).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	/**
	 * Uses the same lookup as text, but the view must be an EditText.
	 */
	static void type(Object parent, int id, String text) {
		View v = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((Dialog) parent).findViewById(id);
		((EditText) v).setText(text);
	}

	/**
	 * getDeclaredField looks only at the toggle view's own class, so a view class without a
	 * toggleOn field throws NoSuchFieldException.
	 */
	static boolean on(Activity a, int id) throws Exception {
		Field f = a.findViewById(id).getClass().getDeclaredField("toggleOn");
		f.setAccessible(true);
		return f.getBoolean(a.findViewById(id));
	}

	@Test
	public void menuRowsOpenTheirScreensShareAndLogoutLeavesAGuest() {
		TestSupport.signIn("13800000003", "123456");
		SettingActivity menu = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// rows and screens are parallel arrays: a click on rows[i] must start screens[i], so both
		// must keep the same order and length.
		int[] rows = {R.id.setting_userinfo, R.id.setting_account_safe, R.id.setting_bind_terminal, R.id.setting_message_push,
				R.id.setting_cache_admin, R.id.setting_about_us, R.id.setting_feedback};
		Class<?>[] screens = {SettingUpdateUserInfoActivity.class, SettingAccountSafeActivity.class, SettingBindTerminalActivity.class,
				SettingMessagePushActivity.class, SettingCacheAdminActivity.class, SettingAboutUsActivity.class,
				SettingHelpFeedBackActivity.class};
		for (int i = 0; i < rows.length; i++) {
			// getNextStartedActivity consumes the recorded intent, so each pass of the loop sees
			// only the screen its own click started.
			menu.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
		menu.findViewById(R.id.setting_share_application).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();

		// Logout first asks for confirmation. Confirming must close the dialog, finish the menu
		// and clear the stored account ID to the empty string.
		menu.findViewById(R.id.setting_return_safe).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("确定退出", text(ask, R.id.dialog_message_textview));
		ask.findViewById(R.id.dialog_positive_button).performClick();
		assertFalse(ask.isShowing());
		assertTrue(menu.isFinishing());
		assertEquals("", QueryUserInfoUtlis.getAccountID());
		// follow waits for the menu to start HomeActivity and builds it. There a guest who taps
		// the head picture is sent to LoginActivity.
		HomeActivity home = TestSupport.follow(menu, HomeActivity.class);
		home.findViewById(R.id.user_head).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Fills the old, new and repeated password fields in that order and then presses submit.
	 */
	private static void submitPassword(Activity a, String old, String pw, String repeat) {
		type(a, R.id.prt_editext_original_password_update_password, old);
		type(a, R.id.prt_edittext_newPassword_update_password, pw);
		type(a, R.id.prt_edittext_repeatPassword_update_password, repeat);
		a.findViewById(R.id.prt_button_submit_update_password).performClick();
	}

	@Test
	public void accountSafetyShowsMobileAndNewPasswordReplacesOld() {
		String mobile = register();
		SettingAccountSafeActivity safe = Robolectric.buildActivity(SettingAccountSafeActivity.class).setup().get();
		assertEquals(mobile, text(safe, R.id.prt_textView_logined_phone_setting));
		safe.findViewById(R.id.prt_textView_setting_update_password).performClick();
		SettingUpdatePasswordActivity pw = TestSupport.follow(safe, SettingUpdatePasswordActivity.class);

		// Three inputs are refused at once, without a server answer, so each toast is read right
		// after the click: a five-character old password, a repeat that differs, and a
		// five-character new password.
		submitPassword(pw, "12345", "abcdefg", "abcdefg");
		assertEquals("原密码有误", ShadowToast.getTextOfLatestToast());
		submitPassword(pw, "123456", "abcdefg", "abcdefh");
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		submitPassword(pw, "123456", "abcde", "abcde");
		assertEquals("请输入6-16位新密码", ShadowToast.getTextOfLatestToast());
		// A wrong old password of six characters passes the local checks and is refused only by
		// the server, so its toast is awaited.
		submitPassword(pw, "654321", "abcdefg", "abcdefg");
		toast("原密码错误");

		// With the right old password the change goes through. Confirming the dialog that follows
		// starts LoginActivity and clears the stored account, and afterwards only the new password
		// logs in.
		submitPassword(pw, "123456", "abcdefg", "abcdefg");
		toast("密码修改成功");
		Dialog again = ShadowDialog.getLatestDialog();
		assertEquals("为了您的账户安全,请重新登录", text(again, R.id.dialog_message_textview));
		again.findViewById(R.id.dialog_positive_button).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(pw).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", QueryUserInfoUtlis.getAccountID());
		assertEquals("1", login(mobile, "123456"));
		assertEquals("0", login(mobile, "abcdefg"));
	}

	@Test
	public void mobileChangesToAFreeNumberWithItsCode() {
		String mobile = register();
		SettingUpdatePhoneActivity ph = Robolectric.buildActivity(SettingUpdatePhoneActivity.class).setup().get();
		assertEquals(mobile, text(ph, R.id.prt_textView_logined_phone_setting));
		// A ten-digit number is refused locally, before any code request is sent.
		type(ph, R.id.prt_edittext_new_phone_update_phone, "1380000000");
		ph.findViewById(R.id.prt_textView_getCode_update_phone).performClick();
		assertEquals("输入的手机号有误", ShadowToast.getTextOfLatestToast());
		// This number must already belong to an account, so the server refuses the code request
		// and its toast is awaited.
		type(ph, R.id.prt_edittext_new_phone_update_phone, "13800000001");
		ph.findViewById(R.id.prt_textView_getCode_update_phone).performClick();
		toast("该用户已存在");

		String fresh = freeMobile();
		type(ph, R.id.prt_edittext_new_phone_update_phone, fresh);
		ph.findViewById(R.id.prt_textView_getCode_update_phone).performClick();
		toast("获取验证码成功");
		// While the resend countdown runs, the button text ends with the countdown suffix instead
		// of showing its label.
		assertTrue(text(ph, R.id.prt_textView_getCode_update_phone).endsWith("秒"));
		// A wrong code is refused without a server round trip, so the toast is read at once.
		type(ph, R.id.prt_edittext_code_update_phone, "12345");
		ph.findViewById(R.id.prt_button_submit_update_phone).performClick();
		assertEquals("输入的验证码有误", ShadowToast.getTextOfLatestToast());
		// smsCode returns the last code printed for this number, which is the one from the request
		// just made.
		type(ph, R.id.prt_edittext_code_update_phone, TestSupport.smsCode(fresh));
		ph.findViewById(R.id.prt_button_submit_update_phone).performClick();
		toast("修改成功");
		// The password is unchanged by the move: it now logs in only with the new mobile.
		assertEquals(fresh, QueryUserInfoUtlis.getMobile());
		assertEquals("0", login(fresh, "123456"));
		assertEquals("1", login(mobile, "123456"));

		// A second change made from the same screen, without reopening it, must also update the
		// label that shows the current mobile.
		String second = freeMobile();
		type(ph, R.id.prt_edittext_new_phone_update_phone, second);
		ph.findViewById(R.id.prt_textView_getCode_update_phone).performClick();
		toast("获取验证码成功");
		type(ph, R.id.prt_edittext_code_update_phone, TestSupport.smsCode(second));
		ph.findViewById(R.id.prt_button_submit_update_phone).performClick();
		// This waits on the stored mobile rather than on a toast, because the latest toast already
		// has the same success text from the previous change and toast would return at once.
		TestSupport.idleUntil(() -> second.equals(QueryUserInfoUtlis.getMobile()), 10000);
		assertEquals(second, text(ph, R.id.prt_textView_logined_phone_setting));
	}

	/**
	 * The dialog that opens depends on the binding state: an entry dialog while nothing is bound,
	 * and a change or remove dialog once bound.
	 */
	private static Dialog clickBind(Activity a) {
		a.findViewById(R.id.prt_ToggleButton_bindIMEI_setting).performClick();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void bindChangeOpenAndUnbindTheDashCam() throws Exception {
		register();
		SettingBindTerminalActivity b = Robolectric.buildActivity(SettingBindTerminalActivity.class).setup().get();
		// A fresh account starts unbound.
		assertEquals(b.getString(R.string.setting_bind_terminal_nobind), text(b, R.id.setting_bindIMEI_text1));
		Dialog d = clickBind(b);
		// An empty number, and then a 14-digit one, are refused with hints shown inside the dialog
		// rather than as toasts.
		d.findViewById(R.id.prt_textView_comfirm_setting).performClick();
		assertEquals(b.getString(R.string.setting_bind_terminal_bindIMEI_null_error), text(d, R.id.prt_textView_bindIMEI_hint_setting));
		type(d, R.id.prt_edittext_imei_setting, "86000000000000");
		d.findViewById(R.id.prt_textView_comfirm_setting).performClick();
		assertEquals(b.getString(R.string.setting_bind_terminal_bindIMEI_put_error), text(d, R.id.prt_textView_bindIMEI_hint_setting));
		// This 15-digit number passes the local checks, but the server's refusal appears as the
		// hint and the dialog stays open for another try.
		type(d, R.id.prt_edittext_imei_setting, "869999999999999");
		d.findViewById(R.id.prt_textView_comfirm_setting).performClick();
		TestSupport.idleUntil(() -> "设备未开启".equals(text(d, R.id.prt_textView_bindIMEI_hint_setting)), 10000);
		assertTrue(d.isShowing());

		// This number binds. The second label becomes "s9", the IMEI is stored, the dialog closes,
		// and both toggles read on.
		type(d, R.id.prt_edittext_imei_setting, "860000000000003");
		d.findViewById(R.id.prt_textView_comfirm_setting).performClick();
		TestSupport.idleUntil(() -> "s9".equals(text(b, R.id.setting_bindIMEI_text2)), 10000);
		assertFalse(d.isShowing());
		assertEquals("860000000000003", QueryUserInfoUtlis.getImei());
		assertTrue(on(b, R.id.prt_ToggleButton_bindIMEI_setting) && on(b, R.id.prt_ToggleButton_opneIMEI_setting));

		// Switching the open toggle off is confirmed by the stored authority becoming "1".
		b.findViewById(R.id.prt_ToggleButton_opneIMEI_setting).performClick();
		TestSupport.idleUntil(() -> "1".equals(QueryUserInfoUtlis.getAuthority()), 10000);
		assertFalse(on(b, R.id.prt_ToggleButton_opneIMEI_setting));

		// Once bound, the dialog is prefilled with the current number. Submitting it unchanged is
		// refused with a hint, while a different number rebinds.
		Dialog u = clickBind(b);
		assertEquals("860000000000003", text(u, R.id.prt_edittext_updateIMEI_setting));
		u.findViewById(R.id.prt_textView_updateIMEI_setting).performClick();
		assertEquals("新设备号与旧设备号相同", text(u, R.id.prt_textView_updateIMEI_hint_setting));
		type(u, R.id.prt_edittext_updateIMEI_setting, "860000000000004");
		u.findViewById(R.id.prt_textView_updateIMEI_setting).performClick();
		TestSupport.idleUntil(() -> "M6".equals(text(b, R.id.setting_bindIMEI_text2)), 10000);
		assertEquals("860000000000004", QueryUserInfoUtlis.getImei());

		// Removal clears the stored IMEI to "" and returns the label and the bind toggle to the
		// unbound state.
		Dialog r = clickBind(b);
		r.findViewById(R.id.prt_textView_removeIMEI_setting).performClick();
		toast("解除成功");
		assertEquals("", QueryUserInfoUtlis.getImei());
		assertEquals(b.getString(R.string.setting_bind_terminal_nobind), text(b, R.id.setting_bindIMEI_text1));
		assertFalse(on(b, R.id.prt_ToggleButton_bindIMEI_setting));
	}

	@Test
	public void pushSwitchesShowLocalThenServerAndMoveBackOnFailure() throws Exception {
		register();
		// Before the screen opens, the local row is set to 2 for the attention switch, which the
		// fans toggle shows: 2 reads off and 1 reads on.
		String id = QueryUserInfoUtlis.getAccountID();
		JpushInfoDb db = JpushInfoDb.create(RuntimeEnvironment.getApplication());
		JpushInfo local = db.getJpushInfo(id);
		local.setIsPushAttention(2);
		db.saveJpushInfo(local);
		// club returns the live map, so removing the entry hides the account from the server. The
		// finally block puts it back so that later code still finds it.
		Map<String, Object> accounts = TestSupport.club("accounts");
		Object account = accounts.remove(id);
		try {
			SettingMessagePushActivity p = Robolectric.buildActivity(SettingMessagePushActivity.class).setup().get();
			// With the account gone, the server answers with the sign-in prompt, yet the toggles
			// show the local row: fans off for the stored 2, and crap on.
			toast("请先登录");
			assertFalse(on(p, R.id.prt_ToggleButton_fans_message_setting));
			assertTrue(on(p, R.id.prt_ToggleButton_crap_message_setting));
			// A click while the server refuses produces a second toast. The toggle must move back
			// to on, and the local value stays 1.
			p.findViewById(R.id.prt_ToggleButton_crap_message_setting).performClick();
			TestSupport.idleUntil(() -> ShadowToast.shownToastCount() == 2, 10000);
			assertTrue(on(p, R.id.prt_ToggleButton_crap_message_setting));
			assertEquals(1, db.getJpushInfo(id).getIsPushCrap());
		} finally {
			accounts.put(id, account);
		}

		// With the account restored, the server's value replaces the local one: the fans toggle
		// turns on and the local row is rewritten to 1.
		SettingMessagePushActivity p = Robolectric.buildActivity(SettingMessagePushActivity.class).setup().get();
		TestSupport.idleUntil(() -> on(p, R.id.prt_ToggleButton_fans_message_setting), 10000);
		assertEquals(1, db.getJpushInfo(id).getIsPushAttention());
		// A successful switch-off writes 2 both locally and on the server, and the server side is
		// checked in the raw query reply.
		p.findViewById(R.id.prt_ToggleButton_crap_message_setting).performClick();
		TestSupport.idleUntil(() -> db.getJpushInfo(id).getIsPushCrap() == 2, 10000);
		assertFalse(on(p, R.id.prt_ToggleButton_crap_message_setting));
		String r = TestSupport.reply(h -> SettingRequest.queryJpushManageInfo(p, id, h));
		assertTrue(r, r.contains("\"isPushCrap\":2"));
	}
}
