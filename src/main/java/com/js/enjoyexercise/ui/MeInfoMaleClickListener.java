/*
 * Click handler for the male option of MeInfoActivity's sex picker. It keeps the two image buttons
 * mutually exclusive, records the choice in sexIndex (1 for male), then has the activity refresh
 * the buttons.
 */
package com.js.enjoyexercise.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

class MeInfoMaleClickListener implements View.OnClickListener {
    final MeInfoActivity activity;
    final ImageView maleButton;
    final ImageView femaleButton;
    final Button confirmButton;

    MeInfoMaleClickListener(MeInfoActivity activity, ImageView maleButton, ImageView femaleButton, Button confirmButton) {
        this.activity = activity;
        this.maleButton = maleButton;
        this.femaleButton = femaleButton;
        this.confirmButton = confirmButton;
    }

    @Override
    public void onClick(View v) {
        // Deselecting male leaves neither button selected, while sexIndex becomes 0, the value the
        // female handler uses for female.
        if (maleButton.isSelected()) {
            maleButton.setSelected(false);
            activity.sexIndex = 0;
        } else {
            // Female is cleared first, so at most one option is selected at a time.
            if (femaleButton.isSelected()) {
                femaleButton.setSelected(false);
            }
            maleButton.setSelected(true);
            activity.sexIndex = 1;
        }
        activity.updateSexButton(maleButton, femaleButton, confirmButton);
    }
}
