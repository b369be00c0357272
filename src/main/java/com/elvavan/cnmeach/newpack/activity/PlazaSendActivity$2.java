/*
 * Resize listener that works out from the layout's new height whether the soft keyboard is showing
 * and stores the answer in keyboardOpen. When the keyboard is judged hidden and pendingPanel is
 * set, it sends message 3 to uiHandler.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.graphics.Rect;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.view.ResizeLayout;

class PlazaSendActivity$2 implements ResizeLayout.OnResizeListener {
    final PlazaSendActivity activity;

    PlazaSendActivity$2(PlazaSendActivity plazaSendActivity) {
        this.activity = plazaSendActivity;
    }

    @Override
    public void onResize(int width, int height, int oldWidth, int oldHeight) {
        Rect rect = new Rect();
        // The visible frame's top is subtracted from the screen height to get the height the
        // layout has without a keyboard; for example, a screenHeight of 1920 and a top of 60
        // expect 1860.
        this.activity.getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(rect);
        // full visible height means the soft keyboard is hidden
        if (height == App.screenHeight - rect.top) {
            if (this.activity.pendingPanel) {
                this.activity.uiHandler.sendEmptyMessage(3);
            }
            this.activity.keyboardOpen = false;
        } else {
            // Any other height, smaller or larger, counts as keyboard open.
            this.activity.keyboardOpen = true;
        }
    }
}
