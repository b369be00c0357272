package com.elvavan.cnmeach.branch.fragment;

import com.elvavan.cnmeach.R;
import android.view.View;
import android.widget.TextView;

class MeachFragment$2 implements View.OnClickListener {
    final MeachFragment this$0;
    final TextView val$textView;

    MeachFragment$2(MeachFragment fragment, TextView textView) {
        this.this$0 = fragment;
        this.val$textView = textView;
    }

    @Override
    public void onClick(View v) {
        // Tabs 0 to 3 set rankMode 0, call requestRank with true and an empty string, and record
        // filter index 0. Tab 4 reloads the default range instead.
        switch (this.this$0.currentTab) {
            case 0:
                this.this$0.rankMode = 0;
                this.this$0.requestRank(true, "");
                this.this$0.nvshenFilterIndex = 0;
                break;
            case 1:
                this.this$0.rankMode = 0;
                this.this$0.requestRank(true, "");
                this.this$0.fuhaoFilterIndex = 0;
                break;
            case 2:
                this.this$0.rankMode = 0;
                this.this$0.requestRank(true, "");
                this.this$0.meiliFilterIndex = 0;
                break;
            case 3:
                this.this$0.rankMode = 0;
                this.this$0.requestRank(true, "");
                this.this$0.xinrenFilterIndex = 0;
                break;
            case 4:
                // resetRankState runs first, so the default start and end are read after it.
                this.this$0.resetRankState();
                this.this$0.sendStatusQuery(this.this$0.defaultStart, this.this$0.defaultEnd);
                this.this$0.orgFilterIndex = 0;
        }

        // The tapped option is recolored before the popup closes, whatever the tab.
        this.val$textView.setTextColor(this.this$0.titleBarActivity.getResources().getColor(R.color.indicator_line_color));
        this.this$0.dismissFilterPopup();
    }
}
