/*
 * Handles the two replies that ReciverGoodsActivity asks for. Request code 1 carries the address
 * list as a JSON array. It rebuilds the activity's addresses list from the array and switches
 * between the list and the empty view. Request code 2 follows a delete: it empties the list and
 * calls loadAddresses to fetch it again.
 */
package com.js.enjoyexercise.ui;

import android.view.View;

import com.js.domain.ReciverGoodsInfo;
import com.js.http.HttpTask;
import com.js.util.AppUtils;
import com.js.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class ReciverGoodsResponseListener implements HttpTask.ResultListener {
    final ReciverGoodsActivity activity;

    ReciverGoodsResponseListener(ReciverGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String response, int requestCode) {
        if (requestCode == 1) {
            // Only request code 1 closes the progress dialog and checks for an expired session.
            activity.processDlgAction.dismiss();
            if ("login error".equals(response)) {
                AppUtils.handleSessionExpired(activity);
                return;
            }
            JSONArray jsonArray = JsonUtils.parseJsonArray(response);
            // The list is cleared only when the reply has at least one element. An empty or
            // unparsable reply shows the empty layout and hides the list view without clearing the
            // list.
            if (jsonArray != null && jsonArray.length() > 0) {
                activity.addresses.clear();
                activity.emptyLayout.setVisibility(View.GONE);
                activity.listView.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject dataObject = JsonUtils.getJsonObjectAt(jsonArray, i);
                    // Elements that are not JSON objects are skipped, so the list can be shorter
                    // than the array.
                    if (dataObject != null) {
                        ReciverGoodsInfo addressInfo = new ReciverGoodsInfo();
                        addressInfo.setId(JsonUtils.getJsonString(dataObject, "id"));
                        addressInfo.setRecipient(JsonUtils.getJsonString(dataObject, "recipient"));
                        addressInfo.setMobile(JsonUtils.getJsonString(dataObject, "mobile"));
                        addressInfo.setProvince(JsonUtils.getJsonString(dataObject, "province"));
                        addressInfo.setCity(JsonUtils.getJsonString(dataObject, "city"));
                        addressInfo.setAddress(JsonUtils.getJsonString(dataObject, "address"));
                        addressInfo.setPostcode(JsonUtils.getJsonString(dataObject, "postcode"));

                        activity.addresses.add(addressInfo);
                    }
                }
            } else {
                activity.emptyLayout.setVisibility(View.VISIBLE);
                activity.listView.setVisibility(View.GONE);
            }
            // This runs on both paths so the adapter always shows the current contents of the
            // list.
            activity.adapter.notifyDataSetChanged();
        } else if (requestCode == 2) {
            // The list is emptied and the adapter told before the reload, so the deleted row is
            // gone while the new list loads.
            activity.addresses.clear();
            activity.adapter.notifyDataSetChanged();
            activity.loadAddresses();
        }
    }
}
