/*
 * Drives the launcher screen's login form against host.server and checks where each outcome leads.
 * loginPaid and login are shared helpers that other test classes call with their own Host.
 * loginPaid first marks the account paid in the server's store, so the login gets past the account
 * check. The tests cover the four tabs after a good login, the field, password and device errors,
 * an expired account's pay screen, an unreachable server, and the service phone shown for the
 * saved area.
 */
package com.example.testsocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.example.testsocket.wxapi.WXPayEntryActivity;

// Login on the launcher screen against the stand-in servers, and the account checks on it.
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@Rule
	public final Host host = new Host();

	/** Logs in on the launcher screen as a user whose account the test has paid for. */
	static void loginPaid(Host host, String user, int netType) throws Exception {
		// The paid mark is written to the store before anything is typed, so the server already
		// holds it when the login request arrives.
		host.server.store.markPaid(user, netType, "2099-12-31");
		login(host, user, "123456");
	}

	/**
	 * The helper launches only when nothing is on top, so a second call after a failed login
	 * reuses the same screen and its fields. Both fields are typed before the tap that submits
	 * them.
	 */
	static void login(Host host, String user, String pass) throws Exception {
		if (host.top() == null)
			host.launch();
		host.type(R.id.username_edit, user);
		host.type(R.id.password_edit, pass);
		host.click(R.id.signin_button);
	}

	@Test
	public void loginOpensTheFourTabs() throws Exception {
		loginPaid(host, "zhang", 0);
		assertTrue(host.waitFor(MainActivity.class, 10000));
		assertTrue(host.waitFor(() -> host.tab("Home") != null, 5000));
		assertEquals(HomeActivity.class, host.tab("Home").getClass());
		MyApp app = (MyApp) host.app;
		assertTrue(app.getUserInfo().iOnlineNum > 0);
		// The three radio buttons pair by index with the three tab tags. Each check must bring its
		// own tab to the foreground within 5 s.
		int[] radios = { R.id.radio_button2, R.id.radio_button3, R.id.radio_button4 };
		String[] tags = { "Friend", "Msg", "Service" };
		for (int i = 0; i < 3; i++) {
			((android.widget.RadioButton) host.top().findViewById(radios[i])).setChecked(true);
			// The tag is copied into a local that does not change so the lambda can capture it;
			// the loop variable i changes each round.
			String tag = tags[i];
			assertTrue(tag, host.waitFor(() -> host.tab(tag) != null && host.foreground() == host.tab(tag), 5000));
		}
		assertTrue(host.screenText().contains("系统设置"));
	}

	@Test
	public void loginChecksFieldsPasswordAndDevice() throws Exception {
		login(host, "", "");
		assertEquals("请输入用户名和密码。", Host.toast());
		// The same Client screen is reused for each attempt, which is why no launch happens
		// between these calls.
		login(host, "zhang", "wrong");
		host.toasts("请检查账号和密码是否正确。");
		login(host, "zhao", "123456");
		host.toasts("您在未授权的设备上使用。");
		assertEquals(Client.class, host.foreground().getClass());
	}

	@Test
	public void expiredAccountGoesToThePayScreenAndStaysUnpaid() throws Exception {
		login(host, "wang", "123456");
		host.toasts("您的账号已过期，请充值。");
		assertTrue(host.waitFor(WXPayEntryActivity.class, 5000));
		host.shows("￥600.00");
		Activity pay = host.foreground();
		assertTrue(pay.findViewById(R.id.btn_submit).isEnabled());
		host.click(R.id.btn_submit);
		assertTrue(host.waitFor(() -> ((MyApp) host.app).getReturnMsg().startsWith("start_charge\t"), 10000));
		// The reply is tab-separated and starts with start_charge; field 2 is the prepay id under
		// which the store keeps the order.
		String prepay = ((MyApp) host.app).getReturnMsg().split("\t")[2];
		assertEquals("wang", host.server.store.orders.get(prepay));
		// Tapping pay only starts a charge: the order is recorded against wang, but paidUntil
		// keeps its earlier value.
		assertEquals("2020-01-01", host.server.store.user("wang").paidUntil);
	}

	@Test
	public void withTheServerDownEachServerIsTriedThenTheToast() throws Exception {
		// Sockets stay stopped for the whole login attempt, and the finally block listens again
		// even when the toast check fails, so later tests still have a server.
		host.server.stopSockets();
		try {
			login(host, "zhang", "123456");
			host.toasts("连接失败，请检查网络设置。");
		} finally {
			host.server.listen();
		}
	}

	@Test
	public void servicePhoneForTheSavedArea() throws Exception {
		host.launch();
		host.shows("服务电话：400-000-0001");
		// After launch the saved area under DeptNo in the preferences file ddtc is 1; getInt
		// returns the default 0 only when the key is absent.
		assertEquals(1, host.app.getSharedPreferences("ddtc", 0).getInt("DeptNo", 0));
		// with no phone on the server the answer is empty, and the screen stays as it was
		host.close();
		host.server.store.settings.remove("phone1");
		host.server.store.settings.remove("phone");
		host.launch();
		// Pumping for 1 s lets any reply be handled before the test checks that no phone number
		// appeared.
		host.pump(1000);
		assertFalse(host.screenText().contains("400-000"));
		host.shows("登录");
	}
}
