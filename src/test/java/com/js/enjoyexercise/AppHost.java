package com.js.enjoyexercise;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.js.application.JSApplication;
import com.js.enjoyexercise.ui.LoginActivity;
import com.js.enjoyexercise.ui.TabOneActivity;
import com.js.http.HttpUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.android.controller.ServiceController;

import standin.StandInServer;

/**
 * Plays the host's part for tests and the README's start command: the stand-in backend on a loopback
 * port, and a main loop that starts each activity and service the app asks for.
 */
public final class AppHost {

	private static StandInServer server;
	/** The services running in this process, by class name (as Android keeps one instance of each). */
	private static final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();

	private AppHost() {
	}

	/** Starts the stand-in server once and points the app's base URLs at it (before the app's classes load). */
	public static synchronized StandInServer server() {
		if (server == null) {
			server = new StandInServer(0);
			try {
				server.start();
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
			String url = "http://127.0.0.1:" + server.port() + "/";
			System.setProperty("enjoyexercise.baseUrl", url);
			System.setProperty("enjoyexercise.baseUrlWithPort", url);
		}
		return server;
	}

	/** A new process starts with the application's static state at its defaults. */
	public static void newProcess() {
		JSApplication.mapReady = false;
		JSApplication.locationReady = false;
		JSApplication.startTime = 0;
		com.js.config.AppConfig.debugMode = false;
		com.js.config.AppConfig.offlineMode = false;
		services.clear();
	}

	/** Logs in through the app's own login screen and returns the home screen it reaches. */
	public static Activity signIn(String mobile, String password) {
		Activity login = launch(LoginActivity.class);
		((EditText) login.findViewById(R.id.et_mobile_number)).setText(mobile);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		return runUntil(login, TabOneActivity.class, 20000);
	}

	public static Activity launch(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static Activity launch(Class<? extends Activity> cls) {
		return launch(new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/**
	 * Runs the main looper (its clock moves 100 ms a step) and lets background work finish, starting each
	 * activity and service asked for, until the screen in front is of the given class or the time is up.
	 * Returns the screen in front.
	 */
	public static Activity runUntil(Activity front, Class<?> wanted, long millis) {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end && (wanted == null || !wanted.isInstance(front))) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = app.getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				front = launch(next);
			}
			Intent service = app.getNextStartedService();
			if (service != null && service.getComponent() != null) {
				startService(service);
			}
			stopServices(app);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		return front;
	}

	/** A second start of a running service reaches the same instance, as on a device. */
	@SuppressWarnings("unchecked")
	private static void startService(Intent intent) {
		String name = intent.getComponent().getClassName();
		ServiceController<? extends Service> running = services.get(name);
		try {
			if (running == null) {
				running = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
				services.put(name, running);
			}
			running.withIntent(intent).startCommand(0, 1);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Destroys each running service that was stopped (stopService) or stopped itself (stopSelf). */
	private static void stopServices(ShadowApplication app) {
		Intent stop;
		while ((stop = app.getNextStoppedService()) != null) {
			if (stop.getComponent() != null && services.containsKey(stop.getComponent().getClassName())) {
				services.remove(stop.getComponent().getClassName()).destroy();
			}
		}
		for (String name : new ArrayList<String>(services.keySet())) {
			if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
				services.remove(name).destroy();
			}
		}
	}

	/**
	 * Lets the app's requests in flight finish and their answers run on the main looper, so that none of
	 * them lands in the next test's looper before its application exists.
	 */
	public static void settle() {
		long end = System.currentTimeMillis() + 5000;
		int quiet = 0;
		while (quiet < 6 && System.currentTimeMillis() < end) {
			boolean busy = runningCalls() > 0
					|| !shadowOf(Looper.getMainLooper()).isIdle();
			shadowOf(Looper.getMainLooper()).idle();
			quiet = busy ? 0 : quiet + 1;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				break;
			}
		}
	}

	private static int runningCalls() {
		try {
			java.lang.reflect.Field field = HttpUtil.class.getDeclaredField("client");
			field.setAccessible(true);
			return ((com.squareup.okhttp.OkHttpClient) field.get(null)).getDispatcher().getRunningCallCount();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The texts a person sees on the screen. */
	public static List<String> visibleTexts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				texts.add(text.toString());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
