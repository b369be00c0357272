/*
 * Completion listener that returns the activity to its stopped state. It clears mIsPlaying, resets
 * the play state and button, frees mMediaPlayer and resumes background music.
 */
package com.elvavan.cnmeach.activity;

import android.media.MediaPlayer;

import com.elvavan.cnmeach.newpack.util.animation.AnimationUtils;

class NewPersonInfo$7 implements MediaPlayer.OnCompletionListener {
	final NewPersonInfo activity;

	NewPersonInfo$7(NewPersonInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
		activity.mIsPlaying = false;
		activity.resetPlayState();
		// An exception here is printed rather than thrown from the callback. If release throws,
		// resumeBackgroundMusic is skipped.
		try {
			activity.mPlayState = 0;
			activity.updatePlayButton();
			activity.mMediaPlayer.reset();
			activity.mMediaPlayer.release();
			AnimationUtils.resumeBackgroundMusic();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
