/*
 * A single Robolectric test with native graphics, so the saved picture has real pixels. The login
 * branch only types, clicks and waits without checking anything, then whatever activity ended in
 * front is printed.
 */
package com.example.testsocket;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: starts the stand-in servers, launches the app's launcher activity through the
 * host's part and shows the screen, its visible text on standard output and a picture in
 * target/start.png. With -Dstart.user and -Dstart.pass it logs in as that user first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Rule
	public final Host host = new Host();

	@Test
	public void start() throws Exception {
		host.launch();
		// The pause gives the launcher activity time to settle before the form is filled.
		host.pump(1000);
		String user = System.getProperty("start.user");
		if (user != null) {
			host.type(R.id.username_edit, user);
			host.type(R.id.password_edit, System.getProperty("start.pass", ""));
			host.click(R.id.signin_button);
			host.pump(3000);
		}
		System.out.println("==== " + host.foreground().getClass().getSimpleName() + " ====");
		System.out.print(host.screenText());
		System.out.println("==== picture: " + host.screenshot("start").getAbsolutePath());
	}
}
