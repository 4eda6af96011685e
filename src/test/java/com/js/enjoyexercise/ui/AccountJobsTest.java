package com.js.enjoyexercise.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.js.config.ApiUrls;
import com.js.enjoyexercise.AppHost;
import com.js.enjoyexercise.AppTest;
import com.js.enjoyexercise.R;
import com.js.http.HttpUtil;
import com.js.util.AppSettings;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Start, guide, login, register, reset password, against the stand-in server. */
public class AccountJobsTest extends AppTest {

	@Test
	public void startWithoutLoginShowsGuideOnceThenLogin() {
		// With no saved login, the splash screen leads to the guide, which has three pages;
		// tapping the pager's last child after moving to page 2 finishes it.
		Activity guide = AppHost.runUntil(AppHost.launch(SplashActivity.class), GuideViewActivity.class, 10000);
		assertTrue(guide instanceof GuideViewActivity);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guidePages);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		AppHost.clock(100);
		pager.getChildAt(pager.getChildCount() - 1).performClick();
		assertTrue(guide.isFinishing());
		// a later start reaches the login screen with no guide
		AppHost.launch(LoginActivity.class);
		// Launching login again queued no further activity, so the guide is shown only once.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void startWithLoginSyncsCoinsThenHome() throws Exception {
		// Signs in a fresh user, reads the coin from the sync endpoint, and sets it on the server
		// to one more, so the value the app syncs differs from the one it already held.
		AppHost.signIn(AppHost.newUser("136", "abc123"), "abc123");
		String userId = AppSettings.getString("userId", "");
		int coin = 1 + new JSONObject(HttpUtil.getQuery(String.format(ApiUrls.SPORT_SYNC, userId))).getInt("coin");
		HttpUtil.putJson(String.format(ApiUrls.SPORT_WITH_COIN, userId, coin));
		// A new process with the saved login: the splash screen must fetch the coin before
		// reaching home. With a coin of 5, the saved sport time reads 00:05:00.
		AppHost.newProcess();
		Activity front = AppHost.runUntil(AppHost.launch(SplashActivity.class), TabOneActivity.class, 20000);
		assertTrue(front instanceof TabOneActivity);
		assertEquals(coin, AppSettings.getLong("sportCoin", -1));
		assertEquals(coin, AppSettings.getLong("sportCoinNet", -1));
		assertEquals(String.format("00:%02d:00", coin), AppSettings.getString("sportTime", ""));
	}

	@Test
	public void startWithExpiredLoginOpensLogin() {
		// A saved user id and token that the server does not accept send the splash screen to
		// login instead of home.
		AppSettings.putString("userId", "1");
		AppSettings.putString("token", "expired");
		Activity front = AppHost.runUntil(AppHost.launch(SplashActivity.class), LoginActivity.class, 20000);
		assertTrue(front instanceof LoginActivity);
	}

	@Test
	public void loginSavesProfileAndTokenThenHome() {
		Activity home = AppHost.signIn("13800000000", "123456");
		assertTrue(home instanceof TabOneActivity);
		assertEquals("小明", AppSettings.getString("nick_name", ""));
		assertEquals("13800000000", AppSettings.getString("phoneNumber", ""));
		assertEquals("123456", AppSettings.getString("password", ""));
		assertFalse(AppSettings.getString("token", "").isEmpty());
		assertFalse(AppSettings.getString("userId", "").isEmpty());
	}

	@Test
	public void loginRefusesAndLinks() {
		Activity login = AppHost.launch(LoginActivity.class);
		// Launching login queues the guide; taking that intent here means later nextStarted calls
		// see only the intents the taps create.
		nextStarted(); // the guide
		// The two empty-field messages come from string resources; the next two are the server's
		// refusals of a wrong password and of an unknown mobile.
		assertEquals(login.getString(R.string.mobile_not_empty), tryLogin(login, "", "123456"));
		assertEquals(login.getString(R.string.password_not_empty), tryLogin(login, "13800000000", ""));
		assertEquals("密码不正确", tryLogin(login, "13800000000", "wrong1"));
		assertEquals("用户名不存在，请注册新用户", tryLogin(login, "13600000009", "123456"));
		assertTrue(AppSettings.getString("token", "").isEmpty());

		login.findViewById(R.id.tv_forget_password).performClick();
		// The forgot-password link carries the mobile typed last, from the unknown-mobile attempt,
		// together with the findpassword type.
		Intent intent = nextStarted();
		assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("findpassword", intent.getStringExtra("type"));
		assertEquals("13600000009", intent.getStringExtra("mobile"));
		login.findViewById(R.id.tv_activation_user).performClick();
		assertEquals("register", nextStarted().getStringExtra("type"));
		login.findViewById(R.id.btn_weixin).performClick();
		assertEquals("微信暂未开放", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registerWithSmsCodeThenHome() {
		// A mobile not yet registered on the server.
		String mobile = AppHost.newMobile("136");
		Activity login = AppHost.launch(LoginActivity.class);
		nextStarted();
		login.findViewById(R.id.tv_activation_user).performClick();
		RegisterActivity register = (RegisterActivity) AppHost.launch(nextStarted());
		register.phoneEditText.setText(mobile);
		register.getCaptFirstButton.performClick();
		// The code request is answered in the background; the form appears only once its reply
		// runs on the main looper.
		AppHost.waitFor(() -> register.registerLayout.getVisibility() == View.VISIBLE);
		assertEquals("验证码已发送至" + mobile, register.messageText.getText().toString());
		assertFalse(register.getCaptButton.isEnabled());
		// Three seconds of looper clock bring the countdown on the disabled button below 30.
		AppHost.clock(3000);
		assertTrue(Integer.parseInt(register.getCaptButton.getText().toString()) < 30);

		String code = server.lastSmsCode(mobile);
		register.passwordEditText.setText("abc+123");
		// A code sure to differ from the one sent: 111111 if the real code is 000000, otherwise
		// 000000.
		register.captchaEditText.setText(code.equals("000000") ? "111111" : "000000");
		assertEquals("验证码错误", tapForToast(register.confirmButton));

		register.captchaEditText.setText(code);
		register.confirmButton.performClick();
		assertTrue(AppHost.runUntil(register, TabOneActivity.class, 20000) instanceof TabOneActivity);
		assertEquals(mobile, AppSettings.getString("userName", ""));
		assertFalse(AppSettings.getString("token", "").isEmpty());
	}

	@Test
	public void registerLinksOpenTermsAndPrivacyPages() {
		// Opened directly with the register type, without going through the login screen.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("type", "register");
		Activity register = AppHost.launch(start);
		register.findViewById(R.id.tv_service).performClick();
		assertEquals("file:///android_asset/service.htm", webPage());
		register.findViewById(R.id.tv_privacy).performClick();
		assertEquals("file:///android_asset/privacy.htm", webPage());
	}

	@Test
	public void resetPasswordThenLoginWithNewOne() throws Exception {
		String mobile = AppHost.newUser("136", "old123");
		Activity login = AppHost.launch(LoginActivity.class);
		nextStarted();
		((EditText) login.findViewById(R.id.et_mobile_number)).setText(mobile);
		login.findViewById(R.id.tv_forget_password).performClick();
		RegisterActivity reset = (RegisterActivity) AppHost.launch(nextStarted());
		// The mobile typed on the login screen is carried into the reset form.
		assertEquals(mobile, reset.phoneEditText.getText().toString());
		reset.getCaptFirstButton.performClick();
		AppHost.waitFor(() -> reset.registerLayout.getVisibility() == View.VISIBLE);
		// Checks the confirm button's label in reset mode.
		assertEquals("确定", reset.confirmButton.getText().toString());
		reset.captchaEditText.setText(server.lastSmsCode(mobile));
		reset.passwordEditText.setText("new+456");
		reset.confirmButton.performClick();
		assertTrue(AppHost.runUntil(reset, TabOneActivity.class, 20000) instanceof TabOneActivity);
		// The success toast and the newly stored password show that the reset reached the server
		// and that the app kept it.
		assertTrue(ShadowToast.showedToast("找回密码成功"));
		assertEquals("new+456", AppSettings.getString("password", ""));
	}

	/** Types and taps login; returns the toast it leads to. */
	private static String tryLogin(Activity login, String mobile, String password) {
		((EditText) login.findViewById(R.id.et_mobile_number)).setText(mobile);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		// Returns the toast text, so each refusal can be compared as a string.
		return tapForToast(login.findViewById(R.id.btn_login));
	}

	/** Taps the view and waits for the toast it leads to. */
	private static String tapForToast(View view) {
		// Clearing toasts first makes the wait end on the toast this tap causes, not on an earlier
		// one.
		ShadowToast.reset();
		view.performClick();
		AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private static String webPage() {
		// Starts the screen the tap asked for, which must be WebActivity, and returns the URL its
		// WebView last loaded.
		Activity web = AppHost.launch(nextStarted());
		assertTrue(web instanceof WebActivity);
		return shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
	}

	private static Intent nextStarted() {
		// Takes the oldest queued activity start, or null when none is queued.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
