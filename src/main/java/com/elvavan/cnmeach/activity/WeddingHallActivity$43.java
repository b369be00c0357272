/*
 * When the attached view is clicked, it dismisses the AlertDialogUtil dialog it was built with and
 * takes no further action.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;

import com.elvavan.cnmeach.util.AlertDialogUtil;

class WeddingHallActivity$43
  implements View.OnClickListener
{
  final WeddingHallActivity activity;
  final AlertDialogUtil dialog;

  WeddingHallActivity$43(WeddingHallActivity paramWeddingHallActivity, AlertDialogUtil paramAlertDialogUtil)
  {
    activity = paramWeddingHallActivity;
    dialog = paramAlertDialogUtil;
  }

  @Override
  public void onClick(View paramView)
  {
    this.dialog.dismissDialog();
  }
}
