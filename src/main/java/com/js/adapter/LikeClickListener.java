package com.js.adapter;

import android.text.TextUtils;
import android.view.View;

import com.js.domain.Product;

/**
 * Sends a like for the row given by the Integer tag of the clicked view.
 */
class LikeClickListener implements View.OnClickListener{
	final ProductFansAdapter adapter;
	LikeClickListener(ProductFansAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		
		Product enjoy = (Product) adapter.getItem(position);
		if (enjoy != null && !TextUtils.isEmpty(enjoy.getId())) {		
			// The row is recorded before the request so the callback updates the right product.
			adapter.selectedPosition = position;
			adapter.like(enjoy.getId());
		}
	}
	
}
