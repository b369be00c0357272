/*
 * Handles UI messages for recording. A message with what 0 turns the amplitude in arg1 into a
 * volume bar percentage; 2 shows the recording view and 3 hides it; any other what is ignored.
 */
package com.elvavan.cnmeach.activity;

import android.os.Handler;
import android.os.Message;

class WeddingHallActivity$8 extends Handler
{
  final WeddingHallActivity activity;

  WeddingHallActivity$8(WeddingHallActivity paramWeddingHallActivity)
  {
    this.activity = paramWeddingHallActivity;
  }

  public void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    default:
      return;
    case 0:
      // Amplitude 16,384 gives 50; 32,768 or more is capped at 100.
      int i = 100 * paramMessage.arg1 / 32768;
      if (i > 100)
        i = 100;
      if (this.activity.volumeBar != null)
        this.activity.volumeBar.setProgress(i);
      return;
    case 2:
      this.activity.showRecordingView();
      return;
    case 3:
    }
    this.activity.hideRecordingView();
  }
}
