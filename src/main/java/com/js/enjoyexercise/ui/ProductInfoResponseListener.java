/*
 * Handles all three requests that ProductInfoActivity sends, told apart by comparing the request
 * code with the activity's getRequest, postRequest and deleteRequest fields. The load reply fills
 * the page: description web view, picture slides, name, coin price, stock, like state and the
 * accept label. The add and delete replies toggle the like state.
 */
package com.js.enjoyexercise.ui;

import android.text.TextUtils;

import com.js.config.AppConfig;
import com.js.enjoyexercise.R;
import com.js.http.HttpTask;
import com.js.util.AppUtils;
import com.js.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class ProductInfoResponseListener implements HttpTask.ResultListener {
    final ProductInfoActivity activity;

    ProductInfoResponseListener(ProductInfoActivity activity){
        this.activity = activity;
    }
    @Override
    public void onResult(String response, int requestCode) {
        // An expired session is checked before the request code is looked at, so it is handled the
        // same way for all three requests.
        if ("login error".equals(response)){
            AppUtils.handleSessionExpired(activity);
            return;
        }
        if (requestCode==activity.getRequest){
            JSONObject dataObject = JsonUtils.parseJsonObject(response);

            activity.setupWebView(activity.webView, JsonUtils.getJsonString(dataObject, "desc"), "info", null);

            // The pictures are parsed into slides first, and the indicators and the pager are set
            // up after that, in this order.
            JSONArray array = JsonUtils.getJsonArray(dataObject, "pics");
            activity.parseSlides(array);
            activity.setupIndicators();
            activity.setupPager();

            activity.productName = JsonUtils.getJsonString(dataObject, "name");
            activity.protype = JsonUtils.getJsonString(dataObject, "type");
            // The coin price sits one level down, as coinNumber inside the rule object, and not on
            // the product itself.
            JSONObject subObject = JsonUtils.getJsonObject(dataObject, "rule");
            activity.coin = JsonUtils.getJsonString(subObject, "coinNumber");

            activity.nameText.setText(activity.productName);
            activity.hdText.setText(activity.coin);
            activity.kcText.setText(JsonUtils.getJsonString(dataObject, "stock"));

            // The like flag arrives as a string, so only the exact text "true" counts as liked.
            if ("true".equals(JsonUtils.getJsonString(dataObject, "inFans"))){
                activity.likeIcon.setImageResource(R.drawable.wys_like);
                activity.liked = true;
            }else{
                activity.likeIcon.setImageResource(R.drawable.wys_like_gray);
                activity.liked = false;
            }
            // Only the types Exchange and Pickup set a label, and any other type leaves the accept
            // text as it was.
            if ("Exchange".equals(activity.protype)){
                activity.acceptText.setText("立即领取");
            }else if("Pickup".equals(activity.protype)){
                activity.acceptText.setText("立即兑换");
            }

        }else if (requestCode==activity.postRequest){
            activity.processDlgAction.dismiss();
            // For the add and delete requests an empty reply means success. Any other text is the
            // server's message and is shown as a toast while the like state stays as it was.
            if (TextUtils.isEmpty(response)){
                // productsChanged is set on each successful like or unlike, so another screen can
                // see that the products changed.
                AppConfig.productsChanged = true;
                activity.likeIcon.setImageResource(R.drawable.wys_like);
                activity.liked = true;
            }else{
                activity.showToast(response);
            }

        }else if (requestCode==activity.deleteRequest){
            activity.processDlgAction.dismiss();
            if (TextUtils.isEmpty(response)){
                AppConfig.productsChanged = true;
                activity.likeIcon.setImageResource(R.drawable.wys_like_gray);
                activity.liked = false;
            }else{
                activity.showToast(response);
            }

        }
    }
}
