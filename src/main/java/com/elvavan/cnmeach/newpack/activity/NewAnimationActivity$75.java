/*
 * Broadcast receiver that, on any broadcast, unregisters the activity's imageReceiver and starts
 * an image load when the intent's viewid extra equals the activity's fileId.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class NewAnimationActivity$75 extends BroadcastReceiver {
   final NewAnimationActivity activity;

   NewAnimationActivity$75(NewAnimationActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      // This runs before any check, so it happens even for a null intent or an id that does not
      // match.
      this.activity.unregisterReceiver(this.activity.imageReceiver);
      if (intent != null) {
         String viewId = intent.getStringExtra("viewid");
         if (!TextUtils.isEmpty(viewId) && viewId.equals(this.activity.fileId)) {
            (new NewAnimationActivity$LoadImageTask(this.activity)).execute(new String[]{this.activity.fileId});
         }
      }

   }
}
