/*
 * Click listener that, on a click while the activity's isAnimating flag is set, clears the flag
 * and requests the treasure for a gold egg that has not been received.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import net.dalrira.Events;

class NewAnimationActivity$80 implements View.OnClickListener {
   final NewAnimationActivity activity;

   NewAnimationActivity$80(NewAnimationActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      if (this.activity.isAnimating) {
         this.activity.isAnimating = false;
         if (this.activity.goldEgg != null && !this.activity.goldEgg.isReceived) {
            IntentFilter filter = new IntentFilter(Events.GET_TREASURE_RESPONSE);
            // The response receiver is registered before the request is broadcast, so the reply
            // cannot arrive while no receiver is listening.
            this.activity.registerReceiver(this.activity.lotteryReceiver, filter);
            Intent request = new Intent(Events.GET_TREASURE_REQUEST);
            request.putExtra("id", this.activity.goldEgg.getId());
            this.activity.sendBroadcast(request);
         }
      }

   }
}
