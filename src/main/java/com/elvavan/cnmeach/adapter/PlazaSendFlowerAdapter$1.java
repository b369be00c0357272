/*
 * Handles taps on a flower row's send button in PlazaSendFlowerAdapter, using the
 * PlazaSendFlowerInfo in the button's tag. A free send shows the shared progress bar, updates
 * PlazaFragment.sharedPopup and, while the service is connected, broadcasts at most once per 2000
 * ms by the adapter's lastClickTime. A paid send opens the adapter's confirmation dialog and stops
 * there.
 */
package com.elvavan.cnmeach.adapter;

import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.branch.fragment.PlazaFragment;
import com.elvavan.cnmeach.newpack.view.gift.BuyLuckPopWindow;

import net.dalrira.PlazaSendFlowerInfo;

class PlazaSendFlowerAdapter$1 implements View.OnClickListener {
    final PlazaSendFlowerAdapter adapter;
    
    PlazaSendFlowerAdapter$1(PlazaSendFlowerAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(View v) {
        PlazaSendFlowerInfo sendInfo = (PlazaSendFlowerInfo) v.getTag();
        if (sendInfo.getFreeCount() > 0) {
            BuyLuckPopWindow.progressBar.setVisibility(View.VISIBLE);
            PlazaFragment.sharedPopup.update();
        } else {
            adapter.showConfirmDialog(sendInfo, adapter.context);
            return;
        }
        if (App.isServiceConnected()) {
            if (System.currentTimeMillis() - adapter.lastClickTime > 2000) {
                adapter.broadcastSend(sendInfo);
                adapter.lastClickTime = System.currentTimeMillis();
            }
        }
    }
}
