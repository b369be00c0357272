/*
 * Single-method callback that hands a GameLoveHeart to onGameHeartBuy.
 */
package com.elvavan.cnmeach.newpack.view.dialog;

import net.dalrira.GameLoveHeart;

public interface AlertDialogCreator$GameHeartBuyClickListener {
    void onGameHeartBuy(GameLoveHeart gameLoveHeart);
}
