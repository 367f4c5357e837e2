/*
 * Robolectric tests that drive the login screen and the screens after it against the test host's
 * server. They check both what is shown and the stored state: preferences under "ddtc", the login
 * flag in DBHelper, and who the server's store sees as online.
 */
package com.example.testsocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The client switch, registration, auto-login, log out and the server's kick-out.
@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest {
	@Rule
	public final Host host = new Host();

	private MyApp app() {
		return (MyApp) host.app;
	}

	private String text(int id) {
		return ((TextView) host.view(id)).getText().toString();
	}

	@Test
	public void clientSwitchSelectsNetTypeOne() throws Exception {
		host.launch();
		// Choosing the second segment must save NetType 1 and switch the logo; afterwards each net
		// type keeps its own remembered user, so switching segments swaps the username field.
		SegmentView seg = host.view(R.id.client_switch);
		seg.getChildAt(1).performClick();
		host.pump(100);
		assertEquals(1, host.app.getSharedPreferences("ddtc", 0).getInt("NetType", 0));
		assertEquals(1, app().GetNetType());
		ImageView logo = host.view(R.id.iv_logo);
		assertEquals(R.drawable.hg_logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
		LoginTest.loginPaid(host, "hg", 1); // a user of net type 1: port 5161
		assertTrue(host.waitFor(MainActivity.class, 10000));
		assertTrue(host.server.store.isOnline(host.server.store.user("hg", 1)));
		// logged out, the login screen shows the remembered user of each net type
		host.close();
		DBHelper db = new DBHelper(host.app);
		db.open();
		// A login flag of 0 stops the next launch from logging in automatically, so the login
		// screen shows.
		db.UpdateLoginFlag(0);
		db.close();
		host.launch();
		assertEquals("hg", text(R.id.username_edit));
		seg = host.view(R.id.client_switch);
		seg.getChildAt(0).performClick();
		// Net type 0 has no remembered user here, so the field is empty.
		assertEquals("", text(R.id.username_edit));
		seg.getChildAt(1).performClick();
		assertEquals("hg", text(R.id.username_edit));
		assertEquals("123456", text(R.id.password_edit));
	}

	@Test
	public void registerWithTheSmsCode() throws Exception {
		host.launch();
		host.click(R.id.reg_button);
		assertTrue(host.waitFor(RegNewUserActivity.class, 5000));
		host.type(R.id.edit_tel, "13800000001");
		host.click(R.id.btn_get_vcode);
		host.toasts("此号码已注册，请联系客服人员开通。");
		host.type(R.id.edit_tel, "13912345678");
		host.click(R.id.btn_get_vcode);
		host.toasts("发送验证码成功。");
		String code = host.server.store.smsCodes.get("13912345678");
		// Types a code certain to differ from the stored one, so the rejection toast comes first.
		host.type(R.id.edit_vcode, "000000".equals(code) ? "111111" : "000000");
		host.click(R.id.btn_reg);
		host.toasts("验证未通过,错误码=-1");
		host.type(R.id.edit_vcode, code);
		host.click(R.id.btn_reg);
		assertTrue(host.waitFor(Client.class, 10000));
		assertEquals("注册成功，验证码即密码，请直接登录。", Host.toast());
		// After registering, the login screen shows the phone number as the username and the code
		// as the password.
		assertEquals("13912345678", text(R.id.username_edit));
		assertEquals(code, text(R.id.password_edit));
	}

	@Test
	public void autoLoginAfterARestart() throws Exception {
		LoginTest.loginPaid(host, "zhang", 0);
		assertTrue(host.waitFor(MainActivity.class, 10000));
		host.close();
		host.launch();
		// Relaunching with a saved login must reach MainActivity and log in to the server again
		// without typing.
		assertTrue(host.waitFor(MainActivity.class, 5000));
		assertTrue(host.waitFor(() -> host.server.store.isOnline(host.server.store.user("zhang")), 10000));
	}

	@Test
	public void theSavedRoleAndTypeAreReadAtStart() throws Exception {
		host.app.getSharedPreferences("ddtc", 0).edit().putInt("TransRole", 1).putString("UserType", "X").commit();
		// Calling onCreate again reloads the values saved in preferences, as a fresh process
		// would.
		app().onCreate(); // as a new process starts
		assertEquals(1, app().getUserInfo().iTransRole);
		assertEquals("X", app().getUserInfo().sUserType);
	}

	@Test
	public void autoLoginReadsTheSavedNetType() throws Exception {
		// a process restarted into MainActivity (a notification) after logging in on net type 1
		host.server.store.markPaid("hg", 1, "2099-12-31");
		DBHelper db = new DBHelper(host.app);
		db.open();
		// Stores a login for net type 1 with the password encrypted as the app stores it and flag
		// 2, then starts MainActivity directly; the app has to take NetType from preferences to
		// log in as the net type 1 user.
		db.LoginStart(1, "127.0.0.1", "hg", AESEncryptor.encrypt("AES_KEY_PLACEHOLDER", "123456"), 1);
		db.UpdateLoginFlag(2);
		db.close();
		host.app.getSharedPreferences("ddtc", 0).edit().putInt("NetType", 1).commit();
		host.start(new Intent(host.app, MainActivity.class));
		assertTrue(host.waitFor(() -> host.server.store.isOnline(host.server.store.user("hg", 1)), 10000));
		assertEquals(1, app().GetNetType());
	}

	@Test
	public void logOutFromTheSettings() throws Exception {
		LoginTest.loginPaid(host, "zhang", 0);
		assertTrue(host.waitFor(MainActivity.class, 10000));
		((RadioButton) host.top().findViewById(R.id.radio_button4)).setChecked(true);
		assertTrue(host.waitFor(ServiceActivity.class, 5000));
		host.clickRow(R.id.msgListView, 1);
		assertTrue(host.waitFor(SettingActivity.class, 5000));
		host.click(R.id.btn_logout);
		host.click(R.id.confirm_btn);
		assertTrue(host.waitFor(() -> host.top() == null, 5000));
		DBHelper db = new DBHelper(host.app);
		db.open();
		// Logging out clears the login flag, so the next launch stops at the login screen with the
		// username kept.
		assertEquals(0, db.GetLoginFlag());
		db.close();
		host.launch();
		assertEquals(Client.class, host.foreground().getClass());
		assertEquals("zhang", text(R.id.username_edit));
	}

	@Test
	public void kickOutClosesTheApp() throws Exception {
		LoginTest.loginPaid(host, "zhang", 0);
		assertTrue(host.waitFor(MainActivity.class, 10000));
		// A kick-out from the server must close every activity and leave no service running.
		host.server.kickOut("zhang", 0);
		assertTrue(host.waitFor(() -> host.top() == null, 10000));
		assertNull(host.service());
	}
}
