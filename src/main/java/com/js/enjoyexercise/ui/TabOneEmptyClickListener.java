/*
 * Opens the product list screen from the plus tile that is shown when the user has no goods
 * selected.
 */
package com.js.enjoyexercise.ui;

import android.content.Intent;
import android.view.View;

class TabOneEmptyClickListener implements View.OnClickListener {

    TabOneEmptyClickListener(TabOneGoodsTask runnable) {
        this.outer = runnable;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.outer.outer.activity, TabFourActivity.class);

        // An existing instance is reused.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        // The target is the same as TabOneAddClickListener's; the two differ only in which goods
        // state installs them.
        this.outer.outer.activity.startActivity(intent);
    }

    final TabOneGoodsTask outer;
}
