/*
 * Item click handler for the full nvshen list that maps a row position to an entry in
 * nvshenAllRanks and opens that person.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.view.View;
import android.widget.AdapterView;

import net.dalrira.RankingUser;

class MeachFragment$12 implements AdapterView.OnItemClickListener {
    final MeachFragment fragment;

    MeachFragment$12(MeachFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        new RankingUser();
        // Position 1 is skipped, and position 2 maps to index 0, so the list entries start two
        // rows in.
        if (1 != position) {
            RankingUser user = (RankingUser) this.fragment.nvshenAllRanks.get(position - 2);
            this.fragment.showPersonOnClickAction(user);
        }
    }
}
