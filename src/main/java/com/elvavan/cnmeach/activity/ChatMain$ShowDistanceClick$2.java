/*
 * Handles the confirm button of the distance dialog built by ChatMain$ShowDistanceClick: it
 * dismisses the dialog through the shared AlertDialogUtil, then opens the location settings on the
 * owning ChatMain.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;

import com.elvavan.cnmeach.util.AlertDialogUtil;

class ChatMain$ShowDistanceClick$2
  implements View.OnClickListener
{
  final ChatMain$ShowDistanceClick click;
  final AlertDialogUtil util;

  ChatMain$ShowDistanceClick$2(ChatMain$ShowDistanceClick click, AlertDialogUtil paramAlertDialogUtil)
  {
    this.click = click;
    this.util = paramAlertDialogUtil;
  }

  @Override
  public void onClick(View paramView)
  {
    this.util.dismissDialog();
    this.click.chatMain.openLocationSettings();
  }
}
