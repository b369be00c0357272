/*
 * Called with the gift the user sends and the panel's checkbox state.
 */
package com.elvavan.cnmeach.newpack.view.gift;

import net.dalrira.Gifts;

public abstract interface GiftPopWindow$OnSendGiftButtonClickCallback
{
  public abstract void onSendGift(Gifts paramGifts, boolean paramBoolean);
}
