package com.elvavan.cnmeach.branch.fragment;

import android.view.View;

import net.dalrira.RankingUser;

class MeachFragment$20 implements View.OnClickListener {
    final MeachFragment this$0;

    MeachFragment$20(MeachFragment fragment) {
        this.this$0 = fragment;
    }

    @Override
    public void onClick(View v) {
        RankingUser u;
        // Null and empty lists are skipped. Once the list is non-empty, index 0 always exists.
        if (null != this.this$0.meiliTopRanks && !this.this$0.meiliTopRanks.isEmpty()) {
            u = (RankingUser) this.this$0.meiliTopRanks.get(0);
            if (null != u) {
                this.this$0.showPersonOnClickAction(u);
            }
        }

    }
}
