/*
 * Shows the current user's VIP level, experience, expiry and privilege list. onCreate builds a
 * blank UserVip, binds the views and draws them once, then requests the real data. onMyVip
 * replaces userVip and redraws through updateViews. Level 0 is treated as not VIP, positive levels
 * as VIP status, and negative levels as a separate "look" status shown by their absolute value.
 * Privilege entries become table rows under group headers, and a row tap opens the keyed web page
 * of that entry's link id.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgButton;
import com.caltenor.view.image.AutoBgImageButton;
import com.caltenor.view.tableview.ALBasicListItem;
import com.caltenor.view.tableview.ALTableView;
import com.caltenor.view.tableview.ALTableView.ALTableViewClickListener;
import com.caltenor.view.tableview.ViewItem;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.activity.ProtectPayActivity;
import com.elvavan.cnmeach.newpack.util.ALTimeUtils;
import com.elvavan.cnmeach.newpack.util.DataUtils;
import com.elvavan.cnmeach.newpack.util.WebViewManager;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

import net.dalrira.Events;
import net.dalrira.UserVip;
import net.dalrira.VipShow;
import net.calnovan.ALXmppEvent;

/**
 * Shows the current user's VIP status and privilege list. REQUEST_VIP_INFO is broadcast and the
 * reply arrives in onMyVip.
 */
public class VipCenterActivity extends TitleBarActivity implements View.OnClickListener, ALTableViewClickListener {

    //views
    private NetworkedCacheableImageView avatarImage;
    private ImageView levelIcon;
    private ImageView vipIcon;
    private ImageView noVipImage;
    private AutoBgButton openButtonTop;
    private AutoBgButton openButtonBottom;

    //data list
    private UserVip userVip;
    /**
     * Holds the non-header VipShow entries behind the table rows and is rebuilt on each redraw
     * that has a non-empty list.
     */
    private ArrayList showList;

    private LinearLayout expRow;
    private LinearLayout nextLevelRow;
    private LinearLayout privilegeRow;

    //vip info
    private TextView pointsText;
    private TextView titleText;
    private TextView detailText;
    private TextView currentLevelText;
    private TextView nextLevelText;
    private TextView expText;
    private TextView expiryText;
    private ProgressBar expProgress;

    private TextView viewRulesText;

    private AutoBgImageButton backButton;
    private Button closeButton;

    private ALTableView tableView;
    /**
     * Derived once in initData from the current user's fans count.
     */
    private boolean hasFans = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must precede initView, because findViews calls updateViews, which reads
        // userVip and clears showList.
        initData();
        initView(null);
        setTitleBarVisible(true);
        onLoadData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        // Registered under the class's simple name, the same tag passed when loading the avatar.
        App.registerActivity(this, this.getClass().getSimpleName());
        setContentLayout(R.layout.layout_vip);
        setTitleText(R.string.string_item_vip);
        setLeftButtonVisible(false);
        setTitleBarVisible(true);
        // Title bar clicks are routed to this activity's onClick.
        setTitleBarClickListener(this);
        findViews();
    }

    private void findViews() {
        tableView = (ALTableView) findViewById(R.id.tableViewVipList);
        avatarImage = (NetworkedCacheableImageView) findViewById(R.id.headerImageView);
        levelIcon = (ImageView) findViewById(R.id.levelIcon);
        vipIcon = (ImageView) findViewById(R.id.starIcon);
        noVipImage = (ImageView) findViewById(R.id.image_vip_status);
        openButtonTop = (AutoBgButton) findViewById(R.id.btn_open_now);
        openButtonBottom = (AutoBgButton) findViewById(R.id.btn_open_now_lower);

        // The avatar always comes from App.currentUser, not from the VIP reply, so it is loaded
        // once here.
        avatarImage.load(App.getImageUrl(App.currentUser.getAvatar()), false, 100, this.getClass().getSimpleName());

        //vip informations
        expRow = (LinearLayout) findViewById(R.id.row_exp);
        nextLevelRow = (LinearLayout) findViewById(R.id.row_next_level);
        privilegeRow = (LinearLayout) findViewById(R.id.row_privilage);

        pointsText = (TextView) findViewById(R.id.points_text);
        titleText = (TextView) findViewById(R.id.title_text);
        detailText = (TextView) findViewById(R.id.detail_text);
        currentLevelText = (TextView) findViewById(R.id.current_leve_text);
        nextLevelText = (TextView) findViewById(R.id.next_level_text);
        expText = (TextView) findViewById(R.id.exp_text);
        pointsText = (TextView) findViewById(R.id.points_text);
        pointsText = (TextView) findViewById(R.id.points_text);
        pointsText = (TextView) findViewById(R.id.points_text);
        expiryText = (TextView) findViewById(R.id.expiry_text);
        expRow = (LinearLayout) findViewById(R.id.row_exp);
        pointsText = (TextView) findViewById(R.id.points_text);
        titleText = (TextView) findViewById(R.id.title_text);
        detailText = (TextView) findViewById(R.id.detail_text);
        currentLevelText = (TextView) findViewById(R.id.current_leve_text);
        nextLevelText = (TextView) findViewById(R.id.next_level_text);
        expText = (TextView) findViewById(R.id.exp_text);
        pointsText = (TextView) findViewById(R.id.points_text);
        pointsText = (TextView) findViewById(R.id.points_text);
        pointsText = (TextView) findViewById(R.id.points_text);
        expiryText = (TextView) findViewById(R.id.expiry_text);
        expProgress = (ProgressBar) findViewById(R.id.exp_bar);
        backButton = (AutoBgImageButton) findViewById(R.id.btnBackVipCenter);
        viewRulesText = (TextView) findViewById(R.id.viewRulesText);
        closeButton = (Button) findViewById(R.id.btnClose);

        // All five targets share onClick, which dispatches on view id.
        backButton.setOnClickListener(this);
        viewRulesText.setOnClickListener(this);
        openButtonTop.setOnClickListener(this);
        openButtonBottom.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // At this point userVip is still the placeholder from initData, so the first draw reflects
        // an empty UserVip until the reply arrives.
        updateViews();
    }

    private void updateViews() {
        // onMyVip may store null event data here. In that case the views keep whatever they
        // showed before.
        if (userVip != null) {
            // The non-VIP branch only touches noVipImage, expRow and the button texts.
            // nextLevelRow and privilegeRow keep their earlier visibility.
            if (userVip.getLevel() == 0) {
                //not a vip
                noVipImage.setVisibility(View.VISIBLE);
                expRow.setVisibility(View.GONE);
                openButtonTop.setText(getString(R.string.string_open_2x));
                openButtonBottom.setText(getString(R.string.string_open_2x));
            } else {
                // Level 8 is the top shown level, so no next-level row is needed at 8 or above.
                if (userVip.getLevel() >= 8) {
                    nextLevelRow.setVisibility(View.GONE);
                } else {
                    nextLevelRow.setVisibility(View.VISIBLE);
                }

                // This else branch covers nonzero levels, so negative levels hide the privilege
                // row here.
                if (userVip.getLevel() > 0) {
                    privilegeRow.setVisibility(View.VISIBLE);
                } else {
                    privilegeRow.setVisibility(View.GONE);
                }

                noVipImage.setVisibility(View.GONE);
                expRow.setVisibility(View.VISIBLE);
                pointsText.setText("" + userVip.getExp());
                expText.setText("Exp " + userVip.getExp() + "/" + userVip.getNextExp());
                // Percent of the way to the next level, using integer division. For example, exp
                // 150 and nextExp 600 give 15000 / 600 = 25. nextExp must be non-zero, since
                // integer division by zero throws.
                expProgress.setProgress((userVip.getExp() * 100) / userVip.getNextExp());
                expiryText.setText(String.format(getString(R.string.ui_vip_expiration_at), ALTimeUtils.formatDateDotted(userVip.getExpireTime())));

                openButtonTop.setText(getString(R.string.string_manage_string));
                openButtonBottom.setText(getString(R.string.string_manage_string));

                // Positive levels get the VIP status texts. Negative levels fall to the else
                // branch and get the look-status texts.
                if (userVip.getLevel() > 0) {
                    titleText.setText(getString(R.string.vip_title_vip_status));
                    detailText.setText(getString(R.string.vip_text_current_status, userVip.getStatusValue()));
                    currentLevelText.setText("Lv" + userVip.getLevel());
                    int nextLevel = userVip.getLevel() + 1;

                    // Next level is capped at 8: level 3 shows Lv4, while level 8 gives 9 and so
                    // shows Lv8.
                    if (nextLevel <= 8) {
                        nextLevelText.setText("Lv" + nextLevel);
                    } else {
                        nextLevelText.setText("Lv" + 8);
                    }
                } else {
                    titleText.setText(getString(R.string.vip_title_look_status));
                    detailText.setText(getString(R.string.vip_text_look_status, userVip.getStatusValue()));
                    // A negative level is shown as its absolute value. For example, -3 shows Lv3
                    // and a next level of Lv4.
                    currentLevelText.setText("Lv" + (-userVip.getLevel()));
                    int nextLevel = (-userVip.getLevel()) + 1;

                    if (nextLevel <= 8) {
                        nextLevelText.setText("Lv" + nextLevel);
                    } else {
                        nextLevelText.setText("Lv" + 8);
                    }
                }
            }

            // Runs for every level, including 0, so the level icon is always refreshed when data
            // is present.
            DataUtils.setVipIcon(userVip.getLevel(), levelIcon);

            ArrayList list = userVip.getShowList();
            // An empty or missing list returns before the table is cleared, so the rows from an
            // earlier draw stay on screen.
            if (list == null || list.size() == 0)
                return;
            tableView.clear();
            // showList collects only non-header entries, in order, because onTableItemClick looks up its
            // row index in this list.
            showList.clear();
            // Set on every redraw that rebuilds the table, so row taps reach onTableItemClick.
            tableView.setClickListener(this);
            for (int i = 0; i < list.size(); i++) {
                VipShow vipShow = (VipShow) list.get(i);

                // Header entries only add a labelled view and never enter showList, which keeps
                // showList aligned with the clickable rows.
                if (vipShow.isHeader()) {
                    //group header
                    View convertView = LayoutInflater.from(this).inflate(R.layout.vip_header_item, null);
                    TextView header = (TextView) convertView.findViewById(R.id.text);
                    header.setText(vipShow.getGroupName());

                    tableView.addCustomView(convertView);
                } else {
                    //add to show list
                    showList.add(vipShow);

                    ALBasicListItem listItem = new ALBasicListItem(this);
                    listItem.titleText.setTextColor(getResources().getColor(R.color.color_common_black));
                    listItem.titleText.setText(vipShow.getName());
                    // The default icon shows until the network image loaded on the next line
                    // replaces it.
                    listItem.setIcon(R.drawable.vip_icon_default);

                    // The icon URL is the image server base followed by the entry's icon path.
                    App.displayImage(App.getImageServerUrl(false) + vipShow.getIcon(), listItem.iconView, App.defaultImageOptions);

                    ViewItem viewItem = new ViewItem(listItem);
                    tableView.addViewItem(viewItem);
                }
            }

            // Rows added above are only applied to the table when commit is called.
            tableView.commit();
        }
    }


    private void initData() {
        showList = new ArrayList();

        if (App.currentUser.getFansCount() > 0) {
            hasFans = true;
        } else {
            hasFans = false;
        }

        // A placeholder, so that updateViews has a non-null UserVip before any reply comes in.
        userVip = new UserVip();
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        showProgressDialog();
        requestVipInfo();
    }

    View.OnClickListener emptyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //do nothing
        }
    };

    @Override
    public void onTableItemClick(int row) {
        // row indexes showList directly, so it matches only the non-header rows, in order. A null
        // list or a null entry is ignored.
        if (showList == null || showList.get(row) == null)
            return;
        // The link id is turned into a string key for WebViewManager.
        WebViewManager.getInstance().openKeyedPage(VipCenterActivity.this, "" + ((VipShow) showList.get(row)).getLinkId());
    }

    @Override
    public void onClick(View v) {
        // The superclass sees the click first. Ids not listed below are ignored.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnClose:
                finish();
                break;
            case R.id.btn_open_now:
            case R.id.btn_open_now_lower:
                // Both open buttons start the same flow, whichever label updateViews gave them.
                ProtectPayActivity.launch(this, 1, null);
                break;
            case R.id.btnBackVipCenter:
            case R.id.viewRulesText:
                // The back button and the rules text open the same keyed page. Only btnClose
                // finishes the screen.
                WebViewManager.getInstance().openKeyedPage(VipCenterActivity.this, "7");
                break;
            default:
                break;
        }
    }

    private void requestVipInfo() {
        Intent intent = new Intent(Events.REQUEST_VIP_INFO);
        // The request carries no extras, because the reply is always about the current user and is
        // delivered to onMyVip.
        sendBroadcast(intent);
    }

    @Override
    public void onMyVip(ALXmppEvent event) {
        super.onMyVip(event);
        // The dialog is hidden before the data is checked, so it closes even when the reply
        // carries no data.
        hideProgressDialog();
        userVip = (UserVip) event.getData();
        updateViews();
    }
}
