/*
 * Handles the flower-area click on a history row. It records the row's item as selectedHistory,
 * then opens the history flower popup anchored at the clicked view, so a later gift result finds
 * the item through selectedHistory.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;

import net.dalrira.KgePersonalForSongInfo;

class KgeHomeActivity$HistoryAdapter$1 implements View.OnClickListener {
    final KgeHomeActivity$HistoryAdapter adapter;
	final KgePersonalForSongInfo info;

	KgeHomeActivity$HistoryAdapter$1(
			KgeHomeActivity$HistoryAdapter adapter,
			KgePersonalForSongInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.selectedHistory = info;
		adapter.activity.showHistoryFlowerPopup(v);
	}
}
