package com.js.adapter;

import com.js.enjoyexercise.ui.LoadingDialog;

/**
 * Cancel callback for the circle list; cancelling does nothing.
 */
class CircleUserCallback implements LoadingDialog.CancelCallback{
	final CircleUserAdapter adapter;
	CircleUserCallback(CircleUserAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public void onCancel() {
		
	}
	
}
