/*
 * Handles HTTP results for AddReciverGoodsActivity. A "login error" reply goes to
 * AppUtils.handleSessionExpired whatever the request code. A load reply fills the six address
 * fields from a JSON object, and a create or update reply either closes the screen or shows the
 * server text. Request codes are compared with the activity's fields, so they must equal the codes
 * used when the requests were sent.
 */
package com.js.enjoyexercise.ui;

import android.text.TextUtils;

import org.json.JSONObject;

import com.js.http.HttpTask;
import com.js.util.AppUtils;
import com.js.util.JsonUtils;

class AddReceiverGoodsResponseHandler implements HttpTask.ResultListener {

	final AddReciverGoodsActivity activity;

	AddReceiverGoodsResponseHandler(AddReciverGoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String response, int requestCode) {
		if ("login error".equals(response)) {
			AppUtils.handleSessionExpired(activity);
		} else {
			if (requestCode == activity.loadRequestCode) {
				activity.processDlgAction.dismiss();

				JSONObject object = JsonUtils.parseJsonObject(response);
				// A reply that does not parse as a JSON object leaves the fields as they were,
				// though the progress dialog is still dismissed.
				if (object != null) {
					activity.nameEdit.setText(JsonUtils.getJsonString(object,
							"recipient"));
					activity.mobileEdit.setText(JsonUtils.getJsonString(object,
							"mobile"));
					activity.postcodeEdit.setText(JsonUtils.getJsonString(
							object, "postcode"));
					activity.provinceEdit.setText(JsonUtils.getJsonString(
							object, "province"));
					activity.cityEdit.setText(JsonUtils.getJsonString(object,
							"city"));
					activity.addressEdit.setText(JsonUtils.getJsonString(object,
							"address"));
				}
			} else if (requestCode == activity.createRequestCode
					|| requestCode == activity.updateRequestCode) {
				// An empty body counts as success; any other text is shown as the error message.
				if (TextUtils.isEmpty(response)) {
					activity.finish();
				} else {
					activity.showToast(response);
				}
			}
		}
	}

}
