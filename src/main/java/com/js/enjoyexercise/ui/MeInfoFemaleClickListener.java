/*
 * Click handler for the female option of MeInfoActivity's sex picker. It keeps the two image
 * buttons mutually exclusive, records the choice in sexIndex (0 for female), then has the activity
 * refresh the buttons.
 */
package com.js.enjoyexercise.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

class MeInfoFemaleClickListener implements View.OnClickListener {
    final MeInfoActivity activity;
    final ImageView femaleButton;
    final ImageView maleButton;
    final Button confirmButton;

    MeInfoFemaleClickListener(MeInfoActivity activity, ImageView femaleButton, ImageView maleButton, Button confirmButton) {
        this.activity = activity;
        this.femaleButton = femaleButton;
        this.maleButton = maleButton;
        this.confirmButton = confirmButton;
    }

    @Override
    public void onClick(View v) {
        // Deselecting female leaves neither button selected, while sexIndex becomes 1, the value
        // the male handler uses for male.
        if (femaleButton.isSelected()) {
            femaleButton.setSelected(false);
            activity.sexIndex = 1;
        } else {
            // Male is cleared first, so at most one option is selected at a time.
            if (maleButton.isSelected()) {
                maleButton.setSelected(false);
            }
            femaleButton.setSelected(true);
            activity.sexIndex = 0;
        }
        activity.updateSexButton(maleButton, femaleButton, confirmButton);
    }
}
