/*
 * Sends the marry search request broadcast with the given marry id off the main thread. The params
 * passed to execute are ignored and the result is always null.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;

import com.elvavan.cnmeach.newpack.image.util.AsyncTask;

import net.dalrira.Events;

class SearchMarryTask extends AsyncTask<String, Integer, String> {

	final SelectProposeObjectActivity activity;

	final String marryId;

	SearchMarryTask(SelectProposeObjectActivity activity, String marryId) {
		this.activity = activity;
		this.marryId = marryId;
	}

	@Override
	protected String doInBackground(String... params) {
		Intent intent = new Intent(Events.ACTION_REQUEST_SEARCH_MARRY);
		intent.putExtra("marryId", marryId);
		activity.sendBroadcast(intent);
		return null;
	}
}
