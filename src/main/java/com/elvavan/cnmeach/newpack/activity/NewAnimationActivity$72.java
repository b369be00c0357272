/*
 * Runnable that shows an image view and starts its animation. If the activity's isAnimating flag
 * is still set when it runs, it clears the flag and may play the love sound through the ring
 * controller. The sound needs three more conditions to hold: no plaza audio is playing, the plaza
 * magic background music is enabled, and plaza sound is switched on.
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
import com.elvavan.cnmeach.R;

class NewAnimationActivity$72 implements Runnable {
   final NewAnimationActivity activity;
   final ImageView view;
   final Animation animation;

   NewAnimationActivity$72(NewAnimationActivity activity, ImageView view, Animation animation) {
      this.activity = activity;
      this.view = view;
      this.animation = animation;
   }

   @Override
   public void run() {
      this.view.setVisibility(View.VISIBLE);
      this.view.startAnimation(this.animation);
      // the sound is played only on the first trigger
      if (this.activity.isAnimating) {
         // The flag is cleared before the audio and settings checks, so this run consumes it even
         // when no sound ends up playing.
         this.activity.isAnimating = false;
         // isAnimating is shared with $74 and the click handler $80, so whichever runs first
         // consumes it.
         if (!PlazaFragment.isAudioPlaying()) {
            // Stays null unless every condition below holds.
            RingAndVibratorController ringAndVibratorController = null;

            if (BgmUtils.isPlazaMagicBgmEnabled()) {
               if (App.isPlazaSoundOn) {
                  ringAndVibratorController = RingAndVibratorController.getInstance(this.activity);
                  ringAndVibratorController.notifyWithResource(SystemNotificationEnvConfig.SystemSettingsState.SOUND_ONLY, R.raw.sound_love);
               }
            }
         }
      }
   }
}
