/*
 * Callback that opens PlazaSelectUserActivity with the isfromMagic extra set to true and request
 * code 1, so the result can be told apart from other requests, then clears keyboardOpen.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;

import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;

class PlazaSendActivity$12 implements AlOnClickListener {
    final PlazaSendActivity activity;

    PlazaSendActivity$12(PlazaSendActivity plazaSendActivity) {
        this.activity = plazaSendActivity;
    }

    @Override
    public void onClick() {
        Intent intent = new Intent(this.activity, PlazaSelectUserActivity.class);
        intent.putExtra("isfromMagic", true);
        // The item-click listener for the magic grid uses the same intent, extra and request code
        // 1 when a type "1" magic has no user yet.
        this.activity.startIntentForResult(intent, 1);
        this.activity.keyboardOpen = false;
    }
}
