/*
 * Routes clicks from the plaza screen's views by view id to fragment actions. Button two shifts
 * sidebarLayout and sets rightMarginShifted; button one then restores the margin on its next
 * click, and only opens the help page when nothing is shifted. Every game and quick-action entry
 * hides bottomFrame before calling its fragment method. The back frame and back button both call
 * onShow, and unknown ids are ignored.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.activity.RankActivity;
import com.elvavan.cnmeach.newpack.activity.WebViewActivity;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.R;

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
        switch (v.getId()) {
            case R.id.plaza_action_button_one:
                // A shifted tip view is moved back first instead of opening the page
                if (this.fragment.rightMarginShifted) {
                    this.fragment.setRightMarginScaled(this.fragment.sidebarLayout, 0);
                    this.fragment.rightMarginShifted = false;
                    return;
                }
                WebPageConfig webPageConfig = new WebPageConfig();
                webPageConfig.setTitle(null);
                // The help address carries the app channel and a fixed version query parameter,
                // and it is logged at error level before being put in the WebViewActivity config.
                String str = VersionConfig.PLAZA_HELP_URL + "?downfrom=" + App.channel + "&version=V1.2.5";
                ALlog.error("url=" + str);
                webPageConfig.setUrl(str);
                intent = new Intent();
                intent.setClass(this.fragment.titleBarActivity, WebViewActivity.class);
                intent.putExtra("config", webPageConfig);
                this.fragment.forwardIntent(intent);
                return;
            case R.id.plaza_action_button_two:
                // Applies a scaled right margin of -32 to sidebarLayout and records the shift,
                // which turns the next button-one click into an undo.
                this.fragment.setRightMarginScaled(this.fragment.sidebarLayout, -32);
                this.fragment.rightMarginShifted = true;
                return;
            case R.id.plaza_org_name_text:
                intent = new Intent(this.fragment.titleBarActivity, RankActivity.class);
                intent.putExtra("beforeEnterType", "jiazu");
                this.fragment.titleBarActivity.startIntentAnim(intent);
                return;
            case R.id.plaza_bottom_close:
                // The close button hides itself along with the frame, so it has to be made visible
                // again elsewhere.
                this.fragment.bottomFrame.setVisibility(View.GONE);
                this.fragment.findChildView(R.id.plaza_bottom_close).setVisibility(View.GONE);
                return;
            // The first two entries differ only in the string passed to gifLaunchHelper; the third
            // opens the robber activity instead.
            case R.id.plaza_game_entry_one:
                this.fragment.bottomFrame.setVisibility(View.GONE);
                this.fragment.gifLaunchHelper("1");
                return;
            case R.id.plaza_game_entry_two:
                this.fragment.bottomFrame.setVisibility(View.GONE);
                this.fragment.gifLaunchHelper("2");
                return;
            case R.id.plaza_game_entry_three:
                this.fragment.bottomFrame.setVisibility(View.GONE);
                this.fragment.openRobberActivity();
                return;
            case R.id.plaza_quick_action_one:
                this.fragment.bottomFrame.setVisibility(View.GONE);
                this.fragment.openCardChooser();
                return;
            case R.id.plaza_quick_action_two:
                this.fragment.bottomFrame.setVisibility(View.GONE);
                this.fragment.onOverlayHook();
                return;
            case R.id.plaza_quick_action_three:
                this.fragment.bottomFrame.setVisibility(View.GONE);
                this.fragment.peekOrganization();
                return;
            case R.id.plaza_quick_action_four:
                this.fragment.bottomFrame.setVisibility(View.GONE);
                this.fragment.onReservedHook();
                return;
            // This id only hides bottomFrame and starts nothing.
            case R.id.plaza_game_icon:
                this.fragment.bottomFrame.setVisibility(View.GONE);
                return;
            // Both back views share one action and call onShow.
            case R.id.plaza_back_frame:
            case R.id.plaza_back_button:
                this.fragment.onShow();
                return;
            default:
                return;
        }
    }
}
