/*
 * Switches the panels above the plaza list to match viewMode and sets the static
 * PlazaFragment.currentOrgId to match. Mode 0 shows the org panel with currentOrgId "0" and
 * groupFlag null; mode 1 shows the guild state, with posting enabled only after joining; other
 * modes show the group panel and use orgId.
 */
package com.elvavan.cnmeach.branch.fragment;

import com.elvavan.cnmeach.R;
import android.view.View;
import net.calnovan.LooveeService;

class PlazaFragment$24 implements Runnable {
    final PlazaFragment fragment;

    PlazaFragment$24(PlazaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if(PlazaFragment.viewMode == 0) {
            // groupFlag is null for the plaza and "1" for the guild; other modes leave it
            // unchanged.
            this.fragment.groupFlag = null;
            this.fragment.orgPanel.setVisibility(View.VISIBLE);
            this.fragment.emptyPanel.setVisibility(View.GONE);
            this.fragment.infoPanel.setVisibility(View.GONE);
            this.fragment.gameScrollView.setVisibility(View.GONE);
            this.fragment.showAvatar();
            PlazaFragment.currentOrgId = "0";
        } else if(PlazaFragment.viewMode == 1) {
            this.fragment.groupFlag = "1";
            this.fragment.emptyPanel.setVisibility(View.VISIBLE);
            this.fragment.orgPanel.setVisibility(View.GONE);
            // Without the service, guild mode changes only groupFlag and the two panels. currentOrgId
            // keeps its previous value.
            if(LooveeService.instance != null) {
                // A joined guild hides the info and game panels and allows posting.
                if(LooveeService.instance.myOrg != null && LooveeService.instance.myOrg.isJoined()) {
                    this.fragment.infoPanel.setVisibility(View.GONE);
                    this.fragment.gameScrollView.setVisibility(View.GONE);
                    if(LooveeService.instance.myOrg != null) {
                        PlazaFragment.currentOrgId = LooveeService.instance.myOrg.getId();
                    }

                    this.fragment.postButton.setEnabled(true);
                } else {
                    this.fragment.loadingBar.setVisibility(View.GONE);
                    this.fragment.listContainer.setVisibility(View.GONE);
                    this.fragment.loadingLayout.setVisibility(View.GONE);
                    this.fragment.jumpButton.setVisibility(View.INVISIBLE);
                    this.fragment.listRoot.setBackgroundResource(R.drawable.plaza_guild_empty_bg);
                    this.fragment.orgListView.setBackgroundResource(R.drawable.plaza_guild_empty_bg);
                    this.fragment.gameScrollView.setVisibility(View.VISIBLE);
                    this.fragment.postButton.setEnabled(false);
                }

                // showAvatar runs in guild mode only when the service exists.
                this.fragment.showAvatar();
                // currentOrgId takes the guild id whenever myOrg is non-null, whether or
                // not the user has joined it.
                if(LooveeService.instance.myOrg != null) {
                    PlazaFragment.currentOrgId = LooveeService.instance.myOrg.getId();
                }
            }
        } else {
            // Other modes hide the loading bar, refresh the group panel and its status, and take
            // currentOrgId from orgId.
            this.fragment.loadingBar.setVisibility(View.GONE);
            this.fragment.showGroupPanel();
            this.fragment.updateGroupStatus();
            PlazaFragment.currentOrgId = PlazaFragment.orgId;
        }

    }
}
