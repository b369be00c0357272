/*
 * Click handler for the first option of the filter popup. It applies filter index 0 to the tab in
 * currentTab, then colours the captured label and closes the popup.
 */
package com.elvavan.cnmeach.branch.fragment;

import com.elvavan.cnmeach.R;
import android.view.View;
import android.widget.TextView;

class MeachFragment$2 implements View.OnClickListener {
    final MeachFragment fragment;
    /**
     * The option label that is coloured with indicator_line_color after a click.
     */
    final TextView textView;

    MeachFragment$2(MeachFragment fragment, TextView textView) {
        this.fragment = fragment;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        // Tabs 0 to 3 set rankMode 0, call requestRank with true and an empty string, and record
        // filter index 0. Tab 4 reloads the default range instead.
        switch (this.fragment.currentTab) {
            case 0:
                this.fragment.rankMode = 0;
                this.fragment.requestRank(true, "");
                this.fragment.nvshenFilterIndex = 0;
                break;
            case 1:
                this.fragment.rankMode = 0;
                this.fragment.requestRank(true, "");
                this.fragment.fuhaoFilterIndex = 0;
                break;
            case 2:
                this.fragment.rankMode = 0;
                this.fragment.requestRank(true, "");
                this.fragment.meiliFilterIndex = 0;
                break;
            case 3:
                this.fragment.rankMode = 0;
                this.fragment.requestRank(true, "");
                this.fragment.xinrenFilterIndex = 0;
                break;
            case 4:
                // The organisation tab does not use rankMode: it resets rank state first, then
                // passes defaultStart and defaultEnd to sendStatusQuery.
                this.fragment.resetRankState();
                this.fragment.sendStatusQuery(this.fragment.defaultStart, this.fragment.defaultEnd);
                this.fragment.orgFilterIndex = 0;
        }

        // The colouring and the dismiss run for every value of currentTab, including values with
        // no case, so the popup closes after any click.
        this.textView.setTextColor(this.fragment.titleBarActivity.getResources().getColor(R.color.indicator_line_color));
        this.fragment.dismissFilterPopup();
    }
}
