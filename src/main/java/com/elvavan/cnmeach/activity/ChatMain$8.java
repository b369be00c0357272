/*
 * Pull-to-refresh listener that loads the next page of older messages.
 */
package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.view.PullToRefreshBase.OnRefreshListener;

class ChatMain$8
  implements OnRefreshListener
{
  final ChatMain chatMain;

  ChatMain$8(ChatMain chatMain)
  {
    this.chatMain = chatMain;
  }

  @Override
  public void onRefresh()
  {
    // Example: with 45 messages shown and a pageSize of 20, integer division gives page 2, and
    // then a partial reload runs.
    int page = this.chatMain.messageList.size() / ChatMain.pageSize;
    this.chatMain.pageIndex = page;
    ChatMain.refreshMessages(this.chatMain, false);
  }
}
