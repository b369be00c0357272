/*
 * Shows one of several ranking lists, chosen by the "beforeEnterType" intent extra. It fetches
 * pages by broadcasting a request intent and fills a pull-to-refresh list from the reply
 * callbacks. initView maps the extra to a title, an adapter type and the RankData rank type, and
 * loadData then sends the first request. Refresh and load-more gestures go through a Handler,
 * which re-sends the request with or without resetting the view's start index. Rank replies reset
 * the view, set whether more pages exist, and either replace or append to the shared rankList.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.RankListAdapter;
import com.elvavan.cnmeach.branch.view.listview.PullRefreshAndLoadMoreNewView;
import com.elvavan.cnmeach.branch.view.listview.PullRefreshAndLoadMoreNewView.RankViewLoadStateListener;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.WebViewActivity;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;

import java.util.ArrayList;

import net.dalrira.Events;
import net.dalrira.OrganizationRankDetailsWeiWang;
import net.dalrira.RankData;
import net.dalrira.RankingUser;
import net.dalrira.User;
import net.dalrira.WebPageConfig;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;

/**
 * Ranking screen. The "beforeEnterType" extra picks the list, requests go out as broadcasts, and
 * replies arrive in onGetRankData or onGetPrestigeList.
 */
public class RankActivity extends TitleBarActivity {

	PullRefreshAndLoadMoreNewView refreshView;
	RankListAdapter adapter;
	AlertDialogCreator dialog;
	private final String TAG = "RankActivity";
	String enterType = "";
	RankData rankData = new RankData();
	/**
	 * Adapter layout type: 0 goddess (also left at 0 for the family list and unknown extras), 1
	 * rich, 2 charm, 3 newcomer, 4 guard. Type 4 also shows the rules button.
	 */
	private int rankType = 0;

	/**
	 * Backing list owned here and handed to the adapter; it is cleared or appended in place, so
	 * the adapter sees changes after notifyDataSetChanged.
	 */
	private ArrayList rankList = new ArrayList();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this ,TAG);
		enterType = getIntent().getStringExtra("beforeEnterType");
		initView(null);
		loadData();

	}

	@Override
	protected void initView(View view) {
		super.initView(view);

		int titleRes = 0;

		// Every list asks for the all-scope weekly period; only the rank type varies with the
		// extra.
		rankData.setScope("all");
		rankData.setPeriod("week");

		if ("fuhao".equals(enterType)) {
			titleRes = R.string.rank_title_rich;
			rankType = 1;
			rankData.setRankType("fuhao");
		} else if ("nvshen".equals(enterType)) {
			titleRes = R.string.rank_title_goddess;
			rankType = 0;
			rankData.setRankType("nvshen");
		} else if ("meili".equals(enterType)) {
			titleRes = R.string.rank_title_charm;
			rankType = 2;
			rankData.setRankType("meili");
		} else if ("xinren".equals(enterType)) {
			titleRes = R.string.rank_title_newcomer;
			rankType = 3;
			rankData.setRankType("xinren");
		} else if ("jiazu".equals(enterType)) {
			titleRes = R.string.rank_title_family;
		} else if ("shouhu".equals(enterType)) {
			titleRes = R.string.rank_title_guard;
			rankType = 4;
			rankData.setRankType("shouhu");
		}
		
		// An unmatched extra leaves titleRes at 0, so no title text is set rather than looking up
		// resource id 0.
		if(titleRes != 0){
			setTitleText(this.getResources().getString(titleRes));
		}
		setContentLayout(R.layout.rank_activity);
		setRightButtonVisible(false);
		setLeftButtonVisible(true);
		
		// Must run after setContentLayout, because it looks up the list view inside that layout.
		initRefreshView();
	}

	private void initRefreshView() {
		if(rankType == 4){
			setRightButtonVisible(true);
			setRightButtonImage(R.drawable.rank_rules_button);
		}
		refreshView = (PullRefreshAndLoadMoreNewView) findViewById(R.id.listView);
		refreshView.setLoadStateListener(loadStateListener);
		// The family list gets no adapter and no row click listener, so adapter stays null on that
		// list.
		if(!"jiazu".equals(enterType)){
			adapter = new RankListAdapter(RankActivity.this, rankList, rankType);
			refreshView.setAdapter(adapter);
			refreshView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView parent, View view, int position, long id) {
					
						// The click position is one ahead of the adapter index, so position 1
						// reads item 0.
						RankingUser user = (RankingUser) adapter.getItem(position - 1);
						openUserProfile(user);
				}				
			});
		}
		
		
	}
	
	private void loadData() {
		if("jiazu".equals(enterType))
			requestJiazuRank(true);
		else	
			sendRankRequest(rankData, true);
	}

	/**
	 * Without a network the request is skipped and no progress dialog appears. A fresh load resets
	 * startIndex to 0 before sending, while load-more sends whatever start and end the view
	 * currently holds. Both values are sent as strings.
	 */
	private void requestJiazuRank(boolean clearList) {
		if (!App.isNetworkAvailable()) {
			return;
		}
		Intent mIntent = new Intent();
		mIntent.setAction(Events.ACTION_XFZLRANKREQUEST);
		if(clearList){
			refreshView.startIndex = 0;
			mIntent.putExtra("start", "" + refreshView.startIndex);
			mIntent.putExtra("end", "" + refreshView.endIndex);
		}else {
			mIntent.putExtra("start", "" + refreshView.startIndex);
			mIntent.putExtra("end", "" + refreshView.endIndex);
		}

		sendBroadcast(mIntent);
		showProgressDialog();
	}

	/**
	 * Same paging rules as requestJiazuRank, but posts the general rank action with the RankData
	 * (scope, period, type) attached as the data extra.
	 */
	private void sendRankRequest(RankData rankData, boolean clearList) {
		if (!App.isNetworkAvailable()) {
			return;
		}
		Intent intent = new Intent(Events.ACTION_RANK_REQUEST);
		intent.putExtra("data", rankData);
		if(clearList){
			refreshView.startIndex = 0;
			intent.putExtra("start", "" + refreshView.startIndex);
			intent.putExtra("end", "" + refreshView.endIndex);
		}else {
			intent.putExtra("start", "" + refreshView.startIndex);
			intent.putExtra("end", "" + refreshView.endIndex);
		}

		sendBroadcast(intent);
		showProgressDialog();
	}

	@Override
	public void onGetRankData(ALXmppEvent event) {
		super.onGetRankData(event);
		hideProgressDialog();
		if (event.getType() == ALXmppEventType.GET_RANK_DATA) {
			refreshView.reset();
			RankData mRankData = (RankData) event.getData();
			ArrayList mRankList = (ArrayList) event.getList();
			boolean hasNext = event.hasMore();
			event.getStart();
			event.getEnd();
			refreshView.setLoadMoreEnabled(hasNext);
			
			// A reply replaces the list when it is for the first page or a pull refresh, and
			// appends otherwise. For example, a load-more reply with startIndex 20 adds its rows
			// after the existing ones.
			if(refreshView.getStartIndex() == 0 || refreshView.isRefreshing())
				rankList.clear();

			rankList.addAll(mRankList);
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onGetPrestigeList(ALXmppEvent event) {
		super.onGetPrestigeList(event);
		hideProgressDialog();
		if (event.getType() == ALXmppEventType.GET_PRESTIGE_LIST) {
			// Ends the pull state and enables load-more only when the reply reports more pages.
			refreshView.reset();
			OrganizationRankDetailsWeiWang organizationGroup = (OrganizationRankDetailsWeiWang) event.getData();
			organizationGroup.getList();
			boolean hasNext = organizationGroup.hasMore();

			refreshView.setLoadMoreEnabled(hasNext);
		}
	}
	

	
	/**
	 * The gesture callbacks do not send requests directly; they post a message to handler. Without
	 * a network the view is reset, so its refreshing or loading state ends.
	 */
	private RankViewLoadStateListener loadStateListener = new RankViewLoadStateListener() {

		@Override
		public void onRefresh(PullRefreshAndLoadMoreNewView view) {
			if (App.isNetworkAvailable()) {
				Message message = handler.obtainMessage();
				message.arg1 = 20;
				handler.sendMessage(message);
			} else {
				refreshView.reset();
			}
		}

		@Override
		public void onLoadMore(PullRefreshAndLoadMoreNewView view) {
			if (App.isNetworkAvailable()) {
				Message message = handler.obtainMessage();
				message.arg1 = 19;
				handler.sendMessage(message);
			} else {
				refreshView.reset();
			}
		}
	};

	// 19 loads the next page, 20 reloads from the first entry
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 19:
				if(App.isNetworkAvailable()){
					if("jiazu".equals(enterType)){
						requestJiazuRank(false);
					}else {
						sendRankRequest(rankData, false);
					}
				}
				break;
			case 20:
				// This check governs the whole if/else below, so without a network nothing is
				// sent.
				if(App.isNetworkAvailable())
					
				if("jiazu".equals(enterType)){
					requestJiazuRank(true);
				}else {
					sendRankRequest(rankData, true);
				}
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Compares the row's jid with the logged-in user's jid. For anyone else, a User carrying only
	 * that jid is passed to the friend profile screen.
	 */
	private void openUserProfile(RankingUser selectedContact) {
		Intent intent = null;
		if(!selectedContact.getJid().equals(App.currentUser.getJid())){
			intent = new Intent();
			User user = new User();
			user.setJid(selectedContact.getJid());
			intent.setClass(RankActivity.this, NewFriendInfo.class);
			intent.putExtra("user", user);
		}else //进入到自己的页面
		{
			intent = new Intent(this, NewPersonInfo.class);
		}
		if (intent != null) {
			startIntentAnim(intent);
		}
	}

	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// All three ids open the rules dialog. On this screen the right button is only made
		// visible for the guard list.
		switch (v.getId()) {
			case R.id.nav_settings:
			case R.id.btn_next:
			case R.id.btn_right:
				showMenuDialog();
				break;
		}
	}
	
	/**
	 * The dialog is stored in a field so that both listeners in the inflated layout can dismiss
	 * it. The field is assigned before show, and the listeners only run after that.
	 */
	private void showMenuDialog() {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View view = layoutInflater.inflate(R.layout.rank_rules_menu, null);
		
		ImageView shareCancelBtn = (ImageView) view
				.findViewById(R.id.cancel_btn);
		shareCancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		TextView tellTxt = (TextView) view
				.findViewById(R.id.open_call);
		tellTxt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the page at the server config's rankRulesUrl in the in-app web view,
				// titled with the rules string.
				dialog.dismiss();
				WebPageConfig config = new WebPageConfig();
				Intent i = new Intent(RankActivity.this,
						WebViewActivity.class);
				config.setTitle(RankActivity.this.getString(R.string.rank_rules_title));
				config.setUrl(App.serverConfig.rankRulesUrl);
				i.putExtra("config", config);
				startIntentAnim(i);
			}
		});

		dialog = AlertDialogCreator.createViewOnlyDialog(this, view);
		dialog.show();
	}


	
}
