/*
 * Shows a two-step guide overlay. The left-menu page comes first; its next button swaps it for the
 * faxian page. The faxian page's start button hides both pages and the background, stores
 * is_first_main_guide as false in App.preferences, and closes the activity.
 */
package com.elvavan.cnmeach.module.discover;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;

public class MainGuideActivity extends TitleBarActivity implements
        View.OnClickListener {

    private RelativeLayout leftMenuLayout;
    private RelativeLayout faxianLayout;

    private Button leftMenuNextButton ;
    private Button faxianStartButton ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_guide);

        leftMenuLayout = (RelativeLayout) findViewById(R.id.rl_guide_left_menu);
        faxianLayout = (RelativeLayout) findViewById(R.id.rl_guide_faxian);
        leftMenuNextButton = (Button) findViewById(R.id.btn_guide_left_menu_next);
        faxianStartButton = (Button) findViewById(R.id.btn_guide_faxian_start);

        // The pages themselves are click targets too, but their ids match no case in onClick, so a
        // tap on them does nothing there.
        leftMenuLayout.setOnClickListener(this);
        faxianLayout.setOnClickListener(this);

        leftMenuNextButton.setOnClickListener(this);
        faxianStartButton.setOnClickListener(this);

        leftMenuLayout.setFocusable(true);
        faxianLayout.setFocusable(true);

        // Each page gets its own touch listener, built with this activity.
        leftMenuLayout.setOnTouchListener(new GuideTouchListener(this));
        faxianLayout.setOnTouchListener(new FaxianGuideTouchListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_guide_left_menu_next:
                leftMenuLayout.setVisibility(View.GONE);
                faxianLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_guide_faxian_start:
                leftMenuLayout.setVisibility(View.GONE);
                faxianLayout.setVisibility(View.GONE);
                findViewById(R.id.guild_bg).setVisibility(View.GONE);
                // Do not show the guide again
                App.preferences.edit().putBoolean("is_first_main_guide", false).commit();
                finish();
                break;
        }
    }
}
