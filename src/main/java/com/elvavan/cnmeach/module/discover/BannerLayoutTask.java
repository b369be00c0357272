/*
 * Shifts floatingView left by half its own width, using a negative left margin.
 */
package com.elvavan.cnmeach.module.discover;

class BannerLayoutTask implements Runnable {
    final FaXianFragment fragment;

    BannerLayoutTask(FaXianFragment fragment1){
            super();
            fragment= fragment1;
    }

    @Override
    public void run()
    {
        // The width is read when this runs. Before layout, getWidth() is 0, so the margin would
        // stay 0.
        int i = fragment.floatingView.getWidth();
        android.widget.RelativeLayout.LayoutParams layoutparams = (android.widget.RelativeLayout.LayoutParams)fragment.floatingView.getLayoutParams();
        layoutparams.setMargins(-(i / 2), 0, 0, 0);
        fragment.floatingView.setLayoutParams(layoutparams);
    }
}
