/*
 * Shows a game-center menu with two rows. One row opens ChooiceCardActivity. The other opens
 * WebViewActivity with a WebPageConfig holding a title and VersionConfig.GAME_CENTER_URL, passed
 * under the "config" extra.
 */
package com.elvavan.cnmeach.branch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.ChooiceCardActivity;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.WebViewActivity;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;

import net.dalrira.VersionConfig;
import net.dalrira.WebPageConfig;

public class GameCenterActivity extends TitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(null);
        // Sliding is turned off after initView has set up the layout and title bar.
        setSlidEnabled(false);
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        App.registerActivity(this, getClass().getSimpleName());
        setSlideConfig(SligConfig.NON);
        setContentLayout(R.layout.activity_game_center);
        setTitleText(R.string.game_center_tip);
        setRightButtonVisible(false);
        setLeftButtonVisible(true);
        // Both the title bar and the two row listeners report to this activity's onClick.
        setTitleBarClickListener(this);
        bindClickListeners();
    }

    private void bindClickListeners() {
        setClickById(R.id.rl_betting_game, this);
        setClickById(R.id.rl_mine_game, this);
    }

    /**
     * super.onClick runs first, and then only the two row ids are handled. Any other id falls
     * through to default and does nothing here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_betting_game:
                Intent intent = new Intent();
                intent.setClass(this, ChooiceCardActivity.class);
                startIntentAnim(intent);
                break;
            case R.id.rl_mine_game:
                WebPageConfig config = new WebPageConfig();
                config.setTitle(getString(R.string.my_game_center));
                config.setUrl(VersionConfig.GAME_CENTER_URL);
                Intent intent2 = new Intent();
                intent2.setClass(this, WebViewActivity.class);
                // Uses the same "config" extra key that HelpAndFeedBackActivity uses when it opens
                // WebViewActivity.
                intent2.putExtra("config", config);
                startIntentAnim(intent2);
                break;
            default:
                break;
        }
    }
}
