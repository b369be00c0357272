/*
 * Shows a paged list of JieYiInfo entries under a header built from the number passed in the
 * intent. onCreate builds the views and requests the first page. Each successful reply to
 * onGetLitangJiyyiInfo appends its items to the list the adapter shares, and the list view's
 * load-more callback requests the next page from its startIndex. Whether more pages can load
 * follows the reply's hasMore flag, and every row gets the same icon.
 */
package com.elvavan.cnmeach.branch.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.view.listview.PullRefreshAndLoadMoreView;
import com.elvavan.cnmeach.branch.view.listview.PullRefreshAndLoadMoreView.RankViewLoadStateListener;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.adapter.NewViewAdapter;

import java.util.ArrayList;

import net.dalrira.JieYiInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.LooveeService;

public class TaoYuanJieYiListActivity extends TitleBarActivity
        implements
            RankViewLoadStateListener {
    private final String                          tag        = TaoYuanJieYiListActivity.class
                                                                     .getSimpleName();
    private PullRefreshAndLoadMoreView            listView;
    private MyListAdapter                         adapter;
    private TextView                              headerText;
    /**
     * Backing list, shared by reference with MyListAdapter, so items appended here are what the
     * adapter shows after notifyDataSetChanged.
     */
    private ArrayList<JieYiInfo>                  items      = new ArrayList<JieYiInfo>();
    /**
     * Holds the raw number from the intent until initViews replaces it with the formatted header
     * text.
     */
    private String                                jieYiNum           = "";
    /**
     * 每页的信息数
     */
    private final int            pageSize                        = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, tag);
        // Read before initView, because initViews formats this value into the header.
        jieYiNum = getIntent().getStringExtra("jieYiNum");
        initView(null);
        onLoadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Hooks are released before the base class tears the activity down.
        onHookRelease();
        super.onDestroy();
    }

    @Override
    public void onHookRelease() {
        super.onHookRelease();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setSlideConfig(SligConfig.NON);
        setRightButtonVisible(false);
        setTitleText(getString(R.string.jieyi_title));
        setLeftButtonVisible(true);
        setContentLayout(R.layout.act_jie_yi_list);
        initViews();
    }

    private void initViews() {
        listView = (PullRefreshAndLoadMoreView) findViewById(R.id.amall_mainlistview);
        adapter = new MyListAdapter(items);
        listView.setAdapter(adapter);
        listView.clearOnItemClickListener();
        listView.setLoadStateListener(this);
        listView.clearBackground();
        listView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        headerText = (TextView) findViewById(R.id.jieyi_number_text);
        // Overwrites jieYiNum with the formatted header, so the raw number is no longer kept after
        // this.
        jieYiNum = String.format(getString(R.string.jieyi_jieyihao), jieYiNum);
        headerText.setText(jieYiNum);
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        requestList();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        view.getId();
    }

    /**
     * Asks for 20 entries starting at the list view's current startIndex. Offline it does nothing,
     * and the request is only sent while LooveeService.instance exists.
     */
    private void requestList() {
        if (App.isNetworkAvailable()) {
            showProgressDialog();
            if (LooveeService.instance != null) {
                LooveeService.instance.requestJieYiList(listView.startIndex+"", "20");
            }
        }
    }

    @Override
    public void onGetLitangJiyyiInfo(ALXmppEvent alXmppEvent) {
        super.onGetLitangJiyyiInfo(alXmppEvent);
        hideProgressDialog();
        switch (alXmppEvent.getCode()) {
            case 0 :
                listView.reset();
                boolean isEnabled = alXmppEvent.hasMore();
                ArrayList<JieYiInfo> data = (ArrayList<JieYiInfo>) alXmppEvent
                        .getData();
                items.addAll(data);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                listView.setLoadMoreEnabled(isEnabled);
                break;
            default :
                break;
        }
    }

    @Override
    public void onLoadMore(PullRefreshAndLoadMoreView view) {
        // Offline, the list view is reset without sending a request.
        if (App.isNetworkAvailable()) {
            requestList();
        } else {
            listView.reset();
        }

    }

    /**
     * Reads rows from the list it is given, which is the activity's items, so it never keeps a
     * separate copy.
     */
    class MyListAdapter extends NewViewAdapter {
        private ArrayList<JieYiInfo> items;

        public MyListAdapter(ArrayList<JieYiInfo> items) {
            this.items = items;
            recycle();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Only new rows are inflated and bound to a holder; a recycled row reuses the holder
            // stored in its tag.
            if (convertView == null) {
                convertView = App.layoutInflater
                        .inflate(R.layout.list_jieyi_item, null);
                holder = new ViewHolder();
                holder.titleText = (TextView) convertView
                        .findViewById(R.id.titleText);
                holder.subtitleText = (TextView) convertView
                        .findViewById(R.id.subtitleText);
                holder.iconImage = (ImageView) convertView
                        .findViewById(R.id.iconImage);
                holder.tailText = (TextView) convertView
                        .findViewById(R.id.tailText);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            JieYiInfo item = items.get(position);
            holder.titleText.setText(item.title);
            holder.subtitleText.setText(item.subtitle);
            // Both branches set the same icon, so the first row looks like every other row.
            switch (position) {
                case 0 :

                    holder.iconImage
                            .setBackgroundResource(R.drawable.shop_abacus);
                    break;
                default :
                    holder.iconImage
                            .setBackgroundResource(R.drawable.shop_abacus);
                    break;
            }
            holder.tailText.setText(item.extraInfo);
            return convertView;
        }

        @Override
        public int getLayoutType() {
            return items.size();
        }
    }

    /**
     * Caches the four views of one row, so getView does not call findViewById again when a row is
     * recycled.
     */
    class ViewHolder {
        public TextView titleText;
        public TextView subtitleText;
        public TextView tailText;
        public ImageView iconImage;
    }
}
