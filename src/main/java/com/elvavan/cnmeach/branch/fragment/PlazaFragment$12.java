/*
 * Click listener that queues an empty message with what value 0 on uiHandler, then dismisses
 * popupMenu if showing; the handler decides what that value does.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.view.View;

class PlazaFragment$12 implements View.OnClickListener {

    final PlazaFragment fragment;

    PlazaFragment$12(PlazaFragment plazaFragment) {
        this.fragment = plazaFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.uiHandler.sendEmptyMessage(0);
        if (this.fragment.popupMenu != null && this.fragment.popupMenu.isShowing()) {
            this.fragment.popupMenu.dismiss();
        }
    }
}
