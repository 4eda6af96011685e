/*
 * Handles ExchangeProductActivity's two requests: code 1 loads the receiving address and code 2
 * submits the exchange. Code 1 reads only the first entry of the returned array into a
 * ReciverGoodsInfo on the activity and shows it. Code 2 closes the screen with result 1 on an
 * empty reply.
 */
package com.js.enjoyexercise.ui;

import android.text.TextUtils;

import com.js.domain.ReciverGoodsInfo;
import com.js.http.HttpTask;
import com.js.util.AppUtils;
import com.js.util.JsonUtils;
import com.js.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

class ExchangeInfoHandler implements HttpTask.ResultListener {
    final ExchangeProductActivity activity;

    ExchangeInfoHandler(ExchangeProductActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResult(String response, int requestCode)
    {
        Logger.logVerbose("paramJSON" + response);
        // A login error reply ends the session for either code before the code is checked.
        if ("login error".equals(response))
        {
            AppUtils.handleSessionExpired(activity);
        } else
        if (requestCode == 1)
        {
            JSONArray jsonarray = JsonUtils.parseJsonArray(response);
            // An empty or unparsable array leaves the address and its text view as they were.
            if (jsonarray != null && jsonarray.length() > 0)
            {
                JSONObject jsonobject = JsonUtils.getJsonObjectAt(jsonarray, 0);
                if (jsonobject != null)
                {
                    activity.address = new ReciverGoodsInfo();
                    activity.address.setId(JsonUtils.getJsonString(jsonobject, "id"));
                    activity.address.setRecipient(JsonUtils.getJsonString(jsonobject, "recipient"));
                    activity.address.setMobile(JsonUtils.getJsonString(jsonobject, "mobile"));
                    activity.address.setProvince(JsonUtils.getJsonString(jsonobject, "province"));
                    activity.address.setCity(JsonUtils.getJsonString(jsonobject, "city"));
                    activity.address.setAddress(JsonUtils.getJsonString(jsonobject, "address"));
                    activity.address.setPostcode(JsonUtils.getJsonString(jsonobject, "postcode"));
                    // Parts are joined with no separator, so province, city, street and postcode
                    // run together in one string.
                    activity.tvReciverAddress.setText(activity.address.getProvince() + activity.address.getCity() + activity.address.getAddress() + activity.address.getPostcode());
                }
            }
        } else
        if (requestCode == 2)
        {
            activity.processDlgAction.dismiss();
            // An empty reply means success; any other text is shown to the user as the error
            // message.
            if (TextUtils.isEmpty(response))
            {
                activity.setResult(1);
                activity.finish();
            } else
            {
                activity.showToast(response);
            }
        }
    }
}
