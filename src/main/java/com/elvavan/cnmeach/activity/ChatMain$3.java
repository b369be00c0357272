/*
 * Resize listener on the chat layout that infers whether the soft keyboard is up. It compares the
 * new layout height with the screen height minus the top of the window's visible frame. Each
 * outcome sets keyboardShown, reports the input state and posts a message code to uiHandler.
 */
package com.elvavan.cnmeach.activity;

import android.graphics.Rect;
import android.os.Message;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.view.ResizeLayout.OnResizeListener;

class ChatMain$3
  implements OnResizeListener
{
  final ChatMain activity;

  ChatMain$3(ChatMain paramChatMain)
  {
    this.activity = paramChatMain;
  }

  @Override
  public void onResize(int width, int height, int oldWidth, int oldHeight)
  {
    Rect localRect = new Rect();
    this.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
    // For example, with screenHeight 1920 and a frame top of 60, visibleHeight is 1860. A layout
    // height of 1860 counts as hidden, and 1100 counts as shown.
    int visibleHeight = App.screenHeight - localRect.top;
    // Any popup in msgUtil is closed on every resize, before either branch runs.
    this.activity.msgUtil.dismissPopup();
    // full visible height means the soft keyboard is hidden
    if (height == visibleHeight)
    {
      this.activity.keyboardShown = false;
      // When hidden, input state is reported false and then 501 is posted.
      ChatMain.notifyInputState(this.activity, false);
      Message localMessage3 = this.activity.uiHandler.obtainMessage();
      localMessage3.what = 501;
      this.activity.uiHandler.sendMessage(localMessage3);
      return;
    }
    // Any other height counts as keyboard shown. It posts 41, and notifyInputState receives true.
    this.activity.keyboardShown = true;
    Message localMessage1 = this.activity.uiHandler.obtainMessage();
    localMessage1.what = 41;
    this.activity.uiHandler.sendMessage(localMessage1);
    ChatMain.notifyInputState(this.activity, true);
  }
}
