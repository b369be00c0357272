/*
 * Rain task that asks spawnImagesAlt for 30 anim_rain_bitch images on every run. The
 * sound_festival_rain notification is gated by the shared isFirstShow flag and the plaza audio
 * settings.
 */
package com.elvavan.cnmeach.newpack.activity;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.branch.fragment.PlazaFragment;
import com.elvavan.cnmeach.newpack.util.BgmUtils;
import com.elvavan.cnmeach.newpack.util.android.RingAndVibratorController;
import com.elvavan.cnmeach.newpack.util.android.SystemNotificationEnvConfig;
import com.elvavan.cnmeach.R;

/**
 * Runs spawnImagesAlt first, then makes the one-time sound attempt.
 */
class NewAnimationActivity$64 implements Runnable {
   final NewAnimationActivity activity;

   NewAnimationActivity$64(NewAnimationActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.spawnImagesAlt(30, R.drawable.anim_rain_bitch);
      if(this.activity.isFirstShow) {
         // All three must hold: no plaza audio playing, magic BGM enabled, and plaza sound on.
         if(!PlazaFragment.isAudioPlaying() && BgmUtils.isPlazaMagicBgmEnabled() && App.isPlazaSoundOn) {
            RingAndVibratorController.getInstance(this.activity).notifyWithResource(SystemNotificationEnvConfig.SystemSettingsState.SOUND_ONLY, R.raw.sound_festival_rain);
         }

         // Cleared whether or not the sound played, so later rain tasks skip the attempt.
         this.activity.isFirstShow = false;
      }

   }
}
