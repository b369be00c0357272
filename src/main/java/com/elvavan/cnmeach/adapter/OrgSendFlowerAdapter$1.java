/*
 * Handles taps on a flower row's send button in OrgSendFlowerAdapter, using the
 * PlazaSendFlowerInfo stored in the button's tag. A free send broadcasts through the adapter, and
 * a paid send opens the adapter's confirmation dialog.
 */
package com.elvavan.cnmeach.adapter;

import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.view.gift.BuyLuckPopWindow;

import net.dalrira.PlazaSendFlowerInfo;

class OrgSendFlowerAdapter$1 implements View.OnClickListener {
    final OrgSendFlowerAdapter adapter;
    
    OrgSendFlowerAdapter$1(OrgSendFlowerAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(View v) {
        PlazaSendFlowerInfo sendInfo = (PlazaSendFlowerInfo) v.getTag();
        if (sendInfo.getFreeCount() > 0) {
            BuyLuckPopWindow.progressBar.setVisibility(View.VISIBLE);
        } else {
            adapter.showConfirmDialog(sendInfo, adapter.context);
            return;
        }
        if (App.isServiceConnected()) {
            // lastClickTime starts at 0, so the first tap always passes. A tap 1500 ms after a
            // send is dropped, and one 2500 ms after is sent.
            if (System.currentTimeMillis() - adapter.lastClickTime > 2000) {
                adapter.broadcastSend(sendInfo);
                adapter.lastClickTime = System.currentTimeMillis();
            }
        }
    }
}
