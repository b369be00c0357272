/*
 * Error listener that clears the playback state and frees mMediaPlayer in the same way as the
 * completion path, but does not resume background music.
 */
package com.elvavan.cnmeach.activity;

import android.media.MediaPlayer;

class NewPersonInfo$8 implements MediaPlayer.OnErrorListener {
	final NewPersonInfo activity;

	NewPersonInfo$8(NewPersonInfo activity) {
		this.activity = activity;
	}

	@Override
	public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
		activity.mIsPlaying = false;
		activity.resetPlayState();
		try {
			activity.mPlayState = 0;
			activity.updatePlayButton();
			activity.mMediaPlayer.reset();
			activity.mMediaPlayer.release();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Returning false tells MediaPlayer the error was not handled, so MediaPlayer then calls
		// its completion listener.
		return false;
	}
}
