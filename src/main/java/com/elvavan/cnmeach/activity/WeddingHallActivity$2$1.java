package com.elvavan.cnmeach.activity;

import android.view.View;

import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator$WeddingBtnListen;

import net.dalrira.Gifts;
import net.dalrira.WeddingGiftInfoDetails;

/**
 * Click on an item of the couple's gift bar. Sweets and red packets are confirmed in their dialog,
 * whose two buttons pay in gold or in yuanbao, and then rain on the guests; the wish gift and the
 * bouquet are sent at once.
 */
class WeddingHallActivity$2$1 implements View.OnClickListener {
   final WeddingHallActivity$2 receiver;

   WeddingHallActivity$2$1(WeddingHallActivity$2 receiver) {
      this.receiver = receiver;
   }

   @Override
   public void onClick(View view) {
      final WeddingHallActivity activity = this.receiver.activity;
      final String type = ((WeddingGiftInfoDetails)view.getTag()).getType();
      if(!"sweet".equals(type) && !"redpacket".equals(type)) {
         activity.sendGuestGift(type);
         return;
      }
      AlertDialogCreator$WeddingBtnListen listener = new AlertDialogCreator$WeddingBtnListen() {
         @Override
         public void onWeddingButton(boolean positive) {
            activity.sendCoupleGift(type, positive ? Gifts.MONEY_TYPE_GOLD : Gifts.MONEY_TYPE_YUANBAO);
         }
      };
      if("sweet".equals(type)) {
         AlertDialogCreator.createWeddingSugarDialog(activity, false, listener, activity.sweetGoldCost).show();
      } else {
         AlertDialogCreator.createWeddingRedDialog(activity, false, listener, activity.redPacketGoldCost).show();
      }
   }
}
