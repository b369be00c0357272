/*
 * Handler for a chosen praise, acting only on what 1 with the praise id string as obj. It logs the
 * choice, then broadcasts the partner's jid and the id, and closes ratingPopup.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.util.UmengUtils;

import net.dalrira.Events;

class ChatMain$29 extends Handler
{
  final ChatMain activity;

  ChatMain$29(ChatMain paramChatMain)
  {
    this.activity = paramChatMain;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    if (paramMessage.what != 1)
      return;
    String praiseId = (String)paramMessage.obj;
    // The analytics event is sent before the network check, so it is recorded even when nothing is
    // sent.
    UmengUtils.onEvent(this.activity, "SEND_PRAISE", new String[] { "评价ID" }, new String[] { praiseId });
    // Returning here without a network also skips dismissing ratingPopup, so the popup stays open.
    if (!App.isNetworkAvailable())
      return;
    Intent localIntent = new Intent();
    localIntent.setAction(Events.ACTION_SEND_PRAISE);
    // Sends only with a non-empty jid. dialogShowing is cleared only when sent, but the dialog is
    // dismissed regardless.
    if ((this.activity.currentPartner != null) && (this.activity.currentPartner.getJid() != null) && (!this.activity.currentPartner.getJid().equals("")))
    {
      if (!App.isNetworkAvailable())
        return;
      localIntent.putExtra("jid", this.activity.currentPartner.getJid());
      localIntent.putExtra("id", praiseId);
      this.activity.sendBroadcast(localIntent);
      this.activity.dialogShowing = false;
    }
    if (this.activity.ratingPopup != null)
      this.activity.ratingPopup.dismiss();
  }
}
