package com.elvavan.cnmeach.branch.fragment;

import android.widget.PopupWindow;

class MeachFragment$1 implements PopupWindow.OnDismissListener {
    final MeachFragment fragment;

    MeachFragment$1(MeachFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        // Every time the popup is dismissed, the current tab index is passed to selectTab.
        this.fragment.selectTab(this.fragment.currentTab);
    }
}
