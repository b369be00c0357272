/*
 * Click handler that opens the first entry of fuhaoTopRanks through showPersonOnClickAction; when
 * index 0 holds a null entry, nothing happens.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.view.View;

import net.dalrira.RankingUser;

class MeachFragment$14 implements View.OnClickListener {
    final MeachFragment fragment;

    MeachFragment$14(MeachFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        RankingUser u = (RankingUser) this.fragment.fuhaoTopRanks.get(0);
        if (null != u) {
            this.fragment.showPersonOnClickAction(u);
        }
    }
}
