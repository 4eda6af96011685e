/*
 * Shows the login screen, prefills the phone number and password saved from the last successful
 * login, and sends the login request when the button is tapped. A tap on the login button runs a
 * network check, then validateInput, then login, which shows a cancelable progress dialog and
 * hands a GET request to asyncTaskManager with LoginResponseHandler as the listener. The response
 * side can call saveUserInfo to store the profile and credentials, and syncSportData to fetch
 * sport data with the stored user id. On first launch onResume also opens the guide screen once.
 */
package com.js.enjoyexercise.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.js.application.JSApplication;
import com.js.config.ApiUrls;
import com.js.enjoyexercise.R;
import com.js.http.HttpResultHandler;
import com.js.http.HttpTask;
import com.js.http.HttpUtil;
import com.js.util.AppSettings;
import com.js.util.JsonUtils;
import com.js.util.NetworkUtils;
import com.js.view.ClearEditorText;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 登陆界面
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private ClearEditorText mobileInput;// 电话编辑框
	private ClearEditorText passwordInput;// 密码编辑框
	private Button loginButton;// 登陆按钮
	private View forgetPasswordView;// 忘记密码
	private View activationView;// 激活用户
	private View weixinView;// 微信登陆

	private static final String loggingInMessage = "正在登录中..";

	int syncType = 2;
	UMSocialService socialService = UMServiceFactory
			.getUMSocialService("com.umeng.login");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// If a session is already active the screen closes at once. The layout is still set first,
		// and none of the steps below run, so the login flags are not reset.
		if (JSApplication.loggedIn) {
			finish();
			return;
		}
		com.xiaomi.market.sdk.c.a(this);
		mobileInput = (ClearEditorText) findViewById(R.id.et_mobile_number);
		passwordInput = (ClearEditorText) findViewById(R.id.et_password);
		loginButton = (Button) findViewById(R.id.btn_login);
		forgetPasswordView = findViewById(R.id.tv_forget_password);
		activationView = findViewById(R.id.tv_activation_user);
		weixinView = findViewById(R.id.btn_weixin);
		loginButton.setOnClickListener(this);
		forgetPasswordView.setOnClickListener(this);
		activationView.setOnClickListener(this);
		weixinView.setOnClickListener(this);
		// These keys are written by saveUserInfo, so after one successful login both fields come
		// back filled.
		String phone = AppSettings.getString("userName", "");
		String password = AppSettings.getString("password", "");
		if (!TextUtils.isEmpty(phone)) {
			mobileInput.setText(phone);
		}
		if (!TextUtils.isEmpty(password)) {
			passwordInput.setText(password);
		}
		// Only a screen that stays open gets here, so opening the login screen clears both session
		// flags.
		JSApplication.exercising = false;
		JSApplication.loggedIn = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the result to the social SSO handler registered for this request code, if there
		// is one. The call to super sits inside the null check.
		if (socialService != null) {
			UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(
					requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// "isFirst" reads false until it is set here, so the guide opens only on the first resume
		// after install, or after settings are cleared.
		if (!AppSettings.getBoolean("isFirst", false)) {
			startActivity(new Intent(LoginActivity.this, GuideViewActivity.class));
			AppSettings.putBoolean("isFirst", true);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_login:
			// The network is checked before the fields, so with no network the user sees only this
			// toast, even if the fields are empty.
			if (!NetworkUtils.isNetworkAvailable(this)) {
				showToast("没有网络，请检查");
				return;
			}
			if (validateInput()) {
				login();
			}
			break;
		case R.id.tv_forget_password:// 忘记密码
			intent = new Intent(LoginActivity.this, RegisterActivity.class);
			intent.putExtra("type", "findpassword");
			// The typed number is passed on only when it is non-empty after trimming, so the
			// find-password screen can prefill it.
			if (!TextUtils.isEmpty(this.mobileInput.getText().toString().trim()))
				intent.putExtra("mobile", mobileInput.getText().toString().trim());
			startActivity(intent);
			break;
		case R.id.tv_activation_user:// 激活用户(注册用户)
			intent = new Intent(LoginActivity.this, RegisterActivity.class);
			intent.putExtra("type", "register");
			startActivity(intent);
			break;
		case R.id.btn_weixin:// 微信登录
			showToast("微信暂未开放");
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the phone first and then the password, and shows at most one toast. The text is not
	 * trimmed, so a field holding only spaces passes.
	 */
	private boolean validateInput() {
		boolean retValue = false;
		String mobile = mobileInput.getText().toString();
		String password = passwordInput.getText().toString();
		if (TextUtils.isEmpty(mobile)) {
			showToast(getResources().getString(R.string.mobile_not_empty));
		} else if (TextUtils.isEmpty(password)) {
			showToast(getResources().getString(R.string.password_not_empty));
		} else {
			retValue = true;
		}
		return retValue;
	}

	static final int loginRequestCode = 1;
	/**
	 * Cancelling the dialog stops the pending request and also closes the login screen.
	 */
	private ProcessDialogHelper.CancelCallback progressCallback = new ProcessDialogHelper.CancelCallback() {
		public void onCancel() {
			asyncTaskManager.cancel();
			finish();
		}
	};

	private HttpTask.ResultListener requestCallback = new LoginResponseHandler(this);

	/**
	 * 提交登录请求
	 */
	private void login() {
		String mobile = mobileInput.getText().toString();
		String password = passwordInput.getText().toString();
		NameValuePair keyType = new BasicNameValuePair("userKeyType", "Mobile");
		NameValuePair params = new BasicNameValuePair("password", password);
		processDlgAction.showCancelable(this, loggingInMessage, progressCallback);
		asyncTaskManager.execute(requestCallback, loginRequestCode, "GET",
				String.format(ApiUrls.LOGIN, mobile), keyType,
				params);
	}

	private HttpResultHandler syncCallback = new LoginSyncResponseHandler(this);

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Copies each profile field from the server JSON into settings under the keys other screens
	 * read. Phone and password are taken from the input fields, not from the JSON, and these are
	 * the values onCreate prefills next time.
	 */
	void saveUserInfo(JSONObject json) {
		AppSettings.putString("userId", JsonUtils.getJsonString(json, "id"));
		AppSettings.putString("phoneNumber",
				JsonUtils.getJsonString(json, "mobile"));
		AppSettings.putString("nick_name",
				JsonUtils.getJsonString(json, "nickname"));
		AppSettings.putString("sex", JsonUtils.getJsonString(json, "sex"));
		AppSettings.putString("height", JsonUtils.getJsonString(json, "height"));
		AppSettings.putString("weight", JsonUtils.getJsonString(json, "weight"));
		AppSettings.putString("remark",
				JsonUtils.getJsonString(json, "signature"));
		AppSettings.putString("userIcon",
				JsonUtils.getJsonString(json, "iconUrl"));
		AppSettings.putString("userName", mobileInput.getText().toString());
		AppSettings.putString("password", passwordInput.getText().toString());
	}

	/**
	 * Builds the URL from the stored "userId", so saveUserInfo must run first, or the id is an
	 * empty string. syncType (2) is passed as the request type, and the result goes to
	 * syncCallback.
	 */
	final void syncSportData() {
		HttpUtil.getAsync(
				String.format(ApiUrls.SPORT_SYNC,
						AppSettings.getString("userId", "")), syncType,
				syncCallback);
	}

	/**
	 * Turns a count of seconds into HH:MM:SS, padding each part below 10 with a zero. For example,
	 * 3725 gives 1 hour, 125 % 60... no: 3725 % 3600 = 125, so 125 / 60 = 2 minutes and 125 % 60 =
	 * 5 seconds, which gives "01:02:05". Hours have no upper limit, so 360000 gives "100:00:00".
	 */
	String formatDuration(long duration) {
		long hours = duration / 3600;
		long minutes = duration % 3600 / 60;
		long seconds = duration % 3600 % 60;
		String ret = "";
		ret += hours > 9 ? (hours + "") : ("0" + hours);
		ret += ":";
		ret += minutes > 9 ? (minutes + "") : ("0" + minutes);
		ret += ":";
		ret += seconds > 9 ? (seconds + "") : ("0" + seconds);
		return ret;
	}

}
