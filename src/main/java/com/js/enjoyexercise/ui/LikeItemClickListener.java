/*
 * Opens the product detail screen for a tapped row of the liked-product list.
 */
package com.js.enjoyexercise.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.js.domain.Product;

class LikeItemClickListener implements AdapterView.OnItemClickListener {
    final LikeProductActivity activity;

    LikeItemClickListener(LikeProductActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // position - 1 skips the header row.
        Product product = activity.products.get(position - 1);
        // ProductInfoActivity is opened with the product's id and type only when the id is
        // non-empty; tapping a product without an id does nothing.
        if (activity.products != null && !TextUtils.isEmpty(product.getId()))
        {
            Intent intent = new Intent(activity, ProductInfoActivity.class);
            intent.putExtra("id", product.getId());
            intent.putExtra("type", product.getType());
            activity.startActivity(intent);
        }
    }
}
