/*
 * Listener for plaza audio that adds download start, percent progress, error and completion events
 * to the playback events it inherits from ALMusicPlayerCallback; PlazaFragmentAudioCallbackManager
 * forwards both kinds.
 */
package com.elvavan.cnmeach.newpack.plazanet;

import com.elvavan.cnmeach.newpack.android.net.download.ALHttpDownloadTask;
import com.elvavan.cnmeach.newpack.util.android.media.audio.player.ALMusicPlayerCallback;

public interface PlazaFragmentAudioCallbackManager$PlazaFragmentAudioCallback extends ALMusicPlayerCallback{
	void onDownloadStart();
	void onDownloadProgress(int percent);
	void onDownloadError(ALHttpDownloadTask.ALHttpDownloadErrorCode errorCode);
	void onDownloadComplete(String originUrl);
}
