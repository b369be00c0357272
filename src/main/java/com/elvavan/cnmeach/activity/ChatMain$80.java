package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.image.util.AsyncTask;

class ChatMain$80 extends AsyncTask<String, Integer, Boolean>
{
  final ChatMain chatMain;

  ChatMain$80(ChatMain chatMain)
  {
    this.chatMain = chatMain;
  }

  @Override
  protected Boolean doInBackground(String... params)
  {
    return App.database.checkPending(params[0]);
  }

  @Override
  protected void onPostExecute(Boolean result)
  {
    super.onPostExecute(result);
    // When checkPending returns false, message 605 is posted after delayThreeMinutes, so a later
    // check can run.
    if (!result.booleanValue())
      this.chatMain.uiHandler.sendEmptyMessageDelayed(605, this.chatMain.delayThreeMinutes);
  }
}
