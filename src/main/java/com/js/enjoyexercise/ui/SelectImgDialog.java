/*
 * Shows a transparent picker screen for a new avatar. Either choice opens PhotoActivity for a
 * result, with the "selectnum" extra set to "0" for taking a photo and "1" for choosing one. A
 * returned image path is saved as "userIcon" and uploaded by FileUploadTask, which reports to
 * UploadResultHandler. Touching any spot not taken by a view closes the screen with no animation.
 */
package com.js.enjoyexercise.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.js.config.ApiUrls;
import com.js.enjoyexercise.R;
import com.js.service.FileUploadTask;
import com.js.util.AppSettings;
import com.js.util.Logger;
import com.js.util.NetworkUtils;

public class SelectImgDialog extends BaseActivity implements View.OnClickListener {
	private View takePhotoView, selectPhotoView, cancelView;
	private int requestCode = 1;
	private Handler uploadHandler = new UploadResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_upload_img);
		takePhotoView = findViewById(R.id.tv_take_photo);
		selectPhotoView = findViewById(R.id.tv_select_photo);
		cancelView = findViewById(R.id.tv_cancel);

		takePhotoView.setOnClickListener(this);
		selectPhotoView.setOnClickListener(this);
		cancelView.setOnClickListener(this);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		overridePendingTransition(0, 0);
		return true;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_take_photo:
			// Both options share one request code; only the selectnum extra tells PhotoActivity
			// which mode to use.
			Intent intent = new Intent(SelectImgDialog.this, PhotoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("selectnum", "0");
			intent.putExtras(bundle);
			startActivityForResult(intent, requestCode);
			break;
		case R.id.tv_select_photo:
			Intent intents = new Intent(SelectImgDialog.this, PhotoActivity.class);
			Bundle bundles = new Bundle();
			bundles.putString("selectnum", "1");
			intents.putExtras(bundles);
			startActivityForResult(intents, requestCode);
			break;
		case R.id.tv_cancel:
			finish();
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results for any other request code are ignored.
		if (requestCode != this.requestCode) {
			return;
		}

		if (resultCode == RESULT_OK) {

			// The network check comes before the data check, so with no connection the upload is
			// abandoned even if a path came back.
			if (!NetworkUtils.isNetworkAvailable(SelectImgDialog.this)) {
				if (processDlgAction != null) {
					processDlgAction.dismiss();
				}
				showToast("没有网络，上传失败");

				return;
			}
			if (data == null) {
				return;
			}
			String path = data.getStringExtra("path");

			if (path == null || path.equals("")) {
				return;
			}

			if (processDlgAction != null) {
				processDlgAction.show(this, "正在上传");
			}
			FileUploadTask uploadTask = new FileUploadTask(uploadHandler);
			String headimg = path;
			if (!TextUtils.isEmpty(headimg)) {
				// The local path is stored as userIcon before the upload finishes, so other
				// screens can show the new image at once.
				AppSettings.putString("userIcon", headimg);
				Logger.logVerbose("headimg======" + headimg);
				uploadTask.execute(String.format(ApiUrls.ICON_UPLOAD,AppSettings.getString("userId", "")), headimg);
			} else {

				processDlgAction.dismiss();
			}

		}
	}
}
