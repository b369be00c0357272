/*
 * Touch listener that posts 43 and hides panelContainer on every touch event, not only on press.
 * It returns false, so the touched view still handles the event.
 */
package com.elvavan.cnmeach.activity;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

class ChatMain$2
  implements View.OnTouchListener
{
  final ChatMain activity;

  ChatMain$2(ChatMain paramChatMain)
  {
    this.activity = paramChatMain;
  }

  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    Message localMessage = this.activity.uiHandler.obtainMessage();
    localMessage.what = 43;
    this.activity.uiHandler.sendMessage(localMessage);
    this.activity.panelContainer.setVisibility(View.GONE);
    return false;
  }
}
