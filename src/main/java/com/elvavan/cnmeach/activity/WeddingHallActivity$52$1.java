/*
 * Runs on the UI thread after onProgress in the play callback posts it. It writes the given
 * position, formatted as a short duration, into timeText, but only while playRequested is true.
 */
package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.newpack.util.ALTimeUtils;

class WeddingHallActivity$52$1
  implements Runnable
{
  final WeddingHallActivity$52 callback;
  final int position;

  WeddingHallActivity$52$1(WeddingHallActivity$52 param52, int paramInt)
  {
    callback = param52;
    position = paramInt;
  }

  @Override
  public void run()
  {
    if (this.callback.activity.playRequested)
      this.callback.activity.timeText.setText(ALTimeUtils.formatShortDuration(this.position));
  }
}
