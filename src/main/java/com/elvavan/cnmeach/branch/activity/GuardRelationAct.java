/*
 * Shows two guard-relation lists in a pager, each a GuardUserFragment created with type 1 or 2,
 * under a two-tab header that the class draws itself. Paging is driven only by tab clicks: each
 * click moves the pager, restyles the header and records the page in currentTab. The header is
 * styled for the left tab once at creation. A user tapped in either fragment comes back through
 * onListFragmentInteraction and opens a friend-info screen.
 */
package com.elvavan.cnmeach.branch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.NewFriendInfo;
import com.elvavan.cnmeach.branch.adapter.MyPagerAdapter;
import com.elvavan.cnmeach.branch.fragment.GuardUserFragment;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.view.ALViewPager;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.User;

public class GuardRelationAct extends TitleBarActivity implements
        GuardUserFragment.OnListFragmentInteractionListener {

    @Bind(R.id.tab_left_rl)
    RelativeLayout tabLeftRl;
    @Bind(R.id.tab_right_rl)
    RelativeLayout tabRightRl;
    @Bind(R.id.vpager_guard)
    ALViewPager vpagerGuard;
    @Bind(R.id.tab_left_tv)
    TextView tabLeftTv;
    @Bind(R.id.tab_left_line)
    ImageView tabLeftLine;
    @Bind(R.id.tab_right_tv)
    TextView tabRightTv;
    @Bind(R.id.tab_right_line)
    ImageView tabRightLine;
    @Bind(R.id.view_tab)
    LinearLayout viewTab;
    /**
     * Order matters: index 0 is the left tab's page and index 1 the right tab's page.
     */
    List fragments;
    MyPagerAdapter pagerAdapter;
    /**
     * Holds a 0-based page index, while updateTabStyle takes a 1-based tab number, so callers add
     * 1.
     */
    int currentTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        selectDefaultTab();
    }

    private void initViews() {
        App.registerActivity(this, "TitleBarActivity");
        setContentLayout(R.layout.activity_guard_list);
        // Has to follow setContentLayout so the bound views exist. Every @Bind field is null
        // before this call.
        ButterKnife.bind(this);

        setTitleText(R.string.guard_relation_title);
        setRightButtonVisible(false);

        fragments = new ArrayList();
        fragments.add(GuardUserFragment.newInstance(1));
        fragments.add(GuardUserFragment.newInstance(2));
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
        // With swiping off, a page can change only through the tab clicks, which keeps currentTab
        // and the header styling in step with the pager.
        vpagerGuard.setSwipeEnabled(false);
        vpagerGuard.setAdapter(pagerAdapter);

        tabRightRl.setOnClickListener(this);
        tabLeftRl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tab_left_rl:
                // Tapping the tab that is already selected does nothing. Otherwise page 0 is
                // styled as tab 1 and shown.
                if (currentTab != 0) {
                    updateTabStyle(0 + 1);
                    vpagerGuard.setCurrentItem(0);
                    currentTab = 0;
                }
                break;
            case R.id.tab_right_rl:
                if (currentTab != 1) {
                    updateTabStyle(1 + 1);
                    vpagerGuard.setCurrentItem(1);
                    currentTab = 1;
                }
                break;
        }
    }

    /**
     * Resets both tab texts to the default color, then highlights tab 1 (left) or tab 2 (right) by
     * coloring its text and line and hiding the other line. Any other number leaves both texts at
     * the default color and the lines unchanged.
     */
    private void updateTabStyle(int index) {
        tabLeftTv.setTextColor(
                getResources().getColor(R.color.tab_text_defualt));
        tabRightTv.setTextColor(
                getResources().getColor(R.color.tab_text_defualt));

        if (index == 1) {
            showView(tabLeftLine);
            tabLeftTv.setTextColor(
                    getResources().getColor(R.color.tab_text_selected));
            tabLeftLine.setBackgroundColor(
                    getResources().getColor(R.color.tab_text_selected));
            goneView(tabRightLine);

        } else if (index == 2) {
            showView(tabRightLine);
            tabRightTv.setTextColor(
                    getResources().getColor(R.color.tab_text_selected));
            tabRightLine.setBackgroundColor(
                    getResources().getColor(R.color.tab_text_selected));
            goneView(tabLeftLine);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields through GuardRelationAct$$ViewBinder.unbind.
        ButterKnife.unbind(this);
    }

    private void selectDefaultTab() {
        // Tab 1 is the left tab, matching currentTab 0 and the pager's first page.
        updateTabStyle(1);
    }

    @Override
    public void onListFragmentInteraction(User user) {
        // The new User carries only the jid from the tapped entry, and that is all NewFriendInfo
        // receives.
        User userCopy = new User();
        userCopy.setJid(user.getJid());
        Intent intent = new Intent();
        intent.setClass(GuardRelationAct.this, NewFriendInfo.class);
        intent.putExtra("user", userCopy);
        startIntentAnim(intent);
    }
}
