/*
 * Handles clicks on history rows; all rows share it through historyPlayClick, and each row's item
 * comes from the view tag set by the history adapter. It first pauses song playback and detaches
 * the song callback, so only one tab plays at a time. It then picks the clicked item's next play
 * state from playingHistoryItem. Depending on that state it stops, resumes or pauses the history
 * task, or starts a new one.
 */
package com.elvavan.cnmeach.activity;

import android.text.TextUtils;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.util.MyToastUtil;

import net.dalrira.KgePersonalForSongInfo;

class KgeHomeActivity$7 implements View.OnClickListener {
    final KgeHomeActivity activity;

    KgeHomeActivity$7(KgeHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The song item is forced to state 0 before its callback is removed, so later song-task
        // events cannot change the song list while history plays.
        if (activity.songAudioTask != null) {
            activity.songAudioTask.pause();
            activity.updateSongPlayState(0);
            activity.songAudioTask.setCallback(null);
        }

        KgePersonalForSongInfo message = (KgePersonalForSongInfo) view.getTag();
        // Items with an empty voice URL are ignored.
        if (!TextUtils.isEmpty(message.getVoiceUrl())) {
            if (activity.playingHistoryItem != null) {
                if (message.getId().equals(activity.playingHistoryItem.getId())) {
                    // This switches on the state of the same item. State 0 restarts it, and 1
                    // pauses the task and drops to 0. State 2 stops the task and shows 3, and 3
                    // resumes and shows 2. The last two return early without creating a new task.
                    switch (activity.playingHistoryItem.getPlayState()) {
                    case 0:
                        message.setPlayState(2);
                        break;
                    case 1:
                        if (activity.historyAudioTask != null) {
                            activity.historyAudioTask.pause();
                        }
                        message.setPlayState(0);
                        break;
                    case 2:
                        if (activity.historyAudioTask != null) {
                            activity.historyAudioTask.stop();
                        }
                        message.setPlayState(3);
                        activity.playingHistoryItem = message;
                        activity.historyAdapter.notifyDataSetChanged();
                        return;
                    case 3:
                        if (activity.historyAudioTask != null) {
                            activity.historyAudioTask.resume();
                        }
                        message.setPlayState(2);
                        activity.playingHistoryItem = message;
                        activity.historyAdapter.notifyDataSetChanged();
                        return;
                    default:
                        break;
                    }
                } else {
                    // A different item was playing, so the old one is reset to 0 and the clicked
                    // one goes to 2.
                    if (activity.historyAudioTask != null) {
                        activity.historyAudioTask.pause();
                    }
                    activity.playingHistoryItem
                            .setPlayState(0);
                    message.setPlayState(2);
                }
            } else {
                // No history item has played yet, so this click always leads to a start.
                message.setPlaying(!message.isPlaying());
                message.setPlayState(2);
            }
            
            // historyPlaying ends true only for state 2. The case-1 path leaves it false, so no
            // new task starts.
            activity.historyPlaying = false;

            if (message.getPlayState() == 2) {
                activity.historyTime = "";
                activity.historyPlaying = true;
            }
            activity.historyAdapter.notifyDataSetChanged();
            activity.playingHistoryItem = message;
            if(activity.historyPlaying){
                // The URL was checked as non-empty above, so playHistoryAudio has just built
                // historyAudioTask before setCallback and start use it.
                activity.playHistoryAudio(message.getVoiceUrl());
                activity.historyAudioTask.setCallback(activity.historyPlayCallback);
                activity.historyAudioTask.start();
                // When App.isSpeakerOn is false, the play_via_receiver toast is shown.
                if (!App.isSpeakerOn) {
                    MyToastUtil.getInstance().showCenterToast(
                            activity.getString(R.string.play_via_receiver));
                }
            }
        }

    }
}
