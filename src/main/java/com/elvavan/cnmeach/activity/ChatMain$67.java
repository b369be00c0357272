/*
 * Handles item clicks from a menu. Position 0 opens ReportUserActivity with the current partner's
 * jid through startIntentAnim, and any other position does nothing.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;

import com.elvavan.cnmeach.newpack.listener.AlItemOnClickListener;

class ChatMain$67
  implements AlItemOnClickListener
{
  final ChatMain chatMain;

  ChatMain$67(ChatMain chatMain)
  {
    this.chatMain = chatMain;
  }

  @Override
  public void onItemClick(int position)
  {
    if (position == 0)
    {
      Intent intent = new Intent(this.chatMain, ReportUserActivity.class);
      // currentPartner must be non-null when item 0 is picked.
      intent.putExtra("jid", this.chatMain.currentPartner.getJid());
      this.chatMain.startIntentAnim(intent);
    }
  }
}
