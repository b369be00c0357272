/*
 * Displays the purchased props list and lets the user cancel purchases, talking to a service only
 * through broadcasts. onCreate builds the views, broadcasts LOAD_PURCHASED_PROPS when the service
 * is connected, then registers one receiver for the purchase-list and cancel results. That
 * receiver hides the progress dialog, updates buyList and calls updateListView, which switches
 * between the list and the empty view. A cancel goes through a confirmation dialog and
 * sendCancelBroadcast, and its result arrives at the same receiver.
 */
package com.elvavan.cnmeach.branch.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.adapter.PropsPurchaseDetailsContentListAdapter;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.view.MyListView;

import java.util.ArrayList;

import net.dalrira.Events;

/**
 * Shows the props the user has purchased.
 */
public class MyBuyDetailsActivity extends TitleBarActivity{
	private MyListView listView;
	private RelativeLayout containerLayout;
	private LinearLayout emptyView;
	private ImageView closeButton;

    private final String logTag = "MyBuyDetailsActivity";
	/**
	 * Backing list shared with the adapter; the receiver replaces or clears its contents and
	 * updateListView redraws from it.
	 */
	ArrayList buyList = new ArrayList();
	private PropsPurchaseDetailsContentListAdapter adapter = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, logTag);
     
        // initView must come first, because updateListView, reached from the receiver, reads
        // listView and emptyView, which are set there.
        initView(null);
        onLoadData();
        registerReceivers();
    }


	@Override
	public void finish() {
		super.finish();
		
		// The receiver is unregistered here on finish as well as in onDestroy; both finish paths
		// do this after the superclass call.
		unregisterReceiver(receiver);
	}
	
	@Override
	public void finishQuietly() {
		super.finishQuietly();
		
		unregisterReceiver(receiver);
	}
	
	protected void registerReceivers() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Events.PURCHASED_PROPS_RESULT);
		intentFilter.addAction(Events.CANCEL_PURCHASE_RESULT);
		registerReceiver(receiver, intentFilter);
	}
    
    private BroadcastReceiver receiver = new BroadcastReceiver() {
    	public void onReceive(Context context, Intent intent) {
    		String action = intent.getAction();
    		// Any result action first hides the progress dialog that onLoadData or
    		// sendCancelBroadcast showed.
    		hideProgressDialog();
    		if (action.equals(Events.PURCHASED_PROPS_RESULT)) {
				ArrayList list = (ArrayList) intent.getSerializableExtra("list");
				// A null or empty list leaves the previous contents in place, but the view is
				// still refreshed below; with no earlier data this shows the empty view.
				if (list != null && list.size() > 0) {
					buyList.clear();
					buyList.addAll(list);
				}
				
				updateListView();
			} else if (action.equals(Events.CANCEL_PURCHASE_RESULT)) {
				// The outcome is read from the "bool" extra and counts as failure when the extra
				// is absent.
				boolean isSuccess = intent.getBooleanExtra("bool", false);
				if (isSuccess) {
					MyToastUtil.getInstance().showCenterToast(getString(R.string.msg_cancel_purchase_success));
					// A successful cancel empties the local list without reloading, so the empty
					// view appears.
					buyList.clear();
					updateListView();
				} else {
					MyToastUtil.getInstance().showCenterToast(getString(R.string.msg_cancel_purchase_failure));
				}
			}
    	}
    };
			
    public void updateListView() {
		// Example: two items make the list visible and hide the empty view; zero items do the
		// reverse and leave the adapter untouched.
		if (buyList != null && buyList.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			
			// The adapter is built only on the first non-empty update and bound to buyList; later
			// updates only notify it.
			if (adapter == null) {
				adapter = new PropsPurchaseDetailsContentListAdapter(MyBuyDetailsActivity.this, buyList);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} else {
				adapter.notifyDataSetChanged();
			}
		}else{
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// Item id 2 here is the id onOptionsItemSelected checks before opening the cancel
    	// confirmation.
    	menu.add(0,2,2,getResources().getString(R.string.swipe_delete));
    	return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	// Returning false tells the framework not to display the options menu.
    	return false;
    }
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == 2) {
			item.setVisible(true);
			showConfirmDialog();
		}else{
			item.setVisible(false);
		}
		return super.onOptionsItemSelected(item);
	}
	
	private void showConfirmDialog() {
		// App.useNewDialogStyle picks one of two dialog styles. Both call sendCancelBroadcast only on
		// confirm. The old style dismisses itself in both button listeners.
		if (!App.useNewDialogStyle) {
			 final AlertDialogUtil util = new AlertDialogUtil(MyBuyDetailsActivity.this, true,false, getString(R.string.title_cancel_purchase), getString(R.string.msg_cancel_purchase_confirm));
			 util.setPositiveListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					 util.dismissDialog();
					 sendCancelBroadcast();
				}
			});
			 util.setPositiveText(getString(R.string.button_ok));
			 util.setNegativeText(getString(R.string.button_cancel));
			 util.setNegativeListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					 util.dismissDialog();
				}
			});
			 util.show();	
		} else {
			AlertDialogCreator creator = AlertDialogCreator.createOneButtonDialog(this, false);
			creator.setTitle(getString(R.string.title_cancel_purchase));
			creator.setMessage(getString(R.string.msg_cancel_purchase_confirm));
			creator.setSingleClickListener(new AlOnClickListener() {
				@Override
				public void onClick() {
					 sendCancelBroadcast();
				}
			});
			creator.show();
		}
	}
	
	final void sendCancelBroadcast(){
		// Without a connected service nothing is sent and no progress dialog appears, so the
		// screen stays unchanged.
		if (App.isServiceConnected()) {
			showProgressDialog();
			this.sendBroadcast(new Intent(Events.CANCEL_PURCHASE));
		}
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
        onHookRelease();
        super.onDestroy();
        // unregisterReceiver throws when the receiver is no longer registered, as it is after
        // finish has already removed it; the catch keeps onDestroy from ending on that exception.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    }
    
    @Override
    protected void initView(View v) {
    	super.initView(v);
    	// Side sliding is turned off and the title bar shown before the content layout is set;
    	// initViews then repeats the slide and title settings.
    	setSlideConfig(SligConfig.NON);
    	setSlidEnabled(false);
    	setTitleBarVisible(true);
    	setContentLayout(R.layout.activity_my_buy_details_layout);
    	
    	initViews();
    } 

    private void initViews() {
    	setSlideConfig(SligConfig.NON);
    	setTitleBarVisible(true);
    	
    	// The custom title bar is inflated without a parent; its close button calls finish, which
    	// also unregisters the receiver.
    	View titlebar = App.layoutInflater.inflate(R.layout.titlebar_buyclist_layout_1, null);
    	closeButton = (ImageView) titlebar.findViewById(R.id.closebutton_buycl1);
    	setViewClick(closeButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    	setCustomTitleView(titlebar);
    	containerLayout = (RelativeLayout)this.findViewById(R.id.containerLayout_ActMainCon);
		listView = (MyListView) findViewById(R.id.listView_ActMainCon);
		emptyView = (LinearLayout) findViewById(R.id.layout_empty_act_buydetails);
		
		containerLayout.setBackgroundColor(this.getResources().getColor(R.color.skin_6));
    }
    
    @Override
    protected void onLoadData() {
    	super.onLoadData();
		
		// The load request is sent only while the service is connected; the receiver hides the
		// progress dialog when a result arrives.
		if(App.isServiceConnected()){
			showProgressDialog();
			sendBroadcast(new Intent(Events.LOAD_PURCHASED_PROPS));
		}
		
    }

}
