/*
 * Receives chat broadcast events for a ChatMain screen and turns each one into changes on that
 * screen. The constructor adds the actions it listens for to the inherited intentFilter, and
 * onReceive compares the action string against them in turn. Each branch updates partner records,
 * guide counters, talk state, balances, presence text or the message list. It shares state by
 * writing ChatMain fields directly (currentPartner, successCount, canTalk, goldCount and others)
 * and by posting numbered messages to ChatMain's uiHandler and resumeHandler. requestChatData and
 * sendLoginBroadcast are helpers that start a date request or a login refresh from the same
 * screen.
 */
package com.elvavan.cnmeach.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.image.util.ActivityLifeCycleController;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.R;

import net.dalrira.ChatBroadCast;
import net.dalrira.DateRecords;
import net.dalrira.Events;
import net.dalrira.Gifts;
import net.dalrira.Praise;
import net.calnovan.LooveeService;

/**
 * Keeps no state of its own beyond the owning ChatMain; it reads and writes that screen's fields
 * and, for gifts, the static ChatMain.receivedGift.
 */
final class ChatMain$InitBroadCastReceiver extends ChatBroadCast {
  final ChatMain chatMain;

  public ChatMain$InitBroadCastReceiver(ChatMain main, Activity activity)
  {
    super(activity);
    chatMain = main;
    // A new action added here also needs a matching branch in onReceive, which tests the action
    // string against each constant in sequence.
    this.intentFilter.addAction(Events.ACTION_ENTER_SUCCESS);
    this.intentFilter.addAction(Events.ACTION_ENTER_FAILED);
    this.intentFilter.addAction(Events.ACTION_USER_INFO);
    this.intentFilter.addAction(Events.ACTION_USER_INFO_LOADED);
    this.intentFilter.addAction(Events.ACTION_DATE_RESULT);
    this.intentFilter.addAction(Events.ACTION_PANEL_RESET);
    this.intentFilter.addAction(Events.ACTION_DATE_ENDED);
    this.intentFilter.addAction(Events.ACTION_GIFT_SENT);
    this.intentFilter.addAction(Events.ACTION_TARGET_CHANGED);
    this.intentFilter.addAction(Events.ACTION_USER_JOINED);
    this.intentFilter.addAction(Events.ACTION_DISCONNECTED);
    this.intentFilter.addAction(Events.ACTION_RECONNECTED);
    this.intentFilter.addAction(Events.ACTION_USER_UPDATED);
    this.intentFilter.addAction(Events.ACTION_MESSAGE_SENT);
    this.intentFilter.addAction(Events.ACTION_TALKER_CHANGED);
    this.intentFilter.addAction(Events.ACTION_SEND_FAILED);
    this.intentFilter.addAction(Events.ACTION_BALANCE_CHANGED);
    this.intentFilter.addAction(Events.ACTION_SEAT_CHANGED);
    this.intentFilter.addAction(Events.ACTION_GIFT_MESSAGE);
    this.intentFilter.addAction(Events.ACTION_PRAISE_MESSAGE);
    this.intentFilter.addAction(Events.ACTION_PRESENCE_CHANGED);
    this.intentFilter.addAction(Events.ACTION_ADD_FRIEND);
    this.intentFilter.addAction(Events.ACTION_ADD_FRIEND_RESULT);
    this.intentFilter.addAction(Events.ACTION_GIFT_RECEIVED);
    this.intentFilter.addAction(Events.ACTION_MESSAGE_UPDATED);
    this.intentFilter.addAction(Events.ACTION_BLACKLIST_ADDED);
    this.intentFilter.addAction(Events.ACTION_BLACKLIST_REMOVED);
  }

  /**
   * ACTION_REFRESH_LOGIN is sent through the ChatMain context only while App.isLoggedIn() is true;
   * otherwise nothing happens.
   */
  public void sendLoginBroadcast() {
    if (App.isLoggedIn())
      chatMain.sendBroadcast(new Intent(Events.ACTION_REFRESH_LOGIN));
  }

  /**
   * The two checks are independent: type 0 for the target when no partner is bound, and type 3 for
   * the partner's room and seat when a partner is bound and the "sitdown" extra is true.
   */
  public void requestChatData() {
    if (chatMain.currentPartner == null) {
      LooveeService.sendDateRequest(0, chatMain.targetRecords.getUserId(), null, "0");
    }
    if ((chatMain.currentPartner != null) && (chatMain.getIntent().getBooleanExtra("sitdown", false))) {
      LooveeService.sendDateRequest(3, chatMain.currentPartner.getRoomId(), chatMain.currentPartner.getSeatId(), null);
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if (action.equals(Events.ACTION_GIFT_RECEIVED)) {
      ActivityLifeCycleController.getInstance().getCurrentActivity();
      String sender = intent.getStringExtra("jid");
      // The gift is always stored in the static receivedGift and giftShown is cleared, but the
      // animation plays only when the "jid" extra equals the current partner's jid.
      ChatMain.receivedGift = (Gifts)intent.getSerializableExtra("gift");
      chatMain.giftShown = false;
      if ((chatMain.currentPartner != null) && (chatMain.currentPartner.getJid().equals(sender)))
      {
        ChatMain.openAnimation(chatMain, ChatMain.receivedGift);
      }
    } else { if ((action == null) || (action.length() <= 0))
        return;
      String accountName;
      // On a successful enter only the requestSucceeded flag changes here.
      if (action.equals(Events.ACTION_ENTER_SUCCESS))
      {
        chatMain.requestSucceeded = true;
      } else if (action.equals(Events.ACTION_ENTER_FAILED))
      {
        // A missing code extra defaults to 404, so a failure without a code shows the toast; 405
        // opens the user info dialog and any other code does nothing.
        int code = intent.getIntExtra("code", 404);
        if (code == 404)
        {
          Toast.makeText(chatMain, R.string.chat_gift_received, Toast.LENGTH_SHORT).show();
        }
        else if (code == 405)
        {
          chatMain.showUserInfoDialog();
        }

      }
      else if (action.equals(Events.ACTION_USER_INFO))
      {
        DateRecords userInfo = (DateRecords)intent.getSerializableExtra("info");

        // Removing any pending 10010 before posting a new one keeps a single delayed message. A
        // burst of user-info broadcasts therefore fires it once, 3000 ms after the last broadcast.
        chatMain.resumeHandler.removeMessages(10010);
        chatMain.resumeHandler.sendEmptyMessageDelayed(10010, 3000L);

        // A record with an empty jid is bound without becoming currentPartner, and the guide reset
        // at the end of the else branch is skipped for it.
        if ((userInfo != null) && (StringUtil.isEmpty(userInfo.getJid())))
        {
          ChatMain.bindRecords(chatMain, userInfo);
          if (chatMain.sceneLocked) {
          }
        }
        else
        {
          // For the partner already on screen, only unread counts refresh. A record flagged new
          // also starts timer messages 20 and 21 and is saved back with the flag cleared, so a
          // later broadcast for it does not start them again.
          if ((userInfo != null) && (chatMain.currentPartner != null) && (!StringUtil.isEmpty(chatMain.currentPartner.getJid())) && (chatMain.currentPartner.getJid().equals(userInfo.getJid())))
          {
            chatMain.refreshUnread();
            if (userInfo.isNew()) {
              ChatMain.sendTimerMessage(chatMain, 20, chatMain.delayShort);
              ChatMain.sendTimerMessage(chatMain, 21, chatMain.delayShort);
              userInfo.setNew(false);
              App.saveDateRecord(userInfo, false);
            }
          }
          else if (chatMain.sceneLocked)
          {
            // When the scene is locked, a different user only refreshes unread counts and
            // currentPartner stays as it was.
            chatMain.refreshUnread();
          }
          else
          {
            // For a different user while the scene is unlocked, message 1104 is posted,
            // lastDateRecords is dropped, a non-null record replaces currentPartner and the
            // message list is reloaded.
            Message m = chatMain.uiHandler.obtainMessage();
            m.what = 1104;
            chatMain.uiHandler.sendMessage(m);
            chatMain.lastDateRecords = null;
            if (userInfo != null) {
              ChatMain.bindRecords(chatMain, userInfo);
              chatMain.currentPartner = userInfo;
            }
            ChatMain.refreshMessages(chatMain, true);
          }
          // This four-step reset (zero successCount, status "0", top guide while guideRecordA is
          // 0, guide status "0") is repeated in several branches. Keep the copies in step.
          chatMain.successCount = 0;
          ChatMain.saveGuideRecord(chatMain, "0");

          if (chatMain.guideRecordA == 0) {
            ChatMain.sendTimerMessage(chatMain, 15, chatMain.delayMedium);
          }
          ChatMain.saveGuideRecordAgain(chatMain, "0");
        }
      }
      else if (action.equals(Events.ACTION_USER_INFO_LOADED))
      {
        // A null record shows the toast and finishes the screen, but execution continues, so the
        // guide reset below still runs after finish().
        DateRecords userInfo = (DateRecords)intent.getSerializableExtra("info");
        if (userInfo != null) {
          chatMain.currentPartner = userInfo;
          ChatMain.bindRecords(chatMain, userInfo);
        } else {
          MyToastUtil.getInstance().showCenterToast(chatMain.getResources().getString(R.string.chat_blacklisted));
          chatMain.finish();
        }

        chatMain.successCount = 0;
        ChatMain.saveGuideRecord(chatMain, "0");

        if (chatMain.guideRecordA == 0) {
          ChatMain.sendTimerMessage(chatMain, 15, chatMain.delayMedium);
        }
        ChatMain.saveGuideRecordAgain(chatMain, "0");
      }
      else if (action.equals(Events.ACTION_DATE_RESULT))
      {
        int code = intent.getIntExtra("code", -1);
        switch (code) {
        default:
          break;
        }

      }
      else if (action.equals(Events.ACTION_SEAT_CHANGED))
      {
        DateRecords userInfo = (DateRecords)intent.getSerializableExtra("info");
        // Sends a type 3 request with the room and seat from the new record, the same form
        // requestChatData uses for a seated partner.
        LooveeService.sendDateRequest(3, userInfo.getRoomId(), userInfo.getSeatId(), null);

        chatMain.successCount = 0;
        ChatMain.saveGuideRecord(chatMain, "0");

        if (chatMain.guideRecordA == 0) {
          ChatMain.sendTimerMessage(chatMain, 15, chatMain.delayMedium);
        }
        ChatMain.saveGuideRecordAgain(chatMain, "0");
      }
      else if (action.equals(Events.ACTION_TARGET_CHANGED))
      {
        // No extras are read for this action; the stored targetRecords is bound again.
        ChatMain.bindRecords(chatMain, chatMain.targetRecords);
      }
      else if (action.equals(Events.ACTION_PANEL_RESET))
      {
        chatMain.uiHandler.sendEmptyMessage(43);
        chatMain.bottomPanelPending = false;
      }
      else if (action.equals(Events.ACTION_DATE_ENDED))
      {
        DateRecords item = (DateRecords)intent.getSerializableExtra("user");
        // Switches the screen to its ended state: the ended layout and signature show, the input,
        // panel, bottom, chat and gift bars hide, and inputEnabled is cleared.
        chatMain.findViewById(R.id.chat_ended_layout).setVisibility(View.VISIBLE);
        chatMain.inputBar.setVisibility(View.GONE);
        chatMain.panelContainer.setVisibility(View.GONE);
        chatMain.showViewById(R.id.chat_signature_text);
        chatMain.bottomPanel.setVisibility(View.GONE);
        chatMain.chatBar.setVisibility(View.GONE);
        chatMain.giftBar.setVisibility(View.GONE);
        chatMain.inputEnabled = false;
        // Timer message 7 is scheduled only while guideCount is under 3 and the ended user's jid
        // is empty; a null item skips it.
        if ((chatMain.guideCount < 3) && (item != null) && (item.getJid().length() == 0)) {
          ChatMain.sendTimerMessage(chatMain, 7, chatMain.delayShort);
        }
        // Contact actions are disabled when no user is given or the ended user equals
        // currentPartner; an end for another user leaves them unchanged.
        if ((item == null) || (item.equals(chatMain.currentPartner))) {
          ChatMain.setContactEnabled(chatMain, false);
        }
      }
      else if (action.equals(Events.ACTION_USER_JOINED))
      {
        DateRecords userInfo = (DateRecords)intent.getSerializableExtra("user");
        if (userInfo != null) { LooveeService.sendDateRequest(3, userInfo.getRoomId(), userInfo.getSeatId(), null);
        }
        // Unlike the seat-change branch, this one leaves successCount unchanged and touches only
        // the two guide records and timer 15.
        ChatMain.saveGuideRecord(chatMain, "0");

        if (chatMain.guideRecordA == 0) {
          ChatMain.sendTimerMessage(chatMain, 15, chatMain.delayMedium);
        }
        ChatMain.saveGuideRecordAgain(chatMain, "0");
      }
      else if (action.equals(Events.ACTION_DISCONNECTED))
      {
        Toast.makeText(chatMain, R.string.chat_disconnected, Toast.LENGTH_SHORT).show();
        // The type 3 request carrying only roomId is sent only while the screen is not in the
        // background.
        if (!chatMain.inBackground)
          LooveeService.sendDateRequest(3, chatMain.roomId, null, null);
      }
      else
      {
        // ACTION_RECONNECTED skips every branch below, so it has no effect here.
        if (!(action.equals(Events.ACTION_RECONNECTED))) {
          if (action.equals(Events.ACTION_USER_UPDATED))
          {
            DateRecords user = (DateRecords)intent.getSerializableExtra("user");
          }
          else if (action.equals(Events.ACTION_TALKER_CHANGED))
          {
            accountName = intent.getStringExtra("str_talker");
            // A null talker means nobody holds the floor. Talking is allowed again, music resumes
            // only in the foreground when a player exists and bgmActive is set, and the record
            // button is reset. Any non-null name, even an empty one, marks another user as
            // talking.
            if (accountName == null)
            {
              chatMain.canTalk = true;
              if ((!chatMain.inBackground) && (chatMain.bgmPlayer != null) && (ChatMain.bgmActive)) {
                chatMain.bgmPlayer.start();
              }

              chatMain.resetRecordButton();
            } else {
              chatMain.otherTalking = true;
              chatMain.canTalk = false;

              // While another user talks, the record button moves to pager state 1, playing music
              // pauses, the recorder is stopped and the button is disabled.
              ChatMain.onPagerState(chatMain, chatMain.recordButton.getId(), 1);
              if ((chatMain.bgmPlayer != null) && (chatMain.bgmPlayer.isPlaying()))
              {
                chatMain.bgmPlayer.pause();
              }
              if (chatMain.audioRecorder != null)
              {
                chatMain.audioRecorder.stop();
              }
              chatMain.recordButton.setEnabled(false);
            }
          }
          else if (action.equals(Events.ACTION_SEND_FAILED))
          {
            MyToastUtil.getInstance().showCenterToast(chatMain.getString(R.string.chat_user_updated));
          }
          else if (action.equals(Events.ACTION_BALANCE_CHANGED))
          {
            String gold = intent.getStringExtra("gold");
            String yuanbao = intent.getStringExtra("yuanbao");
            // The label is rebuilt from the raw string even when it is not numeric; only goldCount
            // depends on isNumeric. For example, "120" sets goldCount to 120 and shows 120 in
            // place of "#", while a non-numeric value changes the text but keeps the old count.
            if (!StringUtil.isEmpty(gold))
            {
              if (ChatMain.isNumeric(chatMain, gold))
              {
                chatMain.goldCount = Integer.parseInt(gold);
              }

              if (chatMain.goldText != null)
              {
                chatMain.goldText.setText(chatMain.getString(R.string.chat_gold_label).replace("#", gold));
              }
              // The same label text is also stored in the static goldLabel, whether or not
              // goldText exists.
              ChatMain.goldLabel = chatMain.getString(R.string.chat_gold_label).replace("#", gold);
            }
            // The yuanbao value changes only yuanbaoCount; no label is updated for it.
            if ((!StringUtil.isEmpty(yuanbao)) && (ChatMain.isNumeric(chatMain, yuanbao)))
            {
              chatMain.yuanbaoCount = Integer.parseInt(yuanbao);
            }
          }
          else if (action.equals(Events.ACTION_PRESENCE_CHANGED))
          {
            String username = intent.getStringExtra("jid");
            // strip the resource part of the jid
            if (username.indexOf("/") != -1) {
              username = username.substring(0, username.indexOf("/"));
            }
            // A missing state extra is treated as offline.
            boolean isOnLine = intent.getBooleanExtra("state", false);

            // The online text changes only when the partner is neither hidden nor blacklisted and
            // chatMode is non-zero.
            if ((chatMain.currentPartner != null) && (!chatMain.currentPartner.isDeleted) && (!chatMain.currentPartner.isBlocked) && (chatMain.chatMode != 0))
            {
              if (isOnLine)
              {
                chatMain.timeLabel.setText(R.string.chat_time_online);
              }
              else {
                chatMain.timeLabel.setText(R.string.chat_time_recommended);
              }
            }

            // For the current partner, coming online posts message 1 with arg1 4. Going offline
            // posts 1104, the same message sent when a different user is bound.
            if ((chatMain.currentPartner != null) && (!StringUtil.isEmpty(chatMain.currentPartner.getJid())) && (chatMain.currentPartner.getJid().equals(username)))
            {
              if (isOnLine)
              {
                Message m = chatMain.uiHandler.obtainMessage();
                m.what = 1;
                m.arg1 = 4;
                chatMain.uiHandler.sendMessage(m);
              } else {
                Message m = chatMain.uiHandler.obtainMessage();
                m.what = 1104;
                chatMain.uiHandler.sendMessage(m);
              }
            }

          }
          else if (action.equals(Events.ACTION_ADD_FRIEND_RESULT))
          {
            // successCount grows only on a true result, but loadTipCount runs for every result.
            boolean isAdd = intent.getBooleanExtra("result", false);
            if (isAdd)
            {
              chatMain.successCount++;
            }

            ChatMain.loadTipCount(chatMain, "1");

            // The guide shows only when the count reaches exactly 2 and guideRecordB is below 3.
            // With successes 1, 2, 3 it appears at the second one only.
            if ((chatMain.guideRecordB < 3) && (chatMain.successCount == 2))
            {
              ChatMain.sendTimerMessage(chatMain, 14, chatMain.delayShort);

              ChatMain.loadGuideCount(chatMain, "1");
            }

          }
          else if (action.equals(Events.ACTION_GIFT_MESSAGE))
          {
            Gifts gift = (Gifts)intent.getSerializableExtra("gift");
            // With no gift the sender becomes an empty string, so the slash stripping and
            // comparisons below need no null check. A sender like "a@b/res" becomes "a@b".
            String sender = (gift != null) ? gift.getSenderJid() : "";
            if (sender.indexOf("/") != -1) {
              sender = sender.substring(0, sender.indexOf("/"));
            }
            if ((gift != null) && (gift.getMessageId() != null) && (chatMain.currentPartner != null) && (!chatMain.currentPartner.getJid().equals("")))
            {
              // The stored message is looked up by id and appended only when its peer is the
              // current partner, so gifts in other conversations stay out of the visible list.
              net.dalrira.Message message = App.database.findMessage(gift.getMessageId());
              if ((message != null) && (chatMain.currentPartner.getJid().equals(message.getPeerJid())))
              {
                ChatMain.appendMessage(chatMain, message);
              }
            }

            // Gifts from anyone other than the current partner refresh unread counts only when
            // App.getDateRecords knows the sender.
            if ((chatMain.currentPartner == null) || (chatMain.currentPartner.getJid().equals("")) || (!(sender.equals(chatMain.currentPartner.getJid()))))
            {
              if (App.getDateRecords(sender) != null)
                chatMain.refreshUnread();
            }
          }
          else if (action.equals(Events.ACTION_PRAISE_MESSAGE))
          {
            // A notice message becomes replyMessage and its sender name is shown as hint text; an
            // attached praise is handled separately below.
            net.dalrira.Message message = (net.dalrira.Message)intent.getSerializableExtra("msg");
            if (message != null)
            {
              if (message.isNotice())
              {
                chatMain.replyMessage = message;
                ChatMain.showHintText(chatMain, message.getSenderName());
              }
              if (message.getPraise() != null)
              {
                Praise praise = message.getPraise();
                // The praising jid is cut at its first slash before its records are looked up, as
                // is done for presence and gift senders.
                int userIndex = praise.getFromJid().indexOf("/");
                String aussername = praise.getFromJid();

                if (-1 != userIndex) {
                  aussername = praise.getFromJid().substring(0, userIndex);
                }
                if ((praise != null) && (praise.getMessageId() != null) && (chatMain.currentPartner != null) && (!chatMain.currentPartner.getJid().equals("")))
                {
                  net.dalrira.Message msg = App.database.findMessage(praise.getMessageId());
                  if ((msg != null) && (chatMain.currentPartner.getJid().equals(msg.getPeerJid())))
                  {
                    ChatMain.appendMessage(chatMain, msg);
                  }
                }
                // Unread counts refresh whenever the praising user has records, including when
                // that user is the current partner.
                if (App.getDateRecords(aussername) != null)
                {
                  chatMain.refreshUnread();
                }
              }
            }
          }
          else if (action.equals(Events.ACTION_MESSAGE_UPDATED))
          {
            net.dalrira.Message message = (net.dalrira.Message)intent.getSerializableExtra("message");
            // Any update reloads the whole message list through refreshMessages with true.
            ChatMain.refreshMessages(chatMain, true);
          }
          else if (action.equals(Events.ACTION_BLACKLIST_ADDED))
          {
            String jid = intent.getStringExtra("jid");
            String code = intent.getStringExtra("code");
            // Only an entry for the current partner marks it blocked, which then stops presence
            // changes from updating timeLabel.
            if ((jid != null) && (jid.length() > 0) && (chatMain.currentPartner != null) && (jid.equals(chatMain.currentPartner.getJid())))
              chatMain.currentPartner.isBlocked = true;
          }
          else if (action.equals(Events.ACTION_BLACKLIST_REMOVED))
          {
            String jid = intent.getStringExtra("jid");
            // Clearing isBlocked lets presence changes update timeLabel again, provided the
            // partner is not deleted and chatMode is non-zero.
            if ((jid != null) && (chatMain.currentPartner != null) && (jid.equals(chatMain.currentPartner.getJid())))
              chatMain.currentPartner.isBlocked = false;
          }
        }
      }
    }
  }
}
