package com.elvavan.cnmeach.activity;

import android.content.Intent;

import com.elvavan.cnmeach.newpack.image.util.AsyncTask;

import net.dalrira.Events;

class ChatMain$21 extends AsyncTask
{
  final ChatMain activity;

  ChatMain$21(ChatMain paramChatMain)
  {
    this.activity = paramChatMain;
  }

  @Override
  protected Object doInBackground(Object[] paramArrayOfObject)
  {
    return sendMarryBroadcast((String[])paramArrayOfObject);
  }

  /**
   * Broadcasts the chat user's marry id and needs currentPartner and its marry info set. The arguments
   * are cast but not read; it always returns null.
   */
  protected String sendMarryBroadcast(String[] paramArrayOfString)
  {
    Intent localIntent = new Intent(Events.ACTION_MARRY_ID);
    localIntent.putExtra("marryId", this.activity.currentPartner.getMarryInfo().getMarryId());
    this.activity.sendBroadcast(localIntent);
    return null;
  }
}
