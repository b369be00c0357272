/*
 * Smile callback that inserts the picked smiley into the chat input and logs a SELECT_SMILY event
 * with its id through UmengUtils. It acts only while the inherited selectedSmile field equals 2.
 */
package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.callback.SmileCallBack;
import com.elvavan.cnmeach.util.UmengUtils;

class ChatMain$75 extends SmileCallBack
{
  final ChatMain chatMain;

  ChatMain$75(ChatMain chatMain)
  {
    this.chatMain = chatMain;
  }

  @Override
  public void onSmileSelected(int smileId)
  {
    switch (this.selectedSmile)
    {
    case 2:
      ChatMain.insertSmiley(this.chatMain, smileId);
      UmengUtils.onEvent(this.chatMain, "SELECT_SMILY", new String[] { "表情ID" }, new String[] { "" + smileId });
      break;
    default:
      break;
    }
  }
}
