package com.js.adapter;

import android.view.View;

import com.js.domain.Order;
import com.js.util.AppSettings;

/**
 * Joins the circle of the Order set as the tag of the clicked view, using the stored user id.
 */
class JoinClickListener implements View.OnClickListener{
	final CircleUserAdapter adapter;
	JoinClickListener(CircleUserAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
		Order order = (Order) v.getTag();
		if (order != null) {				
			// An unset user id is sent as an empty string.
			adapter.joinCircle(order.getOrderId(),AppSettings.getString("userId",""));
		}
	}
	
}
