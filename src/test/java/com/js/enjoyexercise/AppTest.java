package com.js.enjoyexercise;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The job tests' frame: the stand-in server for the class, a new process per test, replies settled after it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Static so it is set once per class, before any test; tests reach it for lastSmsCode and
	 * ageCircle.
	 */
	protected static StandInServer server;

	@BeforeClass
	public static void startServer() {
		server = AppHost.server();
	}

	@Before
	public void newProcess() {
		AppHost.newProcess();
	}

	@After
	public void settle() {
		AppHost.settle();
	}
}
