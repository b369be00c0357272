package com.elvavan.cnmeach.branch.fragment;

class MeachFragment$11 implements Runnable {
    final MeachFragment this$0;

    MeachFragment$11(MeachFragment fragment) {
        this.this$0 = fragment;
    }

    @Override
    public void run() {
        // pageViews is null-checked before size() is called, so the order of these tests matters.
        if (this.this$0.pagesCreated && this.this$0.pageViews != null && this.this$0.pageViews.size() > 0 && this.this$0.nvshenHeaderView.getHeight() != 0) {}
    }
}
