/*
 * Click handler for a heart purchase entry: takes the GameLoveHeart stored as the clicked view's
 * tag, hands it to gameHeartBuyClickListener, then closes currentDialog.
 */
package com.elvavan.cnmeach.newpack.view.dialog;

import android.view.View;

import net.dalrira.GameLoveHeart;

class AlertDialogCreator$19 implements View.OnClickListener {
    final AlertDialogCreator creator;

    AlertDialogCreator$19(AlertDialogCreator creator) {
        this.creator = creator;
    }

    public void onClick(View view) {
        if (this.creator.gameHeartBuyClickListener != null) {
            // The tag must be a GameLoveHeart or null, or the cast throws ClassCastException.
            GameLoveHeart loveHeart = (GameLoveHeart) view
                    .getTag();
            this.creator.gameHeartBuyClickListener.onGameHeartBuy(loveHeart);
        }
        this.creator.currentDialog.dismiss();
    }
}
