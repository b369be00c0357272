/*
 * Click handler for the finger-guessing game option: it logs SELECT_GAME_FINGERGUESSING with no
 * parameters, then calls selectGame with the code "2".
 */
package com.elvavan.cnmeach.newpack.activity;

import android.view.View;

import com.elvavan.cnmeach.util.UmengUtils;

class PlazaSendActivity$14 implements View.OnClickListener {
    final PlazaSendActivity activity;

    PlazaSendActivity$14(PlazaSendActivity plazaSendActivity) {
        this.activity = plazaSendActivity;
    }

    @Override
    public void onClick(View v) {
        UmengUtils.onEvent(this.activity,
                "SELECT_GAME_FINGERGUESSING",
                null, null);
        this.activity.selectGame("2");
    }
}
