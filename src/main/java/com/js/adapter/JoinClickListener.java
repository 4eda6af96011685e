package com.js.adapter;

import android.view.View;

import com.js.domain.Circle;
import com.js.util.AppSettings;

/**
 * Joins the Circle set as the tag of the clicked view, using the stored user id.
 */
class JoinClickListener implements View.OnClickListener{
	final CircleUserAdapter adapter;
	JoinClickListener(CircleUserAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
		Circle circle = (Circle) v.getTag();
		if (circle != null) {				
			// An unset user id is sent as an empty string.
			adapter.joinCircle(circle.getId(),AppSettings.getString("userId",""));
		}
	}
	
}
