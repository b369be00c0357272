/*
 * Click handler that opens the first entry of xinrenTopRanks through showPersonOnClickAction; when
 * index 0 holds a null entry, nothing happens.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.view.View;

import net.dalrira.RankingUser;

class MeachFragment$26 implements View.OnClickListener {
    final MeachFragment fragment;

    MeachFragment$26(MeachFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        RankingUser u = (RankingUser) this.fragment.xinrenTopRanks.get(0);
        if (null != u) {
            this.fragment.showPersonOnClickAction(u);
        }
    }
}
