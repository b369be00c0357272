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
   * Any click calls access$14900 on the activity with false, whichever view was clicked.
   */
  public void onClick(View paramView)
  {
    WeddingHallActivity.access$14900(this.activity, false);
  }
}
