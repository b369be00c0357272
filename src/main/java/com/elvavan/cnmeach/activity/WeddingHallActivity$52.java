/*
 * Receives playback and download events from the activity's audio play task and keeps the
 * activity's play state in step. While playRequested is false, the events map to setPlayState
 * values: 1 on download start, 2 on play start and progress, 0 on completion or error. onPlayPause
 * sets 3 in either case. While playRequested is true, progress goes to the time label and a
 * finished download shows the play icon instead. onComplete also decides whether to move on to
 * another clip.
 */
package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.android.net.download.ALHttpDownloadTask;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.newpack.util.ALTimeUtils;
import com.elvavan.cnmeach.newpack.util.audio.play.ALAudioPlayTask;
import com.elvavan.cnmeach.R;

class WeddingHallActivity$52
  implements ALAudioPlayTask.ALAudioPlayTaskCallback
{
  final WeddingHallActivity activity;

  WeddingHallActivity$52(WeddingHallActivity paramWeddingHallActivity)
  {
    activity = paramWeddingHallActivity;
  }

  @Override
  public void onComplete()
  {
    ALlog.infoLog("语音签名停止播放");
    this.activity.stopProgress();
    // skipCompletion marks a stop made on purpose by a click handler. It suppresses advancing once
    // and is cleared below after every completion, whether or not it was set.
    if (!this.activity.skipCompletion)
    {
      // Without sequential play, the static callback receives the end if one is set; otherwise
      // replayNext runs. With sequential play, canAdvance gates flipping toggleState and calling
      // sequencer.playNext. The sequencer is built from the playlist's voice list the first time
      // it is needed.
      if (!App.sequentialPlay)
      {
        if (WeddingHallActivity.callback != null)
          WeddingHallActivity.callback.onPlayEnd();
        else
          this.activity.replayNext();
      }
      else if (this.activity.canAdvance)
      {
        this.activity.toggleState = !this.activity.toggleState;
        if (this.activity.sequencer == null)
          WeddingHallActivity.createSequencer(this.activity, this.activity.playlist.getVoiceList());
        this.activity.sequencer.playNext();
      }
    }
    this.activity.skipCompletion = false;
    if (!this.activity.playRequested)
      WeddingHallActivity.setPlayState(this.activity, 0);
  }

  @Override
  public void onProgress(int paramInt)
  {
    // The static currentTime keeps the formatted position, and the label update is posted through
    // runOnUiThread with the same raw position.
    WeddingHallActivity.currentTime = ALTimeUtils.formatShortDuration(paramInt);
    this.activity.runOnUiThread(new WeddingHallActivity$52$1(this, paramInt));
    if (!this.activity.playRequested)
      WeddingHallActivity.setPlayState(this.activity, 2);
  }

  @Override
  public void onPlayStart()
  {
    this.activity.onAudioStart();
    if (!this.activity.playRequested)
      WeddingHallActivity.setPlayState(this.activity, 2);
  }

  @Override
  public void onPlayPause()
  {
    WeddingHallActivity.setPlayState(this.activity, 3);
  }

  @Override
  public void onError()
  {
    this.activity.stopProgress();
    if (!this.activity.playRequested)
    {
      WeddingHallActivity.resetCover(this.activity, false);
      WeddingHallActivity.setPlayState(this.activity, 0);
    }
  }

  @Override
  public void onDownloadProgress(int paramInt)
  {
  }

  @Override
  public void onDownloadStart()
  {
    // A download start pauses the activity's audio through onAudioPause, just as a play start
    // calls onAudioStart.
    this.activity.onAudioPause();
    if (!this.activity.playRequested)
      WeddingHallActivity.setPlayState(this.activity, 1);
  }

  @Override
  public void onDownloadComplete(String paramString)
  {
    if (this.activity.playRequested)
      WeddingHallActivity.setPlayIcon(this.activity, R.drawable.wedding_voice_play_icon);
  }

  @Override
  public void onDownloadError(ALHttpDownloadTask.ALHttpDownloadErrorCode paramALHttpDownloadErrorCode)
  {
    this.activity.stopProgress();
    if (!this.activity.playRequested)
    {
      WeddingHallActivity.resetCover(this.activity, false);
      WeddingHallActivity.setPlayState(this.activity, 0);
    }
  }
}
