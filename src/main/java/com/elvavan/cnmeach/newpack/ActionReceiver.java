package com.elvavan.cnmeach.newpack;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.session.SessionState;

import java.util.ArrayList;

import net.dalrira.BroadcastActions;
import net.dalrira.FameEntry;

/**
 * The hall of fame's replies. The rank list (one level) fills the rank tab: its first two are the
 * top two and the rest follow. A recent page fills the recent tab: on the first page its first two
 * go to the header and the rest to the list, later pages append; the paging state is kept in
 * SessionState. A failed reply only stops the loading indicator.
 */
class ActionReceiver extends BroadcastReceiver {
	private final HallOfFameActivity activity;

	ActionReceiver(HallOfFameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.cancelLoading();
		ArrayList list = (ArrayList) intent.getSerializableExtra("list");
		if (intent.getIntExtra("code", -1) != 0 || list == null) {
			SessionState.fameLoading = false;
			return;
		}
		if (BroadcastActions.ACTION_FAME_RANK_RESULT.equals(intent.getAction())) {
			if (activity.rankOffset == 0) {
				activity.topItems.clear();
				activity.rankTopItems.clear();
				activity.rankExtraItems.clear();
			}
			for (Object entry : list) {
				if (activity.rankTopItems.size() < 2) {
					activity.topItems.add(entry);
					activity.rankTopItems.add(entry);
				} else {
					activity.rankExtraItems.add(entry);
				}
			}
			activity.needsRefresh = true;
			activity.pullRefreshView.reset();
			activity.pullRefreshView.setVisibility(activity.rankTopItems.isEmpty() ? View.GONE : View.VISIBLE);
			activity.refreshRankList();
		} else {
			if (activity.recentOffset == 0) {
				activity.recentItems.clear();
				activity.rankItems.clear();
			}
			int first = activity.recentItems.size();
			activity.recentItems.addAll(list);
			for (int i = 0; i < list.size(); i++) {
				if (first + i >= 2) {
					activity.rankItems.add(list.get(i));
				}
			}
			FameEntry top = activity.recentItems.size() > 0 ? (FameEntry) activity.recentItems.get(0) : null;
			FameEntry second = activity.recentItems.size() > 1 ? (FameEntry) activity.recentItems.get(1) : null;
			activity.showTopTwo(top, second);
			SessionState.fameLoaded = true;
			SessionState.fameLoading = false;
			SessionState.fameHasMore = intent.getBooleanExtra("more", false);
			SessionState.famePage = activity.recentOffset / 20;
			SessionState.fameCount = activity.recentItems.size();
			SessionState.fameTotal = activity.recentItems.size();
			activity.isDataLoaded = true;
			activity.fameAdapter.notifyDataSetChanged();
			activity.recentListView.reset();
			activity.applyTabStyle(R.id.recentTabTitle);
		}
	}
}
