package com.elvavan.cnmeach.activity;

import android.view.View;

import net.dalrira.WeddingGiftInfoDetails;

/**
 * Click on an item of the guests' gift bar: the gift in the item's tag is sent to the couple.
 */
class WeddingHallActivity$2$2 implements View.OnClickListener {
   final WeddingHallActivity$2 receiver;

   WeddingHallActivity$2$2(WeddingHallActivity$2 receiver) {
      this.receiver = receiver;
   }

   @Override
   public void onClick(View view) {
      this.receiver.activity.sendGuestGift(((WeddingGiftInfoDetails)view.getTag()).getType());
   }
}
