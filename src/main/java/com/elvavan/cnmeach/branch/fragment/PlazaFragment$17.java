/*
 * Click listener that queues an empty message with what value 4 on uiHandler, then dismisses
 * popupMenu if showing; the handler decides what that value does.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.view.View;

class PlazaFragment$17 implements View.OnClickListener {

    final PlazaFragment fragment;

    PlazaFragment$17(PlazaFragment plazaFragment) {
        this.fragment = plazaFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.uiHandler.sendEmptyMessage(4);
        if (this.fragment.popupMenu != null && this.fragment.popupMenu.isShowing()) {
            this.fragment.popupMenu.dismiss();
        }
    }
}
