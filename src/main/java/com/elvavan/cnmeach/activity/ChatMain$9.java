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
    // showMoreButton(false) runs first, then the tip layout is hidden.
    this.chatMain.showMoreButton(false);
    this.chatMain.hideKeyboard();
    this.chatMain.tipLayout.setVisibility(View.GONE);
  }
}
