/*
 * Runnable that refreshes any open profile screen, then sets the magic controls as the flag asks.
 * With showAnimation the icon restarts with the running animation and the button hides. Otherwise
 * the icon is hidden and the play button is shown. The selected item ends in voice idle either
 * way.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.activity.NewFriendInfo;
import com.elvavan.cnmeach.activity.NewPersonInfo;
import com.elvavan.cnmeach.newpack.image.util.ActivityManager;
import com.elvavan.cnmeach.newpack.view.CommonViewManager;
import com.elvavan.cnmeach.R;

class PlazaFragment$32 implements Runnable {
   final PlazaFragment fragment;
   final boolean showAnimation;

   PlazaFragment$32(PlazaFragment fragment, boolean showAnimation) {
      this.fragment = fragment;
      this.showAnimation = showAnimation;
   }

   @Override
   public void run() {
      // Each profile screen is called only when ActivityManager reports it by name and its static
      // instance is non-null.
      if(ActivityManager.getInstance().isActivityNamed("NewPersonInfo")) {
         if (NewPersonInfo.instance != null) NewPersonInfo.instance.onUserChanged(App.currentUser);
      }

      if(ActivityManager.getInstance().isActivityNamed("NewFriendInfo")) {
         if (NewFriendInfo.currentInstance != null) NewFriendInfo.currentInstance.playHomepageAnimation(NewFriendInfo.currentInstance.user);
      }

      this.fragment.initMagicViews();
      this.fragment.magicAnimation.stop();
      if(this.showAnimation) {
         this.fragment.magicIcon.setBackgroundResource(R.anim.plaza_magic_icon_running);
         this.fragment.magicIcon.setVisibility(View.VISIBLE);
         // Reading the background back makes magicAnimation the new running drawable instead of
         // the stopped one.
         this.fragment.magicAnimation = (AnimationDrawable)this.fragment.magicIcon.getBackground();
         this.fragment.magicAnimation.start();
         this.fragment.magicButton.setVisibility(View.GONE);
      } else {
         CommonViewManager.hide(this.fragment.magicIcon);
         this.fragment.magicButton.setVisibility(View.VISIBLE);
         this.fragment.setMagicButtonBackground(R.drawable.wedding_voice_play_icon);
      }

      if(PlazaFragment.selectedItem != null) {
         PlazaFragment.selectedItem.showVoiceIdle();
      }

   }
}
