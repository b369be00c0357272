/*
 * Dispatches chat-screen broadcasts by action and applies each one to the ChatMain it was built
 * with. Each branch reads its extras from the intent. It then changes shared ChatMain state, such
 * as currentPartner, partnerUser, favoriteBusy, canChat, chatReady or tipText, or the row views
 * kept in msgUtil's holder maps, and asks msgUtil to redraw where rows change. Server results
 * arrive as a "code" extra, where 0 means success and other values pick a toast or a dialog.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.util.ChatMsgUtil$ViewHolder;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.R;

import net.dalrira.DateRecords;
import net.dalrira.DatingScene;
import net.dalrira.Events;
import net.dalrira.User;

class ChatMain$65 extends BroadcastReceiver
{
  final ChatMain chatMain;

  ChatMain$65(ChatMain chatMain)
  {
    this.chatMain = chatMain;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    if (intent != null)
    {
      // The actions are compared with equals in one if-else chain, so at most one branch runs per
      // broadcast.
      String action = intent.getAction();
      if (action.equals(Events.ACTION_STATUS_CHANGED))
      {
        // -1 is the default when the extra is missing, so the tendency icon changes only when a
        // status was sent.
        int status = intent.getIntExtra("status", -1);
        if (status != -1)
          ChatMain.setTendencyIcon(this.chatMain, status);
      }
      else if (action.equals(Events.ACTION_USER_UPDATE))
      {
        if (!this.chatMain.ignoreUserUpdate)
        {
          DateRecords user = (DateRecords)intent.getSerializableExtra("user");
          if ((this.chatMain.currentPartner != null) && (StringUtil.isEmpty(this.chatMain.currentPartner.getJid())))
          {
          }
        }
      }
      else if (action.equals(Events.ACTION_TASK_UPDATE))
      {
        DateRecords task = (DateRecords)intent.getSerializableExtra("task");
        // isTaskActive is read after updateTaskIcon(). The stored record is replaced by the broadcast
        // one only when it is true.
        this.chatMain.updateTaskIcon();
        if (this.chatMain.isTaskActive)
        {
          this.chatMain.currentPartner = task;
          ChatMain.bindRecords(this.chatMain, task);
        }
      }
      else if (action.equals(Events.ACTION_CHAT_ENDED))
      {
        // The ended-chat intent is kept in pendingIntent and also passed to handleIntent. canChat
        // and chatReady are cleared, and the input, panel, recording and chat bars are hidden
        // before the ended layout is shown.
        this.chatMain.pendingIntent = intent;
        this.chatMain.canChat = false;
        this.chatMain.inputBar.setVisibility(View.GONE);
        this.chatMain.bottomPanel.setVisibility(View.GONE);
        this.chatMain.panelContainer.setVisibility(View.GONE);
        this.chatMain.recordingFrame.setVisibility(View.GONE);
        this.chatMain.hideViewById(R.id.chat_signature_text);
        this.chatMain.chatBar.setVisibility(View.GONE);
        ChatMain.handleIntent(this.chatMain, intent);
        this.chatMain.findViewById(R.id.chat_ended_layout).setVisibility(View.VISIBLE);
        this.chatMain.chatReady = false;
      }
      else if (action.equals(Events.ACTION_FILE_DOWNLOADED))
      {
        String fileId = intent.getStringExtra("fileid");
        if (this.chatMain.msgUtil != null)
        {
          // File rows are looked up by the fileid extra in the map from getFileHolders. When no
          // holder is mapped, only the list refresh runs.
          ChatMsgUtil$ViewHolder holder = (ChatMsgUtil$ViewHolder)this.chatMain.msgUtil.getFileHolders().get(fileId);
          if ((holder != null) && (holder.downloadProgress != null))
            holder.downloadProgress.setVisibility(View.GONE);
          this.chatMain.msgUtil.refreshList();
        }
      }
      else if (action.equals(Events.ACTION_FILE_UPLOAD_PROGRESS))
      {
      }
      else if (action.equals(Events.ACTION_FILE_UPLOADED))
      {
        String fileId = intent.getStringExtra("fileid");
        if (this.chatMain.msgUtil != null)
        {
          ChatMsgUtil$ViewHolder holder = (ChatMsgUtil$ViewHolder)this.chatMain.msgUtil.getFileHolders().get(fileId);
          if (holder != null)
          {
            // uploadProgress is hidden directly, while uploadCover is checked for null first.
            // updateHolder then receives the changed holder before the whole list is redrawn.
            holder.uploadProgress.setVisibility(View.GONE);
            if (holder.uploadCover != null)
              holder.uploadCover.setVisibility(View.GONE);
            this.chatMain.msgUtil.updateHolder(holder);
          }
          this.chatMain.msgUtil.refreshList();
        }
      }
      else if (action.equals(Events.ACTION_FILE_UPLOAD_FAILED))
      {
      }
      else if (action.equals(Events.ACTION_CLOSE_CHAT))
      {
        // The close action only finishes the activity and reads no extras.
        this.chatMain.finish();
      }
      else if (action.equals(Events.ACTION_MESSAGE_SENT))
      {
      }
      else if (action.equals(Events.ACTION_BUY_SCENE_RESULT))
      {
        String sceneId = intent.getStringExtra("id");
        intent.getStringExtra("yingbi");
        // A missing code extra defaults to 0, which is treated as a successful purchase.
        int code = intent.getIntExtra("code", 0);
        if (code == 0)
        {
          if (!StringUtil.isEmpty(sceneId))
          {
            // The first scene with a null owner and a matching id is marked with status 1, saved
            // through App.saveSceneId and made current by changeScene, and the loop stops there.
            // With an empty sceneId no scene changes, but the gift panel still opens.
            for (int index = 0; index < this.chatMain.sceneItems.size(); index++)
            {
              if ((((DatingScene)this.chatMain.sceneItems.get(index)).getOwner() == null)
                  && (((DatingScene)this.chatMain.sceneItems.get(index)).getId().equals(sceneId)))
              {
                ((DatingScene)this.chatMain.sceneItems.get(index)).setStatus(1);
                App.saveSceneId(this.chatMain.sceneRecords, sceneId);
                this.chatMain.changeScene((DatingScene)this.chatMain.sceneItems.get(index));
                break;
              }
            }
          }
          this.chatMain.showGiftPanel();
        }
        else if (code == 801)
        {
          // Codes 801 and 802 each show their own toast. Any other non-zero code shows the failure
          // toast.
          MyToastUtil.getInstance().showCenterToast(this.chatMain.getString(R.string.chat_game_sent));
        }
        else if (code == 802)
        {
          MyToastUtil.getInstance().showCenterToast(this.chatMain.getString(R.string.chat_game_busy));
        }
        else
        {
          MyToastUtil.getInstance().showCenterToast(this.chatMain.getString(R.string.chat_game_failed));
        }
      }
      else if (action.equals(Events.ACTION_SCENES_LOADED))
      {
        // Every scenes-loaded broadcast reloads the scene list, and no extras are read.
        this.chatMain.loadSceneList();
      }
      else if (action.equals(Events.ACTION_AUDIO_PLAY_STOPPED))
      {
        String messageId = intent.getStringExtra("id");
        if ((!TextUtils.isEmpty(messageId)) && (this.chatMain.msgUtil != null))
        {
          // Voice rows are looked up by the id extra in getVoiceHolders. On stop, the animation
          // ends, and the button gets its playing background back, becomes visible again and takes
          // msgUtil.voiceClickListener as its listener.
          ChatMsgUtil$ViewHolder holder = (ChatMsgUtil$ViewHolder)this.chatMain.msgUtil.getVoiceHolders().get(messageId);
          if (holder != null)
          {
            if (holder.voiceAnimation != null)
              holder.voiceAnimation.stop();
            if (holder.voiceButton != null)
            {
              holder.voiceButton.setBackgroundResource(R.drawable.chat_voice_playing);
              holder.voiceButton.setVisibility(View.VISIBLE);
              holder.voiceButton.setOnClickListener(this.chatMain.msgUtil.voiceClickListener);
            }
          }
        }
      }
      else if (action.equals(Events.ACTION_AUDIO_PLAY_STARTED))
      {
        String messageId = intent.getStringExtra("id");
        if ((!TextUtils.isEmpty(messageId)) && (this.chatMain.msgUtil != null))
        {
          ChatMsgUtil$ViewHolder holder = (ChatMsgUtil$ViewHolder)this.chatMain.msgUtil.getVoiceHolders().get(messageId);
          // While a clip plays, its voice button is hidden. The stop branch above shows it again.
          if ((holder != null) && (holder.voiceButton != null))
            holder.voiceButton.setVisibility(View.GONE);
        }
      }
      else if (action.equals(Events.ACTION_SERVER_CODE))
      {
        String code = intent.getStringExtra("code");
        // Only the string code "600" opens the free count dialog. Other codes are ignored.
        if ((code != null) && (code.equals("600")))
        {
          this.chatMain.showFreeCountDialog();
        }
      }
      else if (action.equals(Events.ACTION_ADD_FRIEND_RESULT))
      {
        // Loading state ends before the code is checked, so every result clears favoriteBusy.
        this.chatMain.hideProgressDialog();
        this.chatMain.favoriteBusy = false;
        int code = intent.getIntExtra("code", 0);
        // On code 0 the friend state is written to partnerUser and currentPartner and the favorite
        // icon is rebound. An isfriend value of "true" picks one toast, and any other value picks
        // the other. Code 803 only shows a toast.
        if (code == 0)
        {
          this.chatMain.partnerUser.setFriendStatus(1);
          String isFriend = intent.getStringExtra("isfriend");
          if ((isFriend != null) && (isFriend.equals("true")))
            MyToastUtil.getInstance().showCenterToast(this.chatMain.getString(R.string.chat_gift_refused));
          else
            MyToastUtil.getInstance().showCenterToast(this.chatMain.getString(R.string.chat_gift_send_failed));
          this.chatMain.partnerUser.setFriendFlag(isFriend);
          this.chatMain.currentPartner.setFriend("true");
          // updateUser stores partnerUser after its status is set to 1 and its flag to the
          // isfriend value.
          App.database.updateUser(this.chatMain.partnerUser);
          this.chatMain.bindFavoriteIcon();
        }
        else if (code == 803)
        {
          MyToastUtil.getInstance().showCenterToast(this.chatMain.getString(R.string.chat_gift_offline));
        }
      }
      else if (action.equals(Events.ACTION_REMOVE_FRIEND_RESULT))
      {
        this.chatMain.hideProgressDialog();
        // Here a missing code defaults to 100, not 0, so an intent without a code does not count
        // as success.
        int code = intent.getIntExtra("code", 100);
        this.chatMain.favoriteBusy = false;
        if (code == 0)
        {
          this.chatMain.partnerUser.setFriendStatus(0);
          this.chatMain.partnerUser.setFriendFlag("false");
          this.chatMain.currentPartner.setFriend("false");
          this.chatMain.bindFavoriteIcon();
          MyToastUtil.getInstance().showCenterToast(this.chatMain.getString(R.string.chat_gift_not_enough));
        }
      }
      else if (action.equals(Events.ACTION_USER_INFO))
      {
        // partnerUser is replaced by whatever user object the intent carries, including null.
        this.chatMain.partnerUser = ((User)intent.getSerializableExtra("user"));
      }
      else if (action.equals(Events.ACTION_TIP_TEXT))
      {
        if (intent.getIntExtra("code", 0) == 0)
        {
          // tipText is set only when code is 0. Any other code leaves the previous tip.
          this.chatMain.tipText = intent.getStringExtra("text");
        }
      }
      else if (action.equals(Events.ACTION_REQUEST_RESULT))
      {
        // The progress dialog closes for every code. Code 0 calls onMessageAdded, codes 101 to 104
        // each show their own error toast, and other codes show nothing.
        this.chatMain.hideProgressDialog();
        switch (intent.getIntExtra("code", 0))
        {
        case 0:
          this.chatMain.onMessageAdded();
          break;
        case 101:
          MyToastUtil.getInstance().showCenterToast(this.chatMain.getResources().getString(R.string.chat_gift_error_101));
          break;
        case 102:
          MyToastUtil.getInstance().showCenterToast(this.chatMain.getResources().getString(R.string.chat_gift_error_102));
          break;
        case 103:
          MyToastUtil.getInstance().showCenterToast(this.chatMain.getResources().getString(R.string.chat_gift_error_103));
          break;
        case 104:
          MyToastUtil.getInstance().showCenterToast(this.chatMain.getResources().getString(R.string.chat_gift_error_104));
          break;
        default:
          break;
        }
      }
      else if (action.equals(Events.ACTION_FILE_SELECTED))
      {
        String filePath = intent.getStringExtra("file_path");
        // A null path is ignored. Otherwise the path goes on with the current pendingBitmap.
        if (filePath != null)
          ChatMain.sendImage(this.chatMain, filePath, this.chatMain.pendingBitmap);
      }
    }
  }
}
