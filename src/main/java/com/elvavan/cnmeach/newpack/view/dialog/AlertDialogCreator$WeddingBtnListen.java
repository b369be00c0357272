package com.elvavan.cnmeach.newpack.view.dialog;

/**
 * Single-method callback taking one boolean, positive, in onWeddingButton.
 */
public interface AlertDialogCreator$WeddingBtnListen {
    void onWeddingButton(boolean positive);
}
