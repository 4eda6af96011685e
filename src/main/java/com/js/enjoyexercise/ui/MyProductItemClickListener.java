/*
 * Handles taps on the list of the user's products. An item whose type isn't Exchange, or whose
 * status is Used, shows a toast; otherwise a confirm dialog offers to use the product.
 */
package com.js.enjoyexercise.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.js.domain.Product;
import com.js.util.DialogUtils;

class MyProductItemClickListener implements AdapterView.OnItemClickListener {
    final MyProductActivity activity;

    MyProductItemClickListener(MyProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one ahead of indices in products, so position 1 maps to the first
        // product.
        Product product = activity.products.get(position - 1);
        if (activity.products == null || TextUtils.isEmpty(product.getId())) {
            return;
        }
        if (!"Exchange".equals(product.getType())) {
            activity.showToast("您已兑换");
        } else if ("Used".equals(product.getStatus())) {
            activity.showToast("您已使用");
        } else {
            // The product id is captured in the confirm listener; the negative button gets no
            // listener.
            DialogUtils.showConfirmDialog(activity, "提示", "是否使用" + product.getName() + "?", new MyProductUseConfirmListener(this, product.getId()), null);
        }
    }
}
