/*
 * Runs both sign-up and password recovery on one screen, picking between them by the "type" intent
 * extra: "register" means sign-up, and any other value, including a missing one, means recovery.
 * The user enters a mobile number, requests an SMS code, then confirms. Confirming only verifies
 * the code. Every request goes through asyncTaskManager with the one shared requestCallback, and
 * an integer id marks which call it was. The countdown, login, profile-saving and sport-sync
 * methods are not private, so the listener and task classes built with this activity can reach
 * them.
 */
package com.js.enjoyexercise.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.js.config.ApiUrls;
import com.js.enjoyexercise.R;
import com.js.http.HttpResultHandler;
import com.js.http.HttpTask;
import com.js.http.HttpUtil;
import com.js.util.AppSettings;
import com.js.util.AppUtils;
import com.js.util.JsonUtils;
import com.js.view.ClearEditorText;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	
	ClearEditorText phoneEditText, captchaEditText, passwordEditText;
	View getCaptLayout, registerLayout;
	TextView messageText;
	Button getCaptButton, getCaptFirstButton, confirmButton;
	private View serviceView, privacyView;
	private String type;
	private final String loadingCaptchaMsg = "正在获取验证码...";
	private final String submittingMsg = "正在提交数据中...";
	private final String loggingInMsg = "正在登录中..";

	/**
	 * These ids are all that tells requests apart when they share requestCallback, so their values
	 * must stay distinct; syncId goes through HttpUtil.getAsync to syncCallback instead.
	 */
	final int sendRegisterCodeId = 1;
	final int resetPasswordId = 2;
	final int registerId = 3;
	final int verifyRegisterCodeId = 4;
	final int sendResetCodeId = 5;
	final int verifyResetCodeId = 6;
	final int loginId = 7;
	private final int syncId = 8;

	/**
	 * Each helper receives this activity when the fields are set, before onCreate runs.
	 */
	private TextWatcher phoneWatcher = new RegisterPhoneWatcher(this);
	private TextWatcher passwordWatcher = new RegisterPasswordWatcher(this);
	private ProcessDialogHelper.CancelCallback dialogCallback = new RegisterCancelCallback(this);
	private HttpResultHandler syncCallback = new SportCoinResponseListener(this);
	private HttpTask.ResultListener requestCallback = new RegisterActionListener(this);
	// seconds left before the verification code can be requested again
    int countdownSeconds = 30;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_activation);
		ibBack = (ImageButton) findViewById(R.id.ib_back);
		tvBack = findViewById(R.id.tv_back);
		tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
		
		// A missing extra leaves type null, and since "register".equals(null) is false every
		// branch below then takes the recovery path.
		type = getIntent().getStringExtra("type");

		phoneEditText = (ClearEditorText) findViewById(R.id.et_mobile_number);
		captchaEditText = (ClearEditorText) findViewById(R.id.et_register_capt);
		passwordEditText = (ClearEditorText) findViewById(R.id.et_password);
		getCaptButton = (Button) findViewById(R.id.btn_get_capt);
		getCaptFirstButton = (Button) findViewById(R.id.btn_get_capt_first);
		phoneEditText.setText(getIntent().getStringExtra("mobile"));
		// Only a prefilled number of exactly 11 characters gets the red button background at
		// start.
		if(phoneEditText.getText().length()==11){
			getCaptFirstButton.setClickable(true);
			getCaptFirstButton.setBackgroundResource(R.drawable.btn_red_select);
			getCaptFirstButton.setOnClickListener(this);
		}
		getCaptLayout = findViewById(R.id.lay_get_capt);
		registerLayout = findViewById(R.id.lay_register);
		messageText = (TextView) findViewById(R.id.tv_register_message);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		serviceView = findViewById(R.id.tv_service);
		privacyView = findViewById(R.id.tv_privacy);
		
		ibBack.setOnClickListener(this);
		tvBack.setOnClickListener(this);
		getCaptButton.setOnClickListener(this);
		getCaptFirstButton.setOnClickListener(this);
		phoneEditText.addTextChangedListener(phoneWatcher);
		passwordEditText.addTextChangedListener(passwordWatcher);
		confirmButton.setOnClickListener(this);
		serviceView.setOnClickListener(this);
		privacyView.setOnClickListener(this);
		
		if ("register".equals(type))
			tvHeadTitle.setText("注册");
		else
			tvHeadTitle.setText("找回密码");
	}

	/**
	 * The password is Uri-encoded before it is formatted into the URL, so characters such as & or
	 * # cannot break the query; the mobile is inserted as typed, after trimming.
	 */
	final void submitRegister() {

		String mobile = phoneEditText.getText().toString().trim();
		String password = passwordEditText.getText().toString().trim();
		processDlgAction.showCancelable(this, submittingMsg, dialogCallback);
		asyncTaskManager.execute(requestCallback, registerId, "POST",
				String.format(ApiUrls.REGISTER, mobile, Uri.encode(password)));

	}

	/**
	 * Same pattern as submitRegister but as a PUT with the SMS code as a third URL argument; the
	 * caller must pass already-trimmed values.
	 */
	final void resetPassword(String mobile, String password, String code) {
		processDlgAction.showCancelable(this, submittingMsg, dialogCallback);
		asyncTaskManager.execute(requestCallback, resetPasswordId, "PUT",
				String.format(ApiUrls.PASSWORD_RESET, mobile, Uri.encode(password), code));
	}

	/**
	 * The verify calls show no progress dialog of their own; their results arrive through
	 * requestCallback with their own ids.
	 */
	private void verifyRegisterCode(String mobile, String code) {
		asyncTaskManager.execute(requestCallback, verifyRegisterCodeId, "GET",
				String.format(ApiUrls.VERIFY_REGISTER_SMS, mobile, code));
	}

	private void verifyResetCode(String mobile, String code) {
		asyncTaskManager.execute(requestCallback, verifyResetCodeId, "GET",
				String.format(ApiUrls.VERIFY_RESET_PASSWORD_SMS, mobile, code));
	}

	private void requestRegisterCode() {

		String mobile = phoneEditText.getText().toString();
		processDlgAction.showCancelable(this, loadingCaptchaMsg, dialogCallback);
		asyncTaskManager.execute(requestCallback, sendRegisterCodeId, "POST",
				String.format(ApiUrls.REGISTER_SMS_CODES, mobile));
	}

	private void requestResetCode() {

		String mobile = phoneEditText.getText().toString().trim();
		processDlgAction.showCancelable(this, loadingCaptchaMsg, dialogCallback);
		asyncTaskManager.execute(requestCallback, sendResetCodeId, "POST",
				String.format(ApiUrls.RESET_PASSWORD_SMS_CODES, mobile));
	}

	// formats a number of seconds as hh:mm:ss
	String formatTime(long time) {
		String hourString, minuteString, secondString;
		// Each part is zero-padded to two digits, e.g. 3725 gives "01:02:05"; hours are not
		// capped, so 360000 gives "100:00:00".
		hourString = (time / 3600) > 9 ? time / 3600 + "" : "0" + (time / 3600);
		minuteString = (time % 3600) / 60 > 9 ? (time % 3600) / 60 + "" : "0" + (time % 3600) / 60;
		secondString = (time % 3600) % 60 > 9 ? (time % 3600) % 60 + "" : "0" + (time % 3600) % 60;
		return hourString + ":" + minuteString + ":" + secondString;
	}

	/**
	 * Maps server field names to the settings keys the other screens read, e.g. "signature" to
	 * "remark" and "nickname" to "nick_name"; userName and password come from the input fields
	 * untrimmed.
	 */
	void saveUserInfo(JSONObject json) {
		AppSettings.putString("userId", JsonUtils.getJsonString(json, "id"));
		AppSettings.putString("phoneNumber", JsonUtils.getJsonString(json, "mobile"));
		AppSettings.putString("nick_name", JsonUtils.getJsonString(json, "nickname"));
		AppSettings.putString("sex", JsonUtils.getJsonString(json, "sex"));
		AppSettings.putString("height", JsonUtils.getJsonString(json, "height"));
		AppSettings.putString("weight", JsonUtils.getJsonString(json, "weight"));
		AppSettings.putString("remark", JsonUtils.getJsonString(json, "signature"));
		AppSettings.putString("userIcon", JsonUtils.getJsonString(json, "iconUrl"));
		AppSettings.putString("userName", phoneEditText.getText().toString());
		AppSettings.putString("password", passwordEditText.getText().toString());
	}

	final void login(String phoneNumber, String password) {

		// Key type and password travel as request parameters, while only the phone number is
		// formatted into the URL.
		BasicNameValuePair userKeyType = new BasicNameValuePair("userKeyType", "Mobile");
		BasicNameValuePair pass = new BasicNameValuePair("password", password);

		processDlgAction.showCancelable(this, loggingInMsg, dialogCallback);
		asyncTaskManager.execute(requestCallback, loginId, "GET",
				String.format(ApiUrls.LOGIN, phoneNumber), userKeyType, pass);
		
	}
	/**
	 * Reads userId from AppSettings and falls back to "", so it only targets the right user after
	 * saveUserInfo has stored the id.
	 */
	final void syncSportData() {
		HttpUtil.getAsync(String.format(ApiUrls.SPORT_SYNC,
				AppSettings.getString("userId", "")), syncId, syncCallback);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_confirm:
			String mobile = phoneEditText.getText().toString().trim();
			String password = passwordEditText.getText().toString().trim();
			String captcha = captchaEditText.getText().toString().trim();
			// An empty mobile or password is checked before the captcha, so both empty fields lead
			// to the password toast first.
			if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(password)) {
				showToast("请输入密码！");
				break;
			}
			if (TextUtils.isEmpty(captcha)) {
				showToast("请输入验证码");
				break;
			}

			// Confirm only verifies the code; submitRegister or resetPassword are separate calls
			// that this handler never makes.
			if ("register".equals(type)) {
				verifyRegisterCode(mobile, captcha);
				break;
			} else {
				verifyResetCode(mobile, captcha);
				break;
			}
		case R.id.ib_back:
		case R.id.tv_back:
			finish();
			break;
		// The first-time button checks that the number is non-empty and valid before any code
		// request.
		case R.id.btn_get_capt_first:
			String mobile2 = phoneEditText.getText().toString();
			if (TextUtils.isEmpty(mobile2)) {
				showToast(getString(R.string.mobile_not_empty));
				break;
			}
			if (!AppUtils.isValidPhone(mobile2)) {
				showToast(getString(R.string.mobile_not_true));
				break;
			}

			if ("register".equals(type)) {
				requestRegisterCode();
			} else {
				requestResetCode();
			}
			break;
		// The resend button skips the empty and format checks done for btn_get_capt_first.
		case R.id.btn_get_capt:
			
			if ("register".equals(type)) {
				requestRegisterCode();
			} else {
				requestResetCode();
			}
			break;
		// Service and privacy pages are bundled HTML assets shown by WebActivity through its url
		// and title extras.
		case R.id.tv_service:
			intent = new Intent(this, WebActivity.class);
			intent.putExtra("url", "file:///android_asset/service.htm");
			intent.putExtra("title", "服务协议");
			startActivity(intent);
			break;
		case R.id.tv_privacy:
			intent = new Intent(this, WebActivity.class);
			intent.putExtra("url", "file:///android_asset/privacy.htm");
			intent.putExtra("title", "隐私协议");
			startActivity(intent);
			break;
		}

	}

	/**
	 * Created along with the activity, so postDelayed runs CountdownTask on the main thread.
	 */
	private Handler handler = new Handler();
	final void startCountdown() {
		// The button is disabled only while seconds remain, but a CountdownTask is posted after
		// 1000 ms either way.
		if (countdownSeconds > 0) {
			getCaptButton.setEnabled(false);
			getCaptButton.setClickable(false);
			getCaptButton.setBackgroundResource(R.drawable.btn_gray_btn);
			getCaptButton.setOnClickListener(null);
		}
		handler.postDelayed(new CountdownTask(this), 1000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Umeng analytics session tracking needs each onPause matched by onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
