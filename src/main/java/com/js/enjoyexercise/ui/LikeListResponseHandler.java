package com.js.enjoyexercise.ui;

import android.text.TextUtils;

import com.js.domain.Article;
import com.js.http.HttpTask;
import com.js.util.AppUtils;
import com.js.util.JsonUtils;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills the product list one page at a time; the first load and refreshes replace it, later pages
 * append to it.
 */
class LikeListResponseHandler implements HttpTask.ResultListener {
    final LikeProductActivity activity;

    LikeListResponseHandler(LikeProductActivity likeproductactivity){
        activity = likeproductactivity;
    }

    @Override
    public void onResult(String s, int i)
    {
        if (i == 1)
        {
            activity.processDlgAction.dismiss();
            // isLoading marks a first load or refresh, so the earlier items are dropped before the
            // new ones are added.
            if (activity.isLoading)
            {
                activity.products.clear();
                activity.adapter.notifyDataSetChanged();
                activity.listView.onRefreshComplete(AppUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
            }
            // The loading footer is removed whatever the outcome, including an expired session.
            if (activity.listView.getFooterViewsCount() > 0)
            {
                activity.listView.removeFooterView(activity.footerView);
            }
            if ("login error".equals(s))
            {
                AppUtils.handleSessionExpired(activity);
            } else
            {
                activity.listView.onRefreshComplete(AppUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                JSONObject jsonobject = JsonUtils.parseJsonObject(s);
                s = JsonUtils.getJsonString(jsonobject, "pages");
                // The page count changes only when it is a positive number; an empty value keeps
                // the old count.
                if (!TextUtils.isEmpty(s) && Integer.parseInt(s) > 0)
                {
                    activity.totalPages = Integer.parseInt(s);
                }
                JSONArray jsonarray = JsonUtils.getJsonArray(jsonobject, "list");
                if (jsonarray != null)
                {
                    for (int j = 0; j < jsonarray.length(); j++)
                    {
                        JSONObject jsonobject1 = JsonUtils.getJsonObjectAt(jsonarray, j);
                        // Rows with no "product" object are skipped.
                        JSONObject jsonobject2 = JsonUtils.getJsonObject(jsonobject1, "product");
                        if (jsonobject2 != null)
                        {
                            Article article = new Article();
                            // Fields are reused in Article: title holds the id, content the name,
                            // source the type, author the stock and link the coin cost.
                            article.setTitle(JsonUtils.getJsonString(jsonobject2, "id"));
                            article.setContent(JsonUtils.getJsonString(jsonobject2, "name"));
                            article.setTag(JsonUtils.getJsonString(jsonobject2, "inFans"));
                            article.setSource(JsonUtils.getJsonString(jsonobject2, "type"));
                            article.setAuthor(JsonUtils.getJsonString(jsonobject2, "stock"));
                            JSONObject jsonobject3 = JsonUtils.getJsonObject(jsonobject2, "rule");
                            article.setLink(JsonUtils.getJsonString(jsonobject3, "coinNumber"));
                            JSONArray jsonarray1 = JsonUtils.getJsonArray(jsonobject2, "pics");
                            String s1 = null;
                            if (jsonarray1 != null)
                            {
                                int k = 0;
                                // Looks for the first picture whose type is "Main"; if none is
                                // found, the summary is set to null.
                                do
                                {
                                    s1 = null;
                                    if (k >= jsonarray1.length())
                                    {
                                        break;
                                    }
                                    jsonobject3 = JsonUtils.getJsonObjectAt(jsonarray1, k);
                                    if ("Main".equals(JsonUtils.getJsonString(jsonobject3, "type")))
                                    {
                                        s1 = JsonUtils.getJsonString(jsonobject3, "url");
                                        break;
                                    }
                                    k++;
                                } while (true);
                                // Summary is set only when a pics array exists, so the image URL
                                // is left null otherwise.
                                article.setSummary(s1);
                            }
                            activity.products.add(article);
                        }
                    }

                    activity.adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
