/*
 * Click listener that only dismisses the AlertDialogUtil it was created with. onClick changes
 * nothing on the ChatMain.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;

import com.elvavan.cnmeach.util.AlertDialogUtil;

class ChatMain$68
  implements View.OnClickListener
{
  final ChatMain chatMain;
  final AlertDialogUtil dialog;

  ChatMain$68(ChatMain chatMain, AlertDialogUtil dialog)
  {
    this.chatMain = chatMain;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    this.dialog.dismissDialog();
  }
}
