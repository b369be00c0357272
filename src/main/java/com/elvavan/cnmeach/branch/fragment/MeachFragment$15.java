/*
 * Click handler that opens the second entry of fuhaoTopRanks through showPersonOnClickAction; when
 * index 1 holds a null entry, nothing happens.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.view.View;

import net.dalrira.RankingUser;

class MeachFragment$15 implements View.OnClickListener {
    final MeachFragment fragment;

    MeachFragment$15(MeachFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        RankingUser u = (RankingUser) this.fragment.fuhaoTopRanks.get(1);
        if (null != u) {
            this.fragment.showPersonOnClickAction(u);
        }
    }
}
