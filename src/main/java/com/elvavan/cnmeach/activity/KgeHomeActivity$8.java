/*
 * Handles clicks on song rows; all rows share it through songPlayClick, and each row's item comes
 * from the view tag set by the song adapter. It first pauses history playback and detaches the
 * history callback, so the two tabs never play together. It then picks the clicked song's next
 * play state from playingSongItem. Depending on that state it stops, resumes or pauses the song
 * task, or starts a new one that reports to the activity.
 */
package com.elvavan.cnmeach.activity;

import android.text.TextUtils;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.util.MyToastUtil;

import net.dalrira.KgePersonalForSongInfo;

class KgeHomeActivity$8 implements View.OnClickListener {
    final KgeHomeActivity activity;

    KgeHomeActivity$8(KgeHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // History is forced to state 0 before its callback is removed, so later history-task
        // events cannot redraw history rows while a song plays.
        if (activity.historyAudioTask != null) {
            activity.historyAudioTask.pause();
            activity.updateHistoryPlayState(0);
            activity.historyAudioTask.setCallback(null);
        }

        KgePersonalForSongInfo message = (KgePersonalForSongInfo) view.getTag();
        // Songs with an empty voice URL are ignored.
        if (!TextUtils.isEmpty(message.getVoiceUrl())) {
            if (activity.playingSongItem != null) {
                if (message.getId().equals(activity.playingSongItem.getId())) {
                    // This switches on the state of the same song. State 0 restarts it, and 1
                    // pauses the task and sets 0. State 2 stops the task and shows 3, and 3
                    // resumes and shows 2. Cases 2 and 3 return before any new task is built.
                    switch (activity.playingSongItem.getPlayState()) {
                    case 0:
                        message.setPlayState(2);
                        break;
                    case 1:
                        if (activity.songAudioTask != null) {
                            activity.songAudioTask.pause();
                        }
                        message.setPlayState(0);
                        break;
                    case 2:
                        if (activity.songAudioTask != null) {
                            activity.songAudioTask.stop();
                        }
                        message.setPlayState(3);
                        activity.playingSongItem = message;
                        activity.songAdapter.notifyDataSetChanged();
                        return;
                    case 3:
                        if (activity.songAudioTask != null) {
                            activity.songAudioTask.resume();
                        }
                        message.setPlayState(2);
                        activity.playingSongItem = message;
                        activity.songAdapter.notifyDataSetChanged();
                        return;
                    default:
                        break;
                    }
                } else {
                    // A different song was playing, so it is reset to 0 and the clicked one is set
                    // to 2.
                    if (activity.songAudioTask != null) {
                        activity.songAudioTask.pause();
                    }
                    activity.playingSongItem
                            .setPlayState(0);
                    message.setPlayState(2);
                }
            } else {
                // No song has played yet on this tab, so the click goes straight to state 2 and a
                // start.
                message.setPlaying(!message.isPlaying());
                message.setPlayState(2);
            }
            
            // songPlaying ends true only when the clicked song reached state 2. A click during
            // state 1 leaves it false, so nothing starts.
            activity.songPlaying = false;

            if (message.getPlayState() == 2) {
                activity.songTime = "";
                activity.songPlaying = true;
            }
            activity.songAdapter.notifyDataSetChanged();
            activity.playingSongItem = message;
            if(activity.songPlaying){
                // The URL is non-empty here, so playSongAudio replaces songAudioTask before the
                // activity is attached as its callback.
                activity.playSongAudio(message.getVoiceUrl());
                activity.songAudioTask.setCallback(activity);
                activity.songAudioTask.start();
                // When App.isSpeakerOn is false, the play_via_receiver toast is shown.
                if (!App.isSpeakerOn) {
                    MyToastUtil.getInstance().showCenterToast(
                            activity.getString(R.string.play_via_receiver));
                }
            }
        }

    }
}
