/*
 * Runnable that checks, in short-circuit order, that pages were created, pageViews is non-null and
 * non-empty, and nvshenHeaderView has a nonzero height.
 */
package com.elvavan.cnmeach.branch.fragment;

class MeachFragment$11 implements Runnable {
    final MeachFragment fragment;

    MeachFragment$11(MeachFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.pagesCreated && this.fragment.pageViews != null && this.fragment.pageViews.size() > 0 && this.fragment.nvshenHeaderView.getHeight() != 0) {}
    }
}
