/*
 * Handles a tap on a voice message in the wedding chat list and moves that message through the
 * play statuses used by the play callback. Those statuses are 1 on download start, 2 when playing,
 * 3 when paused and 0 when stopped. The list is refreshed after each change, and currentMsg always
 * ends up as the tapped message.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;

import net.dalrira.WeddingChatMsgInfo;

class WeddingHallActivity$51
  implements View.OnClickListener
{
  final WeddingHallActivity activity;

  WeddingHallActivity$51(WeddingHallActivity paramWeddingHallActivity)
  {
    activity = paramWeddingHallActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    WeddingChatMsgInfo localWeddingChatMsgInfo = (WeddingChatMsgInfo)paramView.getTag();
    this.activity.resetPlayState();
    // A tap on a list message first ends any playback the header play button started.
    // skipCompletion is set so that onComplete does not advance to another clip.
    if ((this.activity.playRequested) && (this.activity.audioPlayer != null))
    {
      this.activity.skipCompletion = true;
      this.activity.audioPlayer.stop();
    }
    this.activity.playRequested = false;
    if (this.activity.currentMsg != null)
    {
      // A second tap on the same message toggles its status. For message A: 0 goes to 2 and plays
      // again, 1 stops the download and leaves A at 0 with nothing started, 2 pauses to 3 and 3
      // resumes to 2. Both of the last two return before the start code below.
      if (localWeddingChatMsgInfo.getMsgId().equals(this.activity.currentMsg.getMsgId()))
      {
        switch (this.activity.currentMsg.getPlayStatus())
        {
        case 0:
          localWeddingChatMsgInfo.setPlayStatus(2);
          break;
        case 1:
          if (this.activity.audioPlayer != null)
            this.activity.audioPlayer.stop();
          localWeddingChatMsgInfo.setPlayStatus(0);
          break;
        case 2:
          // The play task's stop() pauses its player and keeps it for resume(); its pause() releases it.
          if (this.activity.audioPlayer != null)
            this.activity.audioPlayer.stop();
          localWeddingChatMsgInfo.setPlayStatus(3);
          this.activity.currentMsg = localWeddingChatMsgInfo;
          this.activity.voiceChatAdapter.notifyDataSetChanged();
          return;
        case 3:
          if (this.activity.audioPlayer != null)
            this.activity.audioPlayer.resume();
          localWeddingChatMsgInfo.setPlayStatus(2);
          this.activity.currentMsg = localWeddingChatMsgInfo;
          this.activity.voiceChatAdapter.notifyDataSetChanged();
          return;
        default:
          break;
        }
      }
      else
      {
        // For a different message, the old one is stopped with skipCompletion set and reset to 0.
        // The tapped message is set to 2, so it starts below.
        if (this.activity.audioPlayer != null)
        {
          this.activity.skipCompletion = true;
          this.activity.audioPlayer.stop();
        }
        this.activity.currentMsg.setPlayStatus(0);
        localWeddingChatMsgInfo.setPlayStatus(2);
      }
    }
    else
    {
      localWeddingChatMsgInfo.setSelected(!localWeddingChatMsgInfo.isSelected());
      localWeddingChatMsgInfo.setPlayStatus(2);
    }
    this.activity.needPlay = false;
    // Only status 2 starts playback. currentTime is cleared so the time shown for the new clip
    // starts empty.
    if (localWeddingChatMsgInfo.getPlayStatus() == 2)
    {
      WeddingHallActivity.currentTime = "";
      this.activity.needPlay = true;
    }
    this.activity.voiceChatAdapter.notifyDataSetChanged();
    this.activity.currentMsg = localWeddingChatMsgInfo;
    if (this.activity.needPlay)
    {
      WeddingHallActivity.playVoice(this.activity, localWeddingChatMsgInfo.getVoiceUrl());
      this.activity.audioPlayer.setCallback(this.activity.audioListener);
      this.activity.audioPlayer.start();
    }
  }
}
