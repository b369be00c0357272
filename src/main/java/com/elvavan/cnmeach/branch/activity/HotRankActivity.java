/*
 * Shows a list of ranking categories and lets the user open one. The list is filled from
 * rank-top-3 data: requestRankData broadcasts a request when the service is connected, and
 * onGetRankTop3 replaces the contents of rankList and notifies the adapter. Pull-to-refresh goes
 * through loadStateListener, which posts a message to handler, which in turn calls
 * requestRankData. Tapping a row opens RankActivity with a type key chosen from the row position.
 */
package com.elvavan.cnmeach.branch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.activity.RankActivity;
import com.elvavan.cnmeach.adapter.RankTop3Adapter;
import com.elvavan.cnmeach.branch.view.listview.PullRefreshAndLoadMoreNewView;
import com.elvavan.cnmeach.branch.view.listview.PullRefreshAndLoadMoreNewView.RankViewLoadStateListener;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.Events;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;

public class HotRankActivity extends BaseActivity implements OnClickListener{

	private TextView titleText;
	private RankTop3Adapter rankAdapter;
	/**
	 * Created in the constructor so the adapter built in initViews gets a non-null list;
	 * onGetRankTop3 clears and refills this same object rather than replacing it.
	 */
	private List rankList;
	
	private Button backButton;
	
	PullRefreshAndLoadMoreNewView pullRefreshView;
	
	/**
	 * Load-more is disabled in initViews, so only onRefresh does work. When the service is down,
	 * reset ends the pull state at once, since no request is sent and no reply will come.
	 */
	private RankViewLoadStateListener loadStateListener = new RankViewLoadStateListener(){
		@Override
		public void onRefresh(PullRefreshAndLoadMoreNewView view) {
			if(App.isServiceConnected()){
				showProgressDialog();
				Message message = handler.obtainMessage();
				message.arg1 = 19;
				handler.sendMessage(message);
			}else{
				pullRefreshView.reset();
			}
		}
		@Override
		public void onLoadMore(PullRefreshAndLoadMoreNewView view) {
		}
	};
	
	/**
	 * Only messages with arg1 19 are handled; the connection is checked again because it may have
	 * dropped between posting the message and handling it.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.arg1){
			case 19:
				if(App.isServiceConnected()){
					showProgressDialog();
					requestRankData();
				}
				break;
			}
		};
	};
	
	public HotRankActivity(){
		rankList = new ArrayList();
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(null);
		requestRankData();
	}
	
	final void requestRankData() {
		if (App.isServiceConnected()) {
			showProgressDialog();
			Intent i = new Intent(Events.ACTION_GET_RANK_TOP3);
			this.sendBroadcast(i);
			return;
		}
	}
	
	@Override
	protected void initView(View view) {
		super.initView(view);
		this.setContentView(R.layout.activity_hotrank);
		App.registerActivity(this, this.getClass().getSimpleName());
		initViews();
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.tv_title);
		backButton = (Button) findViewById(R.id.back_button);
		titleText.setText(getString(R.string.master_attach_rank));
		
		backButton.setOnClickListener(this);
		
		pullRefreshView = (PullRefreshAndLoadMoreNewView) findViewById(R.id.pull_refresh_view);
		pullRefreshView.setLoadMoreEnabled(false);
		pullRefreshView.setLoadStateListener(loadStateListener);
		
		rankAdapter = new RankTop3Adapter(this, rankList);
		pullRefreshView.setAdapter(rankAdapter);
		
		pullRefreshView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String rankType = "";
				// Positions are shifted by one, so position 1 maps to case 0 ("nvshen") and
				// position 5 to "xinren"; any other position leaves rankType empty and
				// RankActivity still opens.
				position = position-1;
				switch (position){
				case 0:
					rankType = "nvshen";
					break;
				case 1:
					rankType = "fuhao";
					break;
				case 2:
					rankType = "shouhu";
					break;
				case 3:
					rankType = "meili";
					break;
				case 4:
					rankType = "xinren";
					break;
				}
				Intent intent = new Intent(HotRankActivity.this, RankActivity.class);
				intent.putExtra("beforeEnterType", rankType);
				startIntentAnim(intent);
			}
		});
	}
	
	@Override
	public void onGetRankTop3(ALXmppEvent event) {
		super.onGetRankTop3(event);
		hideProgressDialog();
		// The progress dialog and pull state are cleared for every event reaching here, before the
		// type check, so an event of another type still ends a refresh.
		pullRefreshView.reset();
		if(event.getType() == ALXmppEventType.GET_RANK_TOP3){
			List list = (List)event.getData();
			if(rankList != null && !rankList.isEmpty()){
				rankList.clear();
			}
			rankList.addAll(list);
			rankAdapter.notifyDataSetChanged();
		}
	}
	
	@Override	
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_button:
			this.finish();
			break;
		}
	}
}
