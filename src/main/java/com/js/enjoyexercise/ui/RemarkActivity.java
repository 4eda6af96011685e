/*
 * Edits the user's signature text, which is prefilled from the "remark" setting, and sends the
 * whole profile back to the server. It opens the keyboard shortly after creation. The right-hand
 * title button uploads the trimmed text as a PUT with request id 1, and RemarkResponseListener
 * handles the reply. A counter line shows the text length through remark_msg, and
 * RemarkLengthWatcher watches later edits.
 */
package com.js.enjoyexercise.ui;

import android.os.Bundle;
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

public class RemarkActivity extends BaseActivity implements View.OnClickListener {

	EditText remarkEditText;
	TextView messageText;
	private ProcessDialogHelper.CancelCallback saveCallback = new RemarkCancelCallback(this);
	private HttpTask.ResultListener requestCallback = new RemarkResponseListener(this);
	private TextWatcher textWatcher = new RemarkLengthWatcher(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_remark);

		ibBack = (ImageButton) findViewById(R.id.ib_back);
		layBack = findViewById(R.id.lay_back);
		layBack.setOnClickListener(this);

		tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
		tvHeadTitle.setText("签名");

		tvRightTitle = (TextView) findViewById(R.id.tv_right_title);
		tvRightTitle.setOnClickListener(this);

		remarkEditText = (EditText) findViewById(R.id.et_nike_name);
		remarkEditText.setText(AppSettings.getString("remark", ""));
		remarkEditText.addTextChangedListener(textWatcher);
		messageText = (TextView)findViewById(R.id.tv_message);
		// The counter starts from the trimmed length of the stored remark.
		messageText.setText(String.format(getString(R.string.remark_msg), remarkEditText.getText().toString().trim().length()));
		scheduleKeyboard();
	}
	
	private void scheduleKeyboard() {
		// The Timer thread runs ShowKeyboardTask 100 ms after onCreate, once the layout has been
		// set.
		Timer timer = new Timer();
		timer.schedule(new ShowKeyboardTask(this), 100);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	private void uploadSignature(String remark) {
		// The server takes the full profile, so every other field is filled from AppSettings and
		// only signature is new; name is always sent as "".
		JSONObject intro = null;  
		String json = null;
		try {
			intro = new JSONObject();

			intro.put("name", "");
			intro.put("nickname", AppSettings.getString("nick_name", ""));
			intro.put("sex", AppSettings.getString("sex", ""));
			intro.put("signature", remark);
			intro.put("height", AppSettings.getString("height", ""));
			intro.put("weight", AppSettings.getString("weight", ""));
			json = intro.toString();
			
			
		} catch (JSONException e) {
		}
		
		processDlgAction.showCancelable(this, "数据提交中...", saveCallback);
		asyncTaskManager.execute(requestCallback, 1, "PUT",
				String.format(ApiUrls.USER_INFOS,
						AppSettings.getString("userId", "")),
				new BasicNameValuePair("json", json));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_back:
		case R.id.ib_back:
			finish();
			break;
		case R.id.tv_right_title:
			
			// Text longer than 20 characters after trimming is refused before any request is made.
			if(remarkEditText.getText().toString().trim().length()>20){
				showToast("你的昵称不能超过15个字！");
				break;
			}
			uploadSignature(remarkEditText.getText().toString().trim());
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
