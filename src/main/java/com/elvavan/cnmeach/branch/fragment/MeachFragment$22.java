package com.elvavan.cnmeach.branch.fragment;

import android.view.View;

import net.dalrira.RankingUser;

class MeachFragment$22 implements View.OnClickListener {
    final MeachFragment this$0;

    MeachFragment$22(MeachFragment fragment) {
        this.this$0 = fragment;
    }

    @Override
    public void onClick(View v) {
        RankingUser u;
        // Null lists and lists with fewer than three entries are skipped, since index 2 is read.
        if (null != this.this$0.meiliTopRanks && this.this$0.meiliTopRanks.size() > 2) {
            u = (RankingUser) this.this$0.meiliTopRanks.get(2);
            if (null != u) {
                this.this$0.showPersonOnClickAction(u);
            }
        }

    }
}
