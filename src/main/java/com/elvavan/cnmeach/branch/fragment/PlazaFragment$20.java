package com.elvavan.cnmeach.branch.fragment;

import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.activity.RankActivity;
import com.elvavan.cnmeach.newpack.activity.WebViewActivity;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;

import net.dalrira.VersionConfig;
import net.dalrira.WebPageConfig;

class PlazaFragment$20 implements View.OnClickListener {

    final PlazaFragment fragment;

    PlazaFragment$20(PlazaFragment plazaFragment) {
        this.fragment = plazaFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // One listener serves many views and dispatches on the clicked view's id.
        switch (v.getId()) {
            case 2131427791:
                // A shifted tip view is moved back first instead of opening the page
                if (this.fragment.rightMarginShifted) {
                    this.fragment.setRightMarginScaled(this.fragment.sidebarLayout, 0);
                    this.fragment.rightMarginShifted = false;
                    return;
                }
                WebPageConfig webPageConfig = new WebPageConfig();
                webPageConfig.setTitle(null);
                // For a channel "abc", the URL ends with "?downfrom=abc&version=V1.2.5". The
                // version is fixed here, not read at runtime.
                String str = VersionConfig.PLAZA_HELP_URL + "?downfrom=" + App.channel + "&version=V1.2.5";
                ALlog.error("url=" + str);
                webPageConfig.setUrl(str);
                intent = new Intent();
                intent.setClass(this.fragment.titleBarActivity, WebViewActivity.class);
                intent.putExtra("config", webPageConfig);
                this.fragment.forwardIntent(intent);
                return;
            case 2131427792:
                // The shift is recorded so that the next click on view 2131427791 moves the tip
                // back instead of opening help.
                this.fragment.setRightMarginScaled(this.fragment.sidebarLayout, -32);
                this.fragment.rightMarginShifted = true;
                return;
            case 2131430094:
                intent = new Intent(this.fragment.titleBarActivity, RankActivity.class);
                intent.putExtra("beforeEnterType", "jiazu");
                this.fragment.titleBarActivity.startIntentAnim(intent);
                return;
            case 2131430247:
                // Each bottom-frame option hides bottomFrame before acting. This one also hides
                // the clicked view itself.
                this.fragment.bottomFrame.setVisibility(8);
                this.fragment.findChildView(2131430247).setVisibility(8);
                return;
            case 2131430248:
                this.fragment.bottomFrame.setVisibility(8);
                // anyTypes gets "1" here and "2" for the next id. Both pass this fragment
                // explicitly.
                this.fragment.gifLaunchHelper("1");
                return;
            case 2131430249:
                this.fragment.bottomFrame.setVisibility(8);
                this.fragment.gifLaunchHelper("2");
                return;
            case 2131430250:
                this.fragment.bottomFrame.setVisibility(8);
                this.fragment.openRobberActivity();
                return;
            case 2131430251:
                this.fragment.bottomFrame.setVisibility(8);
                this.fragment.openCardChooser();
                return;
            case 2131430252:
                this.fragment.bottomFrame.setVisibility(8);
                this.fragment.onOverlayHook();
                return;
            case 2131430253:
                this.fragment.bottomFrame.setVisibility(8);
                this.fragment.peekOrganization();
                return;
            case 2131430254:
                this.fragment.bottomFrame.setVisibility(8);
                this.fragment.onReservedHook();
                return;
            case 2131430255:
                // This option only closes the frame.
                this.fragment.bottomFrame.setVisibility(8);
                return;
            // These two ids share one action.
            case 2131430329:
            case 2131430330:
                this.fragment.onShow();
                return;
            default:
                return;
        }
    }
}
