/*
 * Click listener that builds a text popup from plaza_gift_popup and shows it below the stored
 * anchorView, offset -10 horizontally and 3 vertically.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.view.View;

import com.elvavan.cnmeach.util.PopUtil;
import com.elvavan.cnmeach.R;

class PlazaFragment$21$2 implements View.OnClickListener {

    final PlazaFragment$21 parent;

    final View anchorView;

    PlazaFragment$21$2(PlazaFragment$21 parent, View view) {
        this.parent = parent;
        this.anchorView = view;
    }

    @Override
    public void onClick(View v) {
        String popText = this.parent.fragment.titleBarActivity.getString(R.string.plaza_gift_popup);
        // A new popup is created on each click, and audioTipPopup keeps only the newest one.
        this.parent.fragment.audioTipPopup = PopUtil.createTextPopup(this.parent.fragment.titleBarActivity, popText);
        this.parent.fragment.audioTipPopup.showAsDropDown(this.anchorView, -10, 3);
    }
}
