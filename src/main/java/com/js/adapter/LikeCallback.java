package com.js.adapter;

import android.text.TextUtils;
import android.widget.Toast;

import com.js.http.HttpTask;
import com.js.util.Logger;
import com.js.config.AppConfig;

/**
 * Handles like and unlike results. An empty body means success; any other body is shown as the
 * error text.
 */
class LikeCallback implements HttpTask.ResultListener{
	final ProductFansAdapter adapter;
	LikeCallback(ProductFansAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public void onResult(String data, int tag) {
		if (tag == 1) {
			if (TextUtils.isEmpty(data)) {
				Logger.logVerbose("pos"+adapter.selectedPosition);
				// Updates the product at selectedPosition. If the list shrank after the click,
				// this index can be out of range.
				adapter.items.get(adapter.selectedPosition).setInFans("true");
				AppConfig.productsChanged = true;
				// Redraws the rows so the heart icon and the click handler follow the new inFans flag.
				adapter.notifyDataSetChanged();
				Toast.makeText(adapter.activity, "喜欢成功", Toast.LENGTH_SHORT).show();
			} else {
					Toast.makeText(adapter.activity, data, Toast.LENGTH_SHORT).show();
			}
		} else if (tag == 2) {
			if (TextUtils.isEmpty(data)) {
				Logger.logVerbose("pos"+adapter.selectedPosition);
				adapter.items.get(adapter.selectedPosition).setInFans("false");
				AppConfig.productsChanged = true;
				adapter.notifyDataSetChanged();
				Toast.makeText(adapter.activity, "取消成功", Toast.LENGTH_SHORT).show();
				
					} 
			else {
					Toast.makeText(adapter.activity, data, Toast.LENGTH_SHORT).show();
				}
			}
	}

	
}
