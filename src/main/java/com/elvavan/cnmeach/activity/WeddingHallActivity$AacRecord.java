/*
 * Recorder callback that acts only on amplitude readings. Each reading goes to the activity's
 * volumeHandler as a message with what 0 and the amplitude in arg1. The error, start, stop, tick
 * and max-duration callbacks do nothing.
 */
package com.elvavan.cnmeach.activity;

import android.os.Message;

import com.elvavan.cnmeach.newpack.util.android.media.audio.recorder.ALAudioRecordCallback;
import com.elvavan.cnmeach.newpack.util.android.media.audio.recorder.ALAudioRecorder;

class WeddingHallActivity$AacRecord
  implements ALAudioRecordCallback
{
  final WeddingHallActivity activity;

  WeddingHallActivity$AacRecord(WeddingHallActivity paramWeddingHallActivity)
  {
    this.activity = paramWeddingHallActivity;
  }

  public void onAmplitude(int paramInt)
  {
    // obtainMessage takes a pooled message already targeted at volumeHandler, so the reading is
    // handled on that handler's thread.
    Message localMessage = this.activity.volumeHandler.obtainMessage();
    localMessage.what = 0;
    localMessage.arg1 = paramInt;
    this.activity.volumeHandler.sendMessage(localMessage);
  }

  public void onError(ALAudioRecorder.ALAudioRecordErroCode paramALAudioRecordErroCode)
  {
  }

  public void onMaxDuration()
  {
  }

  public void onRecordStart()
  {
  }

  public void onRecordStop()
  {
  }

  public void onTick(int paramInt)
  {
  }
}
