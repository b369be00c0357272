/*
 * Opens the plaza from the chat screen after choosing which plaza view it shows. If the reply
 * message has a button whose URL contains "type=org", PlazaFragment.viewMode becomes 1. Otherwise
 * it becomes 0. A change of mode also clears the matching loaded flag in App. openPlaza is called
 * on every path.
 */
package com.elvavan.cnmeach.activity;

import android.text.TextUtils;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.branch.fragment.PlazaFragment;

import java.util.ArrayList;
import java.util.Iterator;

import net.dalrira.ButtonInfo;

class ChatMain$77
  implements View.OnClickListener
{
  final ChatMain chatMain;

  ChatMain$77(ChatMain chatMain)
  {
    this.chatMain = chatMain;
  }

  @Override
  public void onClick(View view)
  {
    if (this.chatMain.replyMessage != null)
    {
      String type = "";
      ArrayList buttons = this.chatMain.replyMessage.getButtons();
      if (buttons.size() > 0)
      {
        Iterator iterator = buttons.iterator();
        while (iterator.hasNext())
        {
          // The scan stops at the first button that matches. type stays empty when none matches.
          if (((ButtonInfo)iterator.next()).getUrl().contains("type=org"))
          {
            type = "type=org";
            break;
          }
        }
      }
      if (!TextUtils.isEmpty(type) && type.contains("type=org"))
      {
        if (PlazaFragment.viewMode != 1)
        {
          PlazaFragment.viewMode = 1;
          App.orgPlazaLoaded = false;
        }
        this.chatMain.openPlaza();
      }
      else
      {
        if (PlazaFragment.viewMode != 0)
        {
          PlazaFragment.viewMode = 0;
          App.plazaLoaded = false;
        }
        this.chatMain.openPlaza();
      }
    }
    else
    {
      // Without a reply message, the default mode 0 is used.
      if (PlazaFragment.viewMode != 0)
      {
        PlazaFragment.viewMode = 0;
        App.plazaLoaded = false;
      }
      this.chatMain.openPlaza();
    }
  }
}
