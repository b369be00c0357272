/*
 * Click listener that sends any click to the owning NewFriendInfo activity's handleClick, passing
 * that activity as the Context.
 */
package com.elvavan.cnmeach.activity;

import android.content.Context;
import android.view.View;

class NewFriendInfo$8 implements View.OnClickListener
{
  final NewFriendInfo activity;

  NewFriendInfo$8(NewFriendInfo paramNewFriendInfo)
  {
    activity = paramNewFriendInfo;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.handleClick((Context) this.activity);
  }
}
