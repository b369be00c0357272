/*
 * Click handler that only queues message 0 on uiHandler, so the work runs later on the handler's
 * thread, not inside the click.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.view.View;

class PlazaSendActivity$3 implements View.OnClickListener {
    final PlazaSendActivity activity;

    PlazaSendActivity$3(PlazaSendActivity plazaSendActivity) {
        this.activity = plazaSendActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.uiHandler.sendEmptyMessage(0);
    }
}
