/*
 * Fetches the flower-ball rankings once and shows them on four fixed boards. onCreate sets the
 * layout, shows a progress dialog, looks up every row view in bindViews and broadcasts the
 * request. onXiuqiuRank stores the reply in rankingData and calls showRankings, which hides the
 * dialog and fills each board: a header from its title and subtitle, plus up to three rows of
 * name, value, avatar and click target. Clicking a filled row hands its jid to
 * MemberToFriendOnclickListener, which opens either the user's own profile or a friend profile.
 * Avatars load through the app's image cache under logTag, and that cache is released in onStop
 * and again in onDestroy.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.activity.NewFriendInfo;
import com.elvavan.cnmeach.activity.NewPersonInfo;
import com.elvavan.cnmeach.newpack.image.util.ImageParam;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.util.UmengUtils;

import java.util.ArrayList;

import net.dalrira.Events;
import net.dalrira.FlowerBallRanking;
import net.dalrira.FlowerBallRankingInfo;
import net.dalrira.FlowerBallRankingItem;
import net.dalrira.User;
import net.calnovan.ALXmppEvent;

/**
 * Shows four ranking boards, each with up to three entries. One broadcast request is sent, and the
 * reply arrives in onXiuqiuRank.
 */
public class FlowerBallRankingActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Tag passed to every avatar load and to both image-cache release calls, so all of them must
	 * keep using the same value.
	 */
	private final String logTag = "FlowerBallRankingActivity";
	
	IntentFilter receiver = new IntentFilter();	
	ImageParam imageParam = null;
	
	/**
	 * The four boards from the latest reply, reassigned on each showRankings call and read only
	 * there.
	 */
	private FlowerBallRankingInfo rankingInfo1 = null;
	private FlowerBallRankingInfo rankingInfo2 = null;
	private FlowerBallRankingInfo rankingInfo3 = null;
	private FlowerBallRankingInfo rankingInfo4 = null;
	
	private ImageButton closeButton;
	private ScrollView rankingScroll;
	private ProgressBar progressBar;
	private TextView emptyText;
	
	/**
	 * Views for the first board: a clickable layout, name, value and avatar for each of the three
	 * rows. Boards two to four follow the same pattern, so a board never shows more than three
	 * entries.
	 */
	private LinearLayout rank1FirstLayout, rank1SecondLayout, rank1ThirdLayout;
	private TextView rank1FirstName, rank1SecondName, rank1ThirdName;
	private TextView rank1FirstScore, rank1SecondScore, rank1ThirdScore;
	private NetworkedCacheableImageView rank1FirstAvatar, rank1SecondAvatar, rank1ThirdAvatar;
	private TextView rank1Header;
	
	private LinearLayout rank2FirstLayout, rank2SecondLayout, rank2ThirdLayout;
	private TextView rank2FirstName, rank2SecondName, rank2ThirdName;
	private TextView rank2FirstScore, rank2SecondScore, rank2ThirdScore;
	private NetworkedCacheableImageView rank2FirstAvatar, rank2SecondAvatar, rank2ThirdAvatar;
	private TextView rank2Header;
	
	private LinearLayout rank3FirstLayout, rank3SecondLayout, rank3ThirdLayout;
	private TextView rank3FirstName, rank3SecondName, rank3ThirdName;
	private TextView rank3FirstScore, rank3SecondScore, rank3ThirdScore;
	private NetworkedCacheableImageView rank3FirstAvatar, rank3SecondAvatar, rank3ThirdAvatar;
	private TextView rank3Header;
	
	private LinearLayout rank4FirstLayout, rank4SecondLayout, rank4ThirdLayout;
	private TextView rank4FirstName, rank4SecondName, rank4ThirdName;
	private TextView rank4FirstScore, rank4SecondScore, rank4ThirdScore;
	private NetworkedCacheableImageView rank4FirstAvatar, rank4SecondAvatar, rank4ThirdAvatar;
	private TextView rank4Header;

	/**
	 * Null until onXiuqiuRank stores a reply; a null reply makes showRankings show the empty text
	 * instead of the boards.
	 */
	private FlowerBallRanking rankingData;
	
	/**
	 * The layout must be set before bindViews looks up its views. The progress dialog is shown
	 * before the request so it covers the wait, and showRankings hides it.
	 */
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		App.registerActivity(this,"FlowerBallRankingActivity");
		setContentLayout(com.elvavan.cnmeach.R.layout.flower_ball_ranking);
		showProgressDialog();
		bindViews();
		sendRankingRequest();
		
	}
	
	@Override
	protected void onResume() {
		// The cancel button is passed to setExtraView again on each resume, before the base
		// class's onResume runs.
		setExtraView(findViewById(R.id.cancel_button));
		super.onResume();
	}
	
	private void sendRankingRequest() {
		// The request carries no extras. The reply is routed to onXiuqiuRank.
		Intent mIntent = new Intent(Events.ACTION_REQUEST_FLOWER_BALL_RANKING);
		// Sent without checking the service connection.
		sendBroadcast(mIntent);
	}
	
	private void bindViews() {
		// Every lookup depends on ids in flower_ball_ranking; findViewById returns null for an id
		// the layout lacks, which would fail when that view is later used.
		setExtraView(findViewById(R.id.cancel_button));
		closeButton = (ImageButton) findViewById(R.id.cancel_button);
		rankingScroll = (ScrollView) findViewById(R.id.ranking_scroll);
		progressBar = (ProgressBar) findViewById(R.id.pb_loading_rank);
		emptyText = (TextView) findViewById(R.id.ranking_empty_text);
		
		rank1FirstLayout = (LinearLayout) findViewById(R.id.rank_one_first_layout);
		rank1SecondLayout = (LinearLayout) findViewById(R.id.rank_one_second_layout);
		rank1ThirdLayout = (LinearLayout) findViewById(R.id.rank_one_third_layout);
		
		rank1FirstName = (TextView) findViewById(R.id.rank_one_first_name);
		rank1SecondName = (TextView) findViewById(R.id.rank_one_second_name);
		rank1ThirdName = (TextView) findViewById(R.id.rank_one_third_name);
		
		rank1FirstScore = (TextView) findViewById(R.id.rank_one_first_score);
		rank1SecondScore = (TextView) findViewById(R.id.rank_one_second_score);
		rank1ThirdScore = (TextView) findViewById(R.id.rank_one_third_score);
		
		rank1Header = (TextView) findViewById(R.id.rank_one_header);
		
		rank1FirstAvatar = (NetworkedCacheableImageView) findViewById(R.id.rank_one_first_avatar);
		rank1SecondAvatar = (NetworkedCacheableImageView) findViewById(R.id.rank_one_second_avatar);
		rank1ThirdAvatar = (NetworkedCacheableImageView) findViewById(R.id.rank_one_third_avatar);
		
		rank2FirstLayout = (LinearLayout) findViewById(R.id.rank_two_first_layout);
		rank2SecondLayout = (LinearLayout) findViewById(R.id.rank_two_second_layout);
		rank2ThirdLayout = (LinearLayout) findViewById(R.id.rank_two_third_layout);

		rank2FirstName = (TextView) findViewById(R.id.rank_two_first_name);
		rank2SecondName = (TextView) findViewById(R.id.rank_two_second_name);
		rank2ThirdName = (TextView) findViewById(R.id.rank_two_third_name);
		
		rank2FirstScore = (TextView) findViewById(R.id.rank_two_first_score);
		rank2SecondScore = (TextView) findViewById(R.id.rank_two_second_score);
		rank2ThirdScore = (TextView) findViewById(R.id.rank_two_third_score);

		rank2Header = (TextView) findViewById(R.id.rank_two_header);
		
		rank2FirstAvatar = (NetworkedCacheableImageView) findViewById(R.id.rank_two_first_avatar);
		rank2SecondAvatar = (NetworkedCacheableImageView) findViewById(R.id.rank_two_second_avatar);
		rank2ThirdAvatar = (NetworkedCacheableImageView) findViewById(R.id.rank_two_third_avatar);
		
		rank3FirstLayout = (LinearLayout) findViewById(R.id.rank_three_first_layout);
		rank3SecondLayout = (LinearLayout) findViewById(R.id.rank_three_second_layout);
		rank3ThirdLayout = (LinearLayout) findViewById(R.id.rank_three_third_layout);
		
		rank3FirstName = (TextView) findViewById(R.id.rank_three_first_name);
		rank3SecondName = (TextView) findViewById(R.id.rank_three_second_name);
		rank3ThirdName = (TextView) findViewById(R.id.rank_three_third_name);
		
		rank3FirstScore = (TextView) findViewById(R.id.rank_three_first_score);
		rank3SecondScore = (TextView) findViewById(R.id.rank_three_second_score);
		rank3ThirdScore = (TextView) findViewById(R.id.rank_three_third_score);

		rank3Header = (TextView) findViewById(R.id.rank_three_header);
		
		rank3FirstAvatar = (NetworkedCacheableImageView) findViewById(R.id.rank_three_first_avatar);
		rank3SecondAvatar = (NetworkedCacheableImageView) findViewById(R.id.rank_three_second_avatar);
		rank3ThirdAvatar = (NetworkedCacheableImageView) findViewById(R.id.rank_three_third_avatar);
		
		rank4FirstLayout = (LinearLayout) findViewById(R.id.rank_four_first_layout);
		rank4SecondLayout = (LinearLayout) findViewById(R.id.rank_four_second_layout);
		rank4ThirdLayout = (LinearLayout) findViewById(R.id.rank_four_third_layout);
		
		rank4FirstName = (TextView) findViewById(R.id.rank_four_first_name);
		rank4SecondName = (TextView) findViewById(R.id.rank_four_second_name);
		rank4ThirdName = (TextView) findViewById(R.id.rank_four_third_name);
		
		rank4FirstScore = (TextView) findViewById(R.id.rank_four_first_score);
		rank4SecondScore = (TextView) findViewById(R.id.rank_four_second_score);
		rank4ThirdScore = (TextView) findViewById(R.id.rank_four_third_score);

		rank4Header = (TextView) findViewById(R.id.rank_four_header);
		
		rank4FirstAvatar = (NetworkedCacheableImageView) findViewById(R.id.rank_four_first_avatar);
		rank4SecondAvatar = (NetworkedCacheableImageView) findViewById(R.id.rank_four_second_avatar);
		rank4ThirdAvatar = (NetworkedCacheableImageView) findViewById(R.id.rank_four_third_avatar);
		
		// Only the close button gets a listener here; row layouts become clickable in
		// showRankings, and only for rows that receive an entry.
		closeButton.setOnClickListener(this);
	}
	
	/**
	 * Hides the progress dialog. With data, it shows the scroll view and fills each non-null board
	 * in order; without data, it shows the empty text. A null board leaves its header and rows as
	 * they were.
	 */
	private void showRankings() {
		hideProgressDialog();
		if (rankingData != null) {
			rankingScroll.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);
			
			rankingInfo1 = rankingData.getFirstRanking();
			rankingInfo2 = rankingData.getSecondRanking();
			rankingInfo3 = rankingData.getThirdRanking();
			rankingInfo4 = rankingData.getFourthRanking();
		
			// Board one: header from rank_header_text_with_ball, row values from getScore, avatar
			// offset 0.
			if (rankingInfo1 != null) {
				rank1Header.setText(String.format(getString(R.string.rank_header_text_with_ball),
						rankingInfo1.getTitle(), rankingInfo1.getSubTitle()));
				ArrayList<FlowerBallRankingItem> items = rankingInfo1.getItems();
				// The size checks fill rows in order. With two items, the first and second rows
				// are set, while the third keeps its previous text and gets no listener; any item
				// past the third is ignored. A null list leaves all three rows unchanged.
				if (items != null) {
					if (items.size() > 0) {
						FlowerBallRankingItem item = items.get(0);
						rank1FirstName.setText(item.getNickname());
						// The score is turned into a string before formatting, so a score of 1500
						// is inserted as "1500".
						rank1FirstScore.setText(String.format(getString(R.string.rank_score), "" + item.getScore()));
						// Each row's listener carries that entry's jid, which decides which
						// profile opens on click.
						rank1FirstLayout.setOnClickListener(new MemberToFriendOnclickListener(this, item.getJid()));
						loadAvatar(App.getImageUrl(item.getAvatar()), rank1FirstAvatar, 0);
					}
					if (items.size() > 1) {
						FlowerBallRankingItem item = items.get(1);
						rank1SecondName.setText(item.getNickname());
						rank1SecondScore.setText(String.format(getString(R.string.rank_score), "" + item.getScore()));
						rank1SecondLayout.setOnClickListener(new MemberToFriendOnclickListener(this, item.getJid()));
						loadAvatar(App.getImageUrl(item.getAvatar()), rank1SecondAvatar, 0);
					}
					if (items.size() > 2) {
						FlowerBallRankingItem item = items.get(2);
						rank1ThirdName.setText(item.getNickname());
						rank1ThirdScore.setText(String.format(getString(R.string.rank_score), "" + item.getScore()));
						rank1ThirdLayout.setOnClickListener(new MemberToFriendOnclickListener(this, item.getJid()));
						loadAvatar(App.getImageUrl(item.getAvatar()), rank1ThirdAvatar, 0);
					}
				}
			}
			
			// Board two shows getLoveValue through rank_score_with_love_value instead of the
			// score, and uses avatar offset 1.
			if (rankingInfo2 != null) {
				rank2Header.setText(String.format(getString(R.string.rank_header_text_with_love_value),
						rankingInfo2.getTitle(), rankingInfo2.getSubTitle()));
				ArrayList<FlowerBallRankingItem> items = rankingInfo2.getItems();
				if (items != null) {
					if (items.size() > 0) {
						FlowerBallRankingItem item = items.get(0);
						rank2FirstName.setText(item.getNickname());
						rank2FirstScore.setText(String.format(getString(R.string.rank_score_with_love_value), "" + item.getLoveValue()));
						rank2FirstLayout.setOnClickListener(new MemberToFriendOnclickListener(this, item.getJid()));
						loadAvatar(App.getImageUrl(item.getAvatar()), rank2FirstAvatar, 1);
					}
					if (items.size() > 1) {
						FlowerBallRankingItem item = items.get(1);
						rank2SecondName.setText(item.getNickname());
						rank2SecondScore.setText(String.format(getString(R.string.rank_score_with_love_value), "" + item.getLoveValue()));
						rank2SecondLayout.setOnClickListener(new MemberToFriendOnclickListener(this, item.getJid()));
						loadAvatar(App.getImageUrl(item.getAvatar()), rank2SecondAvatar, 1);
					}
					if (items.size() > 2) {
						FlowerBallRankingItem item = items.get(2);
						rank2ThirdName.setText(item.getNickname());
						rank2ThirdScore.setText(String.format(getString(R.string.rank_score_with_love_value), "" + item.getLoveValue()));
						rank2ThirdLayout.setOnClickListener(new MemberToFriendOnclickListener(this, item.getJid()));
						loadAvatar(App.getImageUrl(item.getAvatar()), rank2ThirdAvatar, 1);
					}
				}
			}
			
			// Board three shows scores like board one, but takes its header from
			// rank_header_text_cash_ball and uses avatar offset 2.
			if (rankingInfo3 != null) {
				rank3Header.setText(String.format(getString(R.string.rank_header_text_cash_ball),
						rankingInfo3.getTitle(), rankingInfo3.getSubTitle()));
				ArrayList<FlowerBallRankingItem> items = rankingInfo3.getItems();
				if (items != null) {
					if (items.size() > 0) {
						FlowerBallRankingItem item = items.get(0);
						rank3FirstName.setText(item.getNickname());
						rank3FirstScore.setText(String.format(getString(R.string.rank_score), "" + item.getScore()));
						rank3FirstLayout.setOnClickListener(new MemberToFriendOnclickListener(this, item.getJid()));
						loadAvatar(App.getImageUrl(item.getAvatar()), rank3FirstAvatar, 2);
					}
					if (items.size() > 1) {
						FlowerBallRankingItem item = items.get(1);
						rank3SecondName.setText(item.getNickname());
						rank3SecondScore.setText(String.format(getString(R.string.rank_score), "" + item.getScore()));
						rank3SecondLayout.setOnClickListener(new MemberToFriendOnclickListener(this, item.getJid()));
						loadAvatar(App.getImageUrl(item.getAvatar()), rank3SecondAvatar, 2);
					}
					if (items.size() > 2) {
						FlowerBallRankingItem item = items.get(2);
						rank3ThirdName.setText(item.getNickname());
						rank3ThirdScore.setText(String.format(getString(R.string.rank_score), "" + item.getScore()));
						rank3ThirdLayout.setOnClickListener(new MemberToFriendOnclickListener(this, item.getJid()));
						loadAvatar(App.getImageUrl(item.getAvatar()), rank3ThirdAvatar, 2);
					}
				}
			}
			
			// Board four shows love values like board two, with its header from
			// rank_header_text_with_ranking_value and avatar offset 3.
			if (rankingInfo4 != null) {
				rank4Header.setText(String.format(getString(R.string.rank_header_text_with_ranking_value),
						rankingInfo4.getTitle(), rankingInfo4.getSubTitle()));
				ArrayList<FlowerBallRankingItem> items = rankingInfo4.getItems();
				if (items != null) {
					if (items.size() > 0) {
						FlowerBallRankingItem item = items.get(0);
						rank4FirstName.setText(item.getNickname());
						rank4FirstScore.setText(String.format(getString(R.string.rank_score_with_love_value), "" + item.getLoveValue()));
						rank4FirstLayout.setOnClickListener(new MemberToFriendOnclickListener(this, item.getJid()));
						loadAvatar(App.getImageUrl(item.getAvatar()), rank4FirstAvatar, 3);
					}
					if (items.size() > 1) {
						FlowerBallRankingItem item = items.get(1);
						rank4SecondName.setText(item.getNickname());
						rank4SecondScore.setText(String.format(getString(R.string.rank_score_with_love_value), "" + item.getLoveValue()));
						rank4SecondLayout.setOnClickListener(new MemberToFriendOnclickListener(this, item.getJid()));
						loadAvatar(App.getImageUrl(item.getAvatar()), rank4SecondAvatar, 3);
					}
					if (items.size() > 2) {
						FlowerBallRankingItem item = items.get(2);
						rank4ThirdName.setText(item.getNickname());
						rank4ThirdScore.setText(String.format(getString(R.string.rank_score_with_love_value), "" + item.getLoveValue()));
						rank4ThirdLayout.setOnClickListener(new MemberToFriendOnclickListener(this, item.getJid()));
						loadAvatar(App.getImageUrl(item.getAvatar()), rank4ThirdAvatar, 3);
					}
				}
			}
			
		}
		else {
			// No data: hide the boards and show the empty text.
			rankingScroll.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The third argument is 10 plus the board's offset, so boards one to four pass 10, 11, 12 and
	 * 13; the false flag and logTag pass through unchanged.
	 */
	private void loadAvatar(String url, NetworkedCacheableImageView avatarView, final float offset) {
		avatarView.load(url, false, 10 + offset, logTag);
	}
	
	protected void onPause() {
		super.onPause();
	}
	
	protected void onStop() {
		super.onStop();
		
		// Calls the image cache manager's release with false and logTag when the screen stops;
		// onDestroy makes the same call with true.
		App.getInstance(FlowerBallRankingActivity.this).getImageCacheManager().release(false,logTag);
	}
	
	protected void onStart() {
		super.onStart();
	}

	public void finish() {
		super.finish();
	}
	
	protected void onDestroy() {
		super.onDestroy();
		
		// Runs after super.onDestroy, passing true where onStop passed false.
		App.getInstance(FlowerBallRankingActivity.this).getImageCacheManager().release(true,logTag);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_button:
			closeActivity();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Back goes through closeActivity like the close button, calling finish rather than the base
	 * back handling.
	 */
	@Override
	public void onBackPressed() {
		closeActivity();
	}

	/**
	 * Single exit path shared by the close button and the back key.
	 */
	private void closeActivity() {
		finish();
	}
	
	/**
	 * Each reply replaces rankingData and redraws. A later reply with fewer entries leaves rows
	 * from the earlier one showing, since showRankings never clears rows. The event data is cast
	 * to FlowerBallRanking before drawing.
	 */
	@Override
	public void onXiuqiuRank(ALXmppEvent event) {
		super.onXiuqiuRank(event);
		rankingData = (FlowerBallRanking) event.getData();
		showRankings();
	}
	
	/**
	 * Opens the profile of one ranking entry, chosen by the jid given at construction.
	 */
	private class MemberToFriendOnclickListener implements View.OnClickListener{

		private String userId;
		/**
		 * Activity used as the Context for the analytics event and for starting the profile screen
		 * with startIntentAnim.
		 */
		final FlowerBallRankingActivity activity;
		
		MemberToFriendOnclickListener(FlowerBallRankingActivity activity, String userId){
			this.activity = activity;
			this.userId = userId;
		}
		
		@Override
		public void onClick(View v) {
			
			// Rows whose jid is blank do nothing on click, and no analytics event is logged for
			// them.
			if(!StringUtil.isBlank(userId)){
				UmengUtils.onEvent(activity, "CLICK_DYNAMIC_BALL_NAME",null, null);
				// An entry matching the current user's jid opens NewPersonInfo with no extras; any
				// other entry opens NewFriendInfo.
				if(userId.equals(App.currentUser.getJid())){
					Intent intent = new Intent(activity,NewPersonInfo.class);
					activity.startIntentAnim(intent);
				}else{
					// The User passed as the "user" extra carries only the jid.
					User HISTORY = new User();
					HISTORY.setJid(userId);
					Intent intent = new Intent(activity,NewFriendInfo.class);
					intent.putExtra("user", HISTORY);
					activity.startIntentAnim(intent);
				}
			}
		}

	}

	
}
