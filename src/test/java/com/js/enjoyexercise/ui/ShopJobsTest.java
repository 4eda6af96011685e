/*
 * Covers the claim and exchange flows for products, delivery addresses and the my-products list,
 * by signing in and clicking through the screens against the test server. Coin balances are read
 * straight from the server with the session token, so each flow's cost is checked apart from what
 * the screens show. Since loading is asynchronous, steps are followed by idle(1500), which passes
 * runUntil no activity and a Void target. Results from sub-screens are handed back to their
 * callers with returnResult.
 */
package com.js.enjoyexercise.ui;

import static com.js.enjoyexercise.AppHost.opened;
import static com.js.enjoyexercise.AppHost.returnResult;
import static com.js.enjoyexercise.AppHost.row;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.js.enjoyexercise.AppHost;
import com.js.enjoyexercise.AppTest;
import com.js.enjoyexercise.R;
import com.js.util.AppSettings;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Exchange / claim, delivery addresses, my products. */
public class ShopJobsTest extends AppTest {

	/** Calls the stand-in server as the signed-in user; returns the reply body. */
	private static String call(String method, String path, String body) throws Exception {
		// Uses the token stored at sign-in, so it acts as whoever is signed in; call it only after
		// signIn.
		return AppHost.body(AppHost.call(method, path, AppSettings.getString("token", ""), body));
	}

	private static int coins() throws Exception {
		// Strips every non-digit from the reply and parses the rest, so the body must hold exactly
		// one number. A second number would be glued on, and none gives a NumberFormatException.
		return Integer.parseInt(call("GET", "users/" + AppSettings.getString("userId", "") + "/coins", null).replaceAll("\\D", ""));
	}

	private static void idle(long millis) {
		AppHost.runUntil(null, Void.class, millis);
	}

	/** Products tab, then the named product's row: its info screen. */
	private static Activity openProduct(Activity home, String name) {
		// Opens the products tab from the bottom bar, then idles so the list can load.
		TabFourActivity tab = AppHost.open(home, home.findViewById(R.id.linear4), TabFourActivity.class);
		idle(1500);
		for (int i = 0; i < tab.products.size(); i++) {
			if (name.equals(tab.products.get(i).getName())) {
				ListView list = (ListView) tab.findViewById(R.id.lv_list);
				// The clicked position and id are the index in products plus one.
				list.performItemClick(list, i + 1, i + 1);
				Activity info = AppHost.runUntil(tab, ProductInfoActivity.class, 5000);
				idle(1500);
				return info;
			}
		}
		// The product name is the assert message when no row matches.
		throw new AssertionError(name);
	}

	private static void fill(Activity a, String name, String mobile, String address) {
		((EditText) a.findViewById(R.id.et_name)).setText(name);
		((EditText) a.findViewById(R.id.et_mobile)).setText(mobile);
		((EditText) a.findViewById(R.id.et_address)).setText(address);
	}

	@Test
	public void claimSpendsCoinsThenProductIsUsedOnceInMyProducts() throws Exception {
		Activity home = AppHost.signIn("13800000000", "123456");
		// The balance before the claim; this product costs 30.
		int before = coins();
		Activity info = openProduct(home, "速干运动毛巾");
		info.findViewById(R.id.lay_exchange).performClick();
		ExchangeProductActivity ex = opened(ExchangeProductActivity.class).get();
		idle(1500);
		// The claim screen shows the claim label, the name and a price of 30, and hides the
		// address row.
		assertTrue(AppHost.visibleTexts(ex).containsAll(java.util.Arrays.asList("领取", "速干运动毛巾", "汗滴：30")));
		assertEquals(View.GONE, ex.findViewById(R.id.lay_pro_address).getVisibility());
		assertNotNull(((ImageView) ex.findViewById(R.id.iv_product)).getDrawable());
		ex.findViewById(R.id.btn_confirm).performClick();
		idle(1500);
		// The exchange screen's result is handed back to the info screen, which then shows the
		// toast.
		returnResult(ex, info, ex.getIntent());
		assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
		assertEquals(before - 30, coins());

		// My products (drawer): the newest first, not yet used; use it after the confirm, then once more
		home.findViewById(R.id.lay_my_product).performClick();
		MyProductActivity my = opened(MyProductActivity.class).get();
		idle(1500);
		// The product just claimed sits at index 0, so the list is newest first.
		assertEquals("速干运动毛巾", my.products.get(0).getName());
		View row = row(my.listView, 0);
		assertNotNull(((ImageView) row.findViewById(R.id.iv_image)).getDrawable());
		// An unused product's status icon is INVISIBLE; once used it becomes VISIBLE.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_status).getVisibility());
		// Row 0 is clicked at position 1, the same offset by one as on the products tab.
		my.listView.performItemClick(row, 1, 1);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否使用速干运动毛巾?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(1500);
		assertEquals("使用成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, row(my.listView, 0).findViewById(R.id.iv_status).getVisibility());
		// A second click on a used product only toasts and opens no dialog.
		my.listView.performItemClick(row(my.listView, 0), 1, 1);
		assertEquals("您已使用", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pickupGoesToTheFirstAddressAndShowsAsExchanged() throws Exception {
		Activity home = AppHost.signIn("13800000000", "123456");
		// An address is posted through the API first, so the exchange screen has one to preselect.
		call("POST", "users/" + AppSettings.getString("userId", "") + "/addresses",
				"{\"recipient\":\"小明\",\"mobile\":\"13800000000\",\"address\":\"东长安街1号\"}");
		int before = coins();
		Activity info = openProduct(home, "运动水壶");
		info.findViewById(R.id.lay_exchange).performClick();
		ExchangeProductActivity ex = opened(ExchangeProductActivity.class).get();
		idle(1500);
		assertNotNull(ex.address);
		// The preselected address is the one just posted, and its text ends the receiver line.
		assertTrue(ex.tvReciverAddress.getText().toString().endsWith(ex.address.getAddress()));
		ex.findViewById(R.id.btn_confirm).performClick();
		idle(1500);
		returnResult(ex, info, ex.getIntent());
		assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
		// A pickup costs 60.
		assertEquals(before - 60, coins());

		home.findViewById(R.id.lay_my_product).performClick();
		MyProductActivity my = opened(MyProductActivity.class).get();
		idle(1500);
		assertEquals("运动水壶", my.products.get(0).getName());
		View row = row(my.listView, 0);
		// An exchanged product shows its status icon at once, and a click toasts instead of
		// offering use.
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_status).getVisibility());
		my.listView.performItemClick(row, 1, 1);
		assertEquals("您已兑换", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pickupNeedsAnAddressAndEnoughCoins() throws Exception {
		// A new user starts with no saved address.
		Activity home = AppHost.signIn(AppHost.newUser("1560", "123456"), "123456");
		Activity info = openProduct(home, "运动水壶");
		info.findViewById(R.id.lay_exchange).performClick();
		ExchangeProductActivity ex = opened(ExchangeProductActivity.class).get();
		idle(1500);
		// Confirming without an address is refused before anything is sent.
		ex.findViewById(R.id.btn_confirm).performClick();
		assertEquals("您还没有选择收获地址！", ShadowToast.getTextOfLatestToast());

		// choose an address: the list in exchange mode, add one there, tap it
		ex.findViewById(R.id.lay_pro_address).performClick();
		// The request intent is kept so that the picked address can be returned under it.
		Intent request = shadowOf(ex).peekNextStartedActivityForResult().intent;
		ActivityController<ReciverGoodsActivity> pick = opened(ReciverGoodsActivity.class);
		idle(1500);
		pick.get().findViewById(R.id.lay_add).performClick();
		Activity add = opened(AddReciverGoodsActivity.class).get();
		fill(add, "李四", "13612345678", "浦东1号");
		add.findViewById(R.id.btn_confirm).performClick();
		idle(1500);
		assertTrue(add.isFinishing());
		// Pause and resume make the list reload so it shows the new address.
		pick.pause().resume();
		idle(1500);
		ListView list = pick.get().listView;
		// Position 0 is the first address here, with no offset, unlike the product lists.
		list.performItemClick(list.getChildAt(0), 0, 0);
		returnResult(pick.get(), ex, request);
		assertEquals("浦东1号", ex.tvReciverAddress.getText().toString());

		ex.findViewById(R.id.btn_confirm).performClick();
		idle(1500);
		// With an address chosen, the order is refused for lack of coins and the screen stays
		// open.
		assertEquals("汗滴不足", ShadowToast.getTextOfLatestToast());
		assertFalse(ex.isFinishing());
	}

	@Test
	public void addressAddEditDelete() throws Exception {
		Activity home = AppHost.signIn(AppHost.newUser("1560", "123456"), "123456");
		home.findViewById(R.id.lay_setting).performClick();
		opened(SettingActivity.class).get().findViewById(R.id.lay_reciver_goods).performClick();
		ActivityController<ReciverGoodsActivity> c = opened(ReciverGoodsActivity.class);
		ReciverGoodsActivity list = c.get();
		idle(1500);
		assertEquals(View.VISIBLE, list.emptyLayout.getVisibility());

		list.findViewById(R.id.lay_add).performClick();
		Activity add = opened(AddReciverGoodsActivity.class).get();
		fill(add, "张三", "13612345678", "朝阳区1号");
		((EditText) add.findViewById(R.id.et_city)).setText("北京");
		add.findViewById(R.id.btn_confirm).performClick();
		idle(1500);
		assertTrue(add.isFinishing());
		c.pause().resume();
		idle(1500);
		// The address line is two spaces, then the city, then the street.
		assertTrue(AppHost.visibleTexts(list).containsAll(java.util.Arrays.asList("张三", "13612345678", "  北京朝阳区1号")));

		// tap: the form comes filled; change the city
		list.listView.performItemClick(list.listView.getChildAt(0), 0, 0);
		// Tapping a row opens the same form class, already filled with that address.
		AddReciverGoodsActivity edit = (AddReciverGoodsActivity) opened(AddReciverGoodsActivity.class).get();
		idle(1500);
		assertEquals("张三", edit.nameEdit.getText().toString());
		edit.cityEdit.setText("上海");
		edit.findViewById(R.id.btn_confirm).performClick();
		idle(1500);
		assertTrue(edit.isFinishing());
		c.pause().resume();
		idle(1500);
		// Still one entry after the edit, so saving changed the address instead of adding a second
		// one.
		assertEquals(1, list.addresses.size());
		assertEquals("上海", list.addresses.get(0).getCity());

		// a delete reply empties the list at once; a finger on it before the reload finds no stale row
		int y = list.listView.getChildAt(0).getTop() + 5;
		// A do-nothing executor keeps any reload from running, so the list stays as the delete
		// reply leaves it. reset then restores normal execution before the touch.
		ShadowPausedAsyncTask.overrideExecutor(command -> { });
		new ReciverGoodsResponseListener(list).onResult("", 2);
		ShadowPausedAsyncTask.reset();
		// A press held for 200 ms and then released over the emptied list must find no stale row.
		AppHost.touch(list.listView, MotionEvent.ACTION_DOWN, 10, y);
		AppHost.clock(200);
		AppHost.touch(list.listView, MotionEvent.ACTION_UP, 10, y);
		c.pause().resume();
		idle(1500);

		// long-press, confirm: gone
		list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, list.listView.getChildAt(0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.login_tips).performClick();
		idle(1500);
		assertTrue(list.addresses.isEmpty());
		assertEquals(View.VISIBLE, list.emptyLayout.getVisibility());
	}

	@Test
	public void addressFormChecks() {
		Activity add = AppHost.launch(AddReciverGoodsActivity.class);
		// Each case leaves one field bad and names the expected toast. A mobile that does not
		// start with 1, or that has only 10 digits, counts as badly formed.
		String[][] cases = {
				{ "", "13612345678", "朝阳区1号", "姓名不能为空" },
				{ "张三", "", "朝阳区1号", "手机号码不能为空" },
				{ "张三", "13612345678", "", "地址不能为空" },
				{ "张三", "23612345678", "朝阳区1号", "手机号码格式错误" },
				{ "张三", "1361234567", "朝阳区1号", "手机号码格式错误" } };
		for (String[] k : cases) {
			fill(add, k[0], k[1], k[2]);
			add.findViewById(R.id.btn_confirm).performClick();
			// The mobile is the assert message, so a failing case can be told apart.
			assertEquals(k[1], k[3], ShadowToast.getTextOfLatestToast());
		}
		// None of the invalid submissions closes the form.
		assertFalse(add.isFinishing());
	}
}
