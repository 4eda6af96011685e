/*
 * Holds a CircleUserAdapter as the cancel callback that the adapter keeps for a
 * ProcessDialogHelper dialog.
 */
package com.js.adapter;

import com.js.enjoyexercise.ui.ProcessDialogHelper;

class CircleUserCallback implements ProcessDialogHelper.CancelCallback{
	final CircleUserAdapter adapter;
	CircleUserCallback(CircleUserAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public void onCancel() {
		
	}
	
}
