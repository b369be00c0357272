/*
 * When clicked, it dismisses the AlertDialogUtil dialog it was built with, then opens the MyWallet
 * screen with a fresh Intent through the activity's startIntentAnim. The dialog is closed before
 * the wallet screen starts.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.util.AlertDialogUtil;

class WeddingHallActivity$41
  implements View.OnClickListener
{
  final WeddingHallActivity activity;
  final AlertDialogUtil dialog;

  WeddingHallActivity$41(WeddingHallActivity paramWeddingHallActivity, AlertDialogUtil paramAlertDialogUtil)
  {
    activity = paramWeddingHallActivity;
    dialog = paramAlertDialogUtil;
  }

  @Override
  public void onClick(View paramView)
  {
    this.dialog.dismissDialog();
    Intent localIntent = new Intent(this.activity, MyWallet.class);
    this.activity.startIntentAnim(localIntent);
  }
}
