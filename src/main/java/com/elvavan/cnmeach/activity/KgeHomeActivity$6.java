/*
 * Serves as the history audio task's callback, kept in historyPlayCallback and given to every
 * history ALAudioPlayTask. It turns task events into the play state of playingHistoryItem through
 * updateHistoryPlayState. Download start sets 1, play start and each progress tick set 2, pause
 * sets 3, and completion or any error sets 0. Errors also call setHistoryPlaying(false), and a
 * download error shows its toast.
 */
package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.newpack.android.net.download.ALHttpDownloadTask;
import com.elvavan.cnmeach.newpack.util.ALTimeUtils;
import com.elvavan.cnmeach.newpack.util.audio.play.ALAudioPlayTask;

class KgeHomeActivity$6 implements ALAudioPlayTask.ALAudioPlayTaskCallback {
    final KgeHomeActivity activity;

    KgeHomeActivity$6(KgeHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.updateHistoryPlayState(0);
    }

    @Override
    public void onProgress(int position) {
        // historyTime holds the formatted position. The history adapter shows it on rows in state
        // 2 or 3.
        activity.historyTime = ALTimeUtils.formatShortDuration(position);
        activity.updateHistoryPlayState(2);
    }

    @Override
    public void onPlayStart() {
        activity.updateHistoryPlayState(2);
    }

    @Override
    public void onPlayPause() {
        activity.updateHistoryPlayState(3);
    }

    @Override
    public void onError() {
        activity.setHistoryPlaying(false);
        activity.updateHistoryPlayState(0);
    }

    @Override
    public void onDownloadProgress(int progress) {
    }

    @Override
    public void onDownloadStart() {
        activity.updateHistoryPlayState(1);
    }

    @Override
    public void onDownloadComplete(String url) {
    }

    @Override
    public void onDownloadError(ALHttpDownloadTask.ALHttpDownloadErrorCode code) {
        activity.setHistoryPlaying(false);
        activity.updateHistoryPlayState(0);
        activity.showDownloadError(code);
    }

}
