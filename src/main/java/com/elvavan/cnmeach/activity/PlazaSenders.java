/*
 * Shows who sent flowers to one plaza message. onCreate reads the message and org ids from the
 * launching intent, broadcasts a REQUEST_PLAZA_SENDERS request and blocks with a non-cancelable
 * progress dialog. The answer comes back as a PLAZA_SENDERS_RESULT broadcast, and its receiver
 * either fills the list through MyListAdapter or shows the empty view, then hides the dialog.
 * Tapping a row opens that sender's profile, and avatars loaded under the PlazaSenders tag are
 * released in onDestroy.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.view.SenderItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import net.dalrira.Events;
import net.dalrira.PlazaSendFlowerInfo;
import net.dalrira.User;

public class PlazaSenders extends TitleBarActivity {
	
	ListView listView;
	LinearLayout emptyView;
	MyListAdapter adapter;
	/**
	 * Latest result, replaced on every PLAZA_SENDERS_RESULT broadcast.
	 */
	PlazaSendFlowerInfo flowerInfo;
	
	/**params*/
	private String msgId;
	private String orgId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Config Activity
		App.registerActivity(this, "PlazaSenders");
		setContentLayout(R.layout.plazasenders_list);
		initTitleBar();
		
		// Get params
		msgId = getIntent().getStringExtra("msgId");
		orgId = getIntent().getStringExtra("orgId");
		
		initViews();	
		setSlideConfig(SligConfig.NON);
		requestData();
		registerReceivers();
	}

	private void initViews(){
		findViewById(R.id.iv_backbutton).setOnClickListener(this);
		
		listView = (ListView)findViewById(R.id.lv_plazareader_list);
		emptyView = (LinearLayout)findViewById(R.id.ll_reader_list_empty);
		//empty view
		emptyView.setVisibility(View.GONE);
	}
	
	private void requestData(){
		Intent intent = new Intent(Events.REQUEST_PLAZA_SENDERS);	
		intent.putExtra("msgId", msgId);
		intent.putExtra("orgId", orgId);
		this.sendBroadcast(intent);	
		// Cancelable is turned off, so the dialog stays up until the receiver calls
		// hideProgressDialog.
		showProgressDialog();
		setProgressCancelable(false);
	}
	
	private void registerReceivers(){
		IntentFilter filter=new IntentFilter();
		filter.addAction(Events.PLAZA_SENDERS_RESULT);
		registerReceiver(receiver, filter);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the back button is registered with this listener, so any click that reaches here
		// closes the page.
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// finish also unregisters the receiver, and when both run the second unregisterReceiver
		// throws IllegalArgumentException, which this catch absorbs.
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (adapter != null) {
			adapter.clear();
			adapter = null;
		}
		// Frees the avatars that SenderItem rows loaded under the same PlazaSenders tag.
		App.getInstance(PlazaSenders.this).getImageCacheManager().release(true, "PlazaSenders");
	}
	
	@Override
	public void finish() {
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(Events.PLAZA_SENDERS_RESULT)){
				Bundle bundle = intent.getBundleExtra("data");
				// The sender list is read from the bundle extra data, under the key info.
				flowerInfo = (PlazaSendFlowerInfo)bundle.getSerializable("info");
				emptyView.setVisibility(View.GONE);
				// With an empty list, any earlier adapter stays on the ListView and only the empty
				// view is shown.
				if(flowerInfo.getSenders().size() > 0){
					adapter = new MyListAdapter(context,flowerInfo.getSenders());
					listView.setAdapter(adapter);
				}else{
					emptyView.setVisibility(View.VISIBLE);
				}
				hideProgressDialog();
			}
		}
	};
	
	/**
	 * Binds each User to a SenderItem row. items is the list object taken from the result
	 * broadcast, not a copy.
	 */
	private class MyListAdapter extends BaseAdapter {
		private ArrayList<User> items = new ArrayList<User>();
		
		private Context context;
		
		public MyListAdapter(Context context,ArrayList<User> item) {
			this.context = context;
			items = item;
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
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SenderItem senderItem = null;
			if(convertView == null){
				senderItem = new SenderItem(context);
			}else{
				// getView only ever returns SenderItem rows, so a recycled view can be cast back.
				senderItem = (SenderItem)convertView;
			}
			
			// A recycled row is blanked before the new user's values are set.
			senderItem.nameView.setText("");
			senderItem.timeView.setText("");
			senderItem.countView.setText("");
			senderItem.nameView.setText(items.get(position).getNick());
			// PlazaSenderListParser keeps the send time in province, the flowers in city and the
			// avatar in occupation.
			String time = formatTime(Long.parseLong(items.get(position).getProvince()));
			senderItem.timeView.setText(time);
			// For example, a city of 5 shows as X5.
			senderItem.countView.setText("X"+items.get(position).getCity());
			
			senderItem.avatarView.load(App.getImageUrl(items.get(position).getOccupation()), false, 0, "PlazaSenders");
			
			// The row's User is kept on the tag, so the click listener reads the row's current
			// user even after the row is recycled.
			senderItem.userLayout.setTag(items.get(position));
			
			senderItem.userLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					User user = (User)v.getTag();
					openUserInfo(user);
				}
			});
				
			return senderItem;
		}

		/**
		 * After clear, items is null, so the adapter must not be used again. onDestroy drops its
		 * reference right after.
		 */
		public void clear() {
			if (items != null) {
				items.clear();
				items = null;
			}
		}
	}
	
	/**
	 * time is in seconds. For example, 90 becomes 90000 ms since the epoch and is formatted in the
	 * device time zone as MM-dd HH:mm. A non-numeric province makes Long.parseLong in getView
	 * throw before this is reached.
	 */
	private String formatTime(long time){
		SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm");
		return df.format(time*1000);
	}
	
    /**
     * Passes the whole User to NewFriendInfo under the key user and starts it through
     * startIntentAnim.
     */
    private void openUserInfo(User user) {
		Intent intent = new Intent(this,NewFriendInfo.class);
		intent.putExtra("user",user);
		startIntentAnim(intent);
	}

}
