/*
 * Receives callbacks from the ALAudioRecorder used for voice messages and turns them into ChatMain
 * actions. Amplitude values are posted to recordHandler as what 0, with the value in arg1. When
 * the maximum duration is reached, it stops recording and sends the voice file if the clip
 * qualifies. The remaining callbacks have empty bodies.
 */
package com.elvavan.cnmeach.activity;

import android.os.Message;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.util.android.media.audio.recorder.ALAudioRecordCallback;
import com.elvavan.cnmeach.newpack.util.android.media.audio.recorder.ALAudioRecorder;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.R;

class ChatMain$AacRecord
  implements ALAudioRecordCallback
{
  final ChatMain chatMain;

  ChatMain$AacRecord(ChatMain chatMain)
  {
    this.chatMain = chatMain;
  }

  @Override
  public void onAmplitude(int amplitude)
  {
    Message message = this.chatMain.recordHandler.obtainMessage();
    message.what = 0;
    message.arg1 = amplitude;
    this.chatMain.recordHandler.sendMessage(message);
  }

  @Override
  public void onError(ALAudioRecorder.ALAudioRecordErroCode errorCode)
  {
  }

  @Override
  public void onMaxDuration()
  {
    // The touch listener is removed while stopping and restored at the end, so recordTouchListener
    // does not handle touches during this work.
    this.chatMain.recordButton.setOnTouchListener(null);
    // Pending amplitude messages are dropped so that none update the progress bar after recording
    // stops.
    this.chatMain.recordHandler.removeMessages(0);
    this.chatMain.stopRecorder();
    this.chatMain.recordPopup.dismiss();
    // A cancelled recording is only stopped: there is no time check and no send.
    if (!this.chatMain.recordCancelled)
    {
      this.chatMain.lastReleaseTime = System.currentTimeMillis();
      // only recordings longer than one second are sent
      if ((this.chatMain.lastReleaseTime - this.chatMain.lastTouchTime) / 1000L > 1L)
      {
        // Sending also needs an existing file, the recording flag and a connected service. If any
        // of these fails, nothing is sent and no toast is shown.
        if ((this.chatMain.audioRecorder != null) && (this.chatMain.audioRecorder.getFile().exists()) && (this.chatMain.recording) && (App.isServiceConnected())) {
            String path = this.chatMain.audioRecorder.getFilePath();
            String seconds = this.chatMain.recordedDurationSeconds();
            this.chatMain.sendVoice(path, seconds);
        }
      }
      else
      {
        MyToastUtil.getInstance().showCenterToast(this.chatMain.getString(R.string.chat_record_too_short));
      }
    }
    this.chatMain.recordButton.setOnTouchListener(this.chatMain.recordTouchListener);
  }

  @Override
  public void onRecordStart()
  {
  }

  @Override
  public void onRecordStop()
  {
  }

  @Override
  public void onTick(int seconds)
  {
  }
}
