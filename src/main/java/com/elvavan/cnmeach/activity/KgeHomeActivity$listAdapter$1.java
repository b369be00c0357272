/*
 * Handles the flower-area click on a song row. It stores the row's song as selectedSong, then
 * opens the song flower popup at the clicked view, so gift results can find the song again.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;

import net.dalrira.KgePersonalForSongInfo;

class KgeHomeActivity$listAdapter$1 implements View.OnClickListener {
    final KgeHomeActivity$listAdapter adapter;
	final KgePersonalForSongInfo info;

	KgeHomeActivity$listAdapter$1(
			KgeHomeActivity$listAdapter adapter,
			KgePersonalForSongInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.selectedSong = info;
		adapter.activity.showSongFlowerPopup(v);
	}
}
