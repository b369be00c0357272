/*
 * Runs when the button of the paid-send confirmation dialog is pressed. It shows the shared
 * progress bar and, while the service is connected, broadcasts the captured info through the
 * adapter without the lastClickTime throttle.
 */
package com.elvavan.cnmeach.adapter;

import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.view.gift.BuyLuckPopWindow;

import net.dalrira.PlazaSendFlowerInfo;

class OrgSendFlowerAdapter$2 implements AlOnClickListener {
    final OrgSendFlowerAdapter adapter;
    final PlazaSendFlowerInfo sendInfo;
    
    OrgSendFlowerAdapter$2(OrgSendFlowerAdapter adapter, PlazaSendFlowerInfo sendInfo) {
        this.adapter = adapter;
        this.sendInfo = sendInfo;
    }
    
    @Override
    public void onClick() {
        BuyLuckPopWindow.progressBar.setVisibility(View.VISIBLE);
        if (App.isServiceConnected()) {
            adapter.broadcastSend(sendInfo);
        }
    }
}
