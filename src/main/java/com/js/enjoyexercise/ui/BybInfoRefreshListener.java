/*
 * Click handler that asks the activity to pick up the gift, reading circleId at click time.
 */
package com.js.enjoyexercise.ui;

import android.view.View;

class BybInfoRefreshListener implements View.OnClickListener {
    final BybInfoActivity activity;

    BybInfoRefreshListener(BybInfoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.pickupGift(activity.circleId);
    }
}
