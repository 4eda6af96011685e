package com.js.enjoyexercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.js.application.JSApplication;
import com.js.enjoyexercise.ui.LoginActivity;
import com.js.enjoyexercise.ui.TabOneActivity;
import com.js.http.HttpUtil;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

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

	/** Counts up the mobiles tests register, so that no two in this JVM meet on the server. */
	private static int next = (int) (System.nanoTime() % 10000000);

	private AppHost() {
	}

	/** Starts the stand-in server once and points the app's base URLs at it (before the app's classes load). */
	public static synchronized StandInServer server() {
		if (server == null) {
			// Port 0 lets the system pick a free port, read back with port().
			server = new StandInServer(0);
			try {
				server.start();
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
			String url = "http://127.0.0.1:" + server.port() + "/";
			// Both base URLs name the same server.
			System.setProperty("enjoyexercise.baseUrl", url);
			System.setProperty("enjoyexercise.baseUrlWithPort", url);
		}
		return server;
	}

	/** A new process starts with the application's static state at its defaults. */
	public static void newProcess() {
		JSApplication.loggedIn = false;
		JSApplication.exercising = false;
		JSApplication.lastUploadedCoin = 0;
		com.js.config.AppConfig.productsChanged = false;
		com.js.config.AppConfig.circlesChanged = false;
		// Running services are dropped from the map without being destroyed.
		services.clear();
	}

	/** Logs in through the app's own login screen and returns the home screen it reaches. */
	public static Activity signIn(String mobile, String password) {
		Activity login = launch(LoginActivity.class);
		((EditText) login.findViewById(R.id.et_mobile_number)).setText(mobile);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		// Up to 20 s for the login request and the screens it opens.
		return runUntil(login, TabOneActivity.class, 20000);
	}

	public static Activity launch(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// setup() takes the activity through create, start and resume, so its views exist.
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
		// With wanted null the loop runs the whole time.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end && (wanted == null || !wanted.isInstance(front))) {
			// Each step moves the looper's clock 100 ms; at most one activity and one service
			// start per step.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = app.getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				// The newest launched screen is taken as the one in front; earlier ones stay
				// alive.
				front = launch(next);
			}
			Intent service = app.getNextStartedService();
			if (service != null && service.getComponent() != null) {
				startService(service);
			}
			stopServices(app);
			try {
				// Real time for background threads, such as network calls, to post their replies.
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
			// onCreate runs once per instance; each start calls startCommand again, with flags 0
			// and start id 1.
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
		// A copy of the keys, since entries are removed while looping.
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
		// Six quiet passes in a row, about 300 ms, count as settled; 5 s at most.
		while (quiet < 6 && System.currentTimeMillis() < end) {
			// Busy is read before idling, so a pass that ran posted work does not count as quiet.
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
			// Reads HttpUtil's private static client by name; renaming that field makes this throw
			// IllegalStateException.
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
		// isShown is false for a hidden view or one under a hidden parent, so the whole subtree is
		// skipped.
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

	/** A mobile no other test in this JVM uses: the test class's own prefix, then a count, 11 digits in all. */
	public static String newMobile(String prefix) {
		// Prefix "139" with count 1234567: "00001234567" loses three digits, giving "13901234567".
		// A prefix over 11 characters throws.
		return prefix + String.format("%011d", next++).substring(prefix.length());
	}

	/** Registers a new mobile (see newMobile) on the stand-in server with its SMS code; returns the mobile. */
	public static String newUser(String prefix, String password) throws IOException {
		String mobile = newMobile(prefix);
		call("POST", "sms/" + mobile + "/register_codes", null, null);
		// The code is read after the request that makes it, so these calls keep their order.
		call("GET", "sms/" + mobile + "/register_codes/" + server.lastSmsCode(mobile) + "/verify", null, null);
		call("POST", "users/" + mobile + "/register?userKeyType=Mobile&password=" + password, null, null);
		return mobile;
	}

	/** Logs the user in as another device of theirs would; returns {mobile, userId, token}. */
	public static String[] login(String mobile, String password) throws Exception {
		HttpURLConnection c = call("GET", "users/" + mobile + "/login?userKeyType=Mobile&password=" + password, null, null);
		// The token is the Authorization header of the reply.
		return new String[] { mobile, new JSONObject(body(c)).getString("id"), c.getHeaderField("Authorization") };
	}

	/** Calls a sport-rest path of the stand-in server, with the token and body if not null; checks it answers 200. */
	public static HttpURLConnection call(String method, String path, String token, String body) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/sport-rest/" + path).openConnection();
		c.setRequestMethod(method);
		if (token != null) {
			c.setRequestProperty("Authorization", token);
		}
		// Non-GET calls always send a body, empty when null; GET sends none.
		if (!method.equals("GET")) {
			c.setDoOutput(true);
			OutputStream out = c.getOutputStream();
			out.write(body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8));
			out.close();
		}
		// The path names the failing call in the assertion message.
		assertEquals(path, 200, c.getResponseCode());
		return c;
	}

	/** The reply body of a call. */
	public static String body(HttpURLConnection c) throws IOException {
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/**
	 * Runs the main looper, 100 ms of its clock a step, while background replies come in, until the condition
	 * holds (20 s at most).
	 */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		// Unlike runUntil, this starts no activity or service the app asks for.
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** As runUntil above (starting each activity and service asked for), until the condition holds (20 s at most). */
	public static void runUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			// Slices of 100 ms with no wanted screen, so the condition is checked between them.
			runUntil(null, null, 100);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Moves the main looper's clock on, 100 ms a step, running what falls due. */
	public static void clock(long millis) {
		// Rounds up to whole steps: 250 ms runs three steps, 300 ms.
		for (long t = 0; t < millis; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** Taps the button and runs the app until the wanted screen is in front; returns it. */
	public static <T extends Activity> T open(Activity from, View button, Class<T> wanted) {
		button.performClick();
		Activity front = runUntil(from, wanted, 15000);
		assertTrue("reached " + front, wanted.isInstance(front));
		return wanted.cast(front);
	}

	/** The screen the app asked for next, of the given class, started. */
	public static <T extends Activity> ActivityController<T> opened(Class<T> cls) {
		// Takes that intent off the queue, so runUntil will not start it too.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/** The app hands a finished screen's result to the screen that asked for it. */
	public static void returnResult(Activity from, Activity to, Intent request) {
		// from must have called finish before its result is read.
		assertTrue(from.isFinishing());
		shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** The text of the activity's TextView. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Whether the latest toast has this text. */
	public static boolean toasted(String text) {
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	/** The view of list item i (MyListView's pull header is row 0). */
	public static View row(ListView list, int i) {
		// Lets layout run first.
		clock(100);
		// +1 skips the header, and getChildAt counts only rows on screen, from the first visible
		// one.
		return list.getChildAt(i + 1 - list.getFirstVisiblePosition());
	}

	/** Scrolls the list to its last row and lets it come to rest, which asks for the next page. */
	public static void scrollToEnd(ListView list) {
		list.setSelection(list.getCount() - 1);
		clock(300);
		// The idle state is delivered by hand to the listener the screen set; the list must have
		// one.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Pulls the list down from its top as a finger would, which refreshes it. */
	public static void pullDown(View list) {
		touch(list, MotionEvent.ACTION_DOWN, 10, 10);
		// 590 px down in 20 px moves gives 196 px of header at RATIO 3, enough for headers up to
		// that height.
		for (int y = 20; y <= 600; y += 20) {
			touch(list, MotionEvent.ACTION_MOVE, 10, y);
		}
		touch(list, MotionEvent.ACTION_UP, 10, 600);
	}

	/** One touch event on the view, at (x, y), now. */
	public static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now.
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}
}
