/*
 * A long press on an address row asks the user to confirm deleting it. Only entries that are
 * non-null and have a non-empty id lead to the confirmation.
 */
package com.js.enjoyexercise.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.js.domain.ReciverGoodsInfo;

class ReciverGoodsItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ReciverGoodsActivity activity;
    ReciverGoodsItemLongClickListener(ReciverGoodsActivity activity){
        this.activity = activity;
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ReciverGoodsInfo data = activity.addresses.get(position);
        if (data!=null){
            if (!TextUtils.isEmpty(data.getId())){
                activity.confirmDelete(data.getId());
            }
        }
        // Returning true consumes the long press even when nothing is done, so no normal item
        // click follows it.
        return true;
    }
}
