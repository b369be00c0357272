/*
 * Confirm-button handler for the old-style alert built in showAlert; clicking only dismisses the
 * AlertDialogUtil it was given.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.view.View;

import com.elvavan.cnmeach.util.AlertDialogUtil;

class ConfirmClickListener implements View.OnClickListener {
	final NewVauthActivity    activity;
	final AlertDialogUtil     util;
	
	// CONSTRUCTOR
	ConfirmClickListener( NewVauthActivity activity, AlertDialogUtil util) {
		this.activity = activity;
		this.util = util;
		
	}

	@Override
	public void onClick( View view) {
		util.dismissDialog();
	}

}
