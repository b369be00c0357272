/*
 * Click listener that only dismisses the fragment's popupMenu when it exists and is showing;
 * otherwise the click does nothing.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.view.View;

class PlazaFragment$10 implements View.OnClickListener {

    final PlazaFragment fragment;

    PlazaFragment$10(PlazaFragment plazaFragment) {
        this.fragment = plazaFragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.popupMenu != null && this.fragment.popupMenu.isShowing()) {
            this.fragment.popupMenu.dismiss();
        }
    }
}
