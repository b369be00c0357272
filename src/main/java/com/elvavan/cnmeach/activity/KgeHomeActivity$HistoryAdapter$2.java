/*
 * Handles the send-button click on a history row. It records the item as selectedHistory and
 * broadcasts a flower request with the item id and the orgId and jid of historyInfo.
 * onHistoryFlowerResult later increments the item matched by selectedHistory.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;

import net.dalrira.KgePersonalForSongInfo;

class KgeHomeActivity$HistoryAdapter$2 implements View.OnClickListener {
    final KgeHomeActivity$HistoryAdapter adapter;
	final KgePersonalForSongInfo info;

	KgeHomeActivity$HistoryAdapter$2(
			KgeHomeActivity$HistoryAdapter adapter,
			KgePersonalForSongInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.selectedHistory = info;
		adapter.activity.sendFlowerBroadcast(info.getId(), adapter.activity.historyInfo.getOrgId(), adapter.activity.historyInfo.getJid());
	}
}
