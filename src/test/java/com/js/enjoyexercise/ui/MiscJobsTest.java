/*
 * Drives the share sheet, the APK update download and two test screens through Robolectric, each
 * started the way the app enters it. A class-wide HTTP server on loopback returns a fixed
 * 5000-byte payload for /app.apk and 404 for any other path, so one download test can compare the
 * written bytes and the other can reach the error dialog. Before each test the paused AsyncTask
 * executor is replaced with one that runs work on the calling thread. share() fills the static
 * ShareState fields before every launch, and the share assertions read results back from those
 * same fields.
 */
package com.js.enjoyexercise.ui;

import static com.js.enjoyexercise.AppHost.clock;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.js.domain.ShareState;
import com.js.enjoyexercise.AppHost;
import com.js.enjoyexercise.AppTest;
import com.js.enjoyexercise.R;
import com.js.service.ApkUpdateTask;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Executor;

/** Share sheet, APK download, test screens: each started the way its code is entered. */
public class MiscJobsTest extends AppTest {

	/**
	 * Payload served at /app.apk. The download test compares the written file against it byte for
	 * byte.
	 */
	private static final byte[] APK = new byte[5000];
	private static HttpServer files;

	@BeforeClass
	public static void servers() throws IOException {
		// Fills a varying pattern, i*31+7 cast to a byte: 0 gives 7, 8 gives 255 (stored as -1)
		// and 9 wraps to 30. A dropped or misplaced chunk therefore changes the file contents.
		for (int i = 0; i < APK.length; i++) {
			APK[i] = (byte) (i * 31 + 7);
		}
		// Port 0 lets the OS pick a free port, and url() reads the actual port back from
		// getAddress. A backlog of 0 means the system default.
		files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		files.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				// Only the exact path /app.apk succeeds. Anything else, such as /missing.apk in
				// the failure test, gets 404.
				boolean found = ex.getRequestURI().getPath().equals("/app.apk");
				// A length of -1 tells HttpServer that no body follows, which suits the 404. For
				// 200 the exact length is declared before writing.
				ex.sendResponseHeaders(found ? 200 : 404, found ? APK.length : -1);
				OutputStream out = ex.getResponseBody();
				if (found) {
					out.write(APK);
				}
				// Closing the body ends the exchange, so it is done in both branches and the 404
				// reply completes too.
				out.close();
			}
		});
		files.start();
	}

	@AfterClass
	public static void stopFiles() {
		// A delay of 0 stops at once, without waiting for open exchanges.
		files.stop(0);
	}

	@Before
	public void fresh() {
		// The download runs inside start(); its progress and result still go through the main looper.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable command) {
				// Running the command inline means the background half of each task is done by the
				// time execute returns.
				command.run();
			}
		});
	}

	private static String url(String path) {
		return "http://127.0.0.1:" + files.getAddress().getPort() + path;
	}

	private static Activity share() {
		// Resets the same title, content, link and platform list before every launch, so each part
		// of the share test starts from identical input.
		ShareState.title = "Run with me ";
		ShareState.content = "10 km today";
		ShareState.targetUrl = "http://127.0.0.1/c/1";
		ShareState.platforms = new int[] {2, 5};
		return AppHost.launch(ShareActivity.class);
	}

	@Test
	public void shareReportsResultSmsAndCloses() {
		Activity sheet = share();
		assertEquals(View.VISIBLE, sheet.findViewById(R.id.rl_weixin).getVisibility());
		assertEquals(View.VISIBLE, sheet.findViewById(R.id.rl_sms).getVisibility());
		assertEquals(View.GONE, sheet.findViewById(R.id.rl_qq).getVisibility());
		// Cleared first, so the later assert shows that this click set the flag and it is not a
		// leftover.
		ShareState.shareSucceeded = false;
		sheet.findViewById(R.id.rl_weixin).performClick();
		assertTrue(ShareState.shareSucceeded);
		assertEquals(SHARE_MEDIA.WEIXIN, ShareState.shareMedia);
		// A successful share finishes the sheet with result code 1; the cancelled case below gives
		// 2.
		assertEquals(1, shadowOf(sheet).getResultCode());
		assertTrue(sheet.isFinishing());

		// A cancelled share reports failure.
		sheet = share();
		// Called directly instead of through a click, so a non-success outcome can be fed in.
		new ShareResultListener((ShareActivity) sheet).onComplete(SHARE_MEDIA.QQ, 40000, null);
		assertFalse(ShareState.shareSucceeded);
		assertEquals(2, shadowOf(sheet).getResultCode());

		sheet = share();
		sheet.findViewById(R.id.rl_sms).performClick();
		Intent sms = shadowOf(sheet).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		// The SMS body is the title, including its trailing space, followed by the target URL. The
		// content text is not part of it.
		assertEquals("Run with me http://127.0.0.1/c/1", sms.getStringExtra("sms_body"));
		assertTrue(sheet.isFinishing());

		sheet = share();
		sheet.findViewById(R.id.tv_cancel).performClick();
		assertTrue(sheet.isFinishing());
		sheet = share();
		// A touch-down on the sheet itself, at (1,1), closes it just as the cancel button does.
		sheet.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(sheet.isFinishing());
	}

	@Test
	public void apkDownloadWritesFileAndOpensInstaller() throws Exception {
		// TestRotate serves here as a host that supplies a context, a cache dir and a package
		// manager.
		Activity host = AppHost.launch(TestRotate.class);
		File apk = new File(host.getCacheDir(), "update/app.apk");
		PackageInfo archive = new PackageInfo();
		archive.packageName = host.getPackageName();
		// Registers archive info for the download path under the installed package's name, and
		// gives the installed package the same signature, so the two compare equal if the task
		// checks them.
		archive.signatures = new Signature[] {new Signature("0a0b")};
		shadowOf(host.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);
		shadowOf(host.getPackageManager()).getInternalMutablePackageInfo(host.getPackageName()).signatures = archive.signatures;

		// The last argument is the one the failure test changes to "1", which that test's comment
		// calls a forced update.
		new ApkUpdateTask().start(host, url("/app.apk"), apk.getPath(), "0");
		clock(100);
		assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// After a full download the percent label reads 100% and the dialog has already been
		// dismissed.
		assertEquals("100%", ((TextView) dialog.findViewById(R.id.tv_percent)).getText().toString());
		assertFalse(dialog.isShowing());
		Intent install = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The installer gets the file URI of the written APK and the package-archive MIME type.
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void failedForcedDownloadOffersRetryAndCancel() {
		Activity host = AppHost.launch(TestRotate.class);
		String path = new File(host.getCacheDir(), "update/app.apk").getPath();
		// Requesting /missing.apk makes the server reply 404, which leads to the error layout.
		new ApkUpdateTask().start(host, url("/missing.apk"), path, "1");
		clock(100);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.lay_download_error).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.lay_download).getVisibility());

		// A forced update can't be left with back: the dialog stays and asks first.
		dialog.cancel();
		clock(100);
		assertTrue(dialog.isShowing());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.lay_define_cancel).getVisibility());
		// tv_downld leaves the confirm-cancel panel and returns to the download panel without
		// closing the dialog.
		dialog.findViewById(R.id.tv_downld).performClick();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.lay_download).getVisibility());

		// Retrying builds a new dialog instead of reusing the old one. The second attempt hits the
		// same 404 and shows its own error layout.
		dialog.findViewById(R.id.tv_reload).performClick();
		clock(100);
		Dialog retry = ShadowDialog.getLatestDialog();
		assertNotSame(dialog, retry);
		assertFalse(dialog.isShowing());
		assertEquals(View.VISIBLE, retry.findViewById(R.id.lay_download_error).getVisibility());
		// Cancelling the retry closes it, and no activity is started, so no installer opens.
		retry.findViewById(R.id.tv_cancel).performClick();
		assertFalse(retry.isShowing());
		assertEquals(null, shadowOf(host).getNextStartedActivity());
	}

	@Test
	public void testScreensAdvance() {
		// Built with a controller rather than AppHost.launch, so the test can destroy this
		// activity later.
		ActivityController<MainActivity> closing = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = closing.get();
		// Progress starts at 10 and gains 10 per second. After 8 more seconds it reads 0, because
		// 20+80 would reach 100, and one second later it reads 10 again.
		assertEquals(10, main.progressView.getProgress());
		clock(1000);
		assertEquals(20, main.progressView.getProgress());
		clock(8000);
		assertEquals(0, main.progressView.getProgress());
		clock(1000);
		assertEquals(10, main.progressView.getProgress());
		// closed, it stops advancing
		closing.destroy();
		clock(2000);
		assertEquals(10, main.progressView.getProgress());

		Activity rotate = AppHost.launch(TestRotate.class);
		Animation spin = rotate.findViewById(R.id.round).getAnimation();
		// Pins the start time to now, so the transform taken at now+500 ms is half a second into
		// the spin.
		spin.setStartTime(SystemClock.uptimeMillis());
		Transformation t = new Transformation();
		spin.getTransformation(SystemClock.uptimeMillis() + 500, t);
		float[] m = new float[9];
		t.getMatrix().getValues(m);
		// The angle is atan2 of matrix entries 3 and 0, the sine and cosine terms. About 90
		// degrees at 500 ms means a quarter turn by then, within a one-degree tolerance.
		assertEquals(90, Math.toDegrees(Math.atan2(m[3], m[0])), 1);
		assertEquals(Animation.INFINITE, spin.getRepeatCount());
	}
}
