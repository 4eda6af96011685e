/*
 * Click handler that holds one product's name, id, type and image URL, checks them, and then
 * passes them to the exchange screen.
 */
package com.js.enjoyexercise.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

class ExchangeButtonListener implements View.OnClickListener {
    final BybInfoActivity activity;
    final String proName;
    final String productId;
    final String productType;
    final String productUrl;
    ExchangeButtonListener(BybInfoActivity activity, String name, String id, String type, String url){
        this.activity = activity;
        proName = name;
        productId = id;
        productType = type;
        productUrl = url;
    }

    @Override
    public void onClick(View view)
    {
        // Checks name, then id, then type, showing a toast only for the first empty one; the URL
        // may be empty.
        if (TextUtils.isEmpty(proName))
        {
            activity.showToast("商品名称不能为空");
        } else
        if (TextUtils.isEmpty(productId))
        {
            activity.showToast("商品id不能为空");
        } else
        if (TextUtils.isEmpty(productType))
        {
            activity.showToast("商品类型不能为空");
        } else
        {
            Intent intent = new Intent(activity, ExchangeProductActivity.class);
            intent.putExtra("name", proName);
            intent.putExtra("id", productId);
            intent.putExtra("coin", "");
            intent.putExtra("protype", productType);
            intent.putExtra("prourl", productUrl);
            // Started for a result with request code 1; the coin extra is always an empty string.
            activity.startActivityForResult(intent, 1);
        }
    }
}
