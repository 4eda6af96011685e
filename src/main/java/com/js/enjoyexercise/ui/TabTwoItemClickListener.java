/*
 * Opens BybInfoActivity for the clicked circle, passing name, id, status and joined state as
 * extras, and waits for its result under request code 1.
 */
package com.js.enjoyexercise.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.js.domain.Circle;

class TabTwoItemClickListener implements AdapterView.OnItemClickListener {

	final TabTwoActivity activity;

	TabTwoItemClickListener(TabTwoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows are shifted by one against circles, so position 1 reads circles.get(0).
		Circle circle = activity.circles.get(position - 1);
		if (circle != null) {
			Intent intent = new Intent(activity, BybInfoActivity.class);
			intent.putExtra("name", circle.getName());
			intent.putExtra("id", circle.getId());
			intent.putExtra("status", circle.getStatus());
			intent.putExtra("in", circle.getJoined());
			activity.startActivityForResult(intent, 1);
		}
	}
}
