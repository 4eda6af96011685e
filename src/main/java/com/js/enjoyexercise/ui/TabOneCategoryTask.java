/*
 * Rebuilds TabOneActivity's selectable product list from the product-list reply on the UI thread,
 * then opens the product selection dialog. Each list entry becomes a SelectableProduct with a
 * name, an id and a "Fan" picture URL. The shared products list is cleared first, so afterwards it
 * holds only this reply's items.
 */
package com.js.enjoyexercise.ui;

import com.js.domain.SelectableProduct;
import com.js.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class TabOneCategoryTask implements Runnable {

    TabOneCategoryTask(TabOneResponseHandler outer, String data) {
        this.outer = outer;
        this.data = data;
    }

    @Override
    public void run() {
        this.outer.activity.products.clear();
        JSONObject dataJson = JsonUtils.parseJsonObject(data);
        JSONArray jsonArray = JsonUtils.getJsonArray(dataJson, "list");
        // With an empty or invalid list, the products cleared above stay empty and the views are
        // not rebuilt.
        if (jsonArray != null && jsonArray.length() > 0) {
            {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject c = JsonUtils.getJsonObjectAt(jsonArray, i);
                    // Non-object entries are skipped, but the dialog still opens for the rest.
                    if (c != null) {
                        SelectableProduct product = new SelectableProduct();
                        product.setName(JsonUtils.getJsonString(c, "name"));
                        product.setId(JsonUtils.getJsonString(c, "id"));
                        JSONArray picsArray = JsonUtils.getJsonArray(c, "pics");
                        if (picsArray != null) {
                            for (int j = 0; j < picsArray.length(); j++) {
                                JSONObject p = JsonUtils.getJsonObjectAt(picsArray, j);
                                if (p != null) {
                                    String type = JsonUtils.getJsonString(p, "type");
                                    // Each "Fan" picture overwrites the previous URL, so the last
                                    // one in pics is kept; products without one never get
                                    // setImageUrl.
                                    if ("Fan".equals(type)) {
                                        product.setImageUrl(JsonUtils.getJsonString(p, "url"));
                                    }
                                }
                            }
                        }
                        this.outer.activity.products.add(product);
                    }
                }
            }
            // The dialog opens whenever the list had at least one entry, even if none of them
            // parsed.
            this.outer.activity.showSelectProductDialog(this.outer.activity);
        }
    }

    final TabOneResponseHandler outer;
    final String data;
}
