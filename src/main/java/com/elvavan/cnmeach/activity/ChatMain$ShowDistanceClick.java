package com.elvavan.cnmeach.activity;

import android.view.View;

import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.R;

class ChatMain$ShowDistanceClick
  implements View.OnClickListener
{
  final ChatMain chatMain;

  ChatMain$ShowDistanceClick(ChatMain main)
  {
    chatMain = main;
  }

  /**
   * With chatMode 0, a dialog offers to open the location settings. Otherwise the distance is
   * shown only when distanceUnknown is not set, and the click does nothing else.
   */
  @Override
  public void onClick(View v)
  {
    if (chatMain.chatMode == 0)
    {
      AlertDialogUtil util = new AlertDialogUtil(chatMain, false, false, chatMain.getString(R.string.apprentice_dialog_title), chatMain.getString(R.string.chat_distance_message), null);
      util.setConfirmText(chatMain.getString(R.string.chat_distance_confirm));
      util.setCancelText(chatMain.getString(R.string.dialog_cancel_button));
      util.setPositiveBackground(R.drawable.dialog_positive_button_bg);
      util.setCancelClickListener(new ChatMain$ShowDistanceClick$1(this, util));
      util.setConfirmClickListener(new ChatMain$ShowDistanceClick$2(this, util));
      util.show();
    }
    else if (!chatMain.distanceUnknown)
    {
       chatMain.showDistance(chatMain.currentPartner);
    }
  }
}
