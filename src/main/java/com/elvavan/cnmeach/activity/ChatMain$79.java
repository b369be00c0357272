/*
 * Background task that clears the stored chat history for the id passed as its first parameter and
 * returns null. It has no post-execute step.
 */
package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.image.util.AsyncTask;

class ChatMain$79 extends AsyncTask<String, Integer, Integer>
{
  final ChatMain chatMain;

  ChatMain$79(ChatMain chatMain)
  {
    this.chatMain = chatMain;
  }

  @Override
  protected Integer doInBackground(String... params)
  {
    App.database.clearChatHistory(params[0]);
    return null;
  }
}
