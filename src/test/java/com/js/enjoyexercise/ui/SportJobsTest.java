package com.js.enjoyexercise.ui;

import static com.js.enjoyexercise.AppHost.open;
import static com.js.enjoyexercise.AppHost.pullDown;
import static com.js.enjoyexercise.AppHost.runUntil;
import static com.js.enjoyexercise.AppHost.scrollToEnd;
import static com.js.enjoyexercise.AppHost.text;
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.js.application.JSApplication;
import com.js.enjoyexercise.AppHost;
import com.js.enjoyexercise.AppTest;
import com.js.enjoyexercise.R;
import com.js.service.GPSService;
import com.js.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** Sport (workout timer, location) and sweat (coin balance and history), against the stand-in server. */
public class SportJobsTest extends AppTest {

	/**
	 * Every test runs with fine location granted, so whether a fix exists is decided only by
	 * placeDevice.
	 */
	@Before
	public void grantLocation() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
	}

	/** The same user's other phone reports today's minutes. */
	private static void otherPhone(String mobile, int sportToday) throws Exception {
		String[] phone = AppHost.login(mobile, "123456");
		// The minutes go as the coin parameter. One coin is earned per minute, as the tests show:
		// 3 minutes give "3" and 120 minutes give 02:00:00.
		AppHost.call("PUT", "users/" + phone[1] + "/sport?coin=" + sportToday, phone[2], null);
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
		// Starting a workout checks the fix against the stored clubs, so the club list has to
		// arrive before any test presses start.
		runUntil(() -> !AppSettings.getString("clubs", "").isEmpty());
		return home;
	}

	private static SweatActivity openSweat(Activity home) {
		SweatActivity sweat = open(home, home.findViewById(R.id.lay_sweat), SweatActivity.class);
		// This wait passes only once the balance is not "0" and there is history. It is only
		// usable for users who have earned coins.
		runUntil(() -> !"0".equals(sweat.coinText.getText().toString()) && !sweat.coinHistory.isEmpty());
		return sweat;
	}

	private static SportActivity openSport(Activity home) {
		return open(home, home.findViewById(R.id.tv_start), SportActivity.class);
	}

	/** Minutes pass on the main looper's clock; then replies of the server are let in. */
	private static void minutes(Activity front, double minutes) {
		// Pending work settles before the clock jumps. Otherwise a service start could run after
		// the skipped time.
		AppHost.runUntil(front, null, 300);
		// The fraction is kept in seconds: 1.05 min is 63 s, 0.5 is 30 s and 0.1 is 6 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds((long) (minutes * 60)));
		// Server replies come back on other threads and need real time to be posted and handled.
		AppHost.runUntil(front, null, 1000);
	}

	@Test
	public void workoutNearClubEarnsCoinsShownInSweat() throws Exception {
		placeDevice(39.9087, 116.3975); // the seeded club 天安门店
		Activity home = home(AppHost.newUser("1560", "123456"));
		SportActivity sport = openSport(home);
		sport.startButton.performClick();
		assertEquals("锻炼中", text(sport, R.id.tv_sport_status));
		assertNotNull(sport.findViewById(R.id.round).getAnimation());
		minutes(sport, 3);
		// Three minutes at one coin each give 3 coins and progress 3. The seconds shown are not
		// fixed.
		assertEquals("3", sport.coinText.getText().toString());
		assertEquals(3, sport.progressBar.getProgress());
		assertTrue(sport.timeText.getText().toString().startsWith("00:03:"));
		// the service's ongoing notification opens the sport screen
		Notification n = shadowOf((NotificationManager) sport.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals(SportActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		// pause: the service stops, the coins stay
		sport.startButton.performClick();
		assertEquals("暂停中", text(sport, R.id.tv_sport_status));
		// Two paused minutes add nothing.
		minutes(sport, 2);
		assertEquals("3", sport.coinText.getText().toString());
		// a volume key leaves the screen open
		sport.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(sport.isFinishing());
		sport.findViewById(R.id.iv_close).performClick();
		// the drawer's sweat screen shows what the server credited
		SweatActivity sweat = openSweat(home);
		assertEquals("3", sweat.coinText.getText().toString());
		// The whole workout is credited as a single "运动" row.
		assertEquals(1, sweat.coinHistory.size());
		assertTrue(AppHost.visibleTexts(sweat).containsAll(Arrays.asList("运动", "+3")));
	}

	@Test
	public void startNeedsFixNearClub() throws Exception {
		String mobile = AppHost.newUser("1560", "123456");
		// With no last known position, the location client reports no fix.
		Activity home = home(mobile); // no fix: nothing stored
		SportActivity sport = openSport(home);
		sport.startButton.performClick();
		assertEquals("没有获取到定位信息，请确定手机定位已打开!", ShadowToast.getTextOfLatestToast());
		// a fix far from every club, taken when the alarm starts GPSService, stored and reported
		placeDevice(31.2304, 121.4737);
		AlarmManager alarms = (AlarmManager) home.getSystemService(Context.ALARM_SERVICE);
		// The home screen scheduled this alarm, and firing it starts GPSService, which takes the
		// position placed just above.
		shadowOf(alarms).peekNextScheduledAlarm().operation.send();
		AppHost.runUntil(sport, null, 1000);
		assertEquals("31.2304,121.4737", AppSettings.getString("latLong", ""));
		assertEquals("31.2304,121.4737", server.location(mobile));
		sport.startButton.performClick();
		assertEquals("您不在健身房，不能运动哦", ShadowToast.getTextOfLatestToast());
		assertEquals("暂停中", text(sport, R.id.tv_sport_status));
		// A refused start launches no service.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
	}

	@Test
	public void destroyedGpsServiceHearsNoLaterFix() {
		placeDevice(39.9087, 116.3975);
		ServiceController<GPSService> gps = Robolectric.buildService(GPSService.class).create().startCommand(0, 1);
		AppHost.clock(100);
		assertEquals("39.9087,116.3975", AppSettings.getString("latLong", ""));
		gps.destroy();
		// the application's client takes a later fix: no listener of the destroyed service is left on it
		placeDevice(31.2304, 121.4737);
		((JSApplication) RuntimeEnvironment.getApplication()).locationClient.start();
		AppHost.clock(100);
		// If the destroyed service had stayed registered, this start would have overwritten
		// latLong with the second position.
		assertEquals("39.9087,116.3975", AppSettings.getString("latLong", ""));
	}

	@Test
	public void otherPhonesMinutesCountAndDayIsFullAt120() throws Exception {
		placeDevice(39.9834, 116.3162); // the seeded club 中关村店
		String mobile = AppHost.newUser("1560", "123456");
		Activity home = home(mobile);
		SportActivity sport = openSport(home);
		sport.startButton.performClick();
		otherPhone(mobile, 117);
		// the first minute's upload is refused as less than saved: the screen takes the server's 117 and goes on
		minutes(sport, 1.05);
		runUntil(() -> "117".equals(sport.coinText.getText().toString()));
		assertEquals("117", sport.coinText.getText().toString());
		// 183 s covers three ticks, 117 to 120, where the day is full.
		minutes(sport, 3.05);
		assertEquals("今日锻炼已满，明天再来哦!", ShadowToast.getTextOfLatestToast());
		assertEquals("今日锻炼已结束", text(sport, R.id.tv_sport_status));
		assertEquals("120", sport.coinText.getText().toString());
		assertEquals("02:00:00", sport.timeText.getText().toString());
		// the timer has stopped: no more minutes are counted
		minutes(sport, 1);
		assertEquals("120", sport.coinText.getText().toString());
		assertEquals("开始", sport.startButton.getText().toString());
		// This makes the next assertion see only the toast from this click, not the one shown when
		// the day filled.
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
		Activity home = home(AppHost.newUser("1560", "123456"));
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
		// The server no longer accepts the login, so the first minute's upload is rejected.
		AppSettings.putString("token", "expired");
		AppHost.runUntil(sport, null, 300);
		// 61 s passes the one-minute mark, so the first upload goes out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		Activity login = AppHost.runUntil(sport, LoginActivity.class, 5000);
		assertTrue(login instanceof LoginActivity);
		assertTrue(sport.isFinishing());
		assertEquals("", AppSettings.getString("token", ""));
		// the service has stopped: no more ticks
		String time = AppSettings.getString("sportTime", "");
		// Five more seconds: if the service still ticked, sportTime would change.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(time, AppSettings.getString("sportTime", ""));
	}

	@Test
	public void sweatHistoryPagesAndRefreshes() {
		// This seeded user has 20 coins and eleven history rows. Ten fit on page 1.
		Activity home = AppHost.signIn("13600000000", "123456");
		SweatActivity sweat = openSweat(home);
		assertEquals("20", sweat.coinText.getText().toString());
		assertEquals(10, sweat.coinHistory.size());
		assertRow(sweat, 0, "运动", "+20");
		assertRow(sweat, 1, "领取", "-20");
		assertRow(sweat, 5, "绑一绑奖励", "+50");
		assertRow(sweat, 6, "兑换", "-60");
		// the end of page 1 loads page 2
		scrollToEnd(sweat.listView);
		// Page 2 holds the one remaining row.
		runUntil(() -> sweat.coinHistory.size() == 11);
		assertEquals(11, sweat.coinHistory.size());
		assertEquals(2, sweat.currentPage);
		scrollToEnd(sweat.listView);
		// At the last page, scrolling gives a toast and loads nothing more.
		assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());
		// pull to refresh: page 1 again, not added twice
		for (int i = 0; i < 20; i++)
			sweat.listView.scrollListBy(-300); // the user scrolls back to the top
		AppHost.runUntil(sweat, null, 300);
		pullDown(sweat.listView);
		// The refresh replaces the rows: 10, not 21.
		runUntil(() -> sweat.coinHistory.size() == 10);
		assertEquals(10, sweat.coinHistory.size());
		assertEquals(1, sweat.currentPage);
	}

	private static void assertRow(SweatActivity sweat, int i, String name, String count) {
		// A null convertView makes the adapter build a fresh row for this position.
		View row = sweat.adapter.getView(i, null, sweat.listView);
		assertEquals(name, ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertEquals(count, ((TextView) row.findViewById(R.id.tv_count)).getText().toString());
		assertFalse(((TextView) row.findViewById(R.id.tv_datetime)).getText().toString().isEmpty());
	}
}
