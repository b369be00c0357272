/*
 * Click handler that ends the guide at once through GuideActivity.finishGuide, whatever page is
 * showing.
 */
package com.elvavan.cnmeach.module.startup;

import android.view.View;

class GuideSkipClickListener implements View.OnClickListener {
    final GuideActivity activity;

    GuideSkipClickListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finishGuide();
    }
}
