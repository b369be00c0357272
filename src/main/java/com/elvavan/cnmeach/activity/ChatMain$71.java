/*
 * Handler that reloads the full message list through refreshMessages with true, but only when a
 * message has arg1 equal to 1. The what field is not checked.
 */
package com.elvavan.cnmeach.activity;

import android.os.Handler;
import android.os.Message;

class ChatMain$71 extends Handler
{
  final ChatMain chatMain;

  ChatMain$71(ChatMain chatMain)
  {
    this.chatMain = chatMain;
  }

  @Override
  public void handleMessage(Message message)
  {
    if (message.arg1 == 1)
      ChatMain.refreshMessages(this.chatMain, true);
  }
}
