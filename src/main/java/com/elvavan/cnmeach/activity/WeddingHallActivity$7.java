/*
 * Drives hold-to-talk voice recording from touches on a view. A press pauses hall audio and starts
 * recording, unless external storage is not mounted. Dragging above the view's top edge swaps in a
 * cancel tip. Release stops the recorder and, if the take was kept, long enough and ended inside
 * the view, broadcasts it as a voice message. It then resumes the hall voice or background music
 * according to weddingStatus and App.voicePlaybackOff.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.branch.fragment.PlazaFragment;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.R;

import net.dalrira.Events;

class WeddingHallActivity$7
  implements View.OnTouchListener
{
  final WeddingHallActivity activity;

  WeddingHallActivity$7(WeddingHallActivity paramWeddingHallActivity)
  {
    this.activity = paramWeddingHallActivity;
  }

  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // A press starts a take. The start time feeds the length check on release, and isTouchInside
    // starts true so that a release without dragging still sends.
    if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN)
    {
      this.activity.isTouchInside = true;
      this.activity.recordStartTime = System.currentTimeMillis();
      this.activity.resetRecordViews();
      this.activity.showRecordingView();
      PlazaFragment.resumeSelectedAudio();
      // Without mounted external storage there is nowhere to record, so the toast is shown, the
      // recording view is hidden and recording never starts.
      if (!Environment.getExternalStorageState().equals("mounted"))
        try
        {
          MyToastUtil.getInstance().showCenterToast(this.activity.getString(R.string.chat_no_sdcard));
          this.activity.hideRecordingView();
          return false;
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
          return false;
        }
      try
      {
        this.activity.recordCanceled = false;
        this.activity.setRecordMode(App.recordMode);
        // Noting that the voice player was playing, before pauseHallAudio stops it, lets the
        // release branch restart it.
        if ((this.activity.voicePlayer != null) && (this.activity.voicePlayer.isPlaying()))
          this.activity.wasPlayingVoice = true;
        this.activity.pauseHallAudio();
        this.activity.prepareRecordDialog();
        this.activity.startRecording();
        return false;
      }
      catch (Exception localException1)
      {
        localException1.printStackTrace();
        return false;
      }
    }
    if ((paramMotionEvent.getAction() == MotionEvent.ACTION_UP) || (paramMotionEvent.getAction() == MotionEvent.ACTION_CANCEL))
    {
      // Pending messages with what 2 and what 0 are dropped, so no show-recording or volume update
      // arrives after release.
      this.activity.uiHandler.removeMessages(2);
      this.activity.volumeHandler.removeMessages(0);
      this.activity.voiceRecorder.stop();
      this.activity.recordDialog.dismiss();
      if (!this.activity.isRecordDiscarded)
      {
        this.activity.hideRecordingView();
        // The division truncates, so 1,999 ms gives 1 and shows the too-short toast; at least
        // 2,000 ms is needed to send.
        this.activity.recordEndTime = System.currentTimeMillis();
        // only recordings longer than one second are sent
        if ((this.activity.recordEndTime - this.activity.recordStartTime) / 1000L > 1L)
        {
          // isTouchInside is false when the finger was lifted above the view, which cancels the
          // send.
          if ((this.activity.voiceRecorder != null) && (this.activity.voiceRecorder.getFile().exists()) && (this.activity.isTouchInside))
          {
            Intent localIntent = new Intent(Events.SEND_VOICE_MESSAGE);
            localIntent.putExtra("fileUrl", this.activity.voiceRecorder.getFilePath());
            localIntent.putExtra("fileName", System.currentTimeMillis() * 2L + "");
            localIntent.putExtra("viewId", this.activity.voiceRecorder.getFilePath());
            localIntent.putExtra("len", this.activity.getRecordSeconds());
            localIntent.putExtra("isNeedScore", false);
            this.activity.sendBroadcast(localIntent);
          }
        }
        else
          MyToastUtil.getInstance().showCenterToast(this.activity.getString(R.string.chat_record_too_short));
      }
      if (!App.voicePlaybackOff)
      {
        // Statuses 0 and 7 restart the voice player. Statuses 1 to 6 resume the background player
        // if it exists, or else the hall audio. Any other status resumes nothing.
        switch (this.activity.weddingStatus)
        {
        case 0:
        case 7:
          if (this.activity.wasPlayingVoice)
          {
            this.activity.voiceToggled = (!this.activity.voiceToggled);
            if (this.activity.voicePlayer == null)
              WeddingHallActivity.createVoicePlayer(this.activity, this.activity.hallInfo.getVoiceInfo());
            this.activity.voicePlayer.play();
          }
          break;
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
          if (WeddingHallActivity.bgmPlayer != null)
          {
            WeddingHallActivity.bgmPlayer.resume();
            break;
          }
          this.activity.resumeHallAudio();
          break;
        default:
          break;
        }
      }
      else if (this.activity.wasPlayingVoice)
      {
        // With playback off, only a voice player that was playing before recording is restarted.
        this.activity.voiceToggled = (!this.activity.voiceToggled);
        if (this.activity.voicePlayer == null)
          WeddingHallActivity.createVoicePlayer(this.activity, this.activity.hallInfo.getVoiceInfo());
        this.activity.voicePlayer.play();
      }
    }
    else
    {
      // A negative y means the finger is above the view's top edge, so the cancel tip replaces the
      // recording tip.
      if (paramMotionEvent.getAction() == MotionEvent.ACTION_MOVE)
        if (paramMotionEvent.getY() < 0.0F)
        {
          this.activity.isTouchInside = false;
          this.activity.recordingTip.setVisibility(View.GONE);
          this.activity.cancelTip.setVisibility(View.VISIBLE);
        }
        else
        {
          this.activity.isTouchInside = true;
          this.activity.recordingTip.setVisibility(View.VISIBLE);
          this.activity.cancelTip.setVisibility(View.GONE);
        }
    }
    // Returning false lets the view's own touch handling run as well.
    return false;
  }
}
