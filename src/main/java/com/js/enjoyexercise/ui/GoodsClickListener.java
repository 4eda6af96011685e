/*
 * Opens the product details screen when a goods image is tapped, taking the product id from the
 * view's tag.
 */
package com.js.enjoyexercise.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

class GoodsClickListener implements View.OnClickListener {

    GoodsClickListener(TabOneGoodsTask runnable) {
        this.outer = runnable;
    }

    @Override
    public void onClick(View view) {
        // TabOneGoodsTask stores the id string as the tag; a tag of another type would make this
        // cast throw.
        String pid = (String) view.getTag();
        if (!TextUtils.isEmpty(pid)) {
            Intent detailsIntent = new Intent(this.outer.outer.activity,
                    ProductInfoActivity.class);
            detailsIntent.putExtra("id", pid);
            this.outer.outer.activity.startActivity(detailsIntent);
        }
    }

    final TabOneGoodsTask outer;
}
