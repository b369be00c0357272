package com.elvavan.cnmeach.branch.fragment;

import android.view.View;

import net.dalrira.RankingUser;

class MeachFragment$21 implements View.OnClickListener {
    final MeachFragment fragment;

    MeachFragment$21(MeachFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        RankingUser u;
        // Null lists and lists with fewer than two entries are skipped, since index 1 is read.
        if (null != this.fragment.meiliTopRanks && this.fragment.meiliTopRanks.size() > 1) {
            u = (RankingUser) this.fragment.meiliTopRanks.get(1);
            if (null != u) {
                this.fragment.showPersonOnClickAction(u);
            }
        }

    }
}
