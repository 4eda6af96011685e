/*
 * Collects a single name and, on confirm, sends it as a JSON object in a POST to the circles
 * endpoint, with an empty description and a fixed rule id of "1". The request runs through the
 * inherited request manager under request code 1 while a cancelable progress dialog is shown. The
 * reply goes to AddBybResponseListener and a dialog cancel goes to AddBybActivityCallback; both
 * are built with this activity.
 */
package com.js.enjoyexercise.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.js.config.ApiUrls;
import com.js.enjoyexercise.R;
import com.js.http.HttpTask;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AddBybActivity extends BaseActivity implements View.OnClickListener {
	private EditText nameEdit;

	private View confirmButton;

	/**
	 * Given to the progress dialog in submitCircle, so cancelling that dialog is handled by
	 * AddBybActivityCallback rather than in this class.
	 */
	private ProcessDialogHelper.CancelCallback dialogCallback = new AddBybActivityCallback(this);

	/**
	 * 数据获取回调
	 */
	private HttpTask.ResultListener requestCallback = new AddBybResponseListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_byb);
		ibBack = (ImageButton) findViewById(R.id.ib_back);
		layBack = findViewById(R.id.lay_back);
		layBack.setOnClickListener(this);
		tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
		tvHeadTitle.setText("绑圈");

		nameEdit = (EditText) findViewById(R.id.et_name);

		confirmButton = findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_back:
		case R.id.ib_back:
			this.finish();
			break;
		case R.id.btn_confirm:
			String name = nameEdit.getText().toString().trim();
			// The name is trimmed first, so an input of only spaces also shows the toast and sends
			// nothing.
			if (TextUtils.isEmpty(name)) {
				this.showToast("名字不能为空");
				break;
			}
			submitCircle(name, "");
			break;
		default:
			break;
		}
	}

	private void submitCircle(String circleName, String desc) {
		String param = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("name", circleName);
			jsonObject.put("desc", desc);
			jsonObject.put("ruleId", "1");
			param = jsonObject.toString();
		} catch (JSONException e) {
		}
		processDlgAction.showCancelable(this, "数据提交中...", dialogCallback);
		// The whole JSON text is sent as one form value named json.
		asyncTaskManager.execute(requestCallback, 1,
				"POST",
				ApiUrls.CIRCLES, new BasicNameValuePair(
						"json", param));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
