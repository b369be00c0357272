/*
 * Follows page changes in the guide's PagedView and passes each new page index to GuideActivity
 * through access$10600. It finishes the guide only when a change reports 4 as both the old and the
 * new page.
 */
package com.elvavan.cnmeach.module.startup;

import com.caltenor.view.library.PagedView;

class GuidePageListener implements PagedView.OnPagedViewChangeListener {
    final GuideActivity activity;

    GuidePageListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartTracking(PagedView pagedView) {

    }

    @Override
    public void onStopTracking(PagedView pagedView) {

    }

    @Override
    public void onPageChanged(PagedView pagedView, int oldPage, int newPage) {
        GuideActivity.access$10600(activity, newPage);
        if ((oldPage == 4) && (newPage == 4)) {
            activity.finishGuide();
        }
    }
}
