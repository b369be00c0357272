package com.elvavan.cnmeach.activity;

import android.view.View;

class ChatMain$9
  implements View.OnClickListener
{
  final ChatMain chatMain;

  ChatMain$9(ChatMain chatMain)
  {
    this.chatMain = chatMain;
  }

  @Override
  public void onClick(View view)
  {
    // showGuide(false) runs first, then the guide layout is hidden.
    this.chatMain.hideKeyboard();
    this.chatMain.tipLayout.setVisibility(8);
  }
}
