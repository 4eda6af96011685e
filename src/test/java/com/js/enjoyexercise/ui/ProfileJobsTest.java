/*
 * Runs the profile, settings, drawer and version-check screens end to end against the test server,
 * mostly by signing in a newly created user and clicking through the screens as a user would. Each
 * sub-screen is fetched with opened() after the click that starts it. Once it finishes, the
 * launching activity is paused and resumed so it goes through its resume path again before its
 * fields are read. Photo selection is driven by answering each outgoing request by hand, with an
 * 8x8 PNG of AVATAR_COLOR written as the crop output; shows() then recognises that image by one
 * pixel. The @After method puts the static version-check state back, because it outlives each
 * test.
 */
package com.js.enjoyexercise.ui;

import static com.js.enjoyexercise.AppHost.opened;
import static com.js.enjoyexercise.AppHost.text;
import static com.js.enjoyexercise.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.EditText;

import com.js.enjoyexercise.AppHost;
import com.js.enjoyexercise.AppTest;
import com.js.enjoyexercise.R;
import com.js.imagework.BitmapProcessor;
import com.js.service.TimerService;
import com.js.util.AppSettings;
import com.xiaomi.market.sdk.c;
import com.xiaomi.market.sdk.e;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

/** Profile, settings, help / time, version check, against the stand-in server. */
public class ProfileJobsTest extends AppTest {

	/**
	 * Opaque ARGB color (alpha FF) used for the written avatar. Matching it at a pixel tells the
	 * uploaded image apart from any default drawable.
	 */
	private static final int AVATAR_COLOR = 0xFF2E7D32;

	/** The update stand-in keeps its listener and result for the JVM, as the SDK does for the process. */
	@After
	public void updateCheckAsStarted() {
		c.a((e) null);
		c.a(true);
		c.setResultForTest(1);
	}

	private static void finishAndReturn(Activity sub, ActivityController<?> back) {
		// Waits until the sub-screen has finished, then pauses and resumes the launching activity.
		// Anything that activity reloads on resume then reflects the edit.
		waitFor(() -> sub.isFinishing());
		back.pause().resume();
	}

	@Test
	public void profileFieldsSaveAndShowAfterNewLogin() throws Exception {
		// The returned mobile is used for every later sign-in, so the second login reaches the
		// same server-side account.
		String mobile = AppHost.newUser("1661", "123456");
		TabOneActivity home = (TabOneActivity) AppHost.signIn(mobile, "123456");
		home.findViewById(R.id.lay_me).performClick();
		ActivityController<MeInfoActivity> meController = opened(MeInfoActivity.class);
		MeInfoActivity me = meController.get();

		// nickname, with its length count
		me.findViewById(R.id.lay_name).performClick();
		UpdateNickNameActivity nick = opened(UpdateNickNameActivity.class).get();
		// Two characters against a 15-character limit give 2/15, so each Chinese character counts
		// as one.
		nick.nickNameInput.setText("跑者");
		assertEquals("2/15", nick.messageText.getText().toString());
		nick.findViewById(R.id.tv_right_title).performClick();
		finishAndReturn(nick, meController);
		assertEquals("跑者", text(me, R.id.tv_name));

		// sex dialog: male
		me.findViewById(R.id.lay_sex).performClick();
		// The sex choice is a dialog, not an activity, so it is taken as the latest dialog.
		Dialog sexDialog = ShadowDialog.getLatestDialog();
		sexDialog.findViewById(R.id.iv_select_man).performClick();
		sexDialog.findViewById(R.id.btn_confirm).performClick();
		waitFor(() -> !sexDialog.isShowing());
		assertEquals("男", text(me, R.id.tv_sex));

		// signature, with its length count
		me.findViewById(R.id.lay_remarks).performClick();
		RemarkActivity remark = opened(RemarkActivity.class).get();
		// Six characters against a limit of 20 give the 6/20 counter.
		remark.remarkEditText.setText("每天跑五公里");
		assertEquals("6/20", remark.messageText.getText().toString());
		remark.findViewById(R.id.tv_right_title).performClick();
		finishAndReturn(remark, meController);
		assertEquals("每天跑五公里", text(me, R.id.tv_remark));

		// height, dragged on the picker
		me.findViewById(R.id.lay_height).performClick();
		SelectWeightAndHeightDialog height = opened(SelectWeightAndHeightDialog.class).get();
		// Drags 300 px upward. The exact landing value is not fixed, so the test only requires
		// that it differs from 150 and then expects that same value plus cm on the profile.
		drag(height.findViewById(R.id.picker), -300);
		String chosen = height.selectedValue;
		assertNotEquals("150", chosen);
		height.findViewById(R.id.confirm_btn).performClick();
		finishAndReturn(height, meController);
		assertEquals(chosen + "cm", text(me, R.id.tv_height));

		// weight, the picker's starting value
		me.findViewById(R.id.lay_weight).performClick();
		SelectWeightAndHeightDialog weight = opened(SelectWeightAndHeightDialog.class).get();
		// Confirming without a drag keeps the picker's starting value, which the profile shows as
		// 64kg.
		weight.findViewById(R.id.confirm_btn).performClick();
		finishAndReturn(weight, meController);
		assertEquals("64kg", text(me, R.id.tv_weight));

		// avatar: gallery pick, crop, upload
		me.findViewById(R.id.iv_head_img).performClick();
		ActivityController<SelectImgDialog> select = opened(SelectImgDialog.class);
		// Gallery path with a crop that writes the file, so the upload has a real image to send.
		choosePhoto(select.get(), R.id.tv_select_photo, Intent.ACTION_PICK, true);
		finishAndReturn(select.get(), meController);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		// Waits until the avatar view holds a bitmap with AVATAR_COLOR, meaning the uploaded image
		// and not a default.
		waitFor(() -> shows(me.avatarView));

		// a new login brings every field back from the server, into the drawer header too
		me.finish();
		// Blanks the stored nickname and restarts the process, so the name shown after the next
		// login can only have come from the server.
		AppSettings.putString("nick_name", "");
		AppHost.newProcess();
		TabOneActivity again = (TabOneActivity) AppHost.signIn(mobile, "123456");
		// The drawer header shows the server's nickname straight after login, before the profile
		// screen is opened.
		assertEquals("跑者", again.nameText.getText().toString());
		waitFor(() -> shows(again.meIcon));
		again.findViewById(R.id.lay_me).performClick();
		MeInfoActivity shown = opened(MeInfoActivity.class).get();
		// Joined into one string so that a failure shows all three fields together.
		assertEquals("每天跑五公里|" + chosen + "cm|64kg",
				text(shown, R.id.tv_remark) + "|" + text(shown, R.id.tv_height) + "|" + text(shown, R.id.tv_weight));
		// the sex dialog opens on the stored sex, so confirming it keeps that sex
		shown.findViewById(R.id.lay_sex).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_confirm).performClick();
		waitFor(() -> !dialog.isShowing());
		assertEquals("男", text(shown, R.id.tv_sex));
	}

	@Test
	public void passwordChangeLeadsToNewLoginThenLogoutClearsProfile() throws Exception {
		String mobile = AppHost.newUser("1661", "123456");
		TabOneActivity home = (TabOneActivity) AppHost.signIn(mobile, "123456");
		home.findViewById(R.id.lay_setting).performClick();
		SettingActivity setting = opened(SettingActivity.class).get();
		setting.findViewById(R.id.lay_change_password).performClick();
		UpdatePasswordActivity password = opened(UpdatePasswordActivity.class).get();
		// The new password contains a plus sign, and the next sign-in uses it, so that login only
		// works if the password reached the server unchanged.
		fill(password, "123456", "654+321", "654+321");
		// Waits up to 15 s for the change to end on the login screen. The settings screen behind
		// it is finished as well.
		Activity login = AppHost.runUntil(password, LoginActivity.class, 15000);
		assertTrue(login instanceof LoginActivity);
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
		assertTrue(setting.isFinishing());

		home = (TabOneActivity) AppHost.signIn(mobile, "654+321");
		home.findViewById(R.id.lay_setting).performClick();
		setting = opened(SettingActivity.class).get();
		// The addresses entry only has to open; nothing is done on that screen.
		setting.findViewById(R.id.lay_reciver_goods).performClick();
		opened(ReciverGoodsActivity.class);
		// Logout finishes home, empties each stored profile key, stops TimerService and opens the
		// login screen. The lines below check these in that order.
		setting.findViewById(R.id.lay_loginout).performClick();
		assertTrue(home.isFinishing());
		// The key is passed as the assert message, so a failure names the key that was left set.
		for (String key : new String[] {"userId", "phoneNumber", "nick_name", "sex", "userIcon", "token"})
			assertEquals(key, "", AppSettings.getString(key, ""));
		assertEquals(TimerService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		opened(LoginActivity.class);
	}

	@Test
	public void drawerHelpTimeAndVersionCheck() throws Exception {
		TabOneActivity home = (TabOneActivity) AppHost.signIn(AppHost.newUser("1661", "123456"), "123456");
		home.findViewById(R.id.lay_help).performClick();
		HelpActivity help = opened(HelpActivity.class).get();
		assertEquals("帮助", text(help, R.id.tv_head_title));
		// The time entry is not implemented and only shows a toast.
		home.findViewById(R.id.lay_time).performClick();
		assertEquals("功能未实现", ShadowToast.getTextOfLatestToast());

		// the version item: up to date unless the update stand-in is told otherwise
		String[] shown = {"", "已经是最新版本了哦", "", "没有网络", "检查更新与服务器通讯失败，可稍后再试", "检查更新获取本地安装应用信息失败，可稍后再试"};
		// Results 1, 3, 4 and 5 each have their own toast, found in shown at the same index. The
		// blank entries at 0 and 2 are not used by this loop.
		for (int result : new int[] {1, 3, 4, 5}) {
			c.setResultForTest(result);
			home.findViewById(R.id.lay_version).performClick();
			// Idling the main looper delivers the check's result before the toast is read.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(shown[result], ShadowToast.getTextOfLatestToast());
		}
		// an update found: the listener hands it back to the SDK's own dialog, no toast
		c.setResultForTest(0);
		// Comparing toast counts, rather than reading the latest toast, proves that no new toast
		// appeared.
		int toasts = ShadowToast.shownToastCount();
		home.findViewById(R.id.lay_version).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(toasts, ShadowToast.shownToastCount());

		// the login screen checks on create as well; the listener the drawer set hears it
		c.setResultForTest(1);
		AppHost.newProcess();
		AppHost.launch(LoginActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已经是最新版本了哦", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void profileChecksAndErrorPaths() throws Exception {
		String mobile = AppHost.newUser("1661", "123456");
		TabOneActivity home = (TabOneActivity) AppHost.signIn(mobile, "123456");
		home.findViewById(R.id.lay_me).performClick();
		MeInfoActivity me = opened(MeInfoActivity.class).get();

		// nickname: empty, too long (the watcher warns while typing), refused without a request
		me.findViewById(R.id.lay_name).performClick();
		UpdateNickNameActivity nick = opened(UpdateNickNameActivity.class).get();
		// Whitespace alone counts as empty.
		nick.nickNameInput.setText("  ");
		nick.findViewById(R.id.tv_right_title).performClick();
		assertEquals("你的昵称不能为空哦！", ShadowToast.getTextOfLatestToast());
		// Fifteen characters fit. Appending a sixteenth fires the watcher's toast and shows 16/15,
		// and saving is then refused with the over-limit message.
		nick.nickNameInput.setText("一二三四五六七八九十一二三四五");
		nick.nickNameInput.append("六");
		assertEquals("您输入的昵称已经超过了限制!", ShadowToast.getTextOfLatestToast());
		assertEquals("16/15", nick.messageText.getText().toString());
		nick.findViewById(R.id.tv_right_title).performClick();
		assertEquals("你的昵称不能超过15个字！", ShadowToast.getTextOfLatestToast());
		assertFalse(nick.isFinishing());

		// password: the screen's own checks, then the server's message for a wrong old password
		home.findViewById(R.id.lay_setting).performClick();
		opened(SettingActivity.class).get().findViewById(R.id.lay_change_password).performClick();
		UpdatePasswordActivity password = opened(UpdatePasswordActivity.class).get();
		// Each fill presses confirm. An empty old password, an empty repeat and a mismatched
		// repeat are each caught with its own toast.
		fill(password, "", "654321", "654321");
		assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
		fill(password, "123456", "654321", "");
		assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
		fill(password, "123456", "654321", "654322");
		assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
		// The wrong old password passes the local checks and its message comes back
		// asynchronously, so the toast is awaited instead of read at once.
		fill(password, "111111", "654321", "654321");
		waitFor(() -> AppHost.toasted("原密码错误"));
		assertFalse(password.isFinishing());

		// avatar: the crop gave no file, so the upload fails
		me.findViewById(R.id.iv_head_img).performClick();
		SelectImgDialog select = opened(SelectImgDialog.class).get();
		int toasts = ShadowToast.shownToastCount();
		// Camera path with a crop that writes nothing, so the upload has no file to send.
		choosePhoto(select, R.id.tv_take_photo, MediaStore.ACTION_IMAGE_CAPTURE, false);
		waitFor(() -> select.isFinishing());
		// Gives the failed upload time to report back before the toasts are checked.
		AppHost.clock(300);
		assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
		assertEquals(toasts + 1, ShadowToast.shownToastCount()); // told once

		// a cancelled camera step reports a cancel, with an empty path
		PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, new Intent(me, PhotoActivity.class).putExtra("selectnum", "0")).setup().get();
		shadowOf(photo).receiveResult(shadowOf(photo).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(photo).getResultCode());
		assertEquals("", shadowOf(photo).getResultIntent().getStringExtra("path"));
	}

	/**
	 * Picks the camera or gallery item; answers PhotoActivity's request to that app and then to the crop
	 * app (which writes the picture, or not), and hands PhotoActivity's result back to the chooser.
	 */
	private static void choosePhoto(SelectImgDialog select, int item, String action, boolean cropWrites) throws Exception {
		// The chooser's start is recorded on the application, so the intent is taken from there to
		// build PhotoActivity.
		select.findViewById(item).performClick();
		Intent photoIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, photoIntent).setup().get();
		Intent source = shadowOf(photo).getNextStartedActivity();
		assertEquals(action, source.getAction());
		// Any content URI serves as the picked image. After this result, PhotoActivity's next
		// outgoing request is the crop.
		shadowOf(photo).receiveResult(source, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/7")));
		Intent crop = shadowOf(photo).getNextStartedActivity();
		if (cropWrites) {
			// Writes the PNG to the file PhotoActivity names in EXTRA_OUTPUT, which is where a
			// crop app would put its result.
			writePng(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		}
		shadowOf(photo).receiveResult(crop, Activity.RESULT_OK, new Intent());
		// PhotoActivity's result goes back to the chooser under the intent that started
		// PhotoActivity.
		AppHost.returnResult(photo, select, photoIntent);
	}

	private static void fill(UpdatePasswordActivity screen, String old, String password, String again) {
		// Sets the old, new and repeated passwords, then presses confirm, so each call is one
		// submission.
		screen.oldPasswordInput.setText(old);
		((EditText) screen.findViewById(R.id.et_new_password)).setText(password);
		((EditText) screen.findViewById(R.id.et_new_password1)).setText(again);
		screen.findViewById(R.id.btn_confirm).performClick();
	}

	@Test
	public void gifPictureDecodedToItsBounds() throws Exception {
		File gif = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.gif");
		// A 400x300 GIF written with ImageIO. Decoding within 200x150 halves both sides, and the
		// test expects exactly those sizes.
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "gif", gif);
		Bitmap bitmap = BitmapProcessor.getInstance().decodeScaledFile(gif.getPath(), 200, 150);
		assertEquals(200, bitmap.getWidth());
		assertEquals(150, bitmap.getHeight());
	}

	/** The avatar written by writePng is shown. */
	private static boolean shows(android.widget.ImageView view) {
		// Pixel (4,4) lies inside the 8x8 written image. A match means the displayed bitmap came
		// from writePng.
		return view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(4, 4) == AVATAR_COLOR;
	}

	private static void drag(android.view.View view, float dy) {
		// Down, move and up share downTime t, with event times 50 ms apart. dy is added to a y of
		// 200, so -300 takes the finger to -100, an upward drag.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 200 + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 200 + dy, 0));
	}

	private static void writePng(File file) throws Exception {
		// The crop output's folder may not exist yet.
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(AVATAR_COLOR);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless and ignores the quality argument, so the color stays exact for
			// shows().
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
