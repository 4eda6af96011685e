/*
 * Click handler that closes GuideViewActivity by calling finish, whichever view was clicked.
 */
package com.js.enjoyexercise.ui;

import android.view.View;

class GuideCloseListener implements View.OnClickListener {
    final GuideViewActivity activity;

    GuideCloseListener(GuideViewActivity guideviewactivity){
        activity = guideviewactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
