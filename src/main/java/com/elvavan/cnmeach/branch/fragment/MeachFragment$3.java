package com.elvavan.cnmeach.branch.fragment;

import com.elvavan.cnmeach.R;
import android.view.View;
import android.widget.TextView;

class MeachFragment$3 implements View.OnClickListener {
    final MeachFragment this$0;
    final TextView val$textView;

    MeachFragment$3(MeachFragment fragment, TextView textView) {
        this.this$0 = fragment;
        this.val$textView = textView;
    }

    @Override
    public void onClick(View v) {
        // There is no case for tab 3. On that tab, only the text color changes and the popup
        // closes.
        switch (this.this$0.currentTab) {
            case 0:
                this.this$0.rankMode = 1;
                this.this$0.requestRank(true, "");
                this.this$0.nvshenFilterIndex = 1;
                break;
            case 1:
                this.this$0.rankMode = 1;
                this.this$0.requestRank(true, "");
                this.this$0.fuhaoFilterIndex = 1;
                break;
            case 2:
                this.this$0.rankMode = 1;
                this.this$0.requestRank(true, "");
                this.this$0.meiliFilterIndex = 1;
                break;
            case 4:
                // Rank state is reset before the week range is loaded through sendRankQuery.
                this.this$0.resetRankState();
                this.this$0.sendRankQuery(this.this$0.weekStart, this.this$0.weekEnd);
                // A value of 1 here makes a later refresh rewind the week range instead of the
                // default one.
                this.this$0.orgFilterIndex = 1;
        }

        this.val$textView.setTextColor(this.this$0.titleBarActivity.getResources().getColor(R.color.indicator_line_color));
        this.this$0.dismissFilterPopup();
    }
}
