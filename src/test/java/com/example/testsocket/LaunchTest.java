/*
 * Launches the app through the Host rule under Robolectric. It checks that the first screen is a
 * Client activity with the username and password fields, and that it shows both the login label
 * and the register label.
 */
package com.example.testsocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Rule
	public final Host host = new Host();

	@Test
	public void launcherShowsTheLoginScreen() throws Exception {
		Activity a = host.launch();
		assertEquals(Client.class, a.getClass());
		assertNotNull(a.findViewById(R.id.username_edit));
		assertNotNull(a.findViewById(R.id.password_edit));
		String text = host.screenText();
		// The whole screen text is the assertion message, so a failure shows what the screen held
		// instead.
		assertTrue(text, text.contains("登录"));
		assertTrue(text, text.contains("注册新用户"));
	}
}
