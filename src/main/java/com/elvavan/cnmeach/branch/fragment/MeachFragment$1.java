package com.elvavan.cnmeach.branch.fragment;

import android.widget.PopupWindow;

class MeachFragment$1 implements PopupWindow.OnDismissListener {
    final MeachFragment this$0;

    MeachFragment$1(MeachFragment fragment) {
        this.this$0 = fragment;
    }

    @Override
    public void onDismiss() {
        // Every time the popup is dismissed, the current tab index is passed to selectTab.
        this.this$0.selectTab(this.this$0.currentTab);
    }
}
