/*
 * Long-pressing a goods image asks the activity to confirm deletion of the product whose id is the
 * view's tag.
 */
package com.js.enjoyexercise.ui;

import android.text.TextUtils;
import android.view.View;

class GoodsLongClickListener implements View.OnLongClickListener {

    GoodsLongClickListener(TabOneGoodsTask runnable) {
        this.outer = runnable;
    }

    @Override
    public boolean onLongClick(View view) {
        String pid = (String) view.getTag();
        if (!TextUtils.isEmpty(pid)) {
            this.outer.outer.activity.showDeleteConfirm(pid);
        }
        // Returning false leaves the event unconsumed, so the ordinary click may still follow.
        return false;
    }

    final TabOneGoodsTask outer;
}
