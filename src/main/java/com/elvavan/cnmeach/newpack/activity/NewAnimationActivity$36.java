/*
 * Broadcast receiver for the egg lottery. On each delivery it first unregisters whatever receiver
 * the activity holds in lotteryReceiver, then branches on the intent action. The result action
 * copies the gold, yinbi and desc extras into activity fields and shows the result. Any other
 * action either starts the red packet animation with the delivered egg or forces the timeout path
 * through timeoutHandler. A null intent or an empty action only does the unregister step.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import net.dalrira.Events;
import net.dalrira.GoldEgg;

class NewAnimationActivity$36 extends BroadcastReceiver {
   final NewAnimationActivity activity;

   NewAnimationActivity$36(NewAnimationActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      try {
         // If the receiver was never registered or is already gone, unregisterReceiver throws
         // IllegalArgumentException. The catch swallows it, so the intent is still handled.
         this.activity.unregisterReceiver(this.activity.lotteryReceiver);
      } catch (Exception e) {
         e.printStackTrace();
      }

      if(intent != null) {
         String action = intent.getAction();
         if(!TextUtils.isEmpty(action)) {
            if(action.equals(Events.ACTION_GOLD_EGG_RESULT)) {
               // reward result: hide the running animation and show the amounts
               if(this.activity.currentAnimView != null) {
                  this.activity.currentAnimView.setVisibility(View.GONE);
               }

               // Missing extras fall back to 0; desc stays null when absent.
               this.activity.gold = intent.getIntExtra("gold", 0);
               this.activity.amount = intent.getIntExtra("yinbi", 0);
               this.activity.description = intent.getStringExtra("desc");
               this.activity.showResult(true);
            } else {
               // For any other action: with an egg, taps stop and the pending timeout is
               // cancelled. Without an egg, the timeout message is fired at once.
               GoldEgg egg = (GoldEgg)intent.getSerializableExtra("mGoldEgg");
               if(egg != null) {
                  this.activity.eggImageView.setClickable(false);
                  // goldEgg is the field the $4 to $7 runnables read for isSpecial().
                  this.activity.goldEgg = egg;
                  this.activity.isEggClicked = true;
                  this.activity.timeoutHandler.removeMessages(this.activity.msgTimeout);
                  this.activity.loadRedPacketAnim(this.activity.eggImageView, this.activity.giftImageView);
               } else {
                  this.activity.timeoutHandler.removeMessages(this.activity.msgTimeout);
                  // Clearing first leaves a single queued timeout, so it is not handled twice.
                  this.activity.timeoutHandler.sendEmptyMessage(this.activity.msgTimeout);
               }
            }
         }
      }

   }
}
