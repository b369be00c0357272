/*
 * Handles taps on the back button and the three tab headers of the notice screen. Each tab branch
 * logs a view event and sets the activity's isNotice and plazaSelected flags. It gives the chosen
 * tab's text and indicator the color_topic_button_text colour, returns the other two to
 * app_username_text text and choose_color indicators, then asks the ViewPager for page 0, 1 or 2.
 * The tab text views are static fields of the activity, reached through the class name.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.util.UmengUtils;

/**
 * 此处的点击事件,还有判断控件的颜色值,图片的显示!
 */
class OfflineMsgActivity$12 implements View.OnClickListener {

    final OfflineMsgActivity outerActivity;

    OfflineMsgActivity$12(OfflineMsgActivity offlinemsgactivity) {
        super();
        outerActivity = offlinemsgactivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                // Goes through the activity's finish override, which marks every system message
                // read before closing.
                outerActivity.finish();
                break;

            case R.id.msg_tab:
                UmengUtils.onEvent(outerActivity, "VIEW_OFFLINE_MSG", null, null);
                // Message tab: both flags false and page 0; no list is reloaded.
                outerActivity.isNotice = false;
                outerActivity.plazaSelected = false;
                OfflineMsgActivity.msgTabText.setTextColor(outerActivity.getResources().getColor(R.color.color_topic_button_text));
                outerActivity.msgTabIndicator.setBackgroundColor(outerActivity.getResources().getColor(R.color.color_topic_button_text));

                OfflineMsgActivity.noticeTabText.setTextColor(outerActivity.getResources().getColor(R.color.app_username_text));
                outerActivity.noticeTabIndicator.setBackgroundColor(outerActivity.getResources().getColor(R.color.choose_color));

                OfflineMsgActivity.systemTabText.setTextColor(outerActivity.getResources().getColor(R.color.app_username_text));
                outerActivity.systemTabIndicator.setBackgroundColor(outerActivity.getResources().getColor(R.color.choose_color));

                outerActivity.viewPager.setCurrentItem(0);
                break;

            case R.id.system_tab:
                UmengUtils.onEvent(outerActivity, "VIEW_SYSTEM_MSG", null, null);
                outerActivity.isNotice = false;
                // The system tab is the only branch that sets plazaSelected.
                outerActivity.plazaSelected = true;
                OfflineMsgActivity.msgTabText.setTextColor(outerActivity.getResources().getColor(R.color.app_username_text));
                outerActivity.msgTabIndicator.setBackgroundColor(outerActivity.getResources().getColor(R.color.choose_color));

                OfflineMsgActivity.noticeTabText.setTextColor(outerActivity.getResources().getColor(R.color.app_username_text));
                outerActivity.noticeTabIndicator.setBackgroundColor(outerActivity.getResources().getColor(R.color.choose_color));

                OfflineMsgActivity.systemTabText.setTextColor(outerActivity.getResources().getColor(R.color.color_topic_button_text));
                outerActivity.systemTabIndicator.setBackgroundColor(outerActivity.getResources().getColor(R.color.color_topic_button_text));

                outerActivity.showPlazaTab();
                outerActivity.viewPager.setCurrentItem(1);
                break;

            case R.id.demo_tab:
                // Logs the same VIEW_SYSTEM_MSG event name as the system tab, so the two taps are
                // not told apart in the event data.
                UmengUtils.onEvent(outerActivity, "VIEW_SYSTEM_MSG", null, null);
                outerActivity.isNotice = true;
                outerActivity.plazaSelected = false;
                OfflineMsgActivity.msgTabText.setTextColor(outerActivity.getResources().getColor(R.color.app_username_text));
                outerActivity.msgTabIndicator.setBackgroundColor(outerActivity.getResources().getColor(R.color.choose_color));

                OfflineMsgActivity.systemTabText.setTextColor(outerActivity.getResources().getColor(R.color.app_username_text));
                outerActivity.systemTabIndicator.setBackgroundColor(outerActivity.getResources().getColor(R.color.choose_color));

                OfflineMsgActivity.noticeTabText.setTextColor(outerActivity.getResources().getColor(R.color.color_topic_button_text));
                outerActivity.noticeTabIndicator.setBackgroundColor(outerActivity.getResources().getColor(R.color.color_topic_button_text));

                // showSystemTab marks the system list visible, so new system messages start being
                // added, and it reloads the list through refreshOfflineList before the page moves.
                outerActivity.showSystemTab();
                outerActivity.viewPager.setCurrentItem(2);
                break;

            // Taps from any other view are ignored.
            default:
                break;
        }
    }

}
