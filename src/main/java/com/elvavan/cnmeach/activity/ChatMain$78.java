/*
 * Dialog click callback with an empty onClick. It keeps the ChatMain but changes nothing when
 * invoked.
 */
package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;

class ChatMain$78
  implements AlOnClickListener
{
  final ChatMain chatMain;

  ChatMain$78(ChatMain chatMain)
  {
    this.chatMain = chatMain;
  }

  @Override
  public void onClick()
  {
  }
}
