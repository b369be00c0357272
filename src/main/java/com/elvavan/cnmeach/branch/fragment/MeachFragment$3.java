/*
 * Click handler for the second option of the filter popup. It applies filter index 1 to the tab in
 * currentTab, then colours the captured label and closes the popup.
 */
package com.elvavan.cnmeach.branch.fragment;

import com.elvavan.cnmeach.R;
import android.view.View;
import android.widget.TextView;

class MeachFragment$3 implements View.OnClickListener {
    final MeachFragment fragment;
    /**
     * The option label that is coloured with indicator_line_color once the choice is made.
     */
    final TextView textView;

    MeachFragment$3(MeachFragment fragment, TextView textView) {
        this.fragment = fragment;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        // Tabs 0 to 2 set rankMode 1 and call requestRank with true and an empty string. Tab 3 has
        // no case, so for that tab only the colouring and the dismiss run.
        switch (this.fragment.currentTab) {
            case 0:
                this.fragment.rankMode = 1;
                this.fragment.requestRank(true, "");
                this.fragment.nvshenFilterIndex = 1;
                break;
            case 1:
                this.fragment.rankMode = 1;
                this.fragment.requestRank(true, "");
                this.fragment.fuhaoFilterIndex = 1;
                break;
            case 2:
                this.fragment.rankMode = 1;
                this.fragment.requestRank(true, "");
                this.fragment.meiliFilterIndex = 1;
                break;
            case 4:
                // Rank state is reset before the week range is loaded through sendRankQuery.
                this.fragment.resetRankState();
                this.fragment.sendRankQuery(this.fragment.weekStart, this.fragment.weekEnd);
                this.fragment.orgFilterIndex = 1;
        }

        this.textView.setTextColor(this.fragment.titleBarActivity.getResources().getColor(R.color.indicator_line_color));
        this.fragment.dismissFilterPopup();
    }
}
