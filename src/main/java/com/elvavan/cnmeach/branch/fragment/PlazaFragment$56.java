/*
 * Audio callback that ties voice playback and download events to the fragment's UI. Five of its
 * eight methods update the static selectedItem when it is non-null: a finished download moves it
 * to ready, play start to playing, pause to idle, and completion or errors back to showing the
 * duration. Completion and both error paths also call reloadAsync(null), while download start
 * begins the magic animation and progress goes to refreshFreeTimeAsync. Only onComplete hides the
 * overlay, resets the magic views and clears the static playback state.
 */
package com.elvavan.cnmeach.branch.fragment;

import com.elvavan.cnmeach.newpack.android.net.download.ALHttpDownloadTask;
import com.elvavan.cnmeach.newpack.plazanet.PlazaFragmentAudioCallbackManager;
import com.elvavan.cnmeach.newpack.plazanet.PlazaFragmentAudioCallbackManager$PlazaFragmentAudioCallback;
import com.elvavan.cnmeach.newpack.view.CommonViewManager;

class PlazaFragment$56
  implements PlazaFragmentAudioCallbackManager$PlazaFragmentAudioCallback
{
  final PlazaFragment host;

  PlazaFragment$56(PlazaFragment paramPlazaFragment)
  {
    this.host = paramPlazaFragment;
  }

  @Override
  public void onComplete()
  {
    if (PlazaFragment.selectedItem != null)
      PlazaFragment.selectedItem.showVoiceDuration();
    this.host.reloadAsync(null);
    CommonViewManager.hide(this.host.overlayLayout);
    this.host.initMagicViews();
    // Cleared after showVoiceDuration has used it; with currentAudioUrl null, the range check in
    // PlazaFragment$40 matches no tweet and shows the overlay.
    PlazaFragment.selectedItem = null;
    PlazaFragment.currentAudioUrl = null;
  }

  @Override
  public void onDownloadComplete(String paramString)
  {
    if (PlazaFragment.selectedItem != null)
      PlazaFragment.selectedItem.showVoiceReady();
  }

  @Override
  public void onDownloadError(ALHttpDownloadTask.ALHttpDownloadErrorCode paramALHttpDownloadErrorCode)
  {
    if (PlazaFragment.selectedItem != null)
      PlazaFragment.selectedItem.showVoiceDuration();
    this.host.reloadAsync(null);
  }

  @Override
  public void onDownloadProgress(int paramInt)
  {
  }

  @Override
  public void onDownloadStart()
  {
    this.host.startMagicAnimation();
  }

  @Override
  public void onError()
  {
    if (PlazaFragment.selectedItem != null)
      PlazaFragment.selectedItem.showVoiceDuration();
    this.host.reloadAsync(null);
  }

  @Override
  public void onPlayPause()
  {
    if (PlazaFragment.selectedItem != null)
      PlazaFragment.selectedItem.showVoiceIdle();
    this.host.refreshMagicAsync();
  }

  @Override
  public void onProgress(int paramInt)
  {
    this.host.refreshFreeTimeAsync(paramInt);
  }

  @Override
  public void onPlayStart()
  {
    this.host.setPendingRefresh(false);
    if (PlazaFragment.selectedItem != null)
      PlazaFragment.selectedItem.startVoicePlaying();
  }
}
