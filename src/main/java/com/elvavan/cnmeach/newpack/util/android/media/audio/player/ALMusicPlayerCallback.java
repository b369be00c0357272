/*
 * Receives ALMusicPlayer events: start, pause, per-second progress, completion, and errors.
 */
package com.elvavan.cnmeach.newpack.util.android.media.audio.player;

public interface ALMusicPlayerCallback {
	void onPlayStart();
	void onPlayPause();
	void onProgress(int progressSeconds);
	void onComplete();
	void onError();
}
