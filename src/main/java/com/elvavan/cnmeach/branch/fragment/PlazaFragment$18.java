/*
 * Click listener that stops audio playback when a selected item exists, then hides overlayLayout
 * in every case, so the overlay closes even with nothing selected.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.view.View;

import com.elvavan.cnmeach.newpack.view.CommonViewManager;

class PlazaFragment$18 implements View.OnClickListener {

    final PlazaFragment fragment;

    PlazaFragment$18(PlazaFragment plazaFragment) {
        this.fragment = plazaFragment;
    }

    @Override
    public void onClick(View v) {
        if (PlazaFragment.selectedItem != null) {
            PlazaFragment.stopAudioPlayback();
        }
        CommonViewManager.hide(this.fragment.overlayLayout);
    }
}
