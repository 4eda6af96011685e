/*
 * Handles a tap on a row of the address list. In exchange mode the tapped address goes back to the
 * caller as the result. In any other mode it opens the edit screen for that address.
 */
package com.js.enjoyexercise.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.js.domain.ReciverGoodsInfo;

class ReciverGoodsItemClickListener implements AdapterView.OnItemClickListener {
    final ReciverGoodsActivity activity;
    ReciverGoodsItemClickListener(ReciverGoodsActivity activity){
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position indexes the activity's addresses list directly, so the adapter must
        // show that list in the same order.
        ReciverGoodsInfo address = activity.addresses.get(position);
        if (address!=null){
            if ("exchange".equals(activity.type)){
                Intent data = new Intent();

                data.putExtra("address", address);
                // Result code 1 carries the chosen address under the extra "address", and the
                // screen then finishes.
                activity.setResult(1, data);
                activity.finish();
            }else{
                Intent intent = new Intent(activity, AddReciverGoodsActivity.class);
                intent.putExtra("id", address.getId());
                activity.startActivity(intent);
            }
        }

    }
}
