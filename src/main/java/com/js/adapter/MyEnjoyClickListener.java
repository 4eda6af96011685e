/*
 * Listens for clicks for a MyEnjoyAdapter, reading the clicked view's tag as a String; a tag of
 * another type throws ClassCastException.
 */
package com.js.adapter;

import android.text.TextUtils;
import android.view.View;

class MyEnjoyClickListener implements View.OnClickListener{
	final MyEnjoyAdapter adapter;
	MyEnjoyClickListener(MyEnjoyAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
		String code = (String) v.getTag();
		if (!TextUtils.isEmpty(code)) {
					
		}
		
	}
	
	
}
