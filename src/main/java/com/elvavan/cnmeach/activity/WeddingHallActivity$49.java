/*
 * Handles the voice play button. It first stops any list message that is playing, downloading or
 * paused, then starts the tapped message's voice. With no list message active, a tap instead
 * toggles the existing player.
 */
package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.R;
import android.view.View;

import net.dalrira.WeddingChatMsgInfo;

class WeddingHallActivity$49
  implements View.OnClickListener
{
  final WeddingHallActivity activity;

  WeddingHallActivity$49(WeddingHallActivity paramWeddingHallActivity)
  {
    activity = paramWeddingHallActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    WeddingChatMsgInfo localWeddingChatMsgInfo = (WeddingChatMsgInfo)paramView.getTag();
    this.activity.resetPlayState();
    if (this.activity.currentMsg != null)
    {
      switch (this.activity.currentMsg.getPlayStatus())
      {
      case 1:
      case 2:
      case 3:
        if (this.activity.audioPlayer != null)
        {
          // skipCompletion tells onComplete in the play callback not to advance to the next clip
          // after this deliberate stop.
          this.activity.skipCompletion = true;
          this.activity.audioPlayer.stop();
        }
        this.activity.currentMsg.setSelected(false);
        this.activity.currentMsg.setPlayStatus(0);
        this.activity.voiceChatAdapter.notifyDataSetChanged();
        this.activity.currentMsg = null;
        break;
      default:
        break;
      }
    }
    else if (this.activity.audioPlayer != null)
    {
      // With no current list message, one tap cycles the player: playing pauses, downloading
      // stops, paused resumes. Only an idle player falls through to start a new playback.
      if (this.activity.audioPlayer.isPlaying())
      {
        this.activity.audioPlayer.pause();
        WeddingHallActivity.setPlayIcon(this.activity, R.drawable.plaza_magic_button_play);
        return;
      }
      if (this.activity.audioPlayer.isDownloading())
      {
        this.activity.skipCompletion = true;
        this.activity.audioPlayer.stop();
        return;
      }
      if (this.activity.audioPlayer.isPaused())
      {
        this.activity.audioPlayer.resume();
        return;
      }
    }
    // playRequested marks playback started from this button. The play callback reads it to choose
    // between updating the time label and setting the list play state.
    this.activity.playRequested = true;
    WeddingHallActivity.playVoice(this.activity, localWeddingChatMsgInfo.getVoiceUrl());
    this.activity.audioPlayer.setCallback(this.activity.audioListener);
    this.activity.audioPlayer.start();
  }
}
