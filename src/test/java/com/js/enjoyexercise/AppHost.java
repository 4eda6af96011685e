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

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * Plays the host's part for tests and the README's start command: the stand-in backend on a loopback
 * port, and a main loop that starts each activity and service the app asks for.
 */
public final class AppHost {

	private static StandInServer server;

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
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		return front;
	}

	@SuppressWarnings("unchecked")
	private static void startService(Intent intent) {
		try {
			Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			Robolectric.buildService(cls, intent).create().startCommand(0, 1);
		} catch (ClassNotFoundException e) {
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
