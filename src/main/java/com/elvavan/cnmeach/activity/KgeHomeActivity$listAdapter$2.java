/*
 * Handles the send-button click on a song row. It stores the song as selectedSong, then broadcasts
 * a flower request with its id and songInfo's orgId and jid. onSongFlowerResult then increments
 * the song matched by selectedSong.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;

import net.dalrira.KgePersonalForSongInfo;

class KgeHomeActivity$listAdapter$2 implements View.OnClickListener {
    final KgeHomeActivity$listAdapter adapter;
	final KgePersonalForSongInfo info;

	KgeHomeActivity$listAdapter$2(
			KgeHomeActivity$listAdapter adapter,
			KgePersonalForSongInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.selectedSong = info;
		adapter.activity.sendFlowerBroadcast(info.getId(), adapter.activity.songInfo.getOrgId(), adapter.activity.songInfo.getJid());
	}
}
