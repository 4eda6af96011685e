/*
 * Copies each value picked in the picker into the dialog's selectedValue field, which
 * SelectWeightAndHeightResponseListener later saves.
 */
package com.js.enjoyexercise.ui;

import com.js.view.PickerView;

class PickerValueListener implements PickerView.ValueChangeListener {
    final SelectWeightAndHeightDialog activity;
    PickerValueListener(SelectWeightAndHeightDialog activity){
        this.activity=activity;
    }
    @Override
    public void onValueChanged(String value) {
        activity.selectedValue=value;
    }
}
