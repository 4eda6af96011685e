/*
 * Handles both product requests of MyProductActivity: code 1 is a page of the user's products and
 * code 2 is the reply to using one. For a page, a refresh (loading true) empties the list first,
 * while a next-page load appends to it. The loading footer is removed, totalPages is updated and
 * each entry is parsed into a Product. An empty reply to a use request counts as success and
 * reloads from page 1; any other reply is shown as the error.
 */
package com.js.enjoyexercise.ui;

import android.text.TextUtils;

import java.util.Date;

import com.js.domain.Product;
import com.js.http.HttpTask;
import com.js.util.AppUtils;
import com.js.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class MyProductResponseHandler implements HttpTask.ResultListener {
    final MyProductActivity activity;

    MyProductResponseHandler(MyProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String responseText, int responseCode) {
        if (responseCode == 1) {
            activity.processDlgAction.dismiss();
            // Only a refresh clears products; a next-page load (loading false) keeps them, so the
            // new items are appended.
            if (activity.loading) {
                activity.products.clear();
                activity.listView.onRefreshComplete(AppUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
            }
            // Removes the loading footer that the scroll listener adds before a next-page load.
            if (activity.listView.getFooterViewsCount() > 0) {
                activity.listView.removeFooterView(activity.footerView);
            }
            if ("login error".equals(responseText)) {
                AppUtils.handleSessionExpired(activity);
                return;
            }
            activity.listView.onRefreshComplete(AppUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
            JSONObject responseRoot = JsonUtils.parseJsonObject(responseText);
            String pages = JsonUtils.getJsonString(responseRoot, "pages");
            // A missing, empty or non-positive pages value leaves totalPages unchanged, for
            // example still 0 right after a refresh.
            if (!TextUtils.isEmpty(pages) && Integer.parseInt(pages) > 0) {
                activity.totalPages = Integer.parseInt(pages);
            }
            JSONArray productList = JsonUtils.getJsonArray(responseRoot, "list");
            if (productList != null) {
                for (int index = 0; index < productList.length(); index++) {
                    JSONObject listItem = JsonUtils.getJsonObjectAt(productList, index);
                    JSONObject productObject = JsonUtils.getJsonObject(listItem, "product");
                    // Entries without a product object are skipped and add nothing to the list.
                    if (productObject == null) {
                        continue;
                    }
                    Product product = new Product();
                    product.setId(JsonUtils.getJsonString(productObject, "id"));
                    product.setName(JsonUtils.getJsonString(productObject, "name"));
                    product.setInFans(JsonUtils.getJsonString(productObject, "inFans"));
                    product.setType(JsonUtils.getJsonString(productObject, "type"));
                    product.setStock(JsonUtils.getJsonString(productObject, "stock"));
                    // The coin cost comes from the sibling rule object and the status from the
                    // list entry itself, not from product.
                    JSONObject ruleObject = JsonUtils.getJsonObject(listItem, "rule");
                    product.setCoinCost(JsonUtils.getJsonString(ruleObject, "coinNumber"));
                    product.setStatus(JsonUtils.getJsonString(listItem, "status"));
                    JSONArray picArray = JsonUtils.getJsonArray(productObject, "pics");
                    // The first picture of type Fan supplies the image; if none matches, the URL
                    // is set to null, and without a pics array it is never set.
                    if (picArray != null) {
                        String picUrl = null;
                        for (int picIndex = 0; picIndex < picArray.length(); picIndex++) {
                            JSONObject picItem = JsonUtils.getJsonObjectAt(picArray, picIndex);
                            if ("Fan".equals(JsonUtils.getJsonString(picItem, "type"))) {
                                picUrl = JsonUtils.getJsonString(picItem, "url");
                                break;
                            }
                        }
                        product.setImageUrl(picUrl);
                    }
                    activity.products.add(product);
                }
                // The adapter is notified once after all items, and only when a list array was
                // present.
                activity.adapter.notifyDataSetChanged();
            }
        } else if (responseCode == 2) {
            activity.processDlgAction.dismiss();
            // An empty body means the use succeeded; the list is then reloaded from page 1 with
            // loading set, so fresh statuses replace the old ones.
            if (TextUtils.isEmpty(responseText)) {
                activity.showToast("使用成功！");
                activity.pageNo = 1;
                activity.totalPages = 0;
                activity.loading = true;
                activity.loadProducts();
            } else {
                activity.showToast(responseText);
            }
        }
    }
}
