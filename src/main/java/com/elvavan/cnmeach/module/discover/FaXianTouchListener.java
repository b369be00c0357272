/*
 * Passes each touch's action code to the fragment's onTouchAction and returns false, so the
 * touched view still gets the event.
 */
package com.elvavan.cnmeach.module.discover;

import android.view.MotionEvent;
import android.view.View;

class FaXianTouchListener implements android.view.View.OnTouchListener {
    final FaXianFragment fragment;

    FaXianTouchListener(FaXianFragment faxianfragment){
    super();
    fragment = faxianfragment;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        fragment.onTouchAction(event.getAction());

        return false;
    }
}
