/*
 * Item click handler for the full organisation list that maps a row position to an entry in
 * orgAllRanks and passes it to showOrgRankDetail.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.view.View;
import android.widget.AdapterView;

import net.dalrira.OrganizationWeiWangRank;

class MeachFragment$36 implements AdapterView.OnItemClickListener {
    final MeachFragment fragment;

    MeachFragment$36(MeachFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        new OrganizationWeiWangRank();
        // Position 1 is skipped, and position 2 maps to index 0, so the list entries start two
        // rows in.
        if (1 != position) {
            OrganizationWeiWangRank user = (OrganizationWeiWangRank) this.fragment.orgAllRanks.get(position - 2);
            this.fragment.showOrgRankDetail(user);
        }
    }
}
