/*
 * Click listener that only posts message 42 to ChatMain's uiHandler, the code the add button uses
 * when opening its menu.
 */
package com.elvavan.cnmeach.activity;

import android.os.Message;
import android.view.View;

class ChatMain$13
  implements View.OnClickListener
{
  final ChatMain activity;

  ChatMain$13(ChatMain paramChatMain)
  {
    this.activity = paramChatMain;
  }

  @Override
  public void onClick(View paramView)
  {
    Message localMessage = this.activity.uiHandler.obtainMessage();
    localMessage.what = 42;
    this.activity.uiHandler.sendMessage(localMessage);
  }
}
