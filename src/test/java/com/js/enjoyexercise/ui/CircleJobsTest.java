package com.js.enjoyexercise.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.js.config.AppConfig;
import com.js.domain.Order;
import com.js.enjoyexercise.AppHost;
import com.js.enjoyexercise.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** J11 circles tab and J12 messages tab, run against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest {

	private static StandInServer server;
	private static int next = (int) (System.nanoTime() % 100000);

	@BeforeClass
	public static void startServer() {
		server = AppHost.server();
	}

	@Before
	public void fresh() {
		AppHost.newProcess();
		AppConfig.offlineMode = false;
	}

	@After
	public void settle() {
		AppHost.settle();
	}

	/** A mobile nobody else uses, registered on the stand-in server; returns {mobile, userId, token}. */
	private static String[] newUser() throws Exception {
		String mobile = "1560" + String.format("%07d", next++ % 10000000);
		call("POST", "sms/" + mobile + "/register_codes", null, null);
		call("GET", "sms/" + mobile + "/register_codes/" + server.lastSmsCode(mobile) + "/verify", null, null);
		call("POST", "users/" + mobile + "/register?userKeyType=Mobile&password=123456", null, null);
		HttpURLConnection c = call("GET", "users/" + mobile + "/login?password=123456", null, null);
		return new String[] { mobile, id(body(c)), c.getHeaderField("Authorization") };
	}

	/** Calls the server as another device of the user would. */
	private static HttpURLConnection call(String method, String path, String token, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/sport-rest/" + path).openConnection();
		c.setRequestMethod(method);
		if (token != null)
			c.setRequestProperty("Authorization", token);
		if (method.equals("POST")) {
			c.setDoOutput(true);
			c.getOutputStream().write(body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8));
		}
		assertTrue(path, c.getResponseCode() < 300);
		return c;
	}

	private static String body(HttpURLConnection c) throws Exception {
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	private static String id(String json) {
		return json.replaceAll("(?s)^\\{\"id\":\"(\\d+).*", "$1");
	}

	/** Creates a circle of the given rule for the user; returns its id. */
	private static String newCircle(String[] user, String ruleId) throws Exception {
		return id(body(call("POST", "circles", user[2], "{\"name\":\"圈" + next++ + "\",\"ruleId\":\"" + ruleId + "\"}")));
	}

	private static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end)
			AppHost.runUntil(null, Void.class, 100);
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Waits for the progress dialog the screen has just shown. */
	private static void awaitLoaded() {
		Dialog progress = ShadowDialog.getLatestDialog();
		await(() -> !progress.isShowing());
	}

	private static TabTwoActivity circlesTab(String mobile) {
		AppHost.newProcess();
		Activity home = AppHost.signIn(mobile, "123456");
		home.findViewById(R.id.linear2).performClick();
		TabTwoActivity two = (TabTwoActivity) AppHost.runUntil(home, TabTwoActivity.class, 5000);
		await(() -> !two.circles.isEmpty());
		return two;
	}

	private static int row(TabTwoActivity two, String circleId) {
		for (int i = 0; i < two.circles.size(); i++) {
			if (circleId.equals(two.circles.get(i).getOrderId()))
				return i;
		}
		return -1;
	}

	/** The "+" tile of the circle's row, as the adapter draws it, or null. */
	private static View joinTile(TabTwoActivity two, String circleId) {
		View rowView = two.circleAdapter.getView(row(two, circleId), null, two.listView);
		return rowView.findViewById(R.id.tv_add);
	}

	/** Waits for the list to reload with the user in the circle. */
	private static void awaitJoined(TabTwoActivity two, String circleId) {
		await(() -> row(two, circleId) >= 0 && "true".equals(two.circles.get(row(two, circleId)).getPayMethod()));
	}

	private static BybInfoActivity openCircle(TabTwoActivity two, String circleId) {
		int pos = row(two, circleId) + 1;
		two.listView.performItemClick(null, pos, pos);
		BybInfoActivity info = (BybInfoActivity) AppHost.launch(shadowOf(two).getNextStartedActivity());
		await(() -> !info.items.isEmpty());
		return info;
	}

	@Test
	public void createJoinAndShowMembers() throws Exception {
		String[] a = newUser(), b = newUser();
		TabTwoActivity two = circlesTab(a[0]);
		two.findViewById(R.id.ib_right).performClick();
		Intent addIntent = shadowOf(two).getNextStartedActivity();
		AddBybActivity add = (AddBybActivity) AppHost.launch(addIntent);
		((EditText) add.findViewById(R.id.et_name)).setText("  ");
		add.findViewById(R.id.btn_confirm).performClick();
		assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.et_name)).setText("夜跑团");
		add.findViewById(R.id.btn_confirm).performClick();
		await(() -> add.isFinishing());
		shadowOf(two).receiveResult(addIntent, Activity.RESULT_CANCELED, null);
		TabTwoActivity list = two;
		await(() -> !list.circles.isEmpty());
		Order mine = two.circles.get(0);
		assertEquals("夜跑团", mine.getOrderDate());
		assertTrue(AppHost.visibleTexts(two).contains("尚未开始"));

		two = circlesTab(b[0]);
		BybInfoActivity info = openCircle(two, mine.getOrderId());
		assertEquals(1, info.items.size());
		info.btnAdd.performClick();
		await(() -> info.items.size() == 2);
		assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
		List<String> texts = AppHost.visibleTexts(info);
		assertTrue(texts.toString(), texts.indexOf(a[0]) >= 0 && texts.indexOf(a[0]) < texts.indexOf(b[0]));
		assertEquals(View.VISIBLE, info.btnExit.getVisibility());
		info.btnExit.performClick();
		await(() -> info.isFinishing());
		assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
	}

	/** Scrolls the list to its end as a finger would, which asks for the next page. */
	private static void scrollToEnd(TabTwoActivity two) {
		AbsListView.OnScrollListener l = shadowOf(two.listView).getOnScrollListener();
		int items = two.circleAdapter.getCount() + 1;
		l.onScroll(two.listView, items - 5, 5, items);
		l.onScrollStateChanged(two.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		awaitLoaded();
	}

	private static void pullDown(View list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 20, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 1500, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 1500, 0));
	}

	@Test
	public void refreshAndNextPages() throws Exception {
		String[] a = newUser(), b = newUser();
		for (int i = 0; i < 10; i++)
			newCircle(a, "1");
		String other = newCircle(b, "1");
		TabTwoActivity two = circlesTab(a[0]);
		assertEquals(10, two.circles.size());
		assertTrue(two.pages >= 2);
		pullDown(two.listView);
		assertTrue(two.loading);
		awaitLoaded();
		assertEquals(10, two.circles.size());

		scrollToEnd(two);
		assertEquals(2, two.page);
		String eleventh = two.circles.get(10).getOrderId();

		// joining reloads page 1; the next scroll then brings page 2 again
		joinTile(two, other).performClick();
		awaitJoined(two, other);
		assertEquals(10, two.circles.size());
		scrollToEnd(two);
		assertEquals(eleventh, two.circles.get(10).getOrderId());

		while (two.page < two.pages)
			scrollToEnd(two);
		scrollToEnd(two);
		assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void joinRefusedTwiceOverOrFull() throws Exception {
		String[] a = newUser(), b = newUser();
		String twice = newCircle(a, "1"), over = newCircle(a, "1"), full = newCircle(a, "1");
		for (int i = 0; i < 4; i++) {
			String[] u = newUser();
			call("POST", "circles/" + full + "/users/" + u[1], u[2], null);
		}
		TabTwoActivity two = circlesTab(b[0]);
		assertNull(joinTile(two, full));

		// joined meanwhile on another device: the list still offers "+", the server refuses
		View tile = joinTile(two, twice);
		call("POST", "circles/" + twice + "/users/" + b[1], b[2], null);
		tile.performClick();
		await(() -> "加入失败".equals(ShadowToast.getTextOfLatestToast()));

		BybInfoActivity info = openCircle(two, over);
		assertEquals(View.VISIBLE, info.btnAdd.getVisibility());
		server.ageCircle(over, 200);
		info.btnAdd.performClick();
		await(() -> "加入失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void giftClaimedByWinnerOnly() throws Exception {
		String[] a = newUser(), b = newUser();
		String coin = newCircle(a, "1"), prize = newCircle(a, "2");
		call("POST", "circles/" + coin + "/users/" + b[1], b[2], null);
		call("POST", "users/" + a[1] + "/addresses", a[2],
				"{\"recipient\":\"张三\",\"mobile\":\"13812345678\",\"province\":\"北京\",\"city\":\"北京\",\"address\":\"长安街1号\",\"postcode\":\"100000\"}");
		server.ageCircle(coin, 200);
		server.ageCircle(prize, 200);

		// a tie goes to the creator: the member sees the mark on the creator's row, and no prize
		TabTwoActivity two = circlesTab(b[0]);
		BybInfoActivity info = openCircle(two, coin);
		assertNull(info.prizeDialog);
		ViewGroup members = (ViewGroup) info.findViewById(R.id.lv_list);
		assertEquals(View.VISIBLE, info.adapter.getView(0, null, members).findViewById(R.id.iv_pickup).getVisibility());
		assertEquals(View.GONE, info.adapter.getView(1, null, members).findViewById(R.id.iv_pickup).getVisibility());

		two = circlesTab(a[0]);
		info = openCircle(two, coin);
		assertTrue(info.prizeDialog.isShowing());
		assertEquals("本次奖励50个汗滴", ((TextView) info.prizeDialog.findViewById(R.id.tv_message)).getText().toString());
		info.prizeDialog.findViewById(R.id.btn_confirm).performClick();
		await(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(openCircle(two, coin).prizeDialog);

		BybInfoActivity prizeInfo = openCircle(two, prize);
		prizeInfo.prizeDialog.findViewById(R.id.btn_confirm).performClick();
		Intent exchange = shadowOf(prizeInfo).getNextStartedActivity();
		assertEquals(prizeInfo.info.getJSONObject("product").getString("id"), exchange.getStringExtra("id"));
		ExchangeProductActivity ex = (ExchangeProductActivity) AppHost.launch(exchange);
		await(() -> ex.address != null);
		ex.findViewById(R.id.btn_confirm).performClick();
		await(() -> ex.isFinishing());
		shadowOf(prizeInfo).receiveResult(exchange, 1, null);
		assertFalse(prizeInfo.prizeDialog.isShowing());
		await(() -> !prizeInfo.items.isEmpty());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void messageOpensInTemplate() throws Exception {
		Activity home = AppHost.signIn(newUser()[0], "123456");
		home.findViewById(R.id.linear3).performClick();
		TabThreeActivity three = (TabThreeActivity) AppHost.runUntil(home, TabThreeActivity.class, 5000);
		await(() -> !three.messages.isEmpty());
		assertEquals(View.GONE, three.layMessage.getVisibility());
		String title = three.messages.get(0).getUsername();
		assertTrue(AppHost.visibleTexts(three).contains(title));

		three.listView.performItemClick(null, 0, 0);
		MessageInfoActivity message = (MessageInfoActivity) AppHost.runUntil(three, MessageInfoActivity.class, 5000);
		await(() -> shadowOf(message.webView).getLastLoadData() != null);
		String page = shadowOf(message.webView).getLastLoadData().data;
		assertTrue(page, page.contains("<title>消息详情</title>") && page.contains("<h1>" + title + "</h1><p>"));

		// an empty reply shows the empty view instead of the list
		three.messages.clear();
		new TabThreeResponseHandler(three).onResult("[]", 1);
		assertEquals(View.VISIBLE, three.layMessage.getVisibility());
		assertEquals(View.GONE, three.listView.getVisibility());
	}
}
