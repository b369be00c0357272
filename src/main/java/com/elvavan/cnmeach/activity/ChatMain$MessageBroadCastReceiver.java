/*
 * Listens for new-message and voice events for a ChatMain screen and routes each incoming message
 * by its sender. Messages from "waiter.mk" either become sent text (subtype 20) or are shown as
 * tips. Messages for the current partner are marked read and passed to ChatMain.onReceiveMessage,
 * and all others only refresh unread counts. A finished voice download reloads the message list.
 */
package com.elvavan.cnmeach.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.util.StringUtil;

import net.dalrira.ChatBroadCast;
import net.dalrira.Events;
import net.dalrira.Message;

final class ChatMain$MessageBroadCastReceiver extends ChatBroadCast {
  final ChatMain chatMain;

  public ChatMain$MessageBroadCastReceiver(ChatMain main, Activity activity)
  {
    super(activity);
    chatMain = main;
    this.intentFilter.addAction(Events.ACTION_NEW_MESSAGE);
    this.intentFilter.addAction(Events.ACTION_VOICE_DOWNLOADED);
    this.intentFilter.addAction(Events.ACTION_VOICE_FAILED);

    this.intentFilter.addAction(Events.ACTION_MESSAGE_RECALLED);
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    if ((action == null) || (action.length() <= 0))
      return;
    if (action.equals(Events.ACTION_NEW_MESSAGE))
    {
      try {
        Message msg = (net.dalrira.Message) intent.getSerializableExtra("msg");
        if (msg != null)
        {
          if (msg.getFrom().equals("waiter.mk"))
          {
            if (msg.getSubType() == 20)
            {
              // A subtype 20 message is passed on only while a partner with a non-blank jid is
              // bound; otherwise it is dropped.
              if ((chatMain.currentPartner == null) || (StringUtil.isBlank(chatMain.currentPartner.getJid())))
                return;
              ChatMain.sendText(chatMain, msg.getBody(), true);
            } else {
              // The next queued tip is shown first, and waiterTipPending is cleared when the tip
              // layout is visible (0 is View.VISIBLE).
              chatMain.showNextQueuedTip();
              if (chatMain.tipLayout.getVisibility() == 0)
              {
                chatMain.waiterTipPending = false;
              }

              ChatMain.showTipMessage(chatMain, msg);
            }
          }
          else if ((msg == null) || (chatMain.currentPartner == null) || (chatMain.currentPartner.getJid().equals("")))
          {
            chatMain.refreshUnread();
          }
          else if (chatMain.currentPartner.getJid().equals(msg.getPeerJid()))
          {
            // The message takes the partner's chatState, and the partner's conversation is marked
            // read in the database before onReceiveMessage runs.
            msg.setState(chatMain.currentPartner.chatState);
            App.database.markAsRead(chatMain.currentPartner.getJid());

            if ((msg.getType() != 23) && (msg.getType() == 24))
            {
              msg.setState(true);
            }

            ChatMain.onReceiveMessage(chatMain, msg);
          }
          else
          {
            chatMain.refreshUnread();
          }
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    else if (action.equals(Events.ACTION_VOICE_DOWNLOADED))
    {
      String path = intent.getStringExtra("path");
      ChatMain.refreshMessages(chatMain, true);
    }
    else {
      action.equals(Events.ACTION_MESSAGE_RECALLED);
    }
  }
}
