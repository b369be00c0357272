/*
 * Listens for chat request and group broadcasts added to the intentFilter inherited from
 * ChatBroadCast, and reports gift results to ChatMain. On accept or reject, the pending
 * ChatMain.lastSentGift becomes a gift message flagged true or false for the jid in the intent,
 * and is then cleared so it is added once. A reject with a non-zero code maps that code to a toast
 * or, for 601 and 602, to a recharge dialog. Other registered actions reach onReceive without a
 * matching branch.
 */
package com.elvavan.cnmeach.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.R;

import net.dalrira.ChatBroadCast;
import net.dalrira.Events;

final class ChatMain$IndependentBroadCastReceiver extends ChatBroadCast
{
  final ChatMain chatMain;

  public ChatMain$IndependentBroadCastReceiver(ChatMain chatMain, Activity activity)
  {
    super(activity);
    this.chatMain = chatMain;
    // Each addAction widens the set of broadcasts this receiver is meant to get.
    this.intentFilter.addAction(Events.ACTION_CHAT_ACCEPT);
    this.intentFilter.addAction(Events.ACTION_CHAT_REJECT);
    this.intentFilter.addAction(Events.ACTION_GROUP_INVITE_RECEIVE);
    this.intentFilter.addAction(Events.ACTION_GROUP_INVITE_SUCCESS);
    this.intentFilter.addAction(Events.ACTION_GROUP_INVITE_FAIL);
    this.intentFilter.addAction(Events.ACTION_GROUP_INVITE_FULL);
    this.intentFilter.addAction(Events.ACTION_GROUP_JOIN_SUCCESS);
    this.intentFilter.addAction(Events.ACTION_GROUP_JOIN_FAIL);
    this.intentFilter.addAction(Events.ACTION_GROUP_KICK_FAIL);
    this.intentFilter.addAction(Events.ACTION_GROUP_DESTROY);
    this.intentFilter.addAction(Events.ACTION_GROUP_REQUEST_ACCEPT);
    this.intentFilter.addAction(Events.ACTION_GROUP_REQUEST_REJECT);
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    // A null or empty action is ignored.
    if ((action != null) && (action.length() > 0))
    {
      if (action.equals(Events.ACTION_CHAT_ACCEPT))
      {
        if (ChatMain.lastSentGift != null)
        {
          String jid = intent.getStringExtra("jid");
          ChatMain.addGiftMessage(this.chatMain, ChatMain.lastSentGift, true, jid);
          ChatMain.lastSentGift = null;
        }
        // The progress dialog closes on accept whether or not a gift was pending.
        this.chatMain.hideProgressDialog();
      }
      else if (action.equals(Events.ACTION_CHAT_REJECT))
      {
        // A missing code defaults to 0, which only records the gift as rejected and shows nothing.
        int code = intent.getIntExtra("code", 0);
        String jid = intent.getStringExtra("jid");
        if (ChatMain.lastSentGift != null)
        {
          ChatMain.addGiftMessage(this.chatMain, ChatMain.lastSentGift, false, jid);
          ChatMain.lastSentGift = null;
        }
        if (code != 0)
        {
          // Codes 404, 406, 407 and 821 show their message with the code appended, for example
          // "406" after the refused text. Code 405 shows nothing.
          if (code == 404)
          {
            MyToastUtil.getInstance().showCenterToast(this.chatMain.getString(R.string.gift_not_found_code) + code);
          }
          else if (code == 405)
          {
          }
          else if (code == 406)
          {
            MyToastUtil.getInstance().showCenterToast(this.chatMain.getString(R.string.gift_send_refused_code) + code);
          }
          else if (code == 407)
          {
            MyToastUtil.getInstance().showCenterToast(this.chatMain.getString(R.string.gift_send_limit_code) + code);
          }
          else if (code == 821)
          {
            MyToastUtil.getInstance().showCenterToast(this.chatMain.getString(R.string.chat_request_failed) + code);
          }
          else if (code == 601)
          {
            // Codes 601 and 602 both open the recharge dialog and pass the code on.
            ChatMain.showRechargeDialog(this.chatMain, code);
          }
          else if (code == 602)
          {
            ChatMain.showRechargeDialog(this.chatMain, code);
          }
          else if (code == 815)
          {
            // Code 815 shows its message without the code appended.
            MyToastUtil.getInstance().showCenterToast(this.chatMain.getString(R.string.chat_request_done));
          }
          else
          {
            // Any other non-zero code shows the generic failure text followed by the code.
            MyToastUtil.getInstance().showCenterToast(this.chatMain.getString(R.string.gift_send_failed_code) + code);
          }
        }
      }
      else if (action.equals(Events.ACTION_GROUP_INVITE_RECEIVE))
      {
      }
    }
  }
}
