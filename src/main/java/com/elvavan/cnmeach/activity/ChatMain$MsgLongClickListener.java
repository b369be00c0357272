/*
 * Records which chat message was long-pressed so ChatMain can build its context menu. A type 0
 * message sets longClickType to 1 and any other type sets 0; the message is kept in
 * longClickedMessage and its row view is registered for a context menu.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;

import net.dalrira.Message;

public class ChatMain$MsgLongClickListener
  implements View.OnLongClickListener
{
  final ChatMain chatMain;
  private Message message;
  private View view;

  public ChatMain$MsgLongClickListener(ChatMain main, Message message, View view)
  {
    chatMain = main;
    this.message = message;
    this.view = view;
  }

  @Override
  public boolean onLongClick(View v) {
    if (this.message.getType() == 0)
    {
      chatMain.longClickType = 1;
    } else {
      chatMain.longClickType = 0;
    }
    chatMain.longClickedMessage = this.message;
    chatMain.registerForContextMenu(this.view);

    // Returning false leaves the long click unconsumed, so the view's default handling, which
    // shows a registered context menu, still runs.
    return false;
  }
}
