/*
 * Click handler that opens the third entry of xinrenTopRanks through showPersonOnClickAction; when
 * index 2 holds a null entry, nothing happens.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.view.View;

import net.dalrira.RankingUser;

class MeachFragment$28 implements View.OnClickListener {
    final MeachFragment fragment;

    MeachFragment$28(MeachFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        RankingUser u = (RankingUser) this.fragment.xinrenTopRanks.get(2);
        if (null != u) {
            this.fragment.showPersonOnClickAction(u);
        }
    }
}
