package com.elvavan.cnmeach.activity;

import android.view.View;

/**
 * Delete key of the smiley panel; forwards to clearInputKey.
 */
class ChatMain$12$3
  implements View.OnClickListener
{
  final ChatMain$12 parent;

  ChatMain$12$3(ChatMain$12 parent)
  {
    this.parent = parent;
  }

  @Override
  public void onClick(View paramView)
  {
    this.parent.activity.clearInputKey();
  }
}
