/*
 * Runnable that passes the activity's pendingData to showList with a null second argument, and
 * does nothing while pendingData is null.
 */
package com.elvavan.cnmeach.newpack.activity;

class PlazaSendActivity$1 implements Runnable {
    final PlazaSendActivity activity;

    PlazaSendActivity$1(PlazaSendActivity plazaSendActivity) {
        this.activity = plazaSendActivity;
    }

    @Override
    public void run() {
        if (this.activity.pendingData != null) {
            this.activity.showList(this.activity.pendingData, null);
        }
    }
}
