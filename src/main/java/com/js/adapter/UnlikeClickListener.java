/*
 * Handles unlike clicks for ProductFansAdapter: it records the row position in selectedPosition
 * and sends the unlike request only for a product with a non-empty id.
 */
package com.js.adapter;

import android.text.TextUtils;
import android.view.View;

import com.js.domain.Product;

class UnlikeClickListener implements View.OnClickListener{
	final ProductFansAdapter adapter;
	UnlikeClickListener(ProductFansAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
		// The tag must be the Integer set in getView; a missing tag throws NullPointerException
		// when it is unboxed.
		int position = (Integer) v.getTag();
		Product enjoy = (Product) adapter.getItem(position);
		if (enjoy != null && !TextUtils.isEmpty(enjoy.getId())) {		
			adapter.selectedPosition = position;
			adapter.unlike(enjoy.getId());
		}
		
	}
}
