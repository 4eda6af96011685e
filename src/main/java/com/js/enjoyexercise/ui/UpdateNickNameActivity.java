/*
 * Screen for editing the nickname. It prefills the field from settings, keeps a character count
 * through a text watcher and opens the keyboard after a short delay. A tap on the right title
 * validates the name and sends the whole profile with PUT. Responses, cancels, counting and the
 * keyboard are handled by the NickName helper classes held in the fields.
 */
package com.js.enjoyexercise.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateNickNameActivity extends BaseActivity implements
		View.OnClickListener {

	TextView messageText;
	EditText nickNameInput;

	/**
	 * These callbacks are built once for this activity and reused for every submit.
	 */
	private ProcessDialogHelper.CancelCallback loadingCallback = new NickNameCancelCallback(this);

	private HttpTask.ResultListener requestCallback = new NickNameResponseHandler(this);
	private TextWatcher textWatcher = new NickNameTextWatcher(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_nick_name);
		ibBack = (ImageButton) findViewById(R.id.ib_back);
		tvBack = findViewById(R.id.tv_back);
		ibBack.setOnClickListener(this);
		tvBack.setOnClickListener(this);

		tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
		tvHeadTitle.setText("昵称修改");

		tvRightTitle = (TextView) findViewById(R.id.tv_right_title);
		tvRightTitle.setOnClickListener(this);
		nickNameInput = (EditText) findViewById(R.id.et_nike_name);
		// Prefilled with the stored nickname, or empty if none is stored.
		nickNameInput.setText(AppSettings.getString("nick_name", ""));
		nickNameInput.addTextChangedListener(this.textWatcher);
		messageText = (TextView) findViewById(R.id.tv_message);
		// The count is taken from the trimmed text, so leading and trailing spaces aren't counted.
		messageText.setText(String.format(getString(R.string.nike_name_msg),
				this.nickNameInput.getText().toString().trim().length()));
		this.showKeyboardDelayed();
	}

	private void showKeyboardDelayed() {
		// The task runs 100 ms later on the Timer's own thread, not on the UI thread.
		new Timer().schedule(new NickNameKeyboardTask(this), 100);
	}

	/**
	 * Sends the full profile rather than only the nickname: sex, signature, height and weight are
	 * read back from AppSettings, and name is always blank.
	 */
	private void submitNickName(String nickName) {
		String json = null;
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("name", "");
			jsonObj.put("nickname", nickName);
			jsonObj.put("sex", AppSettings.getString("sex", ""));
			jsonObj.put("signature", AppSettings.getString("remark", ""));
			jsonObj.put("height", AppSettings.getString("height", ""));
			jsonObj.put("weight", AppSettings.getString("weight", ""));
			json = jsonObj.toString();
		} catch (JSONException e) {
			// No-op
		}
		this.processDlgAction.showCancelable(this, "数据提交中...",
				this.loadingCallback);
		// Request code 1 marks this request for NickNameResponseHandler; the user id is formatted
		// into USER_INFOS, and the JSON travels as a single pair named json.
		this.asyncTaskManager.execute(this.requestCallback, 1,
				"PUT",
				String.format(ApiUrls.USER_INFOS,
						AppSettings.getString("userId", "")),
				new BasicNameValuePair("json", json));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
		case R.id.tv_back:
			this.finish();
			break;
		case R.id.tv_right_title: {
			String nickName = this.nickNameInput.getText().toString().trim();
			// A name made only of spaces trims to empty and is rejected here.
			if (TextUtils.isEmpty(nickName)) {
				this.showToast("你的昵称不能为空哦！");
				break;
			}
			// Length counts UTF-16 chars of the trimmed text, so 15 passes and 16 is rejected.
			if (nickName.length() > 15) {
				this.showToast("你的昵称不能超过15个字！");
				break;
			}
			this.submitNickName(nickName);
			break;
		}
		}

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
