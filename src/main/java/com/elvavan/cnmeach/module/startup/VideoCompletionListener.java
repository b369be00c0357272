/*
 * Forwards the MediaPlayer completion event of the video in VideoIntroduceActivity to its
 * onVideoCompleted; the player argument is not used.
 */
package com.elvavan.cnmeach.module.startup;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoIntroduceActivity activity;

    VideoCompletionListener(VideoIntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        activity.onVideoCompleted();
    }
}
