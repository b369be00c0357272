/*
 * Content view for a popup that shows a titled list under a banner, with an optional subtitle.
 * Both show methods copy the current popupWindow into the banner, so it must be assigned before
 * they are called, or the banner keeps the older value. As the popup's dismiss listener, it calls
 * refresh, which releases images through the app-wide image cache manager.
 */
package com.elvavan.cnmeach.newpack.view.gift;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.branch.view.MoneyBannerView;
import com.elvavan.paopao.R;

public class BuyLuckPopWindow extends LinearLayout implements PopupWindow.OnDismissListener {

    public PopupWindow popupWindow;
    public MoneyBannerView banner;
    private ListView listView;
    private RelativeLayout container;
    private final String tag = "BuyLuckPopWindow";
    private Context context;
    private TextView titleView;
    private TextView subtitleView;
    /**
     * Static, so it always points at the progress bar of the most recently built instance,
     * whichever popup is on screen.
     */
    public static ProgressBar progressBar;
    private String message = "";

    public BuyLuckPopWindow(Context context) {
        super(context);
        this.context = context;
        // Inflates the layout with this view as its parent, so findViews can look up the child
        // views right afterwards.
        App.layoutInflater.inflate(R.layout.buy_luck_pop_window, this);
        findViews();
    }

    private void findViews() {
        banner = (MoneyBannerView) findViewById(R.id.pop_message_banner);
        listView = (ListView) findViewById(R.id.modify_position_lv);
        container = (RelativeLayout) findViewById(R.id.banner_container);
        titleView = (TextView) findViewById(R.id.banner_title_tv);
        subtitleView = (TextView) findViewById(R.id.subtitle_tv);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }

    public void showList(final String title, BaseAdapter adapter) {
        
        findViewById(R.id.title_container).setVisibility(View.VISIBLE);
        // The banner container fills the width with 3 px side margins; FILL_PARENT is the older
        // name for MATCH_PARENT.
        LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(3, 0, 3, 0);
        container.setLayoutParams(params);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        listView.setAdapter(adapter);
        banner.setBannerBackground(R.drawable.buy_luck_banner_bg);
        // The banner receives the popupWindow set at this moment; a later change to popupWindow
        // does not reach it.
        banner.popupWindow = popupWindow;

    }

    public void showListWithSubtitle(String title, BaseAdapter adapter,String subtitle) {
        
        findViewById(R.id.title_container).setVisibility(View.VISIBLE);
        LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(3, 0, 3, 0);
        container.setLayoutParams(params);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        listView.setAdapter(adapter);
        // The subtitle row appears only for a non-empty subtitle; otherwise its visibility stays
        // as the layout defines it.
        if (!TextUtils.isEmpty(subtitle)) {
            findViewById(R.id.subtitle_container).setVisibility(View.VISIBLE);
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(subtitle);
            banner.popupWindow = popupWindow;
        }
        banner.popupWindow = popupWindow;
        banner.setBannerBackground(R.drawable.buy_luck_banner_bg);
    }

    @Override
    public void onDismiss() {
        refresh();
    }

    public void refresh() {
        // Passes true and the message field to the cache manager's release, reached through
        // App.getInstance with this view's context.
        App.getInstance(context).getImageCacheManager().release(true, message);
    }

}
