/*
 * Click listener that queues what value 2 on uiHandler, the same value PlazaFragment$14 sends,
 * then dismisses popupMenu if it is showing.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.view.View;

class PlazaFragment$16 implements View.OnClickListener {

    final PlazaFragment fragment;

    PlazaFragment$16(PlazaFragment plazaFragment) {
        this.fragment = plazaFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.uiHandler.sendEmptyMessage(2);
        if (this.fragment.popupMenu != null && this.fragment.popupMenu.isShowing()) {
            this.fragment.popupMenu.dismiss();
        }
    }
}
