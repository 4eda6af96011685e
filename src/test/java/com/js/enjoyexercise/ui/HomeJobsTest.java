package com.js.enjoyexercise.ui;

import static com.js.enjoyexercise.AppHost.clock;
import static com.js.enjoyexercise.AppHost.open;
import static com.js.enjoyexercise.AppHost.pullDown;
import static com.js.enjoyexercise.AppHost.row;
import static com.js.enjoyexercise.AppHost.scrollToEnd;
import static com.js.enjoyexercise.AppHost.toasted;
import static com.js.enjoyexercise.AppHost.touch;
import static com.js.enjoyexercise.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.js.enjoyexercise.AppHost;
import com.js.enjoyexercise.AppTest;
import com.js.enjoyexercise.R;
import com.js.util.AppSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;

/** Home tab, products tab, product info, liked products, against the stand-in server. */
public class HomeJobsTest extends AppTest {

	/** Registers a mobile nobody else uses and logs it in through the app. */
	private static TabOneActivity newUserHome() throws Exception {
		// Prefix 1550. A new user has no liked product, which homeTab relies on.
		return (TabOneActivity) AppHost.signIn(AppHost.newUser("1550", "123456"), "123456");
	}

	private static String started(Activity from) {
		// Takes one intent off the queue.
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	private static int resId(View image) {
		// The drawable's resource id, compared with R.drawable ids to tell which icon is shown.
		return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
	}

	private static int dots(Activity a) {
		return dotRow(a).getChildCount();
	}

	private static ViewGroup dotRow(Activity a) {
		return (ViewGroup) a.findViewById(R.id.viewGroup);
	}

	@Test
	public void homeTab() throws Exception {
		final TabOneActivity home = newUserHome();
		// banners with dots, clubs, and for a user with no liked product the "+" tile and the select dialog
		waitFor(() -> dots(home) == 3 && !AppSettings.getString("clubs", "").isEmpty()
				&& ShadowDialog.getLatestDialog() != null && home.selectGoodsLayout.getChildCount() == 1);
		// Banners turn on their own: one page on after 3 s.
		int page = home.guidePager.getCurrentItem();
		clock(3000);
		assertEquals(page + 1, home.guidePager.getCurrentItem());
		// While a finger is down and moving, the banner must not turn, even over 6 s.
		touch(home.guidePager, MotionEvent.ACTION_DOWN, 300, 50);
		touch(home.guidePager, MotionEvent.ACTION_MOVE, 250, 50);
		touch(home.guidePager, MotionEvent.ACTION_MOVE, 200, 50);
		clock(6000);
		assertEquals(page + 1, home.guidePager.getCurrentItem());
		// Lifted only after the check, so the auto-turn stayed held the whole time.
		touch(home.guidePager, MotionEvent.ACTION_UP, 200, 50);
		// a banner opens its page, whose JS bridge hands over token and user id
		home.guidePager.getChildAt(0).performClick();
		Intent web = shadowOf(home).getNextStartedActivity();
		// Banner pages are files served on the loopback host at a port that varies.
		assertTrue(web.getStringExtra("url").matches("http://127.0.0.1:\\d+/files/banner-\\d\\.html"));
		WebViewActivity page1 = (WebViewActivity) AppHost.launch(web);
		assertEquals(web.getStringExtra("url"), shadowOf(page1.webView).getLastLoadedUrl());
		// The activity itself is the bridge named js.
		assertSame(page1, shadowOf(page1.webView).getJavascriptInterface("js"));
		assertEquals(AppSettings.getString("token", "-"), page1.getJsToken());
		assertEquals(AppSettings.getString("userId", "-"), page1.getJsUserId());
		// a link on the page's own host opens in the page; one to another host opens outside it
		String same = web.getStringExtra("url").replace("banner", "x");
		// Same host: loaded in the WebView.
		shadowOf(page1.webView).getWebViewClient().shouldOverrideUrlLoading(page1.webView, same);
		// Another host: handed to another activity by its data URI.
		shadowOf(page1.webView).getWebViewClient().shouldOverrideUrlLoading(page1.webView, "http://203.0.113.7/a.html");
		assertEquals(same, shadowOf(page1.webView).getLastLoadedUrl());
		assertEquals("http://203.0.113.7/a.html", shadowOf(page1).getNextStartedActivity().getDataString());

		// picking a product in the dialog adds it to the row
		final Dialog select = ShadowDialog.getLatestDialog();
		GridView grid = (GridView) select.findViewById(R.id.gv_product_grid);
		assertEquals(6, grid.getAdapter().getCount());
		// Position 1, so home.products.get(1) is the product added.
		grid.performItemClick(null, 1, 1);
		waitFor(() -> !select.isShowing() && home.selectGoodsLayout.getChildCount() == 2);
		assertTrue(AppHost.visibleTexts(home).contains("私教体验课"));
		// Tile 0 is the picked product; tile 1 is the "+" tile, which opens the products tab.
		View tile = home.selectGoodsLayout.getChildAt(0).findViewById(R.id.iv_image);
		tile.performClick();
		Intent info = shadowOf(home).getNextStartedActivity();
		assertEquals(ProductInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals(home.products.get(1).getId(), info.getStringExtra("id"));
		home.selectGoodsLayout.getChildAt(1).findViewById(R.id.iv_image).performClick();
		assertEquals(TabFourActivity.class.getName(), started(home));
		// long-press, confirm: removed; the empty row offers the dialog again
		tile.performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.login_tips).performClick();
		// Waits until the latest dialog is neither the confirm nor the first select dialog, which
		// means the empty row opened a new select dialog.
		waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof AlertDialog) && ShadowDialog.getLatestDialog() != select);
		assertFalse(AppHost.visibleTexts(home).contains("私教体验课"));
		assertEquals(1, home.selectGoodsLayout.getChildCount());

		home.findViewById(R.id.tv_start).performClick();
		assertEquals(SportActivity.class.getName(), started(home));
		// the first Back only warns; a second within 2 s ends the process
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(toasted(home.getString(R.string.exit_message)));
		// Still open after one Back.
		assertFalse(home.isFinishing());
		// other keys, volume ones too, go on to the system
		assertFalse(home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

		// a catalogue reply on the network thread changes the shown products on the UI thread only
		Thread reply = new Thread(() -> new TabOneResponseHandler(home).onSuccess(home.requestProducts, "{\"list\":[{\"id\":\"9\"}]}"));
		reply.start();
		reply.join();
		// Still the six from before, since the change was only posted.
		assertEquals(6, home.products.size());
		// 100 ms of clock runs the posted change.
		clock(100);
		assertEquals(1, home.products.size());
	}

	@Test
	public void drawerHeaderAndItems() throws Exception {
		// An existing account whose name and male sex are checked below.
		TabOneActivity home = (TabOneActivity) AppHost.signIn("13700000000", "123456");
		assertEquals("阿强", home.nameText.getText().toString());
		assertEquals(R.drawable.me_sex_man, resId(home.sexIcon));
		// items[i] must open screens[i], so the two arrays keep the same order.
		int[] items = { R.id.lay_me, R.id.lay_like_product, R.id.lay_my_product, R.id.lay_sweat, R.id.lay_help, R.id.lay_setting };
		Class<?>[] screens = { MeInfoActivity.class, LikeProductActivity.class, MyProductActivity.class, SweatActivity.class,
				HelpActivity.class, SettingActivity.class };
		for (int i = 0; i < items.length; i++) {
			home.findViewById(items[i]).performClick();
			assertEquals(screens[i].getName(), started(home));
		}
	}

	@Test
	public void emptyBannersAndExpiredLogin() throws Exception {
		TabOneActivity home = newUserHome();
		// a banner reply that is an empty array: no pages, no dots, no failure while it would scroll
		ShadowPausedAsyncTask.overrideExecutor(command -> { });
		TabOneActivity bare = (TabOneActivity) AppHost.launch(TabOneActivity.class);
		ShadowPausedAsyncTask.reset();
		// requestBanners is passed as the request, so "[]" is taken as the banner reply.
		new TabOneResponseListener(bare).onResult("[]", bare.requestBanners);
		// 4 s is past the 3 s banner turn, which must cope with no pages.
		clock(4000);
		assertEquals(0, dots(bare));
		assertEquals(0, bare.guidePager.getChildCount());

		// a login the server no longer knows leads back to the login screen
		AppSettings.putString("token", "expired");
		// Opening the home tab with the expired token ends on the login screen.
		open(home, home.findViewById(R.id.linear1), LoginActivity.class);
	}

	@Test
	public void productsTab() throws Exception {
		TabOneActivity home = newUserHome();
		final TabFourActivity four = open(home, home.findViewById(R.id.linear4), TabFourActivity.class);
		waitFor(() -> four.products.size() == 10);
		assertTrue(AppHost.visibleTexts(four).containsAll(Arrays.asList("速干运动毛巾", "30", "20", "私教体验课", "100", "5")));
		// The row image has been loaded.
		assertTrue(((ImageView) row(four.listView, 0).findViewById(R.id.iv_image)).getDrawable() != null);
		// like, then unlike, with their toasts and hearts
		row(four.listView, 0).findViewById(R.id.lay_like).performClick();
		waitFor(() -> toasted("喜欢成功"));
		// The heart icon shows the liked state.
		assertEquals(R.drawable.wys_like, resId(row(four.listView, 0).findViewById(R.id.iv_like)));
		row(four.listView, 0).findViewById(R.id.lay_like).performClick();
		waitFor(() -> toasted("取消成功"));
		assertEquals(R.drawable.wys_like_gray, resId(row(four.listView, 0).findViewById(R.id.iv_like)));
		// the end of page 1 adds page 2; at the end of page 2, the last, a toast
		scrollToEnd(four.listView);
		// Page 2 holds one product, 11 in all.
		waitFor(() -> four.products.size() == 11);
		assertEquals("运动背包", four.products.get(10).getName());
		scrollToEnd(four.listView);
		assertTrue(toasted("已经是最后一页了"));
		// Still page 2: the last-page toast loaded nothing.
		assertEquals(2, four.currentPage);
		// pull to refresh: page 1 again
		four.listView.setSelection(0);
		clock(300);
		pullDown(four.listView);
		waitFor(() -> four.products.size() == 10 && four.currentPage == 1);
		// liked on another device: the next refresh, as many items again, shows it
		AppHost.call("POST", "products/" + four.products.get(0).getId() + "/fans/" + AppSettings.getString("userId", ""),
				AppSettings.getString("token", ""), null);
		pullDown(four.listView);
		// The refresh keeps ten items and still carries the new like.
		waitFor(() -> "true".equals(four.products.get(0).getInFans()));
		// tap: product info
		four.listView.performItemClick(row(four.listView, 2), 3, 3);
		Intent info = shadowOf(four).getNextStartedActivity();
		assertEquals(ProductInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals(four.products.get(2).getId(), info.getStringExtra("id"));
	}

	@Test
	public void productInfo() throws Exception {
		TabOneActivity home = newUserHome();
		final TabFourActivity four = open(home, home.findViewById(R.id.linear4), TabFourActivity.class);
		waitFor(() -> four.products.size() == 10);
		four.listView.performItemClick(row(four.listView, 2), 3, 3);
		final ProductInfoActivity info = (ProductInfoActivity) AppHost.runUntil(four, ProductInfoActivity.class, 15000);
		waitFor(() -> dots(info) == 3);
		assertTrue(AppHost.visibleTexts(info).containsAll(Arrays.asList("运动水壶", "60", "10", "立即兑换")));
		// The description is loaded as data.
		assertTrue(shadowOf(info.webView).getLastLoadData().data.contains("750ml"));
		info.findViewById(R.id.lay_like).performClick();
		waitFor(() -> info.liked);
		assertEquals(R.drawable.wys_like, resId(info.likeIcon));
		info.findViewById(R.id.lay_like).performClick();
		waitFor(() -> !info.liked);
		info.findViewById(R.id.lay_exchange).performClick();
		Intent exchange = shadowOf(info).getNextStartedActivity();
		assertEquals(ExchangeProductActivity.class.getName(), exchange.getComponent().getClassName());
		// The exchange carries the product's kind and coin price.
		assertEquals("Pickup", exchange.getStringExtra("protype"));
		assertEquals("60", exchange.getStringExtra("coin"));
		// a done exchange reloads the product: each picture and dot once
		final View oldDot = dotRow(info).getChildAt(0);
		shadowOf(info).receiveResult(exchange, 1, null);
		assertTrue(toasted("兑换成功"));
		// A new first dot means the dots were drawn again.
		waitFor(() -> dotRow(info).getChildAt(0) != oldDot);
		// Still three: redrawn, not added to the old ones.
		assertEquals(3, dots(info));
		info.findViewById(R.id.ib_back).performClick();
		assertTrue(info.isFinishing());
	}

	@Test
	public void likedProducts() throws Exception {
		TabOneActivity home = newUserHome();
		final TabFourActivity four = open(home, home.findViewById(R.id.linear4), TabFourActivity.class);
		waitFor(() -> four.products.size() == 10);
		row(four.listView, 0).findViewById(R.id.lay_like).performClick();
		waitFor(() -> "true".equals(four.products.get(0).getInFans()));
		row(four.listView, 2).findViewById(R.id.lay_like).performClick();
		waitFor(() -> "true".equals(four.products.get(2).getInFans()));
		four.findViewById(R.id.lay_like_product).performClick();
		// Built by hand so the test can pause and resume it later.
		ActivityController<LikeProductActivity> c = Robolectric.buildActivity(LikeProductActivity.class,
				shadowOf(four).getNextStartedActivity()).setup();
		final LikeProductActivity like = c.get();
		waitFor(() -> like.products.size() == 2);
		assertTrue(AppHost.visibleTexts(like).containsAll(Arrays.asList("运动水壶", "60", "速干运动毛巾", "30")));
		// tap: product info; unliked there, the list reloads when shown again
		like.listView.performItemClick(row(like.listView, 0), 1, 1);
		final ProductInfoActivity info = (ProductInfoActivity) AppHost.launch(shadowOf(like).getNextStartedActivity());
		waitFor(() -> info.liked);
		assertEquals("运动水壶", info.nameText.getText().toString());
		info.findViewById(R.id.lay_like).performClick();
		waitFor(() -> !info.liked);
		// Shown again, the screen reloads its list.
		c.pause().resume();
		waitFor(() -> like.products.size() == 1);
		assertFalse(AppHost.visibleTexts(like).contains("运动水壶"));
		// a refresh whose reply is a failure empties the list; a finger on the list then finds no stale row
		int y = row(like.listView, 0).getTop() + 5;
		// Set by hand so the reply is handled as the reply to a refresh.
		like.isLoading = true;
		new LikeListResponseHandler(like).onResult("{\"result\":\"error\",\"msg\":\"连接失败\"}", 1);
		// A press held 200 ms must find no stale row.
		touch(like.listView, MotionEvent.ACTION_DOWN, 10, y);
		clock(200);
		touch(like.listView, MotionEvent.ACTION_UP, 10, y);
	}
}
