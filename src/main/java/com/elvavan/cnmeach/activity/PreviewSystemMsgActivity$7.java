/*
 * Background task that broadcasts ACTION_MARRY_UPDATE carrying marryId, passed through unchecked
 * even when empty. It returns null.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;

import com.elvavan.cnmeach.newpack.image.util.AsyncTask;

import net.dalrira.Events;

class PreviewSystemMsgActivity$7 extends AsyncTask<String, Integer, String>{
  final PreviewSystemMsgActivity activity;
  final String marryId;

  PreviewSystemMsgActivity$7(PreviewSystemMsgActivity activity, String marryId)
  {
    this.activity = activity;
    this.marryId = marryId;
  }

  @Override
  protected String doInBackground(String... params)
  {
    Intent it = new Intent(Events.ACTION_MARRY_UPDATE);
    it.putExtra("marryId", this.marryId);
    this.activity.sendBroadcast(it);
    return null;
  }
}
