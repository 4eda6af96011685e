package com.js.enjoyexercise.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.js.enjoyexercise.AppHost;
import com.js.enjoyexercise.R;
import com.js.util.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** J13 sport (workout timer, location) and J14 sweat (coin balance and history), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SportJobsTest {

	private static StandInServer server;
	private static int next = (int) (System.nanoTime() % 1000000);

	@BeforeClass
	public static void startServer() {
		server = AppHost.server();
	}

	@Before
	public void fresh() {
		AppHost.newProcess();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
	}

	@After
	public void settle() {
		AppHost.settle();
	}

	/** A mobile nobody else uses, registered on the stand-in server. */
	private static String newUser() throws Exception {
		String mobile = "1560" + String.format("%07d", next++ % 10000000);
		call("POST", "sms/" + mobile + "/register_codes", null);
		call("GET", "sms/" + mobile + "/register_codes/" + server.lastSmsCode(mobile) + "/verify", null);
		call("POST", "users/" + mobile + "/register?userKeyType=Mobile&password=123456", null);
		return mobile;
	}

	/** The same user's other phone reports today's minutes. */
	private static void otherPhone(String mobile, int sportToday) throws Exception {
		HttpURLConnection login = call("GET", "users/" + mobile + "/login?userKeyType=Mobile&password=123456", null);
		String uid = new org.json.JSONObject(new String(login.getInputStream().readAllBytes(), "UTF-8")).getString("id");
		call("PUT", "users/" + uid + "/sport?coin=" + sportToday, login.getHeaderField("Authorization"));
	}

	private static HttpURLConnection call(String method, String path, String token) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/sport-rest/" + path).openConnection();
		c.setRequestMethod(method);
		if (token != null)
			c.setRequestProperty("Authorization", token);
		if (!method.equals("GET")) {
			c.setDoOutput(true);
			c.getOutputStream().close();
		}
		assertTrue(path, c.getResponseCode() < 300);
		return c;
	}

	/** The device's last known position, as Android's location service gives it. */
	private static void placeDevice(double lat, double lng) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	/** Logs in and waits on the home tab until the clubs are stored. */
	private static Activity home(String mobile) {
		Activity home = AppHost.signIn(mobile, "123456");
		waitFor(home, () -> !AppSettings.getString("clubs", "").isEmpty());
		return home;
	}

	/** Lets the app run until the condition holds (at most 10 s). */
	private static void waitFor(Activity front, BooleanSupplier done) {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
			AppHost.runUntil(front, null, 100);
	}

	private static SweatActivity openSweat(Activity home) {
		home.findViewById(R.id.lay_sweat).performClick();
		SweatActivity sweat = (SweatActivity) AppHost.runUntil(home, SweatActivity.class, 5000);
		waitFor(sweat, () -> !"0".equals(sweat.coinText.getText().toString()) && !sweat.coinHistory.isEmpty());
		return sweat;
	}

	private static SportActivity openSport(Activity home) {
		home.findViewById(R.id.tv_start).performClick();
		return (SportActivity) AppHost.runUntil(home, SportActivity.class, 5000);
	}

	/** Minutes pass on the main looper's clock; then replies of the server are let in. */
	private static void minutes(Activity front, double minutes) {
		AppHost.runUntil(front, null, 300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds((long) (minutes * 60)));
		AppHost.runUntil(front, null, 1000);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void workoutNearClubEarnsCoinsShownInSweat() throws Exception {
		placeDevice(39.9087, 116.3975); // the seeded club 天安门店
		Activity home = home(newUser());
		SportActivity sport = openSport(home);
		sport.startButton.performClick();
		assertEquals("锻炼中", text(sport, R.id.tv_sport_status));
		assertNotNull(sport.findViewById(R.id.round).getAnimation());
		minutes(sport, 3);
		assertEquals("3", sport.coinText.getText().toString());
		assertEquals(3, sport.progressBar.getProgress());
		assertTrue(sport.timeText.getText().toString().startsWith("00:03:"));
		// the service's ongoing notification opens the sport screen
		Notification n = shadowOf((NotificationManager) sport.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals(SportActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		// pause: the service stops, the coins stay
		sport.startButton.performClick();
		assertEquals("暂停中", text(sport, R.id.tv_sport_status));
		minutes(sport, 2);
		assertEquals("3", sport.coinText.getText().toString());
		sport.findViewById(R.id.iv_close).performClick();
		// the drawer's sweat screen shows what the server credited
		SweatActivity sweat = openSweat(home);
		assertEquals("3", sweat.coinText.getText().toString());
		assertEquals(1, sweat.coinHistory.size());
		assertTrue(AppHost.visibleTexts(sweat).containsAll(Arrays.asList("运动", "+3")));
	}

	@Test
	public void startNeedsFixNearClub() throws Exception {
		String mobile = newUser();
		Activity home = home(mobile); // no fix: nothing stored
		SportActivity sport = openSport(home);
		sport.startButton.performClick();
		assertEquals("没有获取到定位信息，请确定手机定位已打开!", ShadowToast.getTextOfLatestToast());
		// a fix far from every club, taken when the alarm starts GPSService, stored and reported
		placeDevice(31.2304, 121.4737);
		AlarmManager alarms = (AlarmManager) home.getSystemService(Context.ALARM_SERVICE);
		shadowOf(alarms).peekNextScheduledAlarm().operation.send();
		AppHost.runUntil(sport, null, 1000);
		assertEquals("31.2304,121.4737", AppSettings.getString("latLong", ""));
		assertEquals("31.2304,121.4737", server.location(mobile));
		sport.startButton.performClick();
		assertEquals("您不在健身房，不能运动哦", ShadowToast.getTextOfLatestToast());
		assertEquals("暂停中", text(sport, R.id.tv_sport_status));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
	}

	@Test
	public void otherPhonesMinutesCountAndDayIsFullAt120() throws Exception {
		placeDevice(39.9834, 116.3162); // the seeded club 中关村店
		String mobile = newUser();
		Activity home = home(mobile);
		SportActivity sport = openSport(home);
		sport.startButton.performClick();
		otherPhone(mobile, 117);
		// the first minute's upload is refused as less than saved: the screen takes the server's 117 and goes on
		minutes(sport, 1.05);
		waitFor(sport, () -> "117".equals(sport.coinText.getText().toString()));
		assertEquals("117", sport.coinText.getText().toString());
		minutes(sport, 3.05);
		assertEquals("今日锻炼已满，明天再来哦!", ShadowToast.getTextOfLatestToast());
		assertEquals("今日锻炼已结束", text(sport, R.id.tv_sport_status));
		assertEquals("120", sport.coinText.getText().toString());
		assertEquals("02:00:00", sport.timeText.getText().toString());
		// the timer has stopped: no more minutes are counted
		minutes(sport, 1);
		assertEquals("120", sport.coinText.getText().toString());
		assertEquals("开始", sport.startButton.getText().toString());
		ShadowToast.reset();
		sport.startButton.performClick();
		assertEquals("今日锻炼已满，明天再来哦!", ShadowToast.getTextOfLatestToast());
		assertEquals("开始", sport.startButton.getText().toString());
		// the server credited the day's 120 and no more
		sport.findViewById(R.id.iv_close).performClick();
		SweatActivity sweat = openSweat(home);
		assertEquals("120", sweat.coinText.getText().toString());
	}

	@Test
	public void newDayResetsAndExpiredLoginEndsWorkout() throws Exception {
		placeDevice(39.9087, 116.3975);
		Activity home = home(newUser());
		SportActivity sport = openSport(home);
		sport.startButton.performClick();
		minutes(sport, 0.5);
		// midnight passes during the workout
		AppSettings.putLong("dayStamp", System.currentTimeMillis() - 24 * 3600 * 1000L);
		minutes(sport, 0.1);
		assertEquals("今日锻炼已结束", text(sport, R.id.tv_sport_status));
		assertEquals("开始", sport.startButton.getText().toString());
		assertEquals("00:00:00", AppSettings.getString("sportTime", ""));
		// a new workout, then the server no longer knows the login: the first upload ends the session
		sport.startButton.performClick();
		assertEquals("锻炼中", text(sport, R.id.tv_sport_status));
		AppSettings.putString("token", "expired");
		AppHost.runUntil(sport, null, 300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		Activity login = AppHost.runUntil(sport, LoginActivity.class, 5000);
		assertTrue(login instanceof LoginActivity);
		assertTrue(sport.isFinishing());
		assertEquals("", AppSettings.getString("token", ""));
		// the service has stopped: no more ticks
		String time = AppSettings.getString("sportTime", "");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(time, AppSettings.getString("sportTime", ""));
	}

	@Test
	public void sweatHistoryPagesAndRefreshes() {
		Activity home = AppHost.signIn("13600000000", "123456");
		SweatActivity sweat = openSweat(home);
		assertEquals("20", sweat.coinText.getText().toString());
		assertEquals(10, sweat.coinHistory.size());
		assertRow(sweat, 0, "运动", "+20");
		assertRow(sweat, 1, "领取", "-20");
		assertRow(sweat, 5, "绑一绑奖励", "+50");
		assertRow(sweat, 6, "兑换", "-60");
		// the end of page 1 loads page 2
		sweat.listView.setSelection(10);
		AppHost.runUntil(sweat, null, 300);
		shadowOf(sweat.listView).getOnScrollListener().onScrollStateChanged(sweat.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(sweat, () -> sweat.coinHistory.size() == 11);
		assertEquals(11, sweat.coinHistory.size());
		assertEquals(2, sweat.currentPage);
		sweat.listView.setSelection(11);
		AppHost.runUntil(sweat, null, 300);
		shadowOf(sweat.listView).getOnScrollListener().onScrollStateChanged(sweat.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());
		// pull to refresh: page 1 again, not added twice
		for (int i = 0; i < 20; i++)
			sweat.listView.scrollListBy(-300); // the user scrolls back to the top
		AppHost.runUntil(sweat, null, 300);
		touch(sweat.listView, MotionEvent.ACTION_DOWN, 10);
		touch(sweat.listView, MotionEvent.ACTION_MOVE, 20);
		touch(sweat.listView, MotionEvent.ACTION_MOVE, 600);
		touch(sweat.listView, MotionEvent.ACTION_UP, 600);
		waitFor(sweat, () -> sweat.coinHistory.size() == 10);
		assertEquals(10, sweat.coinHistory.size());
		assertEquals(1, sweat.currentPage);
	}

	private static void assertRow(SweatActivity sweat, int i, String name, String count) {
		View row = sweat.adapter.getView(i, null, sweat.listView);
		assertEquals(name, ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertEquals(count, ((TextView) row.findViewById(R.id.tv_count)).getText().toString());
		assertFalse(((TextView) row.findViewById(R.id.tv_datetime)).getText().toString().isEmpty());
	}

	private static void touch(View v, int action, float y) {
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
	}
}
