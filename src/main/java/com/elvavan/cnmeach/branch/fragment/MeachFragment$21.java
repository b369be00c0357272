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
        // Null lists and lists with fewer than two entries are skipped, since index 1 is read.
        if (null != this.this$0.meiliTopRanks && this.this$0.meiliTopRanks.size() > 1) {
            u = (RankingUser) this.this$0.meiliTopRanks.get(1);
            if (null != u) {
                this.this$0.showPersonOnClickAction(u);
            }
        }

    }
}
