/*
 * Lets the user pick a height or a weight from a PickerView and saves it as part of the full
 * profile. The "type" extra picks the list and the title: "height" gives 100–199, and anything
 * else gives weight 29–99. Confirm decides which save to run by reading the title text set in
 * onCreate. Both saves PUT the whole profile JSON, with request id 1 for height and 2 for weight,
 * to SelectWeightAndHeightResponseListener.
 */
package com.js.enjoyexercise.ui;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.js.config.ApiUrls;
import com.js.enjoyexercise.R;
import com.js.http.HttpTask;
import com.js.util.AppSettings;
import com.js.view.PickerView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectWeightAndHeightDialog extends BaseActivity implements View.OnClickListener {

	/**
	 * Set outside this class, for example by PickerValueListener; nothing here assigns it, so it
	 * starts null.
	 */
	String selectedValue;
	private View cancelView, confirmView, titleLayout;
	private TextView titleText;
	private List<String> values = new ArrayList<String>();
	private ProcessDialogHelper.CancelCallback saveCallback=new SelectWeightAndHeightCancelCallback(this);
	
	private HttpTask.ResultListener requestCallback=new SelectWeightAndHeightResponseListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_weight_height_dialog);

		cancelView = findViewById(R.id.cancel_btn);
		confirmView = findViewById(R.id.confirm_btn);
		titleText = (TextView) findViewById(R.id.title);
		titleLayout = findViewById(R.id.ll_title);

		titleLayout.setOnClickListener(this);

		cancelView.setOnClickListener(this);
		confirmView.setOnClickListener(this);

		if ("height".equals(getIntent().getStringExtra("type"))) {
			fillHeightValues();
			titleText.setText("选择身高");
		} else {
			fillWeightValues();
			titleText.setText("选择体重");
		}

		PickerView pickerView = (PickerView) this.findViewById(R.id.picker);
		pickerView.setData(values);
		pickerView.setOnSelectListener(new PickerValueListener(this));
	}

	private void fillWeightValues() {
		// Adds the 71 strings "29" to "99"; the upper bound is exclusive.
		for (int i = 29; i < 100; i++) {
			values.add(i + "");
		}
	}

	private void fillHeightValues() {
		// Adds the 100 strings "100" to "199".
		for (int i = 100; i < 200; i++) {
			values.add(i + "");
		}
	}

	private void saveHeight() {
		// Only height is taken from selectedValue; every other profile field is read back from
		// AppSettings so the PUT does not blank it.
		JSONObject intro = null;
		String json = null;
		try {
			intro = new JSONObject();

			intro.put("name", "");
			intro.put("nickname", AppSettings.getString("nick_name", ""));
			intro.put("sex", AppSettings.getString("sex", ""));
			intro.put("signature", AppSettings.getString("remark", ""));
			intro.put("height", selectedValue);
			intro.put("weight", AppSettings.getString("weight", ""));
			json = intro.toString();
			
		} catch (JSONException e) {
		}
		processDlgAction.showCancelable(this, "数据提交中...", saveCallback);
		asyncTaskManager.execute(requestCallback, 1, "PUT",
				String.format(ApiUrls.USER_INFOS, AppSettings.getString("userId", "")),
				new BasicNameValuePair("json", json));

	}

	private void saveWeight() {
		JSONObject intro = null;
		String json = null;
		try {
			intro = new JSONObject();
			intro.put("name", "");
			intro.put("nickname", AppSettings.getString("nick_name", ""));
			intro.put("sex", AppSettings.getString("sex", ""));
			intro.put("signature", AppSettings.getString("remark", ""));
			intro.put("height", AppSettings.getString("height", ""));
			intro.put("weight", selectedValue);
			json = intro.toString();
		} catch (JSONException e) {
		}

		processDlgAction.showCancelable(this, "数据提交中...", saveCallback);
		// Request id 2 marks a weight save, where 1 marks height.
		asyncTaskManager.execute(requestCallback, 2, "PUT",
				String.format(ApiUrls.USER_INFOS, AppSettings.getString("userId", "")),
				new BasicNameValuePair("json", json));

		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch outside the views closes the dialog without an exit animation.
		finish();
		overridePendingTransition(0, 0);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			finish();
			break;
		case R.id.confirm_btn:
			// The choice rests on the title text, so the titles set in onCreate and this check
			// must stay in step.
			if(titleText.getText().toString().contains("身高")){
				saveHeight();
			}else{
				saveWeight();
			}
			break;
		}

	}
}
