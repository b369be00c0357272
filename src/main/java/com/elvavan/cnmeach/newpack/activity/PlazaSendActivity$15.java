/*
 * Click handler for the truth game option: it logs the SELECT_GAME_TRUHT analytics event with no
 * parameters and changes no activity state.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.view.View;

import com.elvavan.cnmeach.util.UmengUtils;

class PlazaSendActivity$15 implements View.OnClickListener {
    final PlazaSendActivity activity;

    PlazaSendActivity$15(PlazaSendActivity plazaSendActivity) {
        this.activity = plazaSendActivity;
    }

    @Override
    public void onClick(View v) {
        UmengUtils.onEvent(this.activity,
                "SELECT_GAME_TRUHT", null,
                null);
    }
}
