/*
 * Button callback for an AlertDialogCreator dialog, whose onClick takes no view. It dismisses that
 * dialog, then opens the MyWallet screen with a fresh Intent through the activity's
 * startIntentAnim.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;

import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;

class WeddingHallActivity$45
  implements AlOnClickListener
{
  final WeddingHallActivity activity;
  final AlertDialogCreator creator;

  WeddingHallActivity$45(WeddingHallActivity paramWeddingHallActivity, AlertDialogCreator paramAlertDialogCreator)
  {
    activity = paramWeddingHallActivity;
    creator = paramAlertDialogCreator;
  }

  @Override
  public void onClick()
  {
    this.creator.dismiss();
    Intent localIntent = new Intent(this.activity, MyWallet.class);
    this.activity.startIntentAnim(localIntent);
  }
}
