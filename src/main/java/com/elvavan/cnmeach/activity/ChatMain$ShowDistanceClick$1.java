/*
 * Closes the location dialog when its cancel button is pressed, and does nothing else.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;

import com.elvavan.cnmeach.util.AlertDialogUtil;

/**
 * Cancel button of the location dialog: only closes it.
 */
class ChatMain$ShowDistanceClick$1
  implements View.OnClickListener
{
  final ChatMain$ShowDistanceClick click;
  final AlertDialogUtil util;

  ChatMain$ShowDistanceClick$1(ChatMain$ShowDistanceClick click, AlertDialogUtil paramAlertDialogUtil)
  {
    this.click = click;
    this.util = paramAlertDialogUtil;
  }

  @Override
  public void onClick(View paramView)
  {
    // Nothing is sent and the chat screen is left as it was.
    this.util.dismissDialog();
  }
}
