/*
 * Drives the circles tab, circle details, joining, prizes and the messages tab end to end, with
 * users and circles set up through direct server calls. Each user comes from newUser as {mobile,
 * userId, token}. circlesTab restarts the process and signs in, so a test can switch users mid-way
 * and get a fresh TabTwoActivity. The list-position helpers pass the list view a position one past
 * the circle's index in circles.
 */
package com.js.enjoyexercise.ui;

import static com.js.enjoyexercise.AppHost.call;
import static com.js.enjoyexercise.AppHost.open;
import static com.js.enjoyexercise.AppHost.pullDown;
import static com.js.enjoyexercise.AppHost.runUntil;
import static com.js.enjoyexercise.AppHost.toasted;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.js.domain.Circle;
import com.js.enjoyexercise.AppHost;
import com.js.enjoyexercise.AppTest;
import com.js.enjoyexercise.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Circles tab and messages tab, run against the stand-in server. */
public class CircleJobsTest extends AppTest {

	/**
	 * Static, so circle names stay distinct across every test in the class: with next at 3, the
	 * next circle is named 圈3.
	 */
	private static int next;

	/** A mobile nobody else uses, registered and logged in on another device; returns {mobile, userId, token}. */
	private static String[] newUser() throws Exception {
		// Callers read index 0 as the mobile, 1 as the user id and 2 as the token.
		return AppHost.login(AppHost.newUser("1560", "123456"), "123456");
	}

	/** Creates a circle of the given rule for the user; returns its id. */
	private static String newCircle(String[] user, String ruleId) throws Exception {
		// The JSON is built by concatenation: with next=3 and ruleId "1" it is
		// {"name":"圈3","ruleId":"1"}.
		String circle = "{\"name\":\"圈" + next++ + "\",\"ruleId\":\"" + ruleId + "\"}";
		// The user's token authorizes the POST, and the created circle's id is read from the reply
		// body.
		return new JSONObject(AppHost.body(call("POST", "circles", user[2], circle))).getString("id");
	}

	/** Waits for the progress dialog the screen has just shown. */
	private static void awaitLoaded() {
		// The dialog is captured once, so the wait follows that dialog even if a later one
		// appears.
		Dialog progress = ShadowDialog.getLatestDialog();
		runUntil(() -> !progress.isShowing());
	}

	private static TabTwoActivity circlesTab(String mobile) {
		// A fresh process first, so the second user of a test does not inherit the first user's
		// session.
		AppHost.newProcess();
		Activity home = AppHost.signIn(mobile, "123456");
		TabTwoActivity two = open(home, home.findViewById(R.id.linear2), TabTwoActivity.class);
		runUntil(() -> !two.circles.isEmpty());
		return two;
	}

	/**
	 * Linear search over the loaded circles, returning -1 when the circle is absent, for example
	 * while the list is emptied for a reload.
	 */
	private static int row(TabTwoActivity two, String circleId) {
		for (int i = 0; i < two.circles.size(); i++) {
			if (circleId.equals(two.circles.get(i).getId()))
				return i;
		}
		return -1;
	}

	/** The "+" tile of the circle's row, as the adapter draws it, or null. */
	private static View joinTile(TabTwoActivity two, String circleId) {
		// A null convertView makes the adapter build a fresh row from current data, so
		// findViewById yields null where no "+" is drawn.
		View rowView = two.circleAdapter.getView(row(two, circleId), null, two.listView);
		return rowView.findViewById(R.id.tv_add);
	}

	/** Waits for the list to reload with the user in the circle. */
	private static void awaitJoined(TabTwoActivity two, String circleId) {
		// The row is checked for >= 0 before indexing, because the list is empty during its
		// reload.
		runUntil(() -> row(two, circleId) >= 0 && "true".equals(two.circles.get(row(two, circleId)).getJoined()));
	}

	private static BybInfoActivity openCircle(TabTwoActivity two, String circleId) {
		// The list view counts one entry ahead of circles, so index 0 is clicked as position 1.
		int pos = row(two, circleId) + 1;
		two.listView.performItemClick(null, pos, pos);
		// The click only records the intent, and launch builds the activity from it.
		BybInfoActivity info = (BybInfoActivity) AppHost.launch(shadowOf(two).getNextStartedActivity());
		runUntil(() -> !info.items.isEmpty());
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
		// A blank name of two spaces is refused with a toast, so the name is checked after
		// trimming.
		add.findViewById(R.id.btn_confirm).performClick();
		assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
		// a request that fails: its message, and the form stays
		new AddBybResponseListener(add).onResult("{\"result\":\"error\",\"msg\":\"连接失败\"}", 1);
		assertEquals("连接失败", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		((EditText) add.findViewById(R.id.et_name)).setText("夜跑团");
		add.findViewById(R.id.btn_confirm).performClick();
		// A successful create closes the form.
		runUntil(() -> add.isFinishing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// the list is emptied for its reload; a finger on it before the reload finds no stale row
		int y = AppHost.row(two.listView, 0).getTop() + 5;
		List<Runnable> held = new ArrayList<>();
		// Reload tasks are collected, not run, so the list stays in its emptied state while the
		// finger is pressed.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		shadowOf(two).receiveResult(addIntent, Activity.RESULT_CANCELED, null);
		// The normal executor is restored, so later requests run as usual.
		ShadowPausedAsyncTask.reset();
		press(two, y);
		// The held reload tasks now run, letting the list fill again.
		held.forEach(Runnable::run);
		// An effectively final copy for the lambda, since two is reassigned below.
		TabTwoActivity list = two;
		runUntil(() -> !list.circles.isEmpty());
		// The new circle is first in the reloaded list.
		Circle mine = two.circles.get(0);
		assertEquals("夜跑团", mine.getName());
		assertTrue(AppHost.visibleTexts(two).contains("尚未开始"));

		two = circlesTab(b[0]);
		BybInfoActivity info = openCircle(two, mine.getId());
		// Before b joins, the creator is the only member.
		assertEquals(1, info.items.size());
		info.btnAdd.performClick();
		runUntil(() -> info.items.size() == 2);
		assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
		List<String> texts = AppHost.visibleTexts(info);
		// Members are listed in join order, so the creator's mobile comes before b's.
		assertTrue(texts.toString(), texts.indexOf(a[0]) >= 0 && texts.indexOf(a[0]) < texts.indexOf(b[0]));
		assertEquals(View.VISIBLE, info.btnExit.getVisibility());
		info.btnExit.performClick();
		runUntil(() -> info.isFinishing());
		assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
	}

	/** A finger down on the list at y, held past the tap timeout, then lifted. */
	private static void press(TabTwoActivity two, int y) {
		AppHost.touch(two.listView, MotionEvent.ACTION_DOWN, 10, y);
		AppHost.clock(200);
		AppHost.touch(two.listView, MotionEvent.ACTION_UP, 10, y);
	}

	/** Scrolls the list to its end as a finger would, which asks for the next page. */
	private static void scrollToEnd(TabTwoActivity two) {
		AbsListView.OnScrollListener l = shadowOf(two.listView).getOnScrollListener();
		// One more than the adapter's count matches the list's total. With 10 circles, items=11,
		// and onScroll reports rows 6 to 10 visible, which is the end.
		int items = two.circleAdapter.getCount() + 1;
		l.onScroll(two.listView, items - 5, 5, items);
		// Going idle at the end starts the next-page request, whose progress dialog awaitLoaded
		// then waits out.
		l.onScrollStateChanged(two.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		awaitLoaded();
	}

	@Test
	public void refreshAndNextPages() throws Exception {
		String[] a = newUser(), b = newUser();
		for (int i = 0; i < 10; i++)
			newCircle(a, "1");
		String other = newCircle(b, "1");
		TabTwoActivity two = circlesTab(a[0]);
		assertEquals(10, two.circles.size());
		// a sees 10 circles of at least 11, b's included, so there are at least two pages.
		assertTrue(two.pages >= 2);
		pullDown(two.listView);
		assertTrue(two.loading);
		awaitLoaded();
		assertEquals(10, two.circles.size());

		scrollToEnd(two);
		assertEquals(2, two.page);
		String eleventh = two.circles.get(10).getId();

		// joining reloads page 1; the next scroll then brings page 2 again
		joinTile(two, other).performClick();
		awaitJoined(two, other);
		// Joining reloads only page 1, so the list shrinks back to 10.
		assertEquals(10, two.circles.size());
		scrollToEnd(two);
		assertEquals(eleventh, two.circles.get(10).getId());

		while (two.page < two.pages)
			scrollToEnd(two);
		// One more scroll past the last page only toasts.
		scrollToEnd(two);
		assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());

		// a refresh whose reply is a failure empties the list; a finger on it then finds no stale row
		int y = two.listView.getChildAt(1).getTop() + 5;
		// The flag is set as a refresh in progress would set it before its reply arrives.
		two.loading = true;
		new TabTwoResponseHandler(two).onResult("{\"result\":\"error\",\"msg\":\"连接失败\"}", 1);
		press(two, y);
	}

	@Test
	public void joinRefusedTwiceOverOrFull() throws Exception {
		String[] a = newUser(), b = newUser();
		String twice = newCircle(a, "1"), over = newCircle(a, "1"), full = newCircle(a, "1");
		// Four more members join full, and with its creator the circle is then treated as full by
		// the app.
		for (int i = 0; i < 4; i++) {
			String[] u = newUser();
			call("POST", "circles/" + full + "/users/" + u[1], u[2], null);
		}
		TabTwoActivity two = circlesTab(b[0]);
		// A full circle draws no "+" in its row.
		assertNull(joinTile(two, full));
		BybInfoActivity fullInfo = openCircle(two, full);
		assertEquals(View.GONE, fullInfo.btnAdd.getVisibility());
		assertEquals(View.GONE, fullInfo.btnExit.getVisibility());

		// joined meanwhile on another device: the list still offers "+", the server refuses
		View tile = joinTile(two, twice);
		// b joins after the tile was drawn, so the tile still offers "+".
		call("POST", "circles/" + twice + "/users/" + b[1], b[2], null);
		tile.performClick();
		runUntil(() -> toasted("加入失败"));

		BybInfoActivity info = openCircle(two, over);
		assertEquals(View.VISIBLE, info.btnAdd.getVisibility());
		// Aging the circle makes the server refuse the join, though the button still shows.
		server.ageCircle(over, 200);
		info.btnAdd.performClick();
		runUntil(() -> toasted("加入失败"));
	}

	@Test
	public void giftClaimedByWinnerOnly() throws Exception {
		String[] a = newUser(), b = newUser();
		// A rule "1" circle rewards coins and a rule "2" circle rewards a product.
		String coin = newCircle(a, "1"), prize = newCircle(a, "2");
		// b joins coin, so both members tie.
		call("POST", "circles/" + coin + "/users/" + b[1], b[2], null);
		// a gets an address so the later exchange has one to use.
		call("POST", "users/" + a[1] + "/addresses", a[2],
				"{\"recipient\":\"张三\",\"mobile\":\"13812345678\",\"province\":\"北京\",\"city\":\"北京\",\"address\":\"长安街1号\",\"postcode\":\"100000\"}");
		server.ageCircle(coin, 200);
		server.ageCircle(prize, 200);

		// a tie goes to the creator: the member sees the mark on the creator's row, and no prize
		TabTwoActivity two = circlesTab(b[0]);
		BybInfoActivity info = openCircle(two, coin);
		// The member gets no prize dialog.
		assertNull(info.prizeDialog);
		ViewGroup members = (ViewGroup) info.findViewById(R.id.lv_list);
		assertEquals(View.VISIBLE, info.adapter.getView(0, null, members).findViewById(R.id.iv_pickup).getVisibility());
		assertEquals(View.GONE, info.adapter.getView(1, null, members).findViewById(R.id.iv_pickup).getVisibility());

		two = circlesTab(a[0]);
		info = openCircle(two, coin);
		assertTrue(info.prizeDialog.isShowing());
		assertEquals("本次奖励50个汗滴", ((TextView) info.prizeDialog.findViewById(R.id.tv_message)).getText().toString());
		info.prizeDialog.findViewById(R.id.btn_confirm).performClick();
		runUntil(() -> toasted("领取成功"));
		// Once claimed, reopening the circle shows no dialog.
		assertNull(openCircle(two, coin).prizeDialog);

		BybInfoActivity prizeInfo = openCircle(two, prize);
		prizeInfo.prizeDialog.findViewById(R.id.btn_confirm).performClick();
		Intent exchange = shadowOf(prizeInfo).getNextStartedActivity();
		// The exchange screen is handed the prize product's id.
		assertEquals(prizeInfo.info.getJSONObject("product").getString("id"), exchange.getStringExtra("id"));
		ExchangeProductActivity ex = (ExchangeProductActivity) AppHost.launch(exchange);
		runUntil(() -> ex.address != null);
		ex.findViewById(R.id.btn_confirm).performClick();
		runUntil(() -> ex.isFinishing());
		// A result code of 1 closes the prize dialog and reloads the circle.
		shadowOf(prizeInfo).receiveResult(exchange, 1, null);
		assertFalse(prizeInfo.prizeDialog.isShowing());
		runUntil(() -> !prizeInfo.items.isEmpty());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void messageOpensInTemplate() throws Exception {
		Activity home = AppHost.signIn(newUser()[0], "123456");
		TabThreeActivity three = open(home, home.findViewById(R.id.linear3), TabThreeActivity.class);
		runUntil(() -> !three.messages.isEmpty());
		// The empty view is hidden while messages exist.
		assertEquals(View.GONE, three.layMessage.getVisibility());
		String title = three.messages.get(0).getTitle();
		assertTrue(AppHost.visibleTexts(three).contains(title));

		three.listView.performItemClick(null, 0, 0);
		MessageInfoActivity message = (MessageInfoActivity) AppHost.runUntil(three, MessageInfoActivity.class, 5000);
		runUntil(() -> shadowOf(message.webView).getLastLoadData() != null);
		String page = shadowOf(message.webView).getLastLoadData().data;
		// The page is built from a template holding the message title.
		assertTrue(page, page.contains("<title>消息详情</title>") && page.contains("<h1>" + title + "</h1><p>"));

		// an empty reply shows the empty view instead of the list
		three.messages.clear();
		new TabThreeResponseHandler(three).onResult("[]", 1);
		assertEquals(View.VISIBLE, three.layMessage.getVisibility());
		assertEquals(View.GONE, three.listView.getVisibility());
	}
}
