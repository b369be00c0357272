/*
 * Turns wedding-hall broadcasts into updates of one hall activity. It dispatches on the intent
 * action and, in most branches, on an integer "code" extra where 0 means success and other values
 * pick a toast. A successful join copies the couple's details into the activity, requests status,
 * gift info and both history pages, and sets up the chat lists and scene. Later branches for chat,
 * history, status, gifts, money and wedding end read those same activity fields and static flags
 * on WeddingHallActivity and App. The gift-info and voice-upload branches therefore rely on
 * joinWeddingInfo having been set by an earlier successful join.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.adapter.WeddingChatListAdapter;
import com.elvavan.cnmeach.newpack.adapter.WeddingVoiceChatListAdapter;
import com.elvavan.cnmeach.newpack.util.animation.AnimationUtils;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import net.dalrira.Events;
import net.dalrira.FastData;
import net.dalrira.Gifts;
import net.dalrira.JoinWeddingInfo;
import net.dalrira.WeddingChatMsgInfo;
import net.dalrira.WeddingGiftInfo;
import net.dalrira.WeddingGiftInfoDetails;
import net.dalrira.WeddingHistoryMsgInfo;
import net.dalrira.WeddingSendGiftForGuestInfo;
import net.dalrira.WeddingSendGiftForHusbandAndWifeInfo;
import net.dalrira.WeddingStatusInfo;
import net.dalrira.WeddingTakeRedPacketAndSugar;

/**
 * Holds the activity given at construction and works only through that activity's fields and
 * methods, keeping no state of its own.
 */
class WeddingHallActivity$2 extends BroadcastReceiver {
   final WeddingHallActivity activity;

   WeddingHallActivity$2(WeddingHallActivity activity) {
      this.activity = activity;
   }

   /**
    * The if/else chain runs at most one branch per broadcast. Branches that read "code" treat a
    * missing extra as 0, that is, as success.
    */
   @Override
   public void onReceive(Context context, Intent intent) {
      // Runs for every broadcast before the action is checked, so any reply, including an
      // unrecognised action, dismisses the progress dialog.
      this.activity.hideProgressDialog();
      String action = intent.getAction();
      if(Events.ACTION_JOIN_WEDDING.equals(action)) {
         int code = intent.getIntExtra("code", 0);
         if(code == 0) {
            // With code 0 but no join info in the extra, nothing below runs and the activity stays
            // open with its earlier field values.
            this.activity.joinWeddingInfo = (JoinWeddingInfo)intent.getSerializableExtra("joinWeddingInfo");
            if(this.activity.joinWeddingInfo != null) {
               // These copies are used after the join: the status branch writes them back onto
               // each WeddingStatusInfo it receives, so they must be filled here before any status
               // reply is applied.
               this.activity.role = this.activity.joinWeddingInfo.getRole();
               this.activity.groomName = this.activity.joinWeddingInfo.getGroomName();
               this.activity.groomAvatar = this.activity.joinWeddingInfo.getGroomAvatar();
               this.activity.groomId = this.activity.joinWeddingInfo.getGroomId();
               this.activity.brideId = this.activity.joinWeddingInfo.getBrideId();
               this.activity.brideName = this.activity.joinWeddingInfo.getBrideName();
               this.activity.brideAvatar = this.activity.joinWeddingInfo.getBrideAvatar();
               this.activity.sceneType = this.activity.joinWeddingInfo.getSceneType();
               this.activity.sceneLevel = this.activity.joinWeddingInfo.getSceneLevel();
               this.activity.groomLevel = this.activity.joinWeddingInfo.getGroomLevel();
               this.activity.brideLevel = this.activity.joinWeddingInfo.getBrideLevel();
               // Both requests use the wedding id from the join reply. The status and gift-info
               // branches below are where replies carrying that data are applied.
               this.activity.requestWeddingStatus(this.activity.joinWeddingInfo.getWeddingId());
               this.activity.requestWeddingGiftInfo(this.activity.joinWeddingInfo.getWeddingId());
               // marryId must be a decimal int string, or Integer.parseInt throws
               // NumberFormatException and the rest of this join handling does not run. commit()
               // writes the preference synchronously.
               App.preferences.edit().putInt("currenrMarryId", Integer.parseInt(this.activity.marryId)).commit();
               // Text and voice history are requested separately, 20 messages each, from the
               // activity's current offsets. The history branch replaces the matching offset with
               // the start value each reply carries.
               this.activity.requestHistoryMessages(this.activity.textHistoryStart, 20, this.activity.joinWeddingInfo.getWeddingId(), "text");
               this.activity.requestHistoryMessages(this.activity.voiceHistoryStart, 20, this.activity.joinWeddingInfo.getWeddingId(), "voice");
               this.activity.initChatLists();
               // Only the two couple roles set roleColor. For any other role the previous value is
               // kept.
               if("bridegroom".equals(this.activity.joinWeddingInfo.getRole())) {
                  this.activity.roleColor = "#7d80f1";
               } else if("bride".equals(this.activity.joinWeddingInfo.getRole())) {
                  this.activity.roleColor = "#ae00ff";
               }

               this.activity.weddingStatus = this.activity.joinWeddingInfo.getStatus();
               // Statuses 4 and 0 skip the scene entirely; any other status shows it. When
               // App.weddingSceneShown is false this goes through startWeddingScene; otherwise the
               // layout is rebuilt directly below.
               if(this.activity.weddingStatus != 4 && this.activity.weddingStatus != 0) {
                  if(!App.weddingSceneShown) {
                     this.activity.startWeddingScene();
                  } else {
                     // The scene layout is inflated without a parent and then becomes the only
                     // child of the static sceneContainer. removeAllViews runs first so repeated
                     // join or status replies do not stack scene layouts.
                     View sceneView = App.layoutInflater.inflate(R.layout.wedding_scene_layout, null);
                     ImageView firstDecoration = (ImageView)sceneView.findViewById(R.id.wedding_decoration_first);
                     ImageView secondDecoration = (ImageView)sceneView.findViewById(R.id.wedding_decoration_second);
                     this.activity.firstSceneImage = (ImageView)sceneView.findViewById(R.id.wedding_scene_first);
                     this.activity.secondSceneImage = (ImageView)sceneView.findViewById(R.id.wedding_scene_second);
                     this.activity.startDecorationAnimation(firstDecoration);
                     this.activity.startDecorationAnimation(secondDecoration);
                     this.activity.showView(this.activity.firstSceneImage);
                     this.activity.showView(this.activity.secondSceneImage);
                     WeddingHallActivity.sceneContainer.removeAllViews();
                     WeddingHallActivity.sceneContainer.addView(sceneView);
                     this.activity.showView(WeddingHallActivity.sceneContainer);
                     this.activity.setSceneImages(this.activity.sceneType, this.activity.firstSceneImage, this.activity.secondSceneImage);
                     // With weddingSceneShown set, later join or status replies take this rebuild
                     // path again until the wedding-end branch clears the flag.
                     App.weddingSceneShown = true;
                     App.weddingScenePending = false;
                     this.activity.refreshSceneAnimation();
                  }
               }

               // Copies the join reply's fast-data list into activity.fastDataList and replays
               // each entry as an animation. Type "butterfly" plays WEDDING_BUTTERFLY and "shine"
               // plays WEDDING_FLGHT. Anything else, including an empty type, plays WEDDING_GOLD.
               // A null or empty list leaves fastDataList as it was.
               if(this.activity.joinWeddingInfo.getFastDataList() != null && this.activity.joinWeddingInfo.getFastDataList().size() > 0) {
                  this.activity.fastDataList.clear();
                  this.activity.fastDataList.addAll(this.activity.joinWeddingInfo.getFastDataList());
                  Iterator iterator = this.activity.joinWeddingInfo.getFastDataList().iterator();

                  while(iterator.hasNext()) {
                     FastData fastData = (FastData)iterator.next();
                     if(!StringUtil.isEmpty(fastData.getType()) && fastData.getType().equals("butterfly")) {
                        this.activity.playAnimation(WeddingHallActivity$ANIMTYPE.WEDDING_BUTTERFLY, fastData);
                     } else if(!StringUtil.isEmpty(fastData.getType()) && fastData.getType().equals("shine")) {
                        this.activity.playAnimation(WeddingHallActivity$ANIMTYPE.WEDDING_FLGHT, fastData);
                     } else {
                        this.activity.playAnimation(WeddingHallActivity$ANIMTYPE.WEDDING_GOLD, fastData);
                     }
                  }
               }
            }
         } else if(code == 999) {
            MyToastUtil.getInstance().showCustomToast(this.activity.getString(R.string.request_failed));
            this.activity.finish();
         } else if(code == 101) {
            MyToastUtil.getInstance().showCustomToast(this.activity.getString(R.string.wedding_not_found));
            this.activity.finish();
         } else if(code == 102) {
            MyToastUtil.getInstance().showCustomToast(this.activity.getString(R.string.wedding_not_started));
            this.activity.finish();
         } else if(code == 103) {
            MyToastUtil.getInstance().showCustomToast(this.activity.getString(R.string.wedding_not_invited));
            this.activity.finish();
         } else if(code == 104) {
            MyToastUtil.getInstance().showCustomToast(this.activity.getString(R.string.wedding_over));
            this.activity.finish();
         } else if(code == 105) {
            MyToastUtil.getInstance().showCustomToast(this.activity.getString(R.string.wedding_hall_full));
            this.activity.finish();
         }
      } else {
         int resultCode;
         // Only failures are reported for a sent chat: code 0 shows nothing here, and codes
         // outside 101 to 104 are ignored.
         if(Events.ACTION_SEND_WEDDING_CHAT.equals(action)) {
            resultCode = intent.getIntExtra("code", 0);
            if(resultCode != 0) {
               if(resultCode == 103) {
                  MyToastUtil.getInstance().showCustomToast(this.activity.getString(R.string.wedding_chat_too_fast));
               } else if(resultCode == 104) {
                  MyToastUtil.getInstance().showCustomToast(this.activity.getString(R.string.wedding_chat_forbidden));
               } else if(resultCode == 101) {
                  MyToastUtil.getInstance().showCustomToast(this.activity.getString(R.string.wedding_chat_not_in_hall));
               } else if(resultCode == 102) {
                  MyToastUtil.getInstance().showCustomToast(this.activity.getString(R.string.wedding_chat_empty));
               }
            }
         } else if(Events.ACTION_WEDDING_NOTICE.equals(action)) {
            resultCode = intent.getIntExtra("code", 0);
            if(resultCode == 0) {
               ;
            }
         } else if(Events.ACTION_WEDDING_CHAT_MESSAGE.equals(action)) {
            resultCode = intent.getIntExtra("code", 0);
            if(resultCode == 0) {
               // Each message is routed by isVoice into the text or voice list. The adapter for a
               // list is built on the first message of its kind. Later arrivals are added to the
               // list that was passed to that adapter, followed only by notifyDataSetChanged.
               WeddingChatMsgInfo chatMsg = (WeddingChatMsgInfo)intent.getSerializableExtra("weddingChatMsgInfo");
               if(!chatMsg.isVoice()) {
                  this.activity.textMessages.add(chatMsg);
                  if(this.activity.textMessages != null && this.activity.textMessages.size() > 0) {
                     // isFirstTextLoad is shared with the history branch. Whichever of the two
                     // first handles a non-empty text list creates the adapter, and the other only
                     // notifies it.
                     if(this.activity.isFirstTextLoad) {
                        this.activity.isFirstTextLoad = false;
                        this.activity.textChatAdapter = new WeddingChatListAdapter(this.activity, this.activity.textMessages);
                        this.activity.textChatListView.setAdapter(this.activity.textChatAdapter);
                     } else {
                        this.activity.textChatAdapter.notifyDataSetChanged();
                     }
                  }
               } else {
                  this.activity.voiceMessages.add(chatMsg);
                  if(this.activity.voiceMessages != null && this.activity.voiceMessages.size() > 0) {
                     this.activity.showView((View)this.activity.voiceChatListView);
                     // A voice message makes the voice list visible and is handed to
                     // playVoiceMessage as soon as it arrives, before the adapter is created or
                     // notified.
                     this.activity.playVoiceMessage(chatMsg);
                     if(this.activity.isFirstVoiceLoad) {
                        this.activity.isFirstVoiceLoad = false;
                        // The voice adapter also receives the activity's voicePlayCallback. The
                        // history branch builds it the same way.
                        this.activity.voiceChatAdapter = new WeddingVoiceChatListAdapter(this.activity, this.activity.voiceMessages, this.activity.voicePlayCallback);
                        this.activity.voiceChatListView.setAdapter(this.activity.voiceChatAdapter);
                     } else {
                        this.activity.voiceChatAdapter.notifyDataSetChanged();
                     }
                  }
               }
            } else if(resultCode == 103) {
               MyToastUtil.getInstance().showCustomToast(this.activity.getString(R.string.wedding_chat_too_fast));
            } else if(resultCode == 104) {
               MyToastUtil.getInstance().showCustomToast(this.activity.getString(R.string.wedding_chat_forbidden));
            } else if(resultCode == 101) {
               MyToastUtil.getInstance().showCustomToast(this.activity.getString(R.string.wedding_chat_not_in_hall));
            } else if(resultCode == 102) {
               MyToastUtil.getInstance().showCustomToast(this.activity.getString(R.string.wedding_chat_empty));
            }
         } else if(Events.ACTION_WEDDING_STATUS.equals(action)) {
            resultCode = intent.getIntExtra("code", 0);
            if(resultCode == 0) {
               // weddingStatus is taken from the reply. The couple's names, ids, avatars, levels,
               // role and scene values on the status object are then overwritten with the copies
               // taken at join time.
               this.activity.weddingStatusInfo = (WeddingStatusInfo)intent.getSerializableExtra("weddingStatusInfo");
               if(this.activity.weddingStatusInfo != null) {
                  this.activity.weddingStatus = this.activity.weddingStatusInfo.getStatus();
                  this.activity.weddingStatusInfo.setRole(this.activity.role);
                  this.activity.weddingStatusInfo.setGroomName(this.activity.groomName);
                  this.activity.weddingStatusInfo.setGroomAvatar(this.activity.groomAvatar);
                  this.activity.weddingStatusInfo.setGroomId(this.activity.groomId);
                  this.activity.weddingStatusInfo.setBrideName(this.activity.brideName);
                  this.activity.weddingStatusInfo.setSceneType(this.activity.sceneType);
                  this.activity.weddingStatusInfo.setSceneLevel(this.activity.sceneLevel);
                  this.activity.weddingStatusInfo.setBrideId(this.activity.brideId);
                  this.activity.weddingStatusInfo.setBrideAvatar(this.activity.brideAvatar);
                  this.activity.weddingStatusInfo.setGroomLevel(this.activity.groomLevel);
                  this.activity.weddingStatusInfo.setBrideLevel(this.activity.brideLevel);
                  // The scene decision and direct rebuild repeat the join branch step for step. A
                  // change to one needs the same change in the other, or join and status replies
                  // would show different scenes.
                  if(this.activity.weddingStatus != 4 && this.activity.weddingStatus != 0) {
                     if(!App.weddingSceneShown) {
                        this.activity.startWeddingScene();
                     } else {
                        View sceneView = App.layoutInflater.inflate(R.layout.wedding_scene_layout, null);
                        ImageView firstDecoration = (ImageView)sceneView.findViewById(R.id.wedding_decoration_first);
                        ImageView secondDecoration = (ImageView)sceneView.findViewById(R.id.wedding_decoration_second);
                        this.activity.firstSceneImage = (ImageView)sceneView.findViewById(R.id.wedding_scene_first);
                        this.activity.secondSceneImage = (ImageView)sceneView.findViewById(R.id.wedding_scene_second);
                        this.activity.startDecorationAnimation(firstDecoration);
                        this.activity.startDecorationAnimation(secondDecoration);
                        this.activity.showView(this.activity.firstSceneImage);
                        this.activity.showView(this.activity.secondSceneImage);
                        WeddingHallActivity.sceneContainer.removeAllViews();
                        WeddingHallActivity.sceneContainer.addView(sceneView);
                        this.activity.showView(WeddingHallActivity.sceneContainer);
                        this.activity.setSceneImages(this.activity.sceneType, this.activity.firstSceneImage, this.activity.secondSceneImage);
                        App.weddingSceneShown = true;
                        App.weddingScenePending = false;
                        this.activity.refreshSceneAnimation();
                     }
                  }
               }
            }
         } else if(Events.ACTION_WEDDING_HISTORY.equals(action)) {
            resultCode = intent.getIntExtra("code", 0);
            if(resultCode == 0) {
               WeddingHistoryMsgInfo historyInfo = (WeddingHistoryMsgInfo)intent.getSerializableExtra("weddingHistoryMsgInfo");
               // The reply's start value becomes the stored offset for its type, so the next
               // history request of that type begins there.
               if("voice".equals(historyInfo.getType())) {
                  this.activity.voiceHistoryStart = historyInfo.getStart();
               } else {
                  this.activity.textHistoryStart = historyInfo.getStart();
               }

               if(historyInfo.getMessages() != null && historyInfo.getMessages().size() > 0) {
                  ArrayList messages = historyInfo.getMessages();
                  // Reversing before inserting each message at index 0 keeps the page's own order
                  // above the existing messages. A page [m1, m2, m3] is reversed to [m3, m2, m1],
                  // and inserting m3, then m2, then m1 at the front gives [m1, m2, m3,
                  // existing...]. Collections.reverse reorders the reply's list in place.
                  Collections.reverse(messages);
                  Iterator iterator = messages.iterator();

                  // Older messages go to the top of their list
                  while(iterator.hasNext()) {
                     WeddingChatMsgInfo message = (WeddingChatMsgInfo)iterator.next();
                     // Messages are routed by isVoice, not by the page's type, so a text page can
                     // still add to the voice list.
                     if(message.isVoice()) {
                        this.activity.voiceMessages.add(0, message);
                     } else {
                        this.activity.textMessages.add(0, message);
                     }
                  }

                  // Both lists are refreshed after any non-empty page. A list that is still empty
                  // after the insert is marked fully loaded, each only on a page of its own type.
                  if(this.activity.textMessages != null && this.activity.textMessages.size() > 0) {
                     this.activity.textRefreshView.onRefreshComplete();
                     // Same first-load adapter creation as in the live chat branch; the shared
                     // flag keeps the two branches from both creating an adapter.
                     if(this.activity.isFirstTextLoad) {
                        this.activity.isFirstTextLoad = false;
                        this.activity.textChatAdapter = new WeddingChatListAdapter(this.activity, this.activity.textMessages);
                        this.activity.textChatListView.setAdapter(this.activity.textChatAdapter);
                     } else {
                        this.activity.textChatAdapter.notifyDataSetChanged();
                     }
                  } else {
                     this.activity.textRefreshView.onRefreshComplete();
                     if(!"voice".equals(historyInfo.getType())) {
                        this.activity.textRefreshView.setNoMoreData(true);
                     }
                  }

                  if(this.activity.voiceMessages != null && this.activity.voiceMessages.size() > 0) {
                     this.activity.voiceRefreshView.onRefreshComplete();
                     if(this.activity.isFirstVoiceLoad) {
                        this.activity.isFirstVoiceLoad = false;
                        this.activity.voiceChatAdapter = new WeddingVoiceChatListAdapter(this.activity, this.activity.voiceMessages, this.activity.voicePlayCallback);
                        this.activity.voiceChatListView.setAdapter(this.activity.voiceChatAdapter);
                     } else {
                        this.activity.voiceChatAdapter.notifyDataSetChanged();
                     }
                  } else {
                     this.activity.voiceRefreshView.onRefreshComplete();
                     if("voice".equals(historyInfo.getType())) {
                        this.activity.voiceRefreshView.setNoMoreData(true);
                     }
                  }
               } else if(!this.activity.isVoiceChatShown) {
                  this.activity.textRefreshView.onRefreshComplete();
                  this.activity.textRefreshView.setNoMoreData(true);
               } else {
                  this.activity.voiceRefreshView.onRefreshComplete();
                  this.activity.voiceRefreshView.setNoMoreData(true);
               }
            }
         } else if(Events.ACTION_WEDDING_GIFT_FOR_COUPLE.equals(action)) {
            resultCode = intent.getIntExtra("code", 0);
            if(resultCode == 0) {
               // refreshMoney runs on any success, even when the reply carries no gift details.
               this.activity.refreshMoney();
               WeddingSendGiftForHusbandAndWifeInfo coupleGift = (WeddingSendGiftForHusbandAndWifeInfo)intent.getSerializableExtra("weddingSendGiftForHusbandAndWifeInfo");
               if(coupleGift != null) {
                  // Only "redpacket" and "sweet" play an animation here. Any other type goes
                  // straight to storing the left count.
                  if("redpacket".equals(coupleGift.getType())) {
                     this.activity.playAnimation(WeddingHallActivity$ANIMTYPE.WEDDING_REDPACKET, coupleGift);
                  } else if("sweet".equals(coupleGift.getType())) {
                     this.activity.playAnimation(WeddingHallActivity$ANIMTYPE.WEDDING_SUGAR, coupleGift);
                  }

                  this.activity.coupleGiftLeftCount = coupleGift.getLeftCount();
                  String amount = coupleGift.getGold();
                  String yuanbao = coupleGift.getYuanbao();
                  // Gold is used when it is set; yuanbao, with the jindou unit, only when gold is
                  // empty. For gold "" and yuanbao "50" the text is spent_prefix + "50" +
                  // unit_jindou. A chosen amount of "0" shows no toast.
                  if(!TextUtils.isEmpty(amount) || !TextUtils.isEmpty(yuanbao)) {
                     String unit = this.activity.getString(R.string.unit_gold);
                     if(TextUtils.isEmpty(amount)) {
                        unit = this.activity.getString(R.string.unit_jindou);
                        amount = coupleGift.getYuanbao();
                     } else {
                        amount = coupleGift.getGold();
                     }

                     // action is reused to hold the message text; nothing later in this call reads
                     // it as the intent action.
                     action = this.activity.getString(R.string.spent_prefix) + amount + unit;
                     if(!"0".equals(amount)) {
                        MyToastUtil.getInstance().showCenterCustomToast(action);
                     }
                  }
               }
            } else if(resultCode == 102) {
               // Code 102 shows the dialog_notice_title string and 998 the short balance message.
               // Non-zero codes not listed show nothing.
               MyToastUtil.getInstance().showCustomToast(this.activity.getString(R.string.dialog_notice_title));
            } else if(resultCode == 998) {
               MyToastUtil.getInstance().showCustomToast(this.activity.getString(R.string.balance_not_enough_short));
            } else if(resultCode == 999) {
               MyToastUtil.getInstance().showCustomToast(this.activity.getString(R.string.wedding_gift_failed));
            } else if(resultCode == 101) {
               MyToastUtil.getInstance().showCustomToast(this.activity.getString(R.string.wedding_couple_gift_only));
            }
         } else if(Events.ACTION_WEDDING_TAKE_RED_PACKET_AND_SUGAR.equals(action)) {
            // No code is checked. The extra is passed to showTakeRedPacketResult as read, which is
            // null when it is absent.
            WeddingTakeRedPacketAndSugar takeInfo = (WeddingTakeRedPacketAndSugar)intent.getSerializableExtra("takeRedPacketAndSugar");
            this.activity.showTakeRedPacketResult(takeInfo);
         } else if(Events.ACTION_WEDDING_END.equals(action)) {
            this.activity.hideProgressDialog();
            resultCode = intent.getIntExtra("code", 0);
            if(resultCode == 0) {
               // Resets the shared flags. The two gift-icon flags gate the icon animations at the
               // end of the gift-info branch. Clearing App.weddingSceneShown sends the next join
               // or status reply through startWeddingScene again. The "currentAnimation"
               // preference is set to 0 and AnimationUtils.stopAll runs before onWeddingEnded.
               WeddingHallActivity.giftIconAnimationsStopped = true;
               WeddingHallActivity.thirdGiftIconAnimationStopped = true;
               App.weddingSceneShown = false;
               AnimationUtils.stopAll();
               App.preferences.edit().putInt("currentAnimation", 0).commit();
               App.isWeddingAnimationPlaying = false;
               App.weddingScenePending = false;
               WeddingHallActivity.isWeddingRunning = false;
               this.activity.onWeddingEnded();
               // The countdown runnable is removed only when a handler exists.
               if(this.activity.handler != null) {
                  this.activity.handler.removeCallbacks(this.activity.countdownRunnable);
               }
            }
         } else if(Events.ACTION_WEDDING_GUEST_NUMBER.equals(action)) {
            resultCode = intent.getIntExtra("code", 0);
            if(resultCode == 0) {
               // A missing guest_num is shown as 0. The count is inserted through the
               // wedding_guest_count format string.
               action = String.valueOf(intent.getIntExtra("guest_num", 0));
               action = String.format(this.activity.getString(R.string.wedding_guest_count), new Object[]{action});
               this.activity.updateTextView(this.activity.guestNumberView, action);
            }
         } else if(Events.ACTION_WEDDING_GIFT_FOR_GUEST.equals(action)) {
            resultCode = intent.getIntExtra("code", 0);
            if(resultCode == 0) {
               // A gift with isShowAnimation plays the animation for its type (balloon, kiss,
               // flower, wantgift or bouquet) and shows no spend toast. Otherwise the spend toast
               // follows the gold-first rule of the couple-gift branch, with action first holding
               // the yuanbao value and then the chosen amount.
               WeddingSendGiftForGuestInfo guestGift = (WeddingSendGiftForGuestInfo)intent.getSerializableExtra("sendGiftForGuestInfo");
               if(guestGift != null) {
                  String gold = guestGift.getGold();
                  action = guestGift.getYuanbao();
                  if(guestGift.isShowAnimation()) {
                     if("balloon".equals(guestGift.getType())) {
                        this.activity.playAnimation(WeddingHallActivity$ANIMTYPE.WEDDING_QIQIU, guestGift);
                     } else if("kiss".equals(guestGift.getType())) {
                        this.activity.playAnimation(WeddingHallActivity$ANIMTYPE.WEDDING_KISS, guestGift);
                     } else if("flower".equals(guestGift.getType())) {
                        this.activity.playAnimation(WeddingHallActivity$ANIMTYPE.WEDDING_FLOWER, guestGift);
                     } else if("wantgift".equals(guestGift.getType())) {
                        this.activity.playAnimation(WeddingHallActivity$ANIMTYPE.WEDDING_WANTGIFT, guestGift);
                     } else if("bouquet".equals(guestGift.getType())) {
                        this.activity.playAnimation(WeddingHallActivity$ANIMTYPE.WEDDING_BOUQUET, guestGift);
                     }
                  } else if(!TextUtils.isEmpty(gold) || !TextUtils.isEmpty(action)) {
                     String unit = this.activity.getString(R.string.unit_gold);
                     if(TextUtils.isEmpty(gold)) {
                        unit = this.activity.getString(R.string.unit_jindou);
                        action = guestGift.getYuanbao();
                     } else {
                        action = guestGift.getGold();
                     }

                     String message = this.activity.getString(R.string.spent_prefix) + action + unit;
                     if(!"0".equals(action)) {
                        MyToastUtil.getInstance().showCenterCustomToast(message);
                     }
                  }
               }
            } else if(resultCode == 101) {
               MyToastUtil.getInstance().showCustomToast(this.activity.getString(R.string.dialog_notice_title));
            } else if(resultCode == 999) {
               MyToastUtil.getInstance().showCustomToast(this.activity.getString(R.string.wedding_gift_failed));
            } else if(resultCode == 102) {
               MyToastUtil.getInstance().showCustomToast(this.activity.getString(R.string.wedding_gift_unavailable));
            }
         } else {
            // The labeled block lets every action except gift info be handled inside the if and
            // leave through break handled. Gift info falls past the if to the code that builds the
            // gift bar.
            handled: {
               String moneyType;
               if(!Events.ACTION_WEDDING_GIFT_INFO.equals(action)) {
                  if(Events.ACTION_SEND_GIFT_SUCCESS.equals(action)) {
                     // The gift's price is parsed with Integer.parseInt, so it must be a decimal
                     // int string. The toast uses getCost, not this parsed price.
                     Gifts gift = (Gifts)intent.getSerializableExtra("gift");
                     this.activity.currentGift = gift;
                     resultCode = Integer.parseInt(this.activity.currentGift.getPrice());
                     moneyType = intent.getStringExtra("moneytype");
                     action = this.activity.getString(R.string.unit_gold);
                     // The unit stays gold unless moneytype equals Gifts.MONEY_TYPE_YUANBAO, so a
                     // missing moneytype also shows gold.
                     if(Gifts.MONEY_TYPE_YUANBAO.equals(moneyType)) {
                        action = this.activity.getString(R.string.unit_jindou);
                     }

                     // A gift animation plays only for gold gifts priced at 10000 or more. Price
                     // "10000" in gold plays one; "9999" in gold or "20000" in yuanbao plays none.
                     // The gift whose name matches the fixed literal gets WEDDING_YURUYI, and
                     // every other qualifying gift gets WEDDING_ZUANSHIXIANGLIAN.
                     if(resultCode >= 10000 && Gifts.MONEY_TYPE_GOLD.equals(moneyType)) {
                        if("\u7389\u5982\u610f".equals(gift.getName())) {
                           this.activity.playGiftAnimation(WeddingHallActivity$ANIMTYPE.WEDDING_YURUYI);
                        } else {
                           this.activity.playGiftAnimation(WeddingHallActivity$ANIMTYPE.WEDDING_ZUANSHIXIANGLIAN);
                        }
                     }

                     if(gift != null) {
                        MyToastUtil.getInstance().showCenterCustomToast(this.activity.getString(R.string.gift_sent_prefix) + gift.getName() + this.activity.getString(R.string.spent_prefix) + gift.getCost() + action);
                     }

                     // The money refresh here goes out as an ACTION_REFRESH_MONEY broadcast from
                     // the activity, unlike the couple-gift branch, which calls refreshMoney
                     // directly.
                     this.activity.sendBroadcast(new Intent(Events.ACTION_REFRESH_MONEY));
                  } else if(Events.ACTION_SEND_GIFT_FAILED.equals(action)) {
                     resultCode = intent.getIntExtra("code", 0);
                     if(resultCode != 0) {
                        // Codes 601, 602 and 822 are passed to handleSendGiftError. Codes 404, 406
                        // and 407 show a centered toast with the code appended, and 405 opens the
                        // not-enough-money dialog. Any other non-zero code, for example 500, shows
                        // the gift_send_failed_code text followed by 500.
                        if(resultCode == 601) {
                           this.activity.handleSendGiftError(resultCode);
                        } else if(resultCode == 602) {
                           this.activity.handleSendGiftError(resultCode);
                        } else if(resultCode == 822) {
                           this.activity.handleSendGiftError(resultCode);
                        } else if(resultCode == 404) {
                           MyToastUtil.getInstance().showCenterToast(this.activity.getString(R.string.gift_not_found_code) + resultCode);
                        } else if(resultCode == 406) {
                           MyToastUtil.getInstance().showCenterToast(this.activity.getString(R.string.gift_send_refused_code) + resultCode);
                        } else if(resultCode == 407) {
                           MyToastUtil.getInstance().showCenterToast(this.activity.getString(R.string.gift_send_limit_code) + resultCode);
                        } else if(resultCode == 405) {
                           this.activity.showNotEnoughMoneyDialog();
                        } else {
                           MyToastUtil.getInstance().showCustomToast(this.activity.getString(R.string.gift_send_failed_code) + resultCode);
                        }
                     }
                  } else if(action.equals(Events.ACTION_UPDATE_MONEY)) {
                     action = intent.getStringExtra("gold");
                     String yuanbao = intent.getStringExtra("yuanbao");
                     // Each balance is replaced only when its extra is non-empty and passes
                     // isNumber; otherwise the previous goldCount or yuanbaoCount stays. Both are
                     // parsed with Integer.parseInt before widening to long, so the text must fit
                     // in an int.
                     if(!StringUtil.isEmpty(action) && this.activity.isNumber(action)) {
                        this.activity.goldCount = (long)Integer.parseInt(action);
                        String.format(this.activity.getString(R.string.wedding_gold_count), new Object[]{Long.valueOf(this.activity.goldCount)});
                     }

                     if(!StringUtil.isEmpty(yuanbao)) {
                        if(this.activity.isNumber(yuanbao)) {
                           this.activity.yuanbaoCount = (long)Integer.parseInt(yuanbao);
                        }

                        String.format(this.activity.getString(R.string.balance_gold_yuanbao), new Object[]{Long.valueOf(this.activity.goldCount), Long.valueOf(this.activity.yuanbaoCount)});
                     }
                  } else if(Events.ACTION_WEDDING_SCENE_REFRESH.equals(action)) {
                     this.activity.refreshSceneAnimation();
                  } else if(action.equals(Events.ACTION_VOICE_UPLOADED)) {
                     // Reads the wedding id from joinWeddingInfo, so a successful join must have
                     // come first. The uploaded file's URL is stored in voiceFileUrl and sent as a
                     // "voice" message with a fixed text literal and the length from
                     // getVoiceLength.
                     this.activity.hideProgressDialog();
                     action = intent.getStringExtra("fileUrl");
                     this.activity.voiceFileUrl = action;
                     this.activity.sendWeddingMessage("voice", "\u8bed\u97f3\u6d88\u606f", "", this.activity.joinWeddingInfo.getWeddingId(), this.activity.voiceFileUrl, this.activity.getVoiceLength());
                  }
                  break handled;
               }

               // Needs joinWeddingInfo from a successful join and a non-null giftInfo extra. Any
               // role other than "bridegroom" or "bride" gets the guest gift bar, and the couple
               // gets the couple bar. Items are appended to giftBar.
               int giftResultCode = intent.getIntExtra("code", 0);
               if(giftResultCode == 0) {
                  this.activity.weddingGiftInfo = (WeddingGiftInfo)intent.getSerializableExtra("giftInfo");
                  ArrayList coupleGifts = this.activity.weddingGiftInfo.getCoupleGifts();
                  ArrayList guestGifts = this.activity.weddingGiftInfo.getGuestGifts();
                  if(!"bridegroom".equals(this.activity.joinWeddingInfo.getRole()) && !"bride".equals(this.activity.joinWeddingInfo.getRole())) {
                     if(guestGifts != null && guestGifts.size() > 0) {
                        // Guests are not offered applause
                        for(giftResultCode = 0; giftResultCode < guestGifts.size(); ++giftResultCode) {
                           // Removing at the index and stepping it back one re-checks the element
                           // that moved into that slot. For [applaud, applaud, flower], index 0 is
                           // removed, the index returns to 0, the second applaud is removed, and
                           // flower is then checked at 0. Every type must be non-null, since
                           // equals is called on it.
                           if(((WeddingGiftInfoDetails)guestGifts.get(giftResultCode)).getType().equals("applaud")) {
                              guestGifts.remove(giftResultCode--);
                           }
                        }

                        // Builds one item per remaining guest gift. Flower, balloon and kiss take
                        // entries 0, 1 and 2 of the guest icon and name arrays; any other type
                        // keeps the layout's default icon and text. The details object is stored
                        // as the item's tag.
                        for(giftResultCode = 0; giftResultCode < guestGifts.size(); ++giftResultCode) {
                           RelativeLayout itemLayout = (RelativeLayout)App.layoutInflater.inflate(R.layout.wedding_gift_item, null);
                           itemLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                           itemLayout.setGravity(Gravity.CENTER);
                           ImageView icon = (ImageView)itemLayout.findViewById(R.id.wedding_gift_icon);
                           TextView nameView = (TextView)itemLayout.findViewById(R.id.wedding_gift_name);
                           if("flower".equals(((WeddingGiftInfoDetails)guestGifts.get(giftResultCode)).getType())) {
                              icon.setImageResource(this.activity.guestGiftIcons[0]);
                              nameView.setText(this.activity.guestGiftNames[0]);
                           } else if("balloon".equals(((WeddingGiftInfoDetails)guestGifts.get(giftResultCode)).getType())) {
                              icon.setImageResource(this.activity.guestGiftIcons[1]);
                              nameView.setText(this.activity.guestGiftNames[1]);
                           } else if("kiss".equals(((WeddingGiftInfoDetails)guestGifts.get(giftResultCode)).getType())) {
                              icon.setImageResource(this.activity.guestGiftIcons[2]);
                              nameView.setText(this.activity.guestGiftNames[2]);
                           }

                           itemLayout.setTag(guestGifts.get(giftResultCode));
                           this.activity.giftBar.addView(itemLayout);
                           // The first three items' icons are kept for the icon animations at the
                           // end of this branch; icons of later items are not kept.
                           if(giftResultCode == 0) {
                              this.activity.firstGiftIcon = icon;
                           } else if(giftResultCode == 1) {
                              this.activity.secondGiftIcon = icon;
                           } else if(giftResultCode == 2) {
                              this.activity.thirdGiftIcon = icon;
                           }

                           // Each item gets its own listener instance, built with this receiver.
                           itemLayout.setOnClickListener(new WeddingHallActivity$2$2(this));
                        }
                     }
                  } else if(coupleGifts != null && coupleGifts.size() > 0) {
                     resultCode = 0;

                     // Items are added up to and including the wish gift or the bouquet
                     while(true) {
                        if(resultCode >= coupleGifts.size()) {
                           break;
                        }

                        RelativeLayout itemLayout = (RelativeLayout)App.layoutInflater.inflate(R.layout.wedding_gift_item, null);
                        itemLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        itemLayout.setGravity(Gravity.CENTER);
                        ImageView icon = (ImageView)itemLayout.findViewById(R.id.wedding_gift_icon);
                        TextView nameView = (TextView)itemLayout.findViewById(R.id.wedding_gift_name);
                        // Sweet and red packet also store their gold and yuanbao costs on the
                        // activity. Any other type uses couple icon and name entry 2 for the
                        // bridegroom and entry 3 for the bride.
                        if("sweet".equals(((WeddingGiftInfoDetails)coupleGifts.get(resultCode)).getType())) {
                           this.activity.sweetGoldCost = ((WeddingGiftInfoDetails)coupleGifts.get(resultCode)).getGoldCost();
                           this.activity.sweetYuanbaoCost = ((WeddingGiftInfoDetails)coupleGifts.get(resultCode)).getYuanbaoCost();
                           icon.setImageResource(this.activity.coupleGiftIcons[0]);
                           nameView.setText(this.activity.coupleGiftNames[0]);
                        } else if("redpacket".equals(((WeddingGiftInfoDetails)coupleGifts.get(resultCode)).getType())) {
                           this.activity.redPacketGoldCost = ((WeddingGiftInfoDetails)coupleGifts.get(resultCode)).getGoldCost();
                           this.activity.redPacketYuanbaoCost = ((WeddingGiftInfoDetails)coupleGifts.get(resultCode)).getYuanbaoCost();
                           icon.setImageResource(this.activity.coupleGiftIcons[1]);
                           nameView.setText(this.activity.coupleGiftNames[1]);
                        } else if(this.activity.joinWeddingInfo.getRole().equals("bridegroom")) {
                           icon.setImageResource(this.activity.coupleGiftIcons[2]);
                           nameView.setText(this.activity.coupleGiftNames[2]);
                        } else if(this.activity.joinWeddingInfo.getRole().equals("bride")) {
                           icon.setImageResource(this.activity.coupleGiftIcons[3]);
                           nameView.setText(this.activity.coupleGiftNames[3]);
                        }

                        itemLayout.setTag(coupleGifts.get(resultCode));
                        // The scan covers the whole list, not only the items shown. For [sweet,
                        // redpacket, wantgift, bouquet], three items are added and the loop stops
                        // at wantgift, yet both wantGiftCost and bouquetCost are set.
                        Iterator iterator = coupleGifts.iterator();

                        while(iterator.hasNext()) {
                           WeddingGiftInfoDetails details = (WeddingGiftInfoDetails)iterator.next();
                           if("wantgift".equals(details.getType())) {
                              this.activity.wantGiftCost = details.getCost();
                           }

                           if("bouquet".equals(details.getType())) {
                              this.activity.bouquetCost = details.getCost();
                           }
                        }

                        if(resultCode == 0) {
                           this.activity.firstGiftIcon = icon;
                        } else if(resultCode == 1) {
                           this.activity.secondGiftIcon = icon;
                        } else if(resultCode == 2) {
                           this.activity.thirdGiftIcon = icon;
                        }

                        this.activity.giftBar.addView(itemLayout);
                        itemLayout.setOnClickListener(new WeddingHallActivity$2$1(this));
                        // The type is read back from the tag just set, and the break comes after
                        // addView, so the wantgift or bouquet item itself stays in the bar.
                        // getType must be non-null here.
                        String type = ((WeddingGiftInfoDetails)itemLayout.getTag()).getType();
                        if(type.equals("wantgift")) {
                           break;
                        }

                        if(type.equals("bouquet")) {
                           break;
                        }

                        ++resultCode;
                     }
                  }

                  // The wedding-end branch sets both flags to true, which stops these calls. The
                  // third icon has its own flag, so with both flags false animateThirdGiftIcon is
                  // called by both checks.
                  if(!WeddingHallActivity.giftIconAnimationsStopped) {
                     this.activity.animateFirstGiftIcon();
                     this.activity.animateSecondGiftIcon();
                     this.activity.animateThirdGiftIcon();
                  }

                  if(!WeddingHallActivity.thirdGiftIconAnimationStopped) {
                     this.activity.animateThirdGiftIcon();
                  }
               }
            }
         }
      }

   }
}
