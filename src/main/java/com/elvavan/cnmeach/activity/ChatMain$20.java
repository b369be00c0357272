/*
 * Callback whose only action is asking ChatMain to refresh its menu state through updateMenuState.
 */
package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;

class ChatMain$20
  implements AlOnClickListener
{
  final ChatMain activity;

  ChatMain$20(ChatMain paramChatMain)
  {
    this.activity = paramChatMain;
  }

  @Override
  public void onClick()
  {
    this.activity.updateMenuState();
  }
}
