/*
 * Runnable that shows an image view and starts its animation. If the activity's isAnimating flag
 * is still set, it clears the flag and may play the goddess sound. Apart from the sound resource,
 * it takes the same steps and checks the same conditions as the love-sound runnable $72.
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

class NewAnimationActivity$74 implements Runnable {
   final NewAnimationActivity activity;
   final ImageView view;
   final Animation animation;

   NewAnimationActivity$74(NewAnimationActivity activity, ImageView view, Animation animation) {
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
         // The flag is cleared before the audio and settings checks, so this run consumes it
         // whether or not a sound plays, and later triggers skip the sound.
         this.activity.isAnimating = false;
         if (!PlazaFragment.isAudioPlaying()) {
            RingAndVibratorController ringAndVibratorController = null;

            if (BgmUtils.isPlazaMagicBgmEnabled()) {
               if (App.isPlazaSoundOn) {
                  ringAndVibratorController = RingAndVibratorController.getInstance(this.activity);
                  ringAndVibratorController.notifyWithResource(SystemNotificationEnvConfig.SystemSettingsState.SOUND_ONLY, R.raw.sound_goddess);
               }
            }
         }
      }
   }
}
