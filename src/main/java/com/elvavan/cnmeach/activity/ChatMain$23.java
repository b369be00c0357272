/*
 * Dice game button with the same checks as ChatMain$22, differing only in its analytics event and
 * the game code it posts.
 */
package com.elvavan.cnmeach.activity;

import android.os.Message;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.util.UmengUtils;
import com.elvavan.cnmeach.R;

class ChatMain$23
  implements View.OnClickListener
{
  final ChatMain activity;

  ChatMain$23(ChatMain paramChatMain)
  {
    this.activity = paramChatMain;
  }

  @Override
  public void onClick(View paramView)
  {
    if ((!App.isNetworkAvailable()) || (!App.isLoggedIn()))
      return;
    if ((this.activity.currentPartner != null) && (!StringUtil.isEmpty(this.activity.currentPartner.getJid())))
    {
      UmengUtils.onEvent(this.activity, "USE_GAME_DICING", null, null);
      // Posting 43 then 702 with obj "1" relies on uiHandler running them in queue order.
      Message localMessage1 = this.activity.uiHandler.obtainMessage();
      localMessage1.what = 43;
      this.activity.uiHandler.sendMessage(localMessage1);
      Message localMessage2 = this.activity.uiHandler.obtainMessage();
      localMessage2.what = 702;
      localMessage2.obj = "1";
      this.activity.uiHandler.sendMessage(localMessage2);
      return;
    }
    MyToastUtil.getInstance().showCenterToast(this.activity.getString(R.string.chat_scene_locked));
  }
}
