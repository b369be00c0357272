/*
 * Click listener that dismisses popupMenu if it is showing and then always calls switchMode, so
 * the mode changes even with no menu open.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.view.View;

class PlazaFragment$11 implements View.OnClickListener {

    final PlazaFragment fragment;

    PlazaFragment$11(PlazaFragment plazaFragment) {
        this.fragment = plazaFragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.popupMenu != null && this.fragment.popupMenu.isShowing()) {
            this.fragment.popupMenu.dismiss();
        }
        this.fragment.switchMode();
    }
}
