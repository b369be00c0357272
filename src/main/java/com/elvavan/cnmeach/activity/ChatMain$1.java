/*
 * Runnable that passes ChatMain's pendingIntent to handleIntent if one is set when it runs, and
 * otherwise does nothing.
 */
package com.elvavan.cnmeach.activity;

class ChatMain$1
  implements Runnable
{
  final ChatMain activity;

  ChatMain$1(ChatMain paramChatMain)
  {
    this.activity = paramChatMain;
  }

  @Override
  public void run()
  {
    if (this.activity.pendingIntent == null) return;
    ChatMain.handleIntent(activity, this.activity.pendingIntent);
  }
}
