/*
 * Handler for the fuhao list. On a message with arg1 223 and an available network, it shows the
 * progress dialog and, when currentQuery is set, requests the fuhaoStart to fuhaoEnd window.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.os.Handler;
import android.os.Message;

import com.elvavan.cnmeach.App;

class MeachFragment$39 extends Handler {
    final MeachFragment fragment;

    MeachFragment$39(MeachFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.arg1) {
            case 223:
                if (App.isNetworkAvailable()) {
                    this.fragment.titleBarActivity.showProgressDialog();
                    if (this.fragment.currentQuery != null) {
                        // The bounds are turned into decimal strings by concatenation; for
                        // example, 0 and 19 become "0" and "19".
                        this.fragment.sendRankRequest(this.fragment.currentQuery, "" + this.fragment.fuhaoStart, "" + this.fragment.fuhaoEnd);
                    }
                }
            default:
        }
    }
}
