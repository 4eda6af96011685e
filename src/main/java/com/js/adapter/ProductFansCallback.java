/*
 * Holds a ProductFansAdapter as the cancel callback that the adapter keeps for a
 * ProcessDialogHelper dialog.
 */
package com.js.adapter;

import com.js.enjoyexercise.ui.ProcessDialogHelper;

class ProductFansCallback implements ProcessDialogHelper.CancelCallback{
	final ProductFansAdapter adapter;
	ProductFansCallback(ProductFansAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public void onCancel() {
		
	}
	
}
