/*
 * Click listener that dismisses the fragment's popup menu, but only when the menu exists and is
 * showing.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.view.View;

class PlazaFragment$9 implements View.OnClickListener {
    final PlazaFragment outer;

    PlazaFragment$9(final PlazaFragment fragment) {
        this.outer = fragment;
    }

    @Override
    public void onClick(final View view) {
        if (this.outer.popupMenu != null
                && this.outer.popupMenu.isShowing()) {
            this.outer.popupMenu.dismiss();
        }
    }
}
