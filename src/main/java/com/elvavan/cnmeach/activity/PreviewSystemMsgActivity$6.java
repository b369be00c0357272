/*
 * Background task that broadcasts ACTION_MARRY_INVITE_USERS with the given user list and marriage
 * id so a receiver elsewhere can send the invitations. It always returns null.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;

import com.elvavan.cnmeach.newpack.image.util.AsyncTask;
import com.elvavan.cnmeach.util.StringUtil;

import java.util.ArrayList;

import net.dalrira.Events;

class PreviewSystemMsgActivity$6 extends AsyncTask<String, Integer, String>{
  final PreviewSystemMsgActivity activity;
  final ArrayList users;
  final String marryId;

  PreviewSystemMsgActivity$6(PreviewSystemMsgActivity activity, ArrayList users, String marryId)
  {
    this.activity = activity;
    this.users = users;
    this.marryId = marryId;
  }

  @Override
  protected String doInBackground(String... params)
  {
    Intent it = new Intent(Events.ACTION_MARRY_INVITE_USERS);
    it.putExtra("users", this.users);
    // With an empty marryId, the Intent is built but never broadcast, so the task does nothing.
    if (!StringUtil.isEmpty(this.marryId)) {
      it.putExtra("marryId", this.marryId);
      this.activity.sendBroadcast(it);
    }
    return null;
  }
}
