/*
 * Dialog button callback that closes its AlertDialogCreator and then starts MyWallet through
 * startIntentAnim. It does for this dialog type what the View click listener does for
 * AlertDialogUtil.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;

import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;

class ChatMain$70
  implements AlOnClickListener
{
  final ChatMain chatMain;
  final AlertDialogCreator dialogCreator;

  ChatMain$70(ChatMain chatMain, AlertDialogCreator dialogCreator)
  {
    this.chatMain = chatMain;
    this.dialogCreator = dialogCreator;
  }

  @Override
  public void onClick()
  {
    this.dialogCreator.dismiss();
    Intent intent = new Intent(this.chatMain, MyWallet.class);
    this.chatMain.startIntentAnim(intent);
  }
}
