package com.js.enjoyexercise.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.js.domain.Order;

class TabTwoItemClickListener implements AdapterView.OnItemClickListener {

	final TabTwoActivity activity;

	TabTwoItemClickListener(TabTwoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows are offset by one from circles, so row 1 maps to circles[0].
		Order order = activity.circles.get(position - 1);
		if (order != null) {
			Intent intent = new Intent(activity, BybInfoActivity.class);
			intent.putExtra("name", order.getOrderDate());
			intent.putExtra("id", order.getOrderId());
			intent.putExtra("status", order.getStatus());
			intent.putExtra("in", order.getPayMethod());
			// Request code 1 lets the activity act on the result when the detail screen returns.
			activity.startActivityForResult(intent, 1);
		}
	}
}
