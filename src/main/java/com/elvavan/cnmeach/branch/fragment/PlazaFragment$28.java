/*
 * Confirm action for blocking or reporting a user: when the service is connected, it broadcasts a
 * block or report intent carrying the user's jid. The block flag picks the action.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.content.Intent;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;

import net.dalrira.Events;

class PlazaFragment$28 implements AlOnClickListener {
    final PlazaFragment fragment;
    final boolean block;
    final String jid;

    PlazaFragment$28(PlazaFragment fragment, boolean block, String jid) {
        this.fragment = fragment;
        this.block = block;
        this.jid = jid;
    }

    @Override
    public void onClick() {
        // When the service is not connected the confirmation does nothing and no broadcast is
        // sent.
        if(App.isServiceConnected()) {
            Intent intent;
            if(this.block) {
                intent = new Intent(Events.ACTION_PLAZA_BLOCK_USER);
            } else {
                intent = new Intent(Events.ACTION_PLAZA_REPORT_USER);
            }

            // Receivers read the target user from the "jid" extra.
            intent.putExtra("jid", this.jid);
            this.fragment.titleBarActivity.sendBroadcast(intent);
        }

    }
}
