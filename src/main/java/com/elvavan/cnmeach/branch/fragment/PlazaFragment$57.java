/*
 * Runnable that ends the magic playback display: it lets an open NewPersonInfo or NewFriendInfo
 * screen update itself, then resets the magic icon to its idle animation, hides it and shows the
 * play button.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.activity.NewFriendInfo;
import com.elvavan.cnmeach.activity.NewPersonInfo;
import com.elvavan.cnmeach.newpack.image.util.ActivityManager;
import com.elvavan.cnmeach.R;

class PlazaFragment$57
  implements Runnable
{
  final PlazaFragment host;

  PlazaFragment$57(PlazaFragment paramPlazaFragment)
  {
    this.host = paramPlazaFragment;
  }

  @Override
  public void run()
  {
    if (ActivityManager.getInstance().isActivityNamed("NewPersonInfo"))
      if (NewPersonInfo.instance != null) NewPersonInfo.instance.onUserChanged(App.currentUser);
    if (ActivityManager.getInstance().isActivityNamed("NewFriendInfo"))
      if (NewFriendInfo.currentInstance != null) NewFriendInfo.currentInstance.playHomepageAnimation(NewFriendInfo.currentInstance.user);
    this.host.initMagicViews();
    // The running animation is stopped before the background is swapped, while magicAnimation
    // still refers to the old drawable.
    this.host.magicAnimation.stop();
    this.host.magicIcon.setBackgroundResource(R.anim.plaza_magic_icon_idle);
    this.host.magicIcon.setVisibility(View.GONE);
    // magicAnimation is read again from the new background, so later start and stop calls act on
    // the idle animation.
    this.host.magicAnimation = ((AnimationDrawable)this.host.magicIcon.getBackground());
    this.host.magicButton.setVisibility(View.VISIBLE);
    this.host.setMagicButtonBackground(R.drawable.plaza_magic_button_play);
  }
}
