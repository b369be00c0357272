/*
 * Routes the single button of the proposal dialog to startProposeActivity, which reads the
 * activity's current otherUser.
 */
package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;

class ProposeClickListener implements AlOnClickListener {

	final SelectProposeObjectActivity activity;

	ProposeClickListener(SelectProposeObjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.startProposeActivity();
	}
}
