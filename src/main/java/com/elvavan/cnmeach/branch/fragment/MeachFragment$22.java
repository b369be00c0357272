package com.elvavan.cnmeach.branch.fragment;

import android.view.View;

import net.dalrira.RankingUser;

class MeachFragment$22 implements View.OnClickListener {
    final MeachFragment fragment;

    MeachFragment$22(MeachFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        RankingUser u;
        // Null lists and lists with fewer than three entries are skipped, since index 2 is read.
        if (null != this.fragment.meiliTopRanks && this.fragment.meiliTopRanks.size() > 2) {
            u = (RankingUser) this.fragment.meiliTopRanks.get(2);
            if (null != u) {
                this.fragment.showPersonOnClickAction(u);
            }
        }

    }
}
