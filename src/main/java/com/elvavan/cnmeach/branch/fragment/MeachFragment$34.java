/*
 * Click handler that reads the third entry of orgTopRanks and, when it is non-null, shows it
 * through showOrgRankDetail instead of the person action.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.view.View;

import net.dalrira.OrganizationWeiWangRank;

class MeachFragment$34 implements View.OnClickListener {
    final MeachFragment fragment;

    MeachFragment$34(MeachFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        OrganizationWeiWangRank u = (OrganizationWeiWangRank) this.fragment.orgTopRanks.get(2);
        if (null != u) {
            this.fragment.showOrgRankDetail(u);
        }
    }
}
