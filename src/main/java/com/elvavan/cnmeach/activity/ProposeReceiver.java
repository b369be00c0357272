/*
 * Receives the proposal user list broadcast for SelectProposeObjectActivity and updates the grid's
 * data and the stone. Any broadcast with an action hides the progress dialog first, even one that
 * goes unhandled.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import net.dalrira.Events;
import net.dalrira.Stone;

class ProposeReceiver extends BroadcastReceiver {

	final SelectProposeObjectActivity activity;

	ProposeReceiver(SelectProposeObjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action != null) {
			activity.hideProgressDialog();
			if (action.equals(Events.NOTIFY_PROPOSE_USER_LIST)) {
				// A missing code reads as 0 and is treated as success. Any other code leaves the
				// list as it was.
				int code = intent.getIntExtra("code", 0);
				switch (code) {
				case 0:
					ArrayList userList = (ArrayList) intent
							.getSerializableExtra("userList");
					if (userList != null) {
						// The list is cleared and refilled rather than reassigned, since the
						// adapter holds this same list object.
						activity.userList.clear();
						activity.userList.addAll(userList);
						activity.adapter.notifyDataSetChanged();

						activity.stone = (Stone) intent
								.getSerializableExtra("stone");
						if (activity.stone != null) {
							activity.adapter.setType(activity.stone.getCount());
						}
					}
					break;
				}
			}
		}
	}
}
