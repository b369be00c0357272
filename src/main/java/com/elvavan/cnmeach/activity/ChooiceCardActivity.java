/*
 * Runs an eight-card picking screen. Each card image view is paired by position with a hidden
 * description layout and a label. In onResume it broadcasts enter-game and info requests to a
 * separate component, and its receiver answers four broadcast actions. After the ready action,
 * tapping a card records the seven other cards in three parallel lists, disables all cards and
 * broadcasts the chosen index "1" to "8". The result broadcast either re-enables the cards or
 * fades out the chosen card and then the rest, filling in the description text. Notices feed a
 * marquee, and every handler message restarts a 60-second timer that flies the cards back in
 * through resetCards.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.view.RecycleBitmapUtils;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.view.MarqueeText;
import com.elvavan.cnmeach.view.MarqueeText.ScrollEndListener;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.ChooiceCardInfo;
import net.dalrira.ChooiceCardInfoItem;
import net.dalrira.Events;

/**
 * Serves as the click listener for the back button, the eight cards and the reset button, but only
 * once bindClickListeners has run.
 */
public class ChooiceCardActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Identifies this screen to App.registerActivity and to both image cache release calls in
	 * onStop and onDestroy.
	 */
	private final String logTag = "ChooiceCardActivity";

	private Button backButton;
	ImageView timeFormat; //重置卡牌按钮
	FrameLayout progressBar; //闪烁背景
	MarqueeText marqueeText; //跑马灯
	
	/**
	 * Declaration order is the card index: the n-th view here is the card that sends index n in
	 * onClick and that the result switch animates for cardIndex n.
	 */
	ImageView active, recordButton, discardButton, defaultText, defaultFilePath, maxRecordMillis, recordMillis,
	recordPath;										//8个卡牌
	
	/**
	 * The n-th layout belongs to the n-th card. resetCards hides all of them, and each one is
	 * shown only after its card fades out.
	 */
	RelativeLayout musicPlayer, fileUrl, coverImage, contentEdit, gift, coverView, coverDrawable,
	scoreCheckBox;									//8个卡牌的活动描述
	
	/**
	 * The first eight labels pair with the cards by position. touchDownTime and touchUpTime
	 * instead show the two balance strings from ACTION_GOLD_BALANCE.
	 */
	TextView activeLabel, recordLabel, recorderTask, receiver, popupWindow, popupView, upLayout,
	downLayout, touchDownTime, touchUpTime;						//8个卡牌标签,以及另外两个文本
	
	/**
	 * Holds the most recent non-empty notice list. It is replaced as a whole on each notice
	 * broadcast, and updateMarquee joins it into marquee text.
	 */
	ArrayList<ChooiceCardInfo> cardList = new ArrayList<ChooiceCardInfo>();
	
	int selectedCount = 0;
	/**
	 * Holds the latest result from ACTION_CHOOSE_CARD_RESULT. It is overwritten on each result,
	 * even with null when the extra is missing, and animateCardOut plus both end listeners read
	 * its descriptions.
	 */
	ChooiceCardInfo cardInfo = new ChooiceCardInfo();
	/**
	 * Holds the result's items minus the chosen card's item. animateCardsOut does nothing when
	 * this is null or empty.
	 */
	ArrayList<ChooiceCardInfoItem> cardItems = new ArrayList<ChooiceCardInfoItem>();
	int goldAmount = 0;
	/**
	 * Registered in onCreate and unregistered in finish, finishQuietly and onDestroy.
	 * hideProgressDialog runs for every action before dispatch, so the dialog shown by
	 * sendCardSelect is dismissed by whichever of the four broadcasts arrives next.
	 */
	private BroadcastReceiver eventReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			hideProgressDialog();
			if (Events.ACTION_CHOOSE_CARD_RESULT.equals(action)) { //得到卡牌的对象数据
				cardInfo = (ChooiceCardInfo) intent.getSerializableExtra("cardInfo");

				if (cardInfo != null) {
					cardItems = cardInfo.getItems(); //卡牌选择的列表,包含多个实例数据

					// A non-empty error code means the pick was refused. Codes "101" and "199"
					// show a toast and any other code shows nothing, but in every error case the
					// eight cards are made clickable again because onClick disabled them.
					if (!TextUtils.isEmpty(cardInfo.getErrorCode())) {
						switch (cardInfo.getErrorCode()) {
						case "101":
							MyToastUtil.getInstance().showCenterToast(getString(R.string.ctext_time_not_enough));
							break;
						case "199":
							MyToastUtil.getInstance().showCenterToast(getString(R.string.ctext_charge_yuanbao));
							break;
						}
						active.setClickable(true);
						recordButton.setClickable(true);
						discardButton.setClickable(true);
						defaultText.setClickable(true);
						defaultFilePath.setClickable(true);
						maxRecordMillis.setClickable(true);
						recordMillis.setClickable(true);
						recordPath.setClickable(true);
					} else {
						// The chosen card's item is taken out of cardItems. animateCardsOut runs
						// only if items remain afterwards. A selectedType outside 1–8 animates
						// nothing, and the cards stay unclickable.
						if (cardItems != null && cardItems.size() > 0) {
							// The index the result reports as chosen. The loop drops items with
							// the same index, so cardItems keeps only the items for the other
							// cards.
							int selectedType = cardInfo.getCardIndex();
							for (int i = 0; i < cardItems.size(); i++) {
								if (selectedType == cardItems.get(i).getCardIndex()) { //取出选中的项
									cardItems.remove(i);
								}
							}
							// Picks the card, layout and label that share the chosen index. For
							// example, 3 fades discardButton, then shows coverImage with its text
							// in recorderTask.
							switch (selectedType) {
							case 1:
								animateCardOut(active, musicPlayer,activeLabel);
								break;
							case 2:
								animateCardOut(recordButton, fileUrl,recordLabel);
								break;
							case 3:
								animateCardOut(discardButton, coverImage, recorderTask);
								break;
							case 4:
								animateCardOut(defaultText, contentEdit,receiver);
								break;
							case 5:
								animateCardOut(defaultFilePath, gift,popupWindow);
								break;
							case 6:
								animateCardOut(maxRecordMillis, coverView,popupView);
								break;
							case 7:
								animateCardOut(recordMillis, coverDrawable, upLayout);
								break;
							case 8:
								animateCardOut(recordPath, scoreCheckBox, downLayout);
								break;
							}
						}
					}
				}
			} else if (Events.ACTION_CARD_NOTICE_LIST.equals(action)) { //滚动提示
				// An empty or missing list leaves the previous notices and the current marquee
				// text untouched.
				ArrayList<ChooiceCardInfo> infolist = (ArrayList<ChooiceCardInfo>) intent.getSerializableExtra("list");
				if (infolist != null && infolist.size() != 0) {
					cardList.clear();
					cardList.addAll(infolist);

					Message msg = new Message();
					msg.what = 1;
					// Rebuilds the marquee from cardList, which was just replaced.
					updateMarquee();
				}
			} else if (Events.ACTION_CARD_GAME_READY.equals(action)) {
				// Listeners are bound only here in this class, so the cards, the back button and
				// the reset button ignore taps until the ready broadcast arrives.
				bindClickListeners();
				ChooiceCardInfo info = (ChooiceCardInfo) intent.getSerializableExtra("cardInfo");
				if (info != null) {
					goldAmount = info.getGoldAmount();
				}
			} else if (Events.ACTION_GOLD_BALANCE.equals(action)) {
				// The "gold" extra ends up under bundle key "gold" and is shown in touchDownTime,
				// while "yuanbao" goes under "silver" and into touchUpTime. A missing or empty
				// value is shown as "0".
				String sliverString = intent.getStringExtra("gold");
				String goldString = intent.getStringExtra("yuanbao");

				if (TextUtils.isEmpty(sliverString)) {
					sliverString = "0";
				}
				if (TextUtils.isEmpty(goldString)) {
					goldString = "0";
				}
				// The text update goes through uiHandler as what 2, so it also pushes the idle
				// reset back by a minute.
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("gold", sliverString);
				bundle.putString("silver", goldString);
				message.setData(bundle);
				message.what = 2;
				uiHandler.sendMessage(message);
			}
		}

	};

	/**
	 * Filled by onClick with the seven cards other than the one tapped, and stays null before the
	 * first card tap. animateCardOut's end listener hands these lists to animateCardsOut.
	 */
	ArrayList<ImageView> selectedCardViews = null; //未选中的卡牌
	ArrayList<RelativeLayout> selectedLayouts = null; //未选中卡牌的活动描述
	ArrayList<TextView> selectedTextViews = null; //未选中卡牌的标签
	private final int typeFirst = 1;
	private final int typeSecond = 2;

	/**
	 * Created without a Looper argument during field initialisation, so it is bound to the thread
	 * that builds the activity. It handles what 2 for balance text and what 3 for the idle reset.
	 */
	Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Every message, including 3, first moves resetRunnable to 60000 ms from now, so the
			// reset fires only after a minute with no handler traffic. Messages still reschedule
			// while the activity is finishing.
			uiHandler.removeCallbacks(resetRunnable);
			uiHandler.postDelayed(resetRunnable, 60 * 1000);

			if (isFinishing()) {
				return;
			}

			switch (msg.what) {
			case 2: //金币和元宝数量
				Bundle bundle = msg.getData();
				touchDownTime.setText(bundle.getString("gold"));
				touchUpTime.setText(bundle.getString("silver"));
				break;
			// 一段时间无操作重置卡牌
			case 3:
				// resetCards ends by removing the callback that was just rescheduled above, so an
				// idle reset does not repeat every minute on its own.
				resetCards();
				break;
			}
		}

	};
	/**
	 * Called with "1" to "8" from onClick. With a connected service it shows a progress dialog and
	 * broadcasts the index. Otherwise it only re-enables the eight cards that onClick just
	 * disabled, so the tap has no lasting effect.
	 */
	private void sendCardSelect(String cardId) {
		if (App.isServiceConnected()) {
			showProgressDialog();
			Intent intent = new Intent();
			intent.setAction(Events.ACTION_CHOOSE_CARD);
			intent.putExtra("cardIndex", cardId);
			sendBroadcast(intent);
		} else {
			active.setClickable(true);
			recordButton.setClickable(true);
			discardButton.setClickable(true);
			defaultText.setClickable(true);
			defaultFilePath.setClickable(true);
			maxRecordMillis.setClickable(true);
			recordMillis.setClickable(true);
			recordPath.setClickable(true);
		}
	}
	/**
	 * Sent from onDestroy. When the service is not connected, nothing is sent.
	 */
	private void sendStopEvent() {
		if (App.isServiceConnected()) {
			Intent intent = new Intent();
			intent.setAction(Events.ACTION_EXIT_CARD_GAME);
			sendBroadcast(intent);
		}
	}
	/**
	 * Broadcast on every onResume, so re-entering the screen from the background also requests the
	 * game again.
	 */
	private void sendRefreshEvent() {
		if (App.isServiceConnected()) {
			Intent intent = new Intent();
			intent.setAction(Events.ACTION_ENTER_CARD_GAME);
			sendBroadcast(intent);
		}
	}

	/**
	 * Sent on every onResume and again each time a chosen card starts fading out in
	 * animateCardOut.
	 */
	private void sendInfoEvent() {
		if (App.isServiceConnected()) {
			Intent intent = new Intent();  
			intent.setAction(Events.ACTION_REQUEST_INFO);  
			sendBroadcast(intent);
		}
	}

	/**
	 * Receivers registered on the main thread without a handler are delivered on that thread, so
	 * no broadcast reaches eventReceiver before initViews has assigned the views it uses.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, logTag);
		registerEventReceivers();
		setContentLayout(R.layout.chooice_card_activity);
		initViews();
	}

	/**
	 * These four actions are the only ones onReceive dispatches on.
	 */
	private void registerEventReceivers() {
		IntentFilter intentFilter = new IntentFilter();;  
		intentFilter.addAction(Events.ACTION_CHOOSE_CARD_RESULT);  		//选择卡牌的结果
		intentFilter.addAction(Events.ACTION_CARD_NOTICE_LIST);			//滚动提示
		intentFilter.addAction(Events.ACTION_CARD_GAME_READY);			//可以开始选择卡牌
		intentFilter.addAction(Events.ACTION_GOLD_BALANCE);			//金币和元宝数量
		registerReceiver(eventReceiver, intentFilter);
	}

	/**
	 * Binds every view and starts the background blink, but attaches no click listeners; that
	 * waits for the ready broadcast.
	 */
	private void initViews() {
		findViewById(R.id.progress_layout).setVisibility(View.VISIBLE);
		backButton = (Button) findViewById(R.id.btn_back);
		marqueeText = (MarqueeText) findViewById(R.id.marquee_text);
		// Must follow the marqueeText lookup, because setScrollListener does nothing while
		// marqueeText is null.
		setScrollListener(scrollEndListener);
		//绑定卡牌,卡牌的活动描述,卡牌的标签和另外两个文本
		active = (ImageView) findViewById(R.id.active);
		recordButton = (ImageView) findViewById(R.id.record_button);
		discardButton = (ImageView) findViewById(R.id.discard_button);
		defaultText = (ImageView) findViewById(R.id.default_text);
		defaultFilePath = (ImageView) findViewById(R.id.default_file_path);
		maxRecordMillis = (ImageView) findViewById(R.id.max_record_millis);
		recordMillis = (ImageView) findViewById(R.id.record_millis);
		recordPath = (ImageView) findViewById(R.id.record_path);
		timeFormat = (ImageView) findViewById(R.id.time_format); //重置卡牌
		
		musicPlayer = (RelativeLayout) findViewById(R.id.music_player);
		fileUrl = (RelativeLayout) findViewById(R.id.file_url);
		coverImage = (RelativeLayout) findViewById(R.id.cover_url);
		contentEdit = (RelativeLayout)  findViewById(R.id.content_edit);
		gift = (RelativeLayout) findViewById(R.id.gift);
		coverView = (RelativeLayout) findViewById(R.id.cover_view);
		coverDrawable = (RelativeLayout) findViewById(R.id.cover_drawable);
		scoreCheckBox = (RelativeLayout) findViewById(R.id.score_checkBox);
		
		activeLabel = (TextView) findViewById(R.id.active_label);
		recordLabel = (TextView) findViewById(R.id.record_label);
		recorderTask = (TextView) findViewById(R.id.recorder_task);
		receiver = (TextView) findViewById(R.id.receiver);
		popupWindow = (TextView) findViewById(R.id.popup_window);
		popupView = (TextView) findViewById(R.id.popup_view);
		upLayout = (TextView) findViewById(R.id.touch_up_layout);
		downLayout = (TextView) findViewById(R.id.touch_down_layout);
		
		touchUpTime = (TextView) findViewById(R.id.touch_up_time);
		touchDownTime = (TextView) findViewById(R.id.touch_down_time);
		
		progressBar = (FrameLayout) findViewById(R.id.bg_blink);
		
		startBlinkAnimation(progressBar);
	}

	/**
	 * Sets an animation-list resource as the view's background and starts it 300 ms later from a
	 * new main-thread Handler. The cast inside assumes the background became an AnimationDrawable.
	 */
	private void startBlinkAnimation(final View view) {
		view.setBackgroundResource(R.anim.treasure_blink_bg);

		Handler handler = new Handler();
		// Deferring start past onCreate gives the view time to attach to a window; an
		// AnimationDrawable started before that may not play.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				AnimationDrawable animationDrawable = (AnimationDrawable) view.getBackground();
				if (animationDrawable != null) {
					animationDrawable.start();
				}
			}
		}, 300);

	}

	/**
	 * Points all ten clickable views at onClick. It is called from the ready broadcast, and each
	 * later ready broadcast simply re-sets the same listener.
	 */
	final void bindClickListeners() {
		backButton.setOnClickListener(this);
		active.setOnClickListener(this);
		recordButton.setOnClickListener(this);
		discardButton.setOnClickListener(this);
		defaultText.setOnClickListener(this);
		defaultFilePath.setOnClickListener(this);
		maxRecordMillis.setOnClickListener(this);
		recordMillis.setOnClickListener(this);
		recordPath.setOnClickListener(this);
		timeFormat.setOnClickListener(this);
	}

	@Override
	public void onAfterInit() {
		super.onAfterInit();
		
	}

	public void releaseBitmaps() {
	}

	/**
	 * Each resume broadcasts the enter request before the info request.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		sendRefreshEvent();//进入界面更新数据
		sendInfoEvent();
		onPageResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * finish and finishQuietly can both run. Unregistering a receiver that is already unregistered
	 * throws IllegalArgumentException, which is caught here.
	 */
	@Override
	public void finish() {
		// Passing null to setScrollListener also stops the marquee before detaching its listener.
		super.finish();
		setScrollListener(null);
		try {
			unregisterReceiver(eventReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void finishQuietly() {
		super.finishQuietly();
		setScrollListener(null);
		try {
			unregisterReceiver(eventReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Releases with false here and with true in onDestroy, under the same logTag.
		App.getInstance((Context) this).getImageCacheManager().release(false, logTag);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseBitmaps();
		App.getInstance((Context) this).getImageCacheManager().release(true, logTag);
		
		if (resetRunnable != null) {
			uiHandler.removeCallbacks(resetRunnable);
		}
		try {
			unregisterReceiver(eventReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendStopEvent();//退出发送命令请求退出
	}

	@Override
	protected void onRefreshUi() {
		super.onRefreshUi();
	}

	protected void onPageResume() {
	}

	/**
	 * Each call builds three fresh lists, replacing those from an earlier tap, and first enables
	 * all eight cards. A card branch then disables all eight until a result or a failed send
	 * re-enables them, while the back and reset branches leave them enabled.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();

		selectedCardViews = new ArrayList<>();
		selectedLayouts = new ArrayList<>();
		selectedTextViews = new ArrayList<>();
		active.setClickable(true);
		recordButton.setClickable(true);
		discardButton.setClickable(true);
		defaultText.setClickable(true);
		defaultFilePath.setClickable(true);
		maxRecordMillis.setClickable(true);
		recordMillis.setClickable(true);
		recordPath.setClickable(true);
		
		switch (id) {
		case R.id.btn_back:
			finish();
			break;
		// The reset button disables itself, and resetCards turns it back on at its end.
		case R.id.time_format:
			timeFormat.setClickable(false);
			resetCards();
			break;
		// The three lists must stay in the same card order, because animateCardsOut pairs
		// layouts.get(i) with textViews.get(i) and with description i.
		case R.id.active:
				selectedCardViews.add(recordButton);
				selectedCardViews.add(discardButton);
				selectedCardViews.add(defaultText);
				selectedCardViews.add(defaultFilePath);
				selectedCardViews.add(maxRecordMillis);
				selectedCardViews.add(recordMillis);
				selectedCardViews.add(recordPath);

				selectedLayouts.add(fileUrl);
				selectedLayouts.add(coverImage);
				selectedLayouts.add(contentEdit);
				selectedLayouts.add(gift);
				selectedLayouts.add(coverView);
				selectedLayouts.add(coverDrawable);
				selectedLayouts.add(scoreCheckBox);

				selectedTextViews.add(recordLabel);
				selectedTextViews.add(recorderTask);
				selectedTextViews.add(receiver);
				selectedTextViews.add(popupWindow);
				selectedTextViews.add(popupView);
				selectedTextViews.add(upLayout);
				selectedTextViews.add(downLayout);
				
				active.setClickable(false);
				recordButton.setClickable(false);
				discardButton.setClickable(false);
				defaultText.setClickable(false);
				defaultFilePath.setClickable(false);
				maxRecordMillis.setClickable(false);
				recordMillis.setClickable(false);
				recordPath.setClickable(false);
				 
				// The string index matches this card's position in the field declarations and its
				// case in the result switch.
				sendCardSelect("1");
			break;
		case R.id.record_button:
				selectedCardViews.add(active);
				selectedCardViews.add(discardButton);
				selectedCardViews.add(defaultText);
				selectedCardViews.add(defaultFilePath);
				selectedCardViews.add(maxRecordMillis);
				selectedCardViews.add(recordMillis);
				selectedCardViews.add(recordPath);

				selectedLayouts.add(musicPlayer);
				selectedLayouts.add(coverImage);
				selectedLayouts.add(contentEdit);
				selectedLayouts.add(gift);
				selectedLayouts.add(coverView);
				selectedLayouts.add(coverDrawable);
				selectedLayouts.add(scoreCheckBox);

				selectedTextViews.add(activeLabel);
				selectedTextViews.add(recorderTask);
				selectedTextViews.add(receiver);
				selectedTextViews.add(popupWindow);
				selectedTextViews.add(popupView);
				selectedTextViews.add(upLayout);
				selectedTextViews.add(downLayout);
				
				active.setClickable(false);
				recordButton.setClickable(false);
				discardButton.setClickable(false);
				defaultText.setClickable(false);
				defaultFilePath.setClickable(false);
				maxRecordMillis.setClickable(false);
				recordMillis.setClickable(false);
				recordPath.setClickable(false);
				
				sendCardSelect("2");
			break;
		case R.id.discard_button:
				selectedCardViews.add(active);
				selectedCardViews.add(recordButton);
				selectedCardViews.add(defaultText);
				selectedCardViews.add(defaultFilePath);
				selectedCardViews.add(maxRecordMillis);
				selectedCardViews.add(recordMillis);
				selectedCardViews.add(recordPath);

				selectedLayouts.add(musicPlayer);
				selectedLayouts.add(fileUrl);
				selectedLayouts.add(contentEdit);
				selectedLayouts.add(gift);
				selectedLayouts.add(coverView);
				selectedLayouts.add(coverDrawable);
				selectedLayouts.add(scoreCheckBox);

				selectedTextViews.add(activeLabel);
				selectedTextViews.add(recordLabel);
				selectedTextViews.add(receiver);
				selectedTextViews.add(popupWindow);
				selectedTextViews.add(popupView);
				selectedTextViews.add(upLayout);
				selectedTextViews.add(downLayout);
				
				active.setClickable(false);
				recordButton.setClickable(false);
				discardButton.setClickable(false);
				defaultText.setClickable(false);
				defaultFilePath.setClickable(false);
				maxRecordMillis.setClickable(false);
				recordMillis.setClickable(false);
				recordPath.setClickable(false);
				
				sendCardSelect("3");
			break;
		case R.id.default_text:
				selectedCardViews.add(active);
				selectedCardViews.add(recordButton);
				selectedCardViews.add(discardButton);
				selectedCardViews.add(defaultFilePath);
				selectedCardViews.add(maxRecordMillis);
				selectedCardViews.add(recordMillis);
				selectedCardViews.add(recordPath);

				selectedLayouts.add(musicPlayer);
				selectedLayouts.add(fileUrl);
				selectedLayouts.add(coverImage);
				selectedLayouts.add(gift);
				selectedLayouts.add(coverView);
				selectedLayouts.add(coverDrawable);
				selectedLayouts.add(scoreCheckBox);

				selectedTextViews.add(activeLabel);
				selectedTextViews.add(recordLabel);
				selectedTextViews.add(recorderTask);
				selectedTextViews.add(popupWindow);
				selectedTextViews.add(popupView);
				selectedTextViews.add(upLayout);
				selectedTextViews.add(downLayout);
				
				active.setClickable(false);
				recordButton.setClickable(false);
				discardButton.setClickable(false);
				defaultText.setClickable(false);
				defaultFilePath.setClickable(false);
				maxRecordMillis.setClickable(false);
				recordMillis.setClickable(false);
				recordPath.setClickable(false);
				
				sendCardSelect("4");
			break;
		case R.id.default_file_path:
				selectedCardViews.add(active);
				selectedCardViews.add(recordButton);
				selectedCardViews.add(discardButton);
				selectedCardViews.add(defaultText);
				selectedCardViews.add(maxRecordMillis);
				selectedCardViews.add(recordMillis);
				selectedCardViews.add(recordPath);

				selectedLayouts.add(musicPlayer);
				selectedLayouts.add(fileUrl);
				selectedLayouts.add(coverImage);
				selectedLayouts.add(contentEdit);
				selectedLayouts.add(coverView);
				selectedLayouts.add(coverDrawable);
				selectedLayouts.add(scoreCheckBox);

				selectedTextViews.add(activeLabel);
				selectedTextViews.add(recordLabel);
				selectedTextViews.add(recorderTask);
				selectedTextViews.add(receiver);
				selectedTextViews.add(popupView);
				selectedTextViews.add(upLayout);
				selectedTextViews.add(downLayout);
				
				active.setClickable(false);
				recordButton.setClickable(false);
				defaultText.setClickable(false);
				discardButton.setClickable(false);
				defaultFilePath.setClickable(false);
				maxRecordMillis.setClickable(false);
				recordMillis.setClickable(false);
				recordPath.setClickable(false);
				
				sendCardSelect("5");
			break;
		case R.id.max_record_millis:
				selectedCardViews.add(active);
				selectedCardViews.add(recordButton);
				selectedCardViews.add(discardButton);
				selectedCardViews.add(defaultText);
				selectedCardViews.add(defaultFilePath);
				selectedCardViews.add(recordMillis);
				selectedCardViews.add(recordPath);

				selectedLayouts.add(musicPlayer);
				selectedLayouts.add(fileUrl);
				selectedLayouts.add(coverImage);
				selectedLayouts.add(contentEdit);
				selectedLayouts.add(gift);
				selectedLayouts.add(coverDrawable);
				selectedLayouts.add(scoreCheckBox);

				selectedTextViews.add(activeLabel);
				selectedTextViews.add(recordLabel);
				selectedTextViews.add(recorderTask);
				selectedTextViews.add(receiver);
				selectedTextViews.add(popupWindow);
				selectedTextViews.add(upLayout);
				selectedTextViews.add(downLayout);
				
				active.setClickable(false);
				recordButton.setClickable(false);
				defaultText.setClickable(false);
				defaultFilePath.setClickable(false);
				maxRecordMillis.setClickable(false);
				recordMillis.setClickable(false);
				discardButton.setClickable(false);
				recordPath.setClickable(false);
				
				sendCardSelect("6");
			break;
		case R.id.record_millis:
				selectedCardViews.add(active);
				selectedCardViews.add(recordButton);
				selectedCardViews.add(discardButton);
				selectedCardViews.add(defaultText);
				selectedCardViews.add(defaultFilePath);
				selectedCardViews.add(maxRecordMillis);
				selectedCardViews.add(recordPath);

				selectedLayouts.add(musicPlayer);
				selectedLayouts.add(fileUrl);
				selectedLayouts.add(coverImage);
				selectedLayouts.add(contentEdit);
				selectedLayouts.add(gift);
				selectedLayouts.add(coverView);
				selectedLayouts.add(scoreCheckBox);

				selectedTextViews.add(activeLabel);
				selectedTextViews.add(recordLabel);
				selectedTextViews.add(recorderTask);
				selectedTextViews.add(receiver);
				selectedTextViews.add(popupWindow);
				selectedTextViews.add(popupView);
				selectedTextViews.add(downLayout);
				
				active.setClickable(false);
				recordButton.setClickable(false);
				defaultText.setClickable(false);
				defaultFilePath.setClickable(false);
				maxRecordMillis.setClickable(false);
				recordMillis.setClickable(false);
				discardButton.setClickable(false);
				recordPath.setClickable(false);
				
				sendCardSelect("7");
			break;
		// Each card branch follows the same pattern: the seven other cards, their layouts and
		// their labels in declaration order, then all cards disabled and the card's own index
		// sent. Here, for record_path, that index is "8".
		case R.id.record_path:
				selectedCardViews.add(active);
				selectedCardViews.add(recordButton);
				selectedCardViews.add(discardButton);
				selectedCardViews.add(defaultText);
				selectedCardViews.add(defaultFilePath);
				selectedCardViews.add(maxRecordMillis);
				selectedCardViews.add(recordMillis);

				selectedLayouts.add(musicPlayer);
				selectedLayouts.add(fileUrl);
				selectedLayouts.add(coverImage);
				selectedLayouts.add(contentEdit);
				selectedLayouts.add(gift);
				selectedLayouts.add(coverView);
				selectedLayouts.add(coverDrawable);

				selectedTextViews.add(activeLabel);
				selectedTextViews.add(recordLabel);
				selectedTextViews.add(recorderTask);
				selectedTextViews.add(receiver);
				selectedTextViews.add(popupWindow);
				selectedTextViews.add(popupView);
				selectedTextViews.add(upLayout);
				
				active.setClickable(false);
				recordButton.setClickable(false);
				defaultFilePath.setClickable(false);
				defaultText.setClickable(false);
				maxRecordMillis.setClickable(false);
				recordMillis.setClickable(false);
				discardButton.setClickable(false);
				recordPath.setClickable(false);
				
				sendCardSelect("8");
			break;
		}
	}

	//选中后动画消失,界面显示提示
	private void animateCardOut(final View view, final RelativeLayout layout,
			final TextView textView) {
		// Does nothing while cardInfo is null. Otherwise the chosen card fades out; at the end it
		// is hidden, its layout is shown, its label gets description 0, and only then do the seven
		// other cards fade. sendInfoEvent fires as the fade starts, not when it ends.
		if (cardInfo != null) {
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.duihuank_alpha_out);
			animation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					view.setVisibility(View.GONE);
					layout.setVisibility(View.VISIBLE);

					// show desp of corresponding cards
					List<String> contentList = cardInfo.getDescriptions();
					// The label is set only when descriptions exist. The layout is made visible
					// either way.
					if (contentList != null && contentList.size() > 0 && layout != null && textView != null) {
						textView.setText(contentList.get(0));
					}

					// Chaining from the end callback makes the other cards fade only after the
					// chosen one has gone.
					animateCardsOut(selectedCardViews, selectedLayouts, selectedTextViews);
				}
			});
			view.startAnimation(animation);

			sendInfoEvent();
		}
	}

	/**
	 * Needs all three lists non-empty and cardItems non-empty, otherwise nothing animates. One
	 * Animation object is started on every view, and its end listener hides all views together and
	 * then fills the descriptions.
	 */
	private void animateCardsOut(final ArrayList<ImageView> views, final ArrayList<RelativeLayout> layouts, final ArrayList<TextView> textViews) {
		if (views.size() > 0 && views != null && layouts.size() > 0 && layouts != null && textViews.size() > 0 && textViews != null) {
			if (cardItems != null && cardItems.size() > 0) {
				Animation animation = AnimationUtils.loadAnimation(this, R.anim.duihuank_alpha_out);
				animation.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						for (int i = 0; i < views.size(); i++) {
							views.get(i).setVisibility(View.GONE);
						}

						// show desp of corresponding cards
						List<String> contentList = cardInfo.getDescriptions();
						// Layout i receives description i, so the description list must hold at
						// least as many entries as layouts, seven after a card tap, or get(i)
						// throws. With no descriptions the layouts stay hidden.
						if (contentList != null && contentList.size() > 0) {
							for (int i = 0; i < layouts.size(); i++) {
								// textViews is indexed with the layouts' index, so both lists must
								// be the same length.
								if (layouts.get(i) != null && textViews.get(i) != null) {
									layouts.get(i).setVisibility(View.VISIBLE);
									textViews.get(i).setText(contentList.get(i));
								}
							}
						}
					}
				});

				for (int i = 0; i < views.size(); i++) {
					views.get(i).startAnimation(animation);
				}
				
			}
		}
	}
	
	/**
	 * Resets through a what 3 message rather than calling resetCards directly, so the reset passes
	 * handleMessage's isFinishing check.
	 */
	private Runnable resetRunnable = new Runnable() {

		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 3;
			uiHandler.sendMessage(msg);
		}
	};

	/**
	 * Restores the opening layout: hides all description layouts, shows and enables every card and
	 * the reset button, then flies each card in from its own side.
	 */
	private void resetCards() {
		musicPlayer.setVisibility(View.GONE);
		fileUrl.setVisibility(View.GONE);
		coverImage.setVisibility(View.GONE);
		contentEdit.setVisibility(View.GONE);
		gift.setVisibility(View.GONE);
		coverView.setVisibility(View.GONE);
		coverDrawable.setVisibility(View.GONE);
		scoreCheckBox.setVisibility(View.GONE);
		
		active.setVisibility(View.VISIBLE);
		recordButton.setVisibility(View.VISIBLE);
		discardButton.setVisibility(View.VISIBLE);
		defaultText.setVisibility(View.VISIBLE);
		defaultFilePath.setVisibility(View.VISIBLE);
		maxRecordMillis.setVisibility(View.VISIBLE);
		recordMillis.setVisibility(View.VISIBLE);
		recordPath.setVisibility(View.VISIBLE);
		active.setClickable(true);
		recordButton.setClickable(true);
		discardButton.setClickable(true);
		defaultText.setClickable(true);
		defaultFilePath.setClickable(true);
		maxRecordMillis.setClickable(true);
		recordMillis.setClickable(true);
		recordPath.setClickable(true);
		timeFormat.setClickable(true);
		
		// Locations 1 to 4 and 6 to 9 give each card its own direction and delay. For example,
		// recordPath with 9 starts 35% of the parent width left and 30% of its height up, waits
		// 700 ms and moves for 300 ms, so the last card lands at 1000 ms.
		startCardAnimation(active, createCardInAnimation(1));
		startCardAnimation(recordButton, createCardInAnimation(2));
		startCardAnimation(discardButton, createCardInAnimation(3));
		startCardAnimation(defaultText, createCardInAnimation(4));
		startCardAnimation(defaultFilePath, createCardInAnimation(6));
		startCardAnimation(maxRecordMillis, createCardInAnimation(7));
		startCardAnimation(recordMillis, createCardInAnimation(8));
		startCardAnimation(recordPath, createCardInAnimation(9));

		// Cancels any queued idle reset. Another one is scheduled only when the next handler
		// message arrives.
		if (resetRunnable != null) {
			uiHandler.removeCallbacks(resetRunnable);
		}
	}

	//创建卡牌从各自位置飞入的动画
	private AnimationSet createCardInAnimation(int location) {
		// Each card translates from a fraction of the parent back to its own place. X is +0.35 for
		// 1, 4 and 7, 0 for 2 and 8, and −0.35 for 3, 6 and 9. Y is +0.3 for 1 to 3, 0 for 4 and
		// 6, and −0.3 for 7 to 9. The start offset is (location−1)×100 ms for 1 to 4 and
		// (location−2)×100 ms for 6 to 9. Any other location leaves translateAnimation null, and
		// setStartOffset then throws NullPointerException.
		AnimationSet animationSet = new AnimationSet(true);
		TranslateAnimation translateAnimation = null;
		long startOffset = 0;

		switch (location) {
		case 1:
			translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, +0.35f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, +0.3f,
					Animation.RELATIVE_TO_PARENT, 0.0f);
			break;
		case 2:
			translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, +0.3f,
					Animation.RELATIVE_TO_PARENT, 0.0f);
			startOffset = 100;
			break;
		case 3:
			translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, -0.35f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, +0.3f,
					Animation.RELATIVE_TO_PARENT, 0.0f);
			startOffset = 200;
			break;
		case 4:
			translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, +0.35f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f);
			startOffset = 300;
			break;
		case 6:
			translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, -0.35f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f);
			startOffset = 400;
			break;
		case 7:
			translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, +0.35f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, -0.3f,
					Animation.RELATIVE_TO_PARENT, 0.0f);
			startOffset = 500;
			break;
		case 8:
			translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, -0.3f,
					Animation.RELATIVE_TO_PARENT, 0.0f);
			startOffset = 600;
			break;
		case 9:
			translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, -0.35f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, -0.3f,
					Animation.RELATIVE_TO_PARENT, 0.0f);
			startOffset = 700;
			break;
		}

		translateAnimation.setStartOffset(startOffset);
		translateAnimation.setDuration(300);
		animationSet.addAnimation(translateAnimation);
		// Passing true to the AnimationSet constructor makes the set's own linear interpolator
		// apply to the translate.
		animationSet.setInterpolator(new LinearInterpolator());

		return animationSet;
	}

	/**
	 * Attaches an end listener that sets the view visible again before starting the set.
	 * resetCards has already made each card visible.
	 */
	private void startCardAnimation(final View view, final AnimationSet animationSet) {
		animationSet.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				view.setVisibility(View.VISIBLE);
			}
		});
		view.startAnimation(animationSet);
	}

	/**
	 * Holds the next marquee text, queued while other text is showing. An empty value means
	 * nothing is pending.
	 */
	String marqueeExtra = "";

	/**
	 * Passing null stops the marquee before detaching its listener. The method does nothing until
	 * initViews has found marqueeText.
	 */
	private void setScrollListener(ScrollEndListener listener) {
		if (marqueeText != null) {
			if (listener == null) {
				marqueeText.stop();
			}
			marqueeText.setScrollEndListener(listener);
		}
	}

	/**
	 * When a scroll ends with pending text, that text is shown, cleared and re-queued through
	 * updateMarquee, which finds non-empty text and queues the current notices again. So once a
	 * second notice list has arrived, the marquee keeps looping. When nothing is pending at the
	 * end of a scroll, it stays stopped.
	 */
	private ScrollEndListener scrollEndListener = new ScrollEndListener() {

		@Override
		public void onScrollEnd() {
			marqueeText.stop();
			if (marqueeExtra.length() != 0) {
				marqueeText.setText(marqueeExtra);
				marqueeExtra = "";
				updateMarquee();
			}
		}

		public void noticeScrollStart() {
		}

		public void noticeScrollForever() {
		}

	};

	/**
	 * Joins every notice with a trailing space; for example, notices "A" and "B" give "A B ". Text
	 * goes straight to an empty marquee; otherwise it is queued with a leading space for the next
	 * scroll end. The marquee is then started if it is not running.
	 */
	final void updateMarquee() {
		String tip = "";
		for (ChooiceCardInfo cardInfo : cardList) {
			tip = tip + cardInfo.getNotice() + " ";
		}
		if (marqueeText.getText().toString().length() == 0) {
			marqueeText.setText(tip);
		} else {
			marqueeExtra = " " + tip;
		}
		if (!marqueeText.isRunning()) {
			marqueeText.start();
		}
	}
}
