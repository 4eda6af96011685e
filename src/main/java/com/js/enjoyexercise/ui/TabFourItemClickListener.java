/*
 * Opens the details screen for a tapped product row, expecting a result back under the activity's
 * productRequestCode.
 */
package com.js.enjoyexercise.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.js.domain.Product;

class TabFourItemClickListener implements AdapterView.OnItemClickListener {

    TabFourItemClickListener(TabFourActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // The list position is reduced by one, so a tap at position 3 reads products index 2.
        Product product = activity.products.get(pos - 1);
        // A product with an empty id opens nothing.
        if (this.activity.products == null || TextUtils.isEmpty(product.getId()))
            return;
        Intent detailsIntent = new Intent(this.activity, ProductInfoActivity.class);
        detailsIntent.putExtra("id", product.getId());
        detailsIntent.putExtra("type", product.getType());
        detailsIntent.putExtra("isIn", "isIn");
        this.activity.startActivityForResult(detailsIntent, this.activity.productRequestCode);
    }

    final TabFourActivity activity;
}
