/*
 * Turns a page of liked products from the server into Product objects appended to
 * LikeProductActivity's list. A refresh, marked by isLoading, clears the list first, and any
 * loading footer added for the next page is removed. The page count in the reply updates
 * totalPages, which the scroll listener compares with pageNo before asking for more.
 */
package com.js.enjoyexercise.ui;

import android.text.TextUtils;

import com.js.domain.Product;
import com.js.http.HttpTask;
import com.js.util.AppUtils;
import com.js.util.JsonUtils;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

class LikeListResponseHandler implements HttpTask.ResultListener {
    final LikeProductActivity activity;

    LikeListResponseHandler(LikeProductActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResult(String response, int requestCode)
    {
        // Only request code 1 is handled; any other code is ignored, and the progress dialog is
        // not dismissed for it.
        if (requestCode == 1)
        {
            activity.processDlgAction.dismiss();
            // On refresh the old rows are cleared before the reply is checked, so a login error
            // still leaves the list empty.
            if (activity.isLoading)
            {
                activity.products.clear();
                activity.adapter.notifyDataSetChanged();
                activity.listView.onRefreshComplete(AppUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
            }
            // Drops the loading footer; the count check avoids calling removeFooterView when no
            // footer was added.
            if (activity.listView.getFooterViewsCount() > 0)
            {
                activity.listView.removeFooterView(activity.footerView);
            }
            if ("login error".equals(response))
            {
                AppUtils.handleSessionExpired(activity);
            } else
            {
                // Refresh completion is signalled again here with the current time, also for page
                // loads that were not refreshes.
                activity.listView.onRefreshComplete(AppUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                JSONObject jsonobject = JsonUtils.parseJsonObject(response);
                String pages = JsonUtils.getJsonString(jsonobject, "pages");
                // An empty count or one of zero or less keeps the old totalPages; a value of "3"
                // sets it to 3.
                if (!TextUtils.isEmpty(pages) && Integer.parseInt(pages) > 0)
                {
                    activity.totalPages = Integer.parseInt(pages);
                }
                JSONArray jsonarray = JsonUtils.getJsonArray(jsonobject, "list");
                if (jsonarray != null)
                {
                    for (int j = 0; j < jsonarray.length(); j++)
                    {
                        JSONObject item = JsonUtils.getJsonObjectAt(jsonarray, j);
                        // List entries with no product object add nothing.
                        JSONObject product = JsonUtils.getJsonObject(item, "product");
                        if (product != null)
                        {
                            Product likedProduct = new Product();
                            likedProduct.setId(JsonUtils.getJsonString(product, "id"));
                            likedProduct.setName(JsonUtils.getJsonString(product, "name"));
                            likedProduct.setInFans(JsonUtils.getJsonString(product, "inFans"));
                            likedProduct.setType(JsonUtils.getJsonString(product, "type"));
                            likedProduct.setStock(JsonUtils.getJsonString(product, "stock"));
                            JSONObject rule = JsonUtils.getJsonObject(product, "rule");
                            // The coin cost comes from the nested rule object.
                            likedProduct.setCoinCost(JsonUtils.getJsonString(rule, "coinNumber"));
                            JSONArray pics = JsonUtils.getJsonArray(product, "pics");
                            String url = null;
                            if (pics != null)
                            {
                                int k = 0;
                                // Looks for the first picture whose type is "Main"; if none is
                                // found, the image URL is set to null.
                                do
                                {
                                    url = null;
                                    if (k >= pics.length())
                                    {
                                        break;
                                    }
                                    JSONObject pic = JsonUtils.getJsonObjectAt(pics, k);
                                    if ("Main".equals(JsonUtils.getJsonString(pic, "type")))
                                    {
                                        url = JsonUtils.getJsonString(pic, "url");
                                        break;
                                    }
                                    k++;
                                } while (true);
                                // The image URL is set only when a pics array exists, so it
                                // is left null otherwise.
                                likedProduct.setImageUrl(url);
                            }
                            // New products go at the end of the list, so a second page follows the
                            // first.
                            activity.products.add(likedProduct);
                        }
                    }

                    // The adapter is refreshed only when a list array was present in the reply.
                    activity.adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
