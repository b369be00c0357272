/*
 * Runs when the paid-send confirmation dialog's button is pressed. It shows the shared progress
 * bar, updates PlazaFragment.sharedPopup and, if the service is connected, broadcasts the captured
 * info through the adapter without the lastClickTime throttle.
 */
package com.elvavan.cnmeach.adapter;

import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.branch.fragment.PlazaFragment;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.view.gift.BuyLuckPopWindow;

import net.dalrira.PlazaSendFlowerInfo;

class PlazaSendFlowerAdapter$2 implements AlOnClickListener {
    final PlazaSendFlowerAdapter adapter;
    final PlazaSendFlowerInfo sendInfo;
    
    PlazaSendFlowerAdapter$2(PlazaSendFlowerAdapter adapter, PlazaSendFlowerInfo sendInfo) {
        this.adapter = adapter;
        this.sendInfo = sendInfo;
    }
    
    @Override
    public void onClick() {
        BuyLuckPopWindow.progressBar.setVisibility(View.VISIBLE);
        PlazaFragment.sharedPopup.update();
        if (App.isServiceConnected()) {
            adapter.broadcastSend(sendInfo);
        }
    }
}
