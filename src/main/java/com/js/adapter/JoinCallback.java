/*
 * Handles the join reply for CircleUserAdapter, acting only on tag 2: an empty reply reloads the
 * activity's circles, and any other text shows a failure toast.
 */
package com.js.adapter;

import android.text.TextUtils;
import android.widget.Toast;

import com.js.http.HttpTask;

class JoinCallback implements HttpTask.ResultListener{
	final CircleUserAdapter adapter;
	JoinCallback(CircleUserAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public void onResult(String data, int tag) {
		if (tag == 2) {
			if (TextUtils.isEmpty(data)) {
				// On success the activity reloads the list.
				adapter.activity.reloadCircles();	
			} else {
				Toast.makeText(adapter.activity, "加入失败", Toast.LENGTH_SHORT).show();
			}
		} 
		
	}
	
}
