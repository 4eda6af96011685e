/*
 * Edits a shipping address. When started with an "id" extra, it first loads that address with a
 * GET and later saves it with a PUT to the same URL. Without an id, confirm POSTs a new address to
 * the user's address list. All three requests share requestCallback and are told apart by the
 * request codes 1, 2 and 3. The user id in each URL is read from AppSettings under "userId".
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
import com.js.util.AppSettings;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AddReciverGoodsActivity extends BaseActivity implements
		View.OnClickListener {
	EditText nameEdit;
	EditText mobileEdit;
	EditText postcodeEdit;
	EditText provinceEdit;
	EditText cityEdit;
	EditText addressEdit;
	private View confirmButton;

	/**
	 * Request codes passed with each call, so the shared listener can tell a load reply from a
	 * create or update reply.
	 */
	int loadRequestCode = 1;
	int createRequestCode = 2;
	int updateRequestCode = 3;

	private String addressId;

	/**
	 * 数据获取回调
	 */
	private HttpTask.ResultListener requestCallback = new AddReceiverGoodsResponseHandler(this);

	/**
	 * Only loadAddress shows a cancelable progress dialog; create and update run without one.
	 */
	private ProcessDialogHelper.CancelCallback loadDialogCallback = new AddGoodsCancelListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_reciver_goods_address);

		ibBack = (ImageButton) findViewById(R.id.ib_back);
		layBack = findViewById(R.id.lay_back);
		layBack.setOnClickListener(this);
		ibBack.setOnClickListener(this);
		tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
		tvHeadTitle.setText("收货地址");

		nameEdit = (EditText) findViewById(R.id.et_name);
		mobileEdit = (EditText) findViewById(R.id.et_mobile);
		postcodeEdit = (EditText) findViewById(R.id.et_postcode);
		provinceEdit = (EditText) findViewById(R.id.et_province);
		cityEdit = (EditText) findViewById(R.id.et_city);
		addressEdit = (EditText) findViewById(R.id.et_address);

		confirmButton = findViewById(R.id.btn_confirm);
		
		// A missing extra gives null, which TextUtils.isEmpty treats like an empty string, so both
		// cases mean create mode.
		addressId = this.getIntent().getStringExtra("id");
		if(!TextUtils.isEmpty(addressId)){
			loadAddress(addressId);
		}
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
			String mobile = mobileEdit.getText().toString().trim();
			String postcode = postcodeEdit.getText().toString().trim();
			String province = provinceEdit.getText().toString().trim();
			String city = cityEdit.getText().toString().trim();
			String address = addressEdit.getText().toString().trim();

			// Checks run in order, and the first failure shows its toast and leaves the switch
			// without a request. Postcode, province and city may be left empty.
			if (TextUtils.isEmpty(name)) {
				this.showToast("姓名不能为空");
				break;
			}

			if (TextUtils.isEmpty(mobile)) {
				this.showToast("手机号码不能为空");
				break;
			}

			if (TextUtils.isEmpty(address)) {
				this.showToast("地址不能为空");
				break;
			}

			// Only the first character and the length are checked: "13800000000" passes, while
			// "1380000000" (ten characters) and "23800000000" fail.
			if (!mobile.startsWith("1") || mobile.trim().length() != 11) {
				this.showToast("手机号码格式错误");
				break;
			}
			if(TextUtils.isEmpty(addressId)){
				createAddress(name, mobile, postcode, province, city, address);
			}else{
				// updateAddress takes its arguments in a different order from createAddress, and
				// this call follows its own parameter list.
				updateAddress(name, mobile, address, city, province, postcode);
			}
			break;
		default:
			break;
		}
	}

	private void loadAddress(String addressId) {
		processDlgAction.showCancelable(this, "数据获取中...", loadDialogCallback);
		// USER_ADDRESS is formatted with the user id first and the address id second.
		asyncTaskManager.execute(requestCallback, loadRequestCode,
				"GET", String.format(
						ApiUrls.USER_ADDRESS,
						AppSettings.getString("userId", ""), addressId));
	}

	private void createAddress(String name, String mobile, String postCode,
			String province, String city, String address) {
		String param = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("recipient", name);
			jsonObject.put("mobile", mobile);
			jsonObject.put("postcode", postCode);
			jsonObject.put("province", province);
			jsonObject.put("city", city);
			jsonObject.put("address", address);
			param = jsonObject.toString();
		} catch (JSONException e) {
		}
		// USER_ADDRESSES takes only the user id.
		asyncTaskManager.execute(requestCallback, createRequestCode,
				"POST",
				String.format(ApiUrls.USER_ADDRESSES,
						AppSettings.getString("userId", "")), new BasicNameValuePair(
						"json", param.toString()));
	}
	
	private void updateAddress(String name, String mobile, String address,
			String city, String province, String postCode) {
		String param = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("recipient", name);
			jsonObject.put("mobile", mobile);
			jsonObject.put("postcode", postCode);
			jsonObject.put("province", province);
			jsonObject.put("city", city);
			jsonObject.put("address", address);
			param = jsonObject.toString();
		} catch (JSONException e) {
		}
		// The address id comes from the field set in onCreate, not from an argument.
		asyncTaskManager.execute(requestCallback, updateRequestCode,
				"PUT",
				String.format(ApiUrls.USER_ADDRESS,
						AppSettings.getString("userId", ""),addressId), new BasicNameValuePair(
						"json", param.toString()));
	}

}
