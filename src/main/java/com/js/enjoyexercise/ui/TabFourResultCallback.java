/*
 * Turns the product-list reply into TabFourActivity's list. It first closes the progress dialog
 * and any loading footer, then handles a login error or reads the page count and items. Items fill
 * the activity's products list, which its adapter shows. State shared with the scroll and refresh
 * listeners (currentPage, totalPages, isRefresh, lastCount) decides whether the list is replaced,
 * extended or left alone. AppConfig.productsChanged is a global flag that is read and cleared
 * here.
 */
package com.js.enjoyexercise.ui;

import android.text.TextUtils;

import com.js.config.AppConfig;
import com.js.domain.Product;
import com.js.http.HttpTask;
import com.js.util.AppUtils;
import com.js.util.JsonUtils;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses a product list page into Product items. Only request code 1 is handled.
 */
class TabFourResultCallback implements HttpTask.ResultListener {

    TabFourResultCallback(TabFourActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String data, int requestCode) {
        if (requestCode != 1)
            return;

        // Dismissed for every reply to request 1, login errors included.
        this.activity.processDlgAction.dismiss();

        if (this.activity.isRefresh) {
            this.activity.listView.onRefreshComplete(AppUtils.formatDate(
                    new Date(), "yyyy-MM-dd HH:mm:ss"));
        }

        // A footer exists only when TabFourScrollListener added one before a next-page load.
        if (this.activity.listView.getFooterViewsCount() > 0) {
            this.activity.listView.removeFooterView(this.activity.footerView);
        }

        if ("login error".equals(data)) {
            AppUtils.handleSessionExpired(this.activity);
        } else {
            this.activity.listView.onRefreshComplete(AppUtils.formatDate(
                    new Date(), "yyyy-MM-dd HH:mm:ss"));
            JSONObject json = JsonUtils.parseJsonObject(data);

            String pages = JsonUtils.getJsonString(json, "pages");
            // Integer.parseInt throws NumberFormatException on non-numeric text such as "3a"; zero
            // or negative values leave totalPages unchanged.
            if (!TextUtils.isEmpty(pages) && Integer.parseInt(pages) > 0) {
                this.activity.totalPages = Integer.parseInt(pages);
            }

            JSONArray jsonArray = JsonUtils.getJsonArray(json, "list");
            if (jsonArray != null) {
                // A refresh or a next page is always taken; another first-page reply only when the
                // item count changed or productsChanged forces it.
                if (AppConfig.productsChanged || this.activity.lastCount != jsonArray.length()
                        || this.activity.isRefresh || this.activity.currentPage > 1) {

                    // A forced reload starts again from page 1; a next page after a like is added.
                    if (AppConfig.productsChanged && this.activity.currentPage == 1) {
                        this.activity.products.clear();
                    }
                    // productsChanged forces a reload only once. It is cleared here for all later
                    // replies.
                    AppConfig.productsChanged = false;

                    // A refresh replaces the whole list with this page.
                    if (this.activity.isRefresh) {
                        this.activity.products.clear();
                    }
                    // This page's size is kept to compare with the next first-page reply.
                    this.activity.lastCount = jsonArray.length();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = JsonUtils.getJsonObjectAt(jsonArray, i);
                        // Entries that are not objects are skipped.
                        if (item == null)
                            continue;
                        Product product = new Product();
                        product.setId(JsonUtils.getJsonString(item, "id"));
                        product.setName(JsonUtils.getJsonString(item, "name"));
                        product.setInFans(JsonUtils.getJsonString(item, "inFans"));
                        product.setType(JsonUtils.getJsonString(item, "type"));
                        product.setStock(JsonUtils.getJsonString(item, "stock"));
                        JSONObject rule = JsonUtils.getJsonObject(item, "rule");
                        product.setCoinCost(JsonUtils.getJsonString(rule, "coinNumber"));

                        JSONArray picArrays = JsonUtils.getJsonArray(item, "pics");
                        // Without a pics array, setImageUrl is not called.
                        if (picArrays != null) {
                            // stays null when no "Main" picture is present
                            String mainUrl = null;
                            for (int j = 0; j < picArrays.length(); j++) {
                                JSONObject picsItem = JsonUtils.getJsonObjectAt(picArrays, j);
                                String type = JsonUtils.getJsonString(picsItem, "type");
                                // The first "Main" picture wins; later ones are not read.
                                if ("Main".equals(type)) {
                                    mainUrl = JsonUtils.getJsonString(picsItem, "url");
                                    break;
                                }
                            }
                            product.setImageUrl(mainUrl);
                        }

                        this.activity.products.add(product);
                    }
                    // The adapter is notified only when the list was rebuilt or extended.
                    this.activity.adapter.notifyDataSetChanged();
                }
            }
        }
    }

    final TabFourActivity activity;
}
