/*
 * When a product row is clicked, reads the product at the same position in activity.products. If
 * it exists and has a non-empty id, that id is passed to submitFan. Rows must line up one to one
 * with products.
 */
package com.js.enjoyexercise.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.js.domain.SelectableProduct;

class TabOneItemClickListener implements AdapterView.OnItemClickListener {

	final TabOneActivity activity;

	TabOneItemClickListener(TabOneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SelectableProduct product = activity.products.get(position);
		if (product != null) {
			if (!TextUtils.isEmpty(product.getId())) {
				activity.submitFan(product.getId());
			}
		}
	}
}
