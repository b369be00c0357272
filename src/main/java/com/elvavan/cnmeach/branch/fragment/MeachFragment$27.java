/*
 * Click handler that opens the second entry of xinrenTopRanks through showPersonOnClickAction;
 * when index 1 holds a null entry, nothing happens.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.view.View;

import net.dalrira.RankingUser;

class MeachFragment$27 implements View.OnClickListener {
    final MeachFragment fragment;

    MeachFragment$27(MeachFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        RankingUser u = (RankingUser) this.fragment.xinrenTopRanks.get(1);
        if (null != u) {
            this.fragment.showPersonOnClickAction(u);
        }
    }
}
