/*
 * Rebuilds TabOneActivity's selected-goods row on the UI thread from the goods reply. Each entry
 * with a nested product becomes a tile with an image and a name. Its click opens the details
 * screen and its long press offers deletion, and a plus tile at the end opens the product list.
 * With no entries, only the plus tile is shown and loadProducts is called.
 */
package com.js.enjoyexercise.ui;

import android.view.View;
import android.widget.TextView;

import com.js.enjoyexercise.R;
import com.js.util.JsonUtils;
import com.js.view.RoundImageView;

import org.json.JSONArray;
import org.json.JSONObject;

class TabOneGoodsTask implements Runnable {

    TabOneGoodsTask(TabOneResponseHandler outer, String data) {
        this.outer = outer;
        this.data = data;
    }

    @Override
    public void run() {
        // The progress dialog closes first, whatever the reply holds.
        this.outer.activity.processDlgAction.dismiss();
        JSONObject json = JsonUtils.parseJsonObject(data);
        JSONArray entries = JsonUtils.getJsonArray(json, "list");

        // Old tiles are removed before new ones are added, so a repeated reply does not stack
        // duplicates.
        this.outer.activity.selectGoodsLayout.removeAllViews();
        if (entries != null && entries.length() > 0) {
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = JsonUtils.getJsonObjectAt(entries, i);
                JSONObject prod = JsonUtils.getJsonObject(entry, "product");
                // Entries that are not objects or lack a nested product are skipped, so no empty
                // tile appears.
                if (entry == null || prod == null) {
                    continue;
                }

                View item = this.outer.activity.layoutInflater.inflate(R.layout.item_select_goods, null);
                RoundImageView productImage = (RoundImageView) item.findViewById(R.id.iv_image);
                TextView productName = (TextView) item.findViewById(R.id.tv_name);
                TextView productStock = (TextView) item.findViewById(R.id.tv_stock);
                View imageView = item.findViewById(R.id.view_image_select);
                JSONArray picsArray = JsonUtils.getJsonArray(prod, "pics");
                if (picsArray != null) {
                    for (int j = 0; j < picsArray.length(); j++) {
                        JSONObject p = JsonUtils.getJsonObjectAt(picsArray, j);
                        if (p != null) {
                            String type = JsonUtils.getJsonString(p, "type");
                            // Every "Fan" picture URL is passed to imageFetcher for this tile's
                            // image view.
                            if ("Fan".equals(type)) {
                                this.outer.activity.imageFetcher.loadImage(JsonUtils.getJsonString(p, "url"), productImage);
                            }
                        }
                    }
                }
                productName.setText(JsonUtils.getJsonString(prod, "name"));
                // Both listeners read the product id from this tag.
                productImage.setTag(JsonUtils.getJsonString(prod, "id"));
                productImage.setOnClickListener(new GoodsClickListener(this));
                productImage.setOnLongClickListener(new GoodsLongClickListener(this));
                this.outer.activity.selectGoodsLayout.addView(item);
            }
            // The trailing plus tile opens the product list so more goods can be added.
            View item = this.outer.activity.layoutInflater.inflate(R.layout.item_select_goods, null);

            RoundImageView productImage = (RoundImageView) item.findViewById(R.id.iv_image);
            productImage.setImageResource(R.drawable.js_like_plus);
            productImage.setOnClickListener(new TabOneAddClickListener(this));
            this.outer.activity.selectGoodsLayout.addView(item);
        } else {
            View item = this.outer.activity.layoutInflater.inflate(R.layout.item_select_goods, null);
            RoundImageView productImage = (RoundImageView) item.findViewById(R.id.iv_image);
            productImage.setImageResource(R.drawable.js_like_plus);
            productImage.setOnClickListener(new TabOneEmptyClickListener(this));
            this.outer.activity.selectGoodsLayout.addView(item);
            // With nothing selected, the product list is loaded as well.
            this.outer.activity.loadProducts();
        }
    }

    final TabOneResponseHandler outer;
    final String data;
}
