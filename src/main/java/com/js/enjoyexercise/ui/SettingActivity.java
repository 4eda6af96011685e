/*
 * Settings menu that opens the change-password and delivery-address screens, or logs the user out.
 * Logout finishes every activity on ActivityStack. It then blanks the stored profile and token,
 * clears JSApplication.loggedIn, cancels the alarm, stops TimerService and opens LoginActivity.
 */
package com.js.enjoyexercise.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.js.application.JSApplication;
import com.js.enjoyexercise.R;
import com.js.service.TimerService;
import com.js.util.ActivityStack;
import com.js.util.AppSettings;
import com.js.util.AppUtils;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private View changePasswordView, receiverGoodsView, logoutView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);

		ibBack = (ImageButton) findViewById(R.id.ib_back);
		layBack = findViewById(R.id.lay_back);
		ibBack.setOnClickListener(this);
		layBack.setOnClickListener(this);

		tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
		tvHeadTitle.setText("设置");

		changePasswordView = findViewById(R.id.lay_change_password);
		receiverGoodsView = findViewById(R.id.lay_reciver_goods);
		logoutView = findViewById(R.id.lay_loginout);

		changePasswordView.setOnClickListener(this);
		receiverGoodsView.setOnClickListener(this);
		logoutView.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_back:
		case R.id.ib_back:
			finish();
			break;
		case R.id.lay_change_password:
			startActivity(new Intent(this, UpdatePasswordActivity.class));
			break;
		case R.id.lay_reciver_goods:
			startActivity(new Intent(this, ReciverGoodsActivity.class));
			break;
		case R.id.lay_loginout:

			// clear the stored session and user profile before returning to login
			ActivityStack.getInstance().finishAll();
			// Keys are overwritten with "" rather than removed; the userName and password keys
			// written by RegisterActivity.saveUserInfo are left as they are.
			AppSettings.putString("userId", "");
			AppSettings.putString("phoneNumber", "");
			AppSettings.putString("nick_name", "");
			AppSettings.putString("sex", "");
			AppSettings.putString("height", "");
			AppSettings.putString("weight", "");
			AppSettings.putString("remark", "");
			AppSettings.putString("userIcon", "");
			AppSettings.putString("token", "");
			JSApplication.loggedIn = false;
			AppUtils.cancelAlarm(this);
			// Stopping TimerService together with cancelling the alarm ends background timing for
			// the logged-out user.
			stopService(new Intent(this, TimerService.class));
			startActivity(new Intent(this, LoginActivity.class));

			break;
		}
	}

}
