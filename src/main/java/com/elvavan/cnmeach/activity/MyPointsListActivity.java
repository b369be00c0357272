/*
 * Pages through the user's points list: requestPoints broadcasts a start and end index, and the
 * receiver appends each result page to the points list behind the adapter. A page of exactly
 * pageSize items advances pageStart and shows the footer's load-more row, whose button asks for
 * the next window. Clearing goes through a confirmation dialog, then a clear broadcast. The clear
 * result empties the list and leaves only the no-points layout visible.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.MyPointsListAdapter;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.util.AlertDialogUtil;

import java.util.ArrayList;

import net.dalrira.Events;

/**
 * Shows the user's points list in pages. Requests go out as broadcasts, and results come back
 * through the receiver registered in onCreate and unregistered in finish or onDestroy.
 */
public class MyPointsListActivity extends TitleBarActivity {
    /**
     * Load-more row inside the list footer. It is visible only while the last received page was
     * full (hasMore) and not empty.
     */
    RelativeLayout footerLayout;
    private View footerView;
    ListView pointsList;
    Button clearButton;
    private Button footerLoadButton;
    /**
     * List handed to the adapter. The receiver appends pages to it and clears it, and each change
     * is followed by notifyDataSetChanged so the ListView redraws.
     */
    ArrayList points = new ArrayList();
    MyPointsListAdapter adapter = null;
    private final String tag = "MyPointsListActivity";
    /**
     * Index of the first item of the next page. It advances by pageSize only after a full page, so
     * with pageSize 20 the first request asks for 0 to 20 and, after 20 items arrive, the next
     * asks for 20 to 40.
     */
    int pageStart = 0;
    int pageSize = 20;
    /**
     * True when the last page came back full, meaning more items may exist on the server side.
     */
    boolean hasMore = false;
    private ImageView backButton;
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, "MyPointsListActivity");
        setContentLayout(R.layout.my_points_list);
        initViews();
        registerReceivers();

        // First page request. When offline or logged out it returns at once, so no progress dialog
        // appears and the views keep their initial visibility.
        requestPoints();
    }


    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter registered in registerReceivers admits only the two result actions, so
            // one of these branches always matches.
            if (action.equals(Events.MY_POINTS_LIST_RESULT)) {
                hideProgressDialog();
                ArrayList list = new ArrayList();
                // A result without a "list" extra is handled as an empty page.
                if (intent.getSerializableExtra("list") != null) {
                    list = (ArrayList) intent.getSerializableExtra("list");
                }
                // Only an exactly full page counts as "more may follow". For example, 20 items at
                // pageStart 0 set hasMore and move pageStart to 20, while 7 items clear hasMore
                // and leave pageStart unchanged.
                if (list != null && list.size() == pageSize) {
                    hasMore = true;
                    pageStart = pageStart + pageSize;
                } else {
                    hasMore = false;
                }
                points.addAll(list);
                adapter.notifyDataSetChanged();

                // An empty page hides the load-more row, and shows the no-points layout only when
                // nothing is loaded.
                if (list.size() != 0) {
                    clearButton.setVisibility(View.VISIBLE);
                    pointsList.setVisibility(View.VISIBLE);
                    findViewById(R.id.no_points_layout).setVisibility(View.GONE);

                    if (hasMore) {
                        footerLayout.setVisibility(View.VISIBLE);
                    } else {
                        footerLayout.setVisibility(View.GONE);
                    }

                } else {
                    footerLayout.setVisibility(View.GONE);
                    if (points.isEmpty()) {
                        findViewById(R.id.no_points_layout).setVisibility(View.VISIBLE);
                    }
                }

            } else if (action.equals(Events.CLEAR_MY_POINTS_RESULT)) {
                // The clear result hides the clear button and the list, so only the no-points
                // layout is left showing.
                points.clear();
                adapter.notifyDataSetChanged();
                clearButton.setVisibility(View.INVISIBLE);
                pointsList.setVisibility(View.INVISIBLE);
                findViewById(R.id.no_points_layout).setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onResume() {
        // The touch area is enlarged again on each resume, as well as once in initViews.
        final View backButton = findViewById(R.id.title_back_button);
        enlargeTouchArea(backButton);
        super.onResume();
    }


    /** Lets a small button take touches in a wider square around it, through its parent. */
    private void enlargeTouchArea(final View view) {
        // Returns without changes when the view is missing or its parent is not a View, since only
        // a View parent can hold a TouchDelegate.
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        final View parent = (View) view.getParent();
        // Posting to the parent defers the work until after layout, so getHitRect reads the
        // laid-out position instead of empty bounds.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                // The margin scales with screen density. At 320 dpi extra is 40 px, and a negative
                // inset grows each side, so a 48x48 px button receives touches over a 128x128 px
                // square.
                int extra = view.getResources().getDisplayMetrics().densityDpi / 8;
                bounds.inset(-extra, -extra);
                // A View holds only one TouchDelegate, so this replaces any delegate set earlier
                // on the same parent.
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }

    private void initViews() {
        setSlidEnabled(false);
        setSlideConfig(SligConfig.NON);
        setLeftButtonVisible(true);
        setTitleText(R.string.my_points_list_title);

        backButton = (ImageView) findViewById(R.id.title_back_button);
        // Looks up the same view as backButton and only widens its touch area.
        View view = findViewById(R.id.title_back_button);
        enlargeTouchArea(view);

        pointsList = (ListView) findViewById(R.id.points_list);
        clearButton = (Button) findViewById(R.id.clear_button);
        // Routes clicks to this activity's onClick, which calls super.onClick and then opens the
        // clear dialog. The button stays invisible until a non-empty page arrives.
        clearButton.setOnClickListener(this);
        clearButton.setVisibility(View.INVISIBLE);

        // The footer is added before setAdapter, because older ListView versions accept footers
        // only before an adapter is set.
        pointsList.addFooterView(createFooterView());
        adapter = new MyPointsListAdapter(points, this);
        pointsList.setAdapter(adapter);
        pointsList.setCacheColorHint(Color.TRANSPARENT);

        // The back button uses the clickListener field, which dispatches on the same ids as
        // onClick.
        backButton.setOnClickListener(clickListener);
        pointsList.setOnItemClickListener(itemClickListener);

    }

    private View createFooterView() {
        // Inflated without a parent. The footer holds the load-more button and its row.
        footerView = LayoutInflater.from(this).inflate(R.layout.listview_footerview, null);
        footerLoadButton = (Button) footerView.findViewById(R.id.loading_button);
        footerLayout = (RelativeLayout) footerView.findViewById(R.id.load_more_layout);
        footerLayout.setVisibility(View.GONE);

        // Each tap requests the window starting at the current pageStart. The receiver moves
        // pageStart forward only after a full page.
        footerLoadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestPoints();
            }
        });

        return footerView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            // Id 2 is the item added in onCreateOptionsMenu.
            case 2:
                showClearDialog();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_back_button:
                    finish();
                    break;

                case R.id.clear_button:
                    showClearDialog();
                    break;

            }
        }
    };
    private final long timeoutMillis = 10000; // 10 seconds

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Adds the clear item with group 0, item id 2 and order 2. onOptionsItemSelected matches
        // on that id.
        menu.add(0, 2, 2, this.getResources().getString(R.string.contacts_menu_clearup_points));

        return super.onCreateOptionsMenu(menu);
    }

    final void requestPoints() {
        // Returns silently when offline or logged out, without a progress dialog or any message.
        if (!App.isNetworkAvailable() || !App.isLoggedIn()) {
            return;
        }

        Intent intent = new Intent(Events.REQUEST_MY_POINTS_LIST);
        intent.putExtra("startIndex", pageStart);
        intent.putExtra("endIndex", pageStart + pageSize);
        this.sendBroadcast(intent);
        // The dialog opened here is closed by the list result in the receiver, or by onStop if the
        // screen leaves first.
        showProgressDialog();
    }


    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Events.MY_POINTS_LIST_RESULT);
        filter.addAction(Events.CLEAR_MY_POINTS_RESULT);
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Closes any open progress dialog so it does not stay up while the screen is stopped.
        hideProgressDialog();
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        try {
            // Unregistering a receiver that is no longer registered throws. After finish has
            // already unregistered, this exception is expected and ignored.
            unregisterReceiver(receiver);
        } catch (Exception e) {
            // Already unregistered in finish.
        }
        super.onDestroy();
    }

    public void finish() {
        try {
            // Unregisters before super.finish, so results arriving while the screen closes are no
            // longer handled.
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    /**
     * App.useNewDialogStyle picks one of two dialog styles; in both, only the positive button sends
     * the clear request.
     */
    final void showClearDialog() {
        if (!App.useNewDialogStyle) {
            final AlertDialogUtil alertDialogUtil = new AlertDialogUtil(this, true, false,
                    this.getString(R.string.ikan_points_clearup_title), this
                    .getString(R.string.ikan_points_clearup_alert));

            alertDialogUtil.setPositiveListener(new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Dismisses the dialog first and then sends the clear request. Only the
                    // positive button reaches sendClearRequest.
                    alertDialogUtil.dismissDialog();
                    sendClearRequest();
                }
            });
            alertDialogUtil.setPositiveText(getString(R.string.ikan_points_clearup_positive));
            alertDialogUtil.setNegativeText(getString(R.string.ikan_points_clearup_negative));
            alertDialogUtil.setNegativeListener(new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertDialogUtil.dismissDialog();
                }
            });
            alertDialogUtil.show();
        } else {
            //得到自己的dialog
            final AlertDialogCreator alertDialogCreator = AlertDialogCreator.createOneButtonDialog(MyPointsListActivity.this, false);
            alertDialogCreator.setMessage(getString(R.string.ikan_points_clearup_alert));
            alertDialogCreator.setTitle(this.getString(R.string.ikan_points_clearup_title));
            alertDialogCreator.setSingleClickListener(new AlOnClickListener() {
                @Override
                public void onClick() {
                    alertDialogCreator.dismiss();
                    sendClearRequest();
                }
            });
            alertDialogCreator.show();
        }
    }

    final void sendClearRequest() {
        // With no network or no login, the clear request is skipped and the dialog has already
        // been dismissed.
        if (!App.isNetworkAvailable() || !App.isLoggedIn()) {
            return;
        }

        Intent intent = new Intent(Events.REQUEST_CLEAR_MY_POINTS);
        this.sendBroadcast(intent);

    }

    /**
     * Receives clicks for views given this activity as their listener, such as the clear button.
     * It calls super.onClick before dispatching on the id.
     */
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_back_button:
                finish();
                break;

            case R.id.clear_button:
                showClearDialog();
                break;

        }
    }

    /**
     * Taps on list rows are accepted but have no effect.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }

    };

}
