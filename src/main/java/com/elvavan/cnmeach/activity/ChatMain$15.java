/*
 * Item click for the chat add panel, dispatched on the clicked item's type. 0 opens gifts, 1 the
 * gallery, 2 the camera, 3 the appointment panel, 4 do-not-disturb settings, 5 the share dialog
 * and 6 a marry request; other types do nothing.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.adapter.ChatAddAdapter;
import com.elvavan.cnmeach.util.EventHandler;
import com.elvavan.cnmeach.util.MediaHelper;
import com.elvavan.cnmeach.R;

import net.dalrira.ChatAddItem;

class ChatMain$15
  implements AdapterView.OnItemClickListener
{
  final ChatMain activity;
  final ChatAddAdapter adapter;

  ChatMain$15(ChatMain paramChatMain, ChatAddAdapter paramChatAddAdapter)
  {
    this.activity = paramChatMain;
    this.adapter = paramChatAddAdapter;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    switch (((ChatAddItem)this.adapter.getItem(paramInt)).getType())
    {
    default:
      return;
    case 0:
      this.activity.openGiftCategory();
      return;
    case 1:
      // Both picker cases clear pickForBackground and require mounted external storage, or they
      // only toast. They use request codes 3 and 2, the same codes as the input bar buttons in
      // ChatMain$12.
      this.activity.pickForBackground = false;
      if (MediaHelper.isSdCardMounted())
      {
        MediaHelper.startGalleryPicker(this.activity, 3);
        return;
      }
      EventHandler.showToast(App.appContext.getString(R.string.chat_no_sdcard));
      return;
    case 2:
      this.activity.pickForBackground = false;
      if (MediaHelper.isSdCardMounted())
      {
        MediaHelper.startCamera(this.activity, 2);
        return;
      }
      EventHandler.showToast(App.appContext.getString(R.string.chat_no_sdcard));
      return;
    case 3:
      this.activity.showAppointmentPanel();
      return;
    case 6:
      this.activity.sendMarryRequest();
      return;
    case 4:
      Intent localIntent = new Intent(this.activity, SettingMyDnd.class);
      this.activity.startIntentAnim(localIntent);
      return;
    case 5:
    }
    // Only type 5 gets here, since it falls out of the switch while every other case returns.
    this.activity.showShareDialog();
  }
}
