package com.elvavan.cnmeach.activity;

import android.view.View;

import net.dalrira.Gifts;

class WeddingHallActivity$9
  implements View.OnClickListener
{
  final WeddingHallActivity activity;
  final Gifts gift;

  WeddingHallActivity$9(WeddingHallActivity paramWeddingHallActivity, Gifts paramGifts)
  {
    this.activity = paramWeddingHallActivity;
    this.gift = paramGifts;
  }

  /**
   * Passes the gift fixed at construction to sendGiftToCouple, regardless of the clicked view.
   */
  public void onClick(View paramView)
  {
    String str = (String)paramView.getTag();
    WeddingHallActivity.sendGiftToCouple(this.activity, this.gift);
  }
}
