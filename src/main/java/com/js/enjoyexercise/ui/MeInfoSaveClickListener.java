/*
 * Save-button handler that submits the profile only when one of the two sex buttons is selected;
 * when neither is selected, the click does nothing.
 */
package com.js.enjoyexercise.ui;

import android.view.View;
import android.widget.ImageView;

class MeInfoSaveClickListener implements View.OnClickListener {
    final MeInfoActivity activity;
    final ImageView maleButton;
    final ImageView femaleButton;

    MeInfoSaveClickListener(MeInfoActivity activity, ImageView maleButton, ImageView femaleButton) {
        this.activity = activity;
        this.maleButton = maleButton;
        this.femaleButton = femaleButton;
    }

    @Override
    public void onClick(View v) {
        if (maleButton.isSelected() || femaleButton.isSelected()) {
            activity.submitInfo();
        }
    }
}
