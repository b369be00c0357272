/*
 * Posted per view to reveal it and start its animation. The shared isFirstShow flag on the
 * activity lets only one runnable among those that check it try the sound-only notification
 * through RingAndVibratorController.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.branch.fragment.PlazaFragment;
import com.elvavan.cnmeach.newpack.util.BgmUtils;
import com.elvavan.cnmeach.newpack.util.android.RingAndVibratorController;
import com.elvavan.cnmeach.newpack.util.android.SystemNotificationEnvConfig;

/**
 * Shows and animates one view. The first runnable to see isFirstShow true clears it and may play the
 * sound.
 */
class NewAnimationActivity$57 implements Runnable {
   final NewAnimationActivity activity;
   final ImageView view;
   final Animation animation;
   /**
    * Raw resource handed to notifyWithResource. Only the runnable that finds isFirstShow still
    * true uses it.
    */
   final int soundResId;

   NewAnimationActivity$57(NewAnimationActivity activity, ImageView view, Animation animation, int soundResId) {
      this.activity = activity;
      this.view = view;
      this.animation = animation;
      this.soundResId = soundResId;
   }

   @Override
   public void run() {
      this.view.setVisibility(View.VISIBLE);
      this.view.startAnimation(this.animation);
      // play the sound only once
      if(this.activity.isFirstShow) {
         // Cleared before the checks below, so a skipped sound is never retried by a later
         // runnable.
         this.activity.isFirstShow = false;
         // Sound plays only if no plaza audio is playing, the plaza magic BGM setting is on and
         // App.isPlazaSoundOn is true. Otherwise it is skipped silently.
         if(!PlazaFragment.isAudioPlaying() && BgmUtils.isPlazaMagicBgmEnabled() && App.isPlazaSoundOn) {
            RingAndVibratorController.getInstance(this.activity).notifyWithResource(SystemNotificationEnvConfig.SystemSettingsState.SOUND_ONLY, this.soundResId);
         }
      }

   }
}
