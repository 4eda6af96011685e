/*
 * Change-password screen. Three checks run in turn (old password present, new and confirm present,
 * new equals confirm). Then a PUT sends the phone number and both passwords inside the URL while a
 * cancellable progress dialog shows. Replies go to PasswordUpdateResponseHandler under request
 * code 1.
 */
package com.js.enjoyexercise.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.js.config.ApiUrls;
import com.js.enjoyexercise.R;
import com.js.http.HttpTask;
import com.js.util.AppSettings;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

public class UpdatePasswordActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText confirmPasswordInput;
	EditText oldPasswordInput;

	private View confirmButton;
	private EditText newPasswordInput;
	/**
	 * Request code passed with the PUT so the response handler can tell this reply apart from
	 * others.
	 */
	private int requestType = 1;

	private String loadingMessage = "修改密码中...";

	private ProcessDialogHelper.CancelCallback loadingCallback = new PasswordCancelCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_password);
		ibBack = (ImageButton) findViewById(R.id.ib_back);
		layBack = findViewById(R.id.lay_back);
		ibBack.setOnClickListener(this);
		layBack.setOnClickListener(this);

		tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
		tvHeadTitle.setText("修改密码");
		oldPasswordInput = (EditText) findViewById(R.id.et_password);
		newPasswordInput = (EditText) findViewById(R.id.et_new_password);
		confirmPasswordInput = (EditText) findViewById(R.id.et_new_password1);
		confirmButton = findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);
		this.showKeyboardDelayed();
	}

	private void showKeyboardDelayed() {
		// The keyboard task runs 100 ms later on the Timer's own thread.
		new Timer().schedule(new PasswordKeyboardTask(this), 100);
	}

	private HttpTask.ResultListener requestCallback = new PasswordUpdateResponseHandler(this);

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm: {
			String oldPassword = this.oldPasswordInput.getText().toString()
					.trim();
			String newPassword = this.newPasswordInput.getText().toString()
					.trim();
			String confirmPassword = this.confirmPasswordInput.getText()
					.toString().trim();
			// The checks stop at the first failure, so only one toast shows per tap.
			if (TextUtils.isEmpty(oldPassword)) {
				showToast("请输入原密码");
				break;
			}
			if (TextUtils.isEmpty(newPassword)
					|| TextUtils.isEmpty(confirmPassword)) {
				showToast("请输入新密码");
				break;
			}
			if (!TextUtils.equals(newPassword, confirmPassword)) {
				showToast("两次输入密码不一致");
				break;
			}
			// The phone number is read from the phoneNumber setting, which MeInfoLoadCallback
			// fills from the profile's mobile field.
			this.updatePassword(AppSettings.getString("phoneNumber", null),
					oldPassword, confirmPassword);
			break;
		}
		case R.id.lay_back:
		case R.id.ib_back:
			this.finish();
			break;
		}

	}

	private void updatePassword(String phone, String oldPassword,
			String newPassword) {
		processDlgAction.showCancelable(this, this.loadingMessage,
				this.loadingCallback);
		// Both passwords pass through Uri.encode, so characters such as &, / or spaces stay inside
		// their URL segment; the phone is inserted as is.
		this.asyncTaskManager.execute(this.requestCallback, this.requestType,
				"PUT",
				String.format(ApiUrls.PASSWORD_UPDATE, phone,
						Uri.encode(oldPassword), Uri.encode(newPassword)));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
