/*
 * Receives the activity's result broadcasts and applies each one to the activity's shared state. A
 * song page is merged into the song list and then sets the footer, the empty view, the header and
 * orgId. Flower and gift results go to the song or history handlers, chosen by the visible tab. A
 * refresh broadcast only raises needRefreshSongs, which onResume and the next song result then
 * consume.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.newpack.plazanet.Tweet;

import java.util.ArrayList;

import net.dalrira.Events;
import net.dalrira.KgePersonalInfo;

class KgeHomeActivity$1 extends BroadcastReceiver {
    final KgeHomeActivity activity;

    KgeHomeActivity$1(KgeHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // This runs before the action is checked, so any of the four actions closes the dialog
        // opened by requestSongList or requestHistoryList, including the refresh action.
        activity.hideProgressDialog();
        if (Events.ACTION_KGE_PERSONAL_SONGS_RESULT.equals(action)) {
            // A missing "code" extra reads as 0 and is handled as success.
            int code = intent.getIntExtra("code", 0);
            if (code == 0) {
                // songInfo is replaced before the null check, so a null "info" extra leaves
                // songInfo null and skips the rest of the update.
                activity.songInfo = (KgePersonalInfo) intent
                        .getSerializableExtra("info");
                if (activity.songInfo != null) {
                    ArrayList list = activity.songInfo.getSongs();

                    // A pending refresh clears the list, even when the reloaded page is empty.
                    // Otherwise the page is appended.
                    if (activity.needRefreshSongs) {
                        activity.needRefreshSongs = false;
                        activity.songs.clear();
                        activity.songAdapter.notifyDataSetChanged();
                    }
                    if (list != null && list.size() > 0) {

                        activity.songs.addAll(list);
                        activity.songAdapter.notifyDataSetChanged();
                    }

                    // The footer's loading layout is shown while the result reports more pages and
                    // hidden on the last page.
                    if (activity.songInfo.hasMore()) {
                        activity.showView(activity.songLoadingLayout);
                    } else {
                        activity.goneView(activity.songLoadingLayout);
                    }
                    // This is decided from the accumulated list, not the page, so a refresh that
                    // returns an empty page ends on the empty view.
                    if (activity.songs != null && activity.songs.size() > 0) {
                        activity.goneView(activity.emptySongView);
                        activity.showView((View) activity.songListView);
                    } else {
                        activity.showView(activity.emptySongView);
                        activity.goneView(activity.songListView);
                    }

                    activity.bindUserInfo(activity.songInfo);

                    // History results also overwrite orgId, so the latest result of either kind
                    // decides what the sing button uses.
                    activity.orgId = activity.songInfo.getOrgId();
                }
            }
        } else if (Events.ACTION_KGE_SEND_FLOWER_RESULT.equals(action)) {
            // 送花结果通知
            int code = intent.getIntExtra("code", 0);
            // Flower and gift results go to whichever tab is visible now, not to the tab the
            // request was made from.
            if (activity.currentTab == activity.tabSong) {
                activity.onSongFlowerResult(code);
            } else {
                activity.onHistoryFlowerResult(code);
            }
        } else if (Events.ACTION_SEND_GIFT_RESULT.equals(action)) {
            // 礼物响应
            int code = intent.getIntExtra("code", 0);
            Tweet tweet = (Tweet) intent.getSerializableExtra("tweet");
            if (activity.currentTab == activity.tabSong) {
                activity.onSongGiftResult(code, tweet);
            } else {
                activity.onHistoryGiftResult(code, tweet);
            }
        } else if (Events.ACTION_REFRESH_KGE_SONGS.equals(action)) {
            // This only marks the flag. The reload happens in onResume, and the song result that
            // follows clears the list.
            activity.needRefreshSongs = true;
        }
    }

}
