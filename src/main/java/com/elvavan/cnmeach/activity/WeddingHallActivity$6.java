package com.elvavan.cnmeach.activity;

import android.view.View;

class WeddingHallActivity$6
  implements View.OnClickListener
{
  final WeddingHallActivity activity;

  WeddingHallActivity$6(WeddingHallActivity paramWeddingHallActivity)
  {
    this.activity = paramWeddingHallActivity;
  }

  /**
   * Any click calls showVoiceChat(false) on the activity, whichever view was clicked.
   */
  public void onClick(View paramView)
  {
    this.activity.showVoiceChat(false);
  }
}
