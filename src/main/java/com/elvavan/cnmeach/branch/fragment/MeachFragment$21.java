package com.elvavan.cnmeach.branch.fragment;

import android.view.View;

import net.dalrira.RankingUser;

class MeachFragment$21 implements View.OnClickListener {
    final MeachFragment this$0;

    MeachFragment$21(MeachFragment fragment) {
        this.this$0 = fragment;
    }

    @Override
    public void onClick(View v) {
        RankingUser u;
        // Null and empty lists are skipped. Index 1 still needs at least two entries.
        if (null != this.this$0.meiliTopRanks && !this.this$0.meiliTopRanks.isEmpty()) {
            u = (RankingUser) this.this$0.meiliTopRanks.get(1);
            if (null != u) {
                this.this$0.showPersonOnClickAction(u);
            }
        }

    }
}
