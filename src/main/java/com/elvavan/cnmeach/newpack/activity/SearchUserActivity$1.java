/*
 * Handles the random-user result broadcast for SearchUserActivity. It hides the progress dialog
 * for any action it receives. Then, only for the random-user action and only while the activity is
 * not stopped, it shows a centered not-found toast when the returned record has an empty user id.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.R;

import net.dalrira.DateRecords;
import net.dalrira.Events;

class SearchUserActivity$1 extends BroadcastReceiver {

	final SearchUserActivity activity;

	SearchUserActivity$1(SearchUserActivity activity) {
		super();
		this.activity = activity;
	}

	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		activity.hideProgressDialog();
		if (!action.equals(Events.ACTION_RANDOM_USER_RESULT))
			return;
		if (activity.stopped)
			return;
		if (StringUtil.isEmpty(((DateRecords) intent
				.getSerializableExtra("user")).getUserId())) {
			MyToastUtil.getInstance().showCenterToast(
					activity.getString(R.string.random_user_not_found));
		}
	}
}
