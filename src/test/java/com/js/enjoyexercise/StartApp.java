package com.js.enjoyexercise;

import android.app.Activity;

import com.js.enjoyexercise.ui.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: the stand-in server, then the launcher activity under Robolectric; prints the
 * screen reached and its visible texts. Not part of the test run (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@BeforeClass
	public static void startServer() {
		// Only the side effect is wanted here: the server the launched activity talks to.
		AppHost.server();
	}

	@Test
	public void start() {
		// No target screen, only a time limit: the system property startapp.millis, else 4000 ms.
		Activity front = AppHost.runUntil(AppHost.launch(SplashActivity.class), null, Long.getLong("startapp.millis", 4000L));
		System.out.println("Screen reached: " + front.getClass().getSimpleName());
		for (String text : AppHost.visibleTexts(front)) {
			System.out.println("  " + text);
		}
	}
}
