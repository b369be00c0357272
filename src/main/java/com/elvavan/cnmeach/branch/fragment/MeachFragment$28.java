package com.elvavan.cnmeach.branch.fragment;

import android.view.View;

import net.dalrira.RankingUser;

class MeachFragment$28 implements View.OnClickListener {
    final MeachFragment this$0;

    MeachFragment$28(MeachFragment fragment) {
        this.this$0 = fragment;
    }

    @Override
    public void onClick(View v) {
        // Slot 2 is the third entry of xinrenTopRanks; a null entry there is ignored.
        RankingUser u = (RankingUser) this.this$0.xinrenTopRanks.get(2);
        if (null != u) {
            this.this$0.showPersonOnClickAction(u);
        }
    }
}
