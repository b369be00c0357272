package com.elvavan.cnmeach.activity;

import android.os.AsyncTask;

/**
 * Asks the server for the couple's wedding arrangement; the answer reaches the activity as the
 * wedding arrangement event.
 */
class LoadWeddingCerTask extends AsyncTask<String, Integer, String> {

	final WeddingCerArrangeActivity activity;

	LoadWeddingCerTask(WeddingCerArrangeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		WeddingHallActivity.sendIq("jabber:moblove:marriage:wedding:info", "jid", activity.otherJid);
		return null;
	}
}
