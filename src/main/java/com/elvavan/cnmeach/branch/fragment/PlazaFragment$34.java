/*
 * Runnable that first gives an open NewPersonInfo the current user and replays NewFriendInfo's
 * homepage animation. It then sets the magic controls to idle: the animation stops, the icon takes
 * the idle animation but stays hidden, and the button shows its idle background.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.activity.NewFriendInfo;
import com.elvavan.cnmeach.activity.NewPersonInfo;
import com.elvavan.cnmeach.newpack.image.util.ActivityManager;
import com.elvavan.cnmeach.R;

class PlazaFragment$34 implements Runnable {
   final PlazaFragment fragment;

   PlazaFragment$34(PlazaFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      if(ActivityManager.getInstance().isActivityNamed("NewPersonInfo")) {
         if (NewPersonInfo.instance != null) NewPersonInfo.instance.onUserChanged(App.currentUser);
      }

      if(ActivityManager.getInstance().isActivityNamed("NewFriendInfo")) {
         if (NewFriendInfo.currentInstance != null) NewFriendInfo.currentInstance.playHomepageAnimation(NewFriendInfo.currentInstance.user);
      }

      this.fragment.initMagicViews();
      this.fragment.magicAnimation.stop();
      this.fragment.magicIcon.setBackgroundResource(R.anim.plaza_magic_icon_idle);
      this.fragment.magicIcon.setVisibility(View.GONE);
      // magicAnimation now points at the idle drawable without starting it, so later stop or start
      // calls act on what the icon currently holds.
      this.fragment.magicAnimation = (AnimationDrawable)this.fragment.magicIcon.getBackground();
      this.fragment.magicButton.setBackgroundResource(R.drawable.plaza_magic_button_idle);
      this.fragment.magicButton.setVisibility(View.VISIBLE);
   }
}
