/*
 * When the attached view is clicked, it calls the activity's static setBusy with true; nothing
 * here sets it back.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;

class WeddingHallActivity$5
  implements View.OnClickListener
{
  final WeddingHallActivity activity;

  WeddingHallActivity$5(WeddingHallActivity paramWeddingHallActivity)
  {
    activity = paramWeddingHallActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    WeddingHallActivity.setBusy(this.activity, true);
  }
}
