/*
 * Click listener that dismisses its AlertDialogUtil and then opens the MyWallet screen through
 * ChatMain.startIntentAnim. The dialog is therefore closed before the new screen starts.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.util.AlertDialogUtil;

class ChatMain$69
  implements View.OnClickListener
{
  final ChatMain chatMain;
  final AlertDialogUtil dialog;

  ChatMain$69(ChatMain chatMain, AlertDialogUtil dialog)
  {
    this.chatMain = chatMain;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    this.dialog.dismissDialog();
    Intent intent = new Intent(this.chatMain, MyWallet.class);
    this.chatMain.startIntentAnim(intent);
  }
}
