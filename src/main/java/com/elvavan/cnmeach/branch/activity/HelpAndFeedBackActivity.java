/*
 * Builds a help menu as an ALTableView of five text rows, with a separator after the third row.
 * onTableItemClick maps positions 0 to 4, in the order the rows are added, to actions. Position 0
 * opens the help page in the in-app web view or an external browser, chosen by
 * App.useInnerWebView. Position 1 opens the feedback screen, 2 the app market and 3 the guide with
 * a forHelp flag, and 4 opens the about screen. Positions 1, 2 and 4 also log a Umeng event first,
 * so reordering the rows here means changing the switch as well.
 */
package com.elvavan.cnmeach.branch.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.caltenor.view.tableview.ALBasicListItem;
import com.caltenor.view.tableview.ALTableView;
import com.caltenor.view.tableview.ALTableView.ALTableViewClickListener;
import com.caltenor.view.tableview.ViewItem;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.AboutActivity;
import com.elvavan.cnmeach.activity.Feedback;
import com.elvavan.cnmeach.activity.GuideActivity;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.WebViewActivity;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.android.AndroidUtils;
import com.elvavan.cnmeach.util.UmengUtils;

import net.dalrira.WebPageConfig;

public class HelpAndFeedBackActivity extends TitleBarActivity implements
        ALTableViewClickListener {
    /**
     * The row fields are assigned in buildItems, and only their title texts are set there.
     */
    private ALTableView tableView;
    private ALBasicListItem helpItem;
    private ALBasicListItem feedbackItem;
    private ALBasicListItem scoreItem;
    private ALBasicListItem guideItem;
    private ALBasicListItem aboutItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(null);
        setSlidEnabled(false);
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        App.registerActivity(this, getClass().getSimpleName());
        setSlideConfig(SligConfig.NON);
        setContentLayout(R.layout.activity_help_feedback);
        setTitleText(R.string.help_and_feedback_explain_title);
        setRightButtonVisible(false);
        setLeftButtonVisible(true);
        setTitleBarClickListener(this);
        initTableView();
    }

    private void initTableView() {
        tableView = (ALTableView) findViewById(R.id.list);
        buildItems();
    }

    private void buildItems() {
        // Clearing first means calling buildItems again replaces the rows instead of appending
        // duplicates.
        tableView.clear();

        // Row taps are delivered to onTableItemClick by position.
        tableView.setClickListener(this);

        helpItem = new ALBasicListItem(this);
        helpItem.titleText.setTextColor(Color.parseColor("#303030"));
        helpItem.titleText.setText(R.string.review_xieyi);
        tableView.addViewItem(new ViewItem(helpItem));

        feedbackItem = new ALBasicListItem(this);
        feedbackItem.titleText.setTextColor(Color.parseColor("#303030"));
        feedbackItem.titleText.setText(R.string.forget_pass_feedback);
        tableView.addViewItem(new ViewItem(feedbackItem));

        scoreItem = new ALBasicListItem(this);
        scoreItem.titleText.setTextColor(Color.parseColor("#303030"));
        scoreItem.titleText.setText(R.string.pinfengmiqu);
        tableView.addViewItem(new ViewItem(scoreItem));

        // The separator is added with addLayoutItem instead of as a ViewItem, between the rating
        // row and the guide row.
        tableView.addLayoutItem(R.layout.table_item_seperator);

        guideItem = new ALBasicListItem(this);
        guideItem.titleText.setTextColor(Color.parseColor("#303030"));
        guideItem.titleText.setText(R.string.guide_title);
        tableView.addViewItem(new ViewItem(guideItem));

        aboutItem = new ALBasicListItem(this);
        aboutItem.titleText.setTextColor(Color.parseColor("#303030"));
        aboutItem.titleText.setText(R.string.about_social);
        tableView.addViewItem(new ViewItem(aboutItem));

        // Rows are added first and committed once at the end.
        tableView.commit();
    }

    @Override
    public void onTableItemClick(int position) {
        // Both objects are created on every tap. intent serves cases 1, 3 and 4, and config only
        // case 0.
        Intent intent = new Intent();
        WebPageConfig config = new WebPageConfig();
        switch (position) {
            case 0:
                Intent intent2 = new Intent(this, WebViewActivity.class);
                config.setTitle(getString(R.string.review_xieyi));
                // The help URL is App.serverConfig.helpUrl with App.getUrlParams() appended
                // directly, with no separator added here.
                config.setUrl(App.serverConfig.helpUrl + App.getUrlParams());
                intent2.putExtra("config", config);
                // When the inner web view is off, the same URL is parsed and opened with
                // ACTION_VIEW in whatever app handles it, and intent2 goes unused.
                if (App.useInnerWebView) {
                    startIntentAnim(intent2);
                } else {
                    Uri uri = Uri.parse(config
                            .getUrl());
                    Intent intent3 = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent3);
                }
                break;
            case 1:
                // Logs the feedback event with one attribute key and value before opening the
                // feedback screen.
                UmengUtils.onEvent(this,
                        "EDIT_FEEDBACK",
                        new String[]{"\u52a8\u4f5c"},
                        new String[]{"\u7f16\u8f91"});
                intent.setClass(this, Feedback.class);
                startIntentAnim(intent);
                break;
            case 2:
                UmengUtils.onEvent(this,
                        "ENTER_MEACH_SCORE",
                        null,
                        null);
                // Rating goes through AndroidUtils.openAppMarket, with no activity of this app
                // started here.
                AndroidUtils.openAppMarket(this);
                break;
            case 3:
                intent.setClass(this, GuideActivity.class);
                // The guide screen receives forHelp = true.
                intent.putExtra("forHelp", true);
                startIntentAnim(intent);
                break;
            case 4:
                UmengUtils.onEvent(this,
                        "ENTER_ABOUT",
                        null,
                        null);
                intent.setClass(this, AboutActivity.class);
                startIntentAnim(intent);
                // The switch has no default, so positions other than 0 to 4 do nothing.
                break;
        }
    }
}
