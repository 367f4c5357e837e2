package com.example.testsocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: launches the app's launcher activity through the host's part and shows the
 * screen, its visible text on standard output and a picture in target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		Host host = new Host();
		host.launch();
		host.pump(1000);
		System.out.println("==== " + host.foreground().getClass().getSimpleName() + " ====");
		System.out.print(host.screenText());
		System.out.println("==== picture: " + host.screenshot("start").getAbsolutePath());
	}
}
