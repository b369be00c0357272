/*
 * Click handler for the first meili top rank. It opens that person only when meiliTopRanks is
 * non-null and non-empty and index 0 holds a non-null entry.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.view.View;

import net.dalrira.RankingUser;

class MeachFragment$20 implements View.OnClickListener {
    final MeachFragment fragment;

    MeachFragment$20(MeachFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        RankingUser u;
        if (null != this.fragment.meiliTopRanks && !this.fragment.meiliTopRanks.isEmpty()) {
            u = (RankingUser) this.fragment.meiliTopRanks.get(0);
            if (null != u) {
                this.fragment.showPersonOnClickAction(u);
            }
        }

    }
}
