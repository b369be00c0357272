/*
 * A pop-up panel that shows one gift, medal, honour or plaza gift at a time and hands a chosen
 * gift to a send callback. Every bind method fills the same inflated views: the price with a 12dp
 * money or flower icon, the description, the image, and a badge and background that follow the
 * gift's state. Each gift bind also rewires the send button. The fellow and marry binds add a
 * pager of gifts, previous and next buttons, and up to five recipient avatars; choosing one allows
 * sending and stores the recipient's jid in an App field. Several views and currentGift are
 * static, so the most recently built instance owns them. On dismiss, or when a page change reaches
 * notifyCancelled, the panel's state is cleared and the cached images keyed by userId are
 * released.
 */
package com.elvavan.cnmeach.newpack.view.gift;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltenor.view.library.PagedView;
import com.caltenor.view.library.PagedView.OnPagedViewChangeListener;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.plazanet.PlazaGift;
import com.elvavan.cnmeach.newpack.util.ALTimeUtils;
import com.elvavan.cnmeach.newpack.view.CommonViewManager;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.StringUtil;

import java.util.ArrayList;

import net.dalrira.ALMedal;
import net.dalrira.Events;
import net.dalrira.Fellow;
import net.dalrira.Gifts;
import net.dalrira.MarrySendGiftInfo;
import net.dalrira.OrgHonor;

public class GiftPopWindow extends LinearLayout implements PopupWindow.OnDismissListener {

	
	private final String tag = "GiftPopWindow";
	TextView nameText, typeText, detailText, pageText;
	private TextView countText, extraText, limitText, headerText;
	/**
	 * Static and shared by every instance. Each bind and each page change overwrite it, and the
	 * fellow and marry send buttons read it at click time, so the gift sent is the page showing at
	 * the click, not the gift first bound.
	 */
	public static Gifts currentGift; 
	private NetworkedCacheableImageView iconImage;
	private TextView giftNameText;
	/**
	 * Static, like hintText and sendLayout. Every constructor's findViews reassigns them, so they
	 * refer to the most recently built panel, and setHintText writes into that one.
	 */
	public static TextView descriptionText;
	public static TextView hintText;
	private TextView honorText;
	private LinearLayout fellowRow1;
	private NetworkedCacheableImageView avatar1, avatar2, avatar3, avatar4, avatar5;
	public LinearLayout priceLayout, infoLayout;
	private LinearLayout fellowRow2, fellowSlot3, fellowSlot4, fellowSlot5;
	
	private TextView fellowName1, fellowName2, fellowName3, fellowName4, fellowName5;
	
	CheckBox checkBox;

	/**
	 * Written only by onGiftSelected, to the last page it accepted.
	 */
	private int selectedIndex;
	/**
	 * Raw list whose elements are cast to Gifts. Each gift bind replaces it and clearState sets it
	 * to null, so a bind must run again before any page lookup.
	 */
	ArrayList gifts;
	/**
	 * Null when the panel is built with the userid constructor; sendGift then does nothing until
	 * setCallback supplies one.
	 */
	private GiftPopWindow$OnSendGiftButtonClickCallback callback;
	/**
	 * Image key passed to every icon load and to the cache release in notifyDismissed and
	 * notifyCancelled. bindPlazaGift may replace it with a member name.
	 */
	private String userId = "";
	PagedView pagedView;
	private ListView listView;
	private RelativeLayout rootLayout;
	
	/**
	 * Used only to delay hideTask for the flash hint. The plaza popup send click nulls it, and the
	 * flash branches create a new handler when it is null.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
		
	};
	private View badgeView;
	private LinearLayout pageLayout;
	private ImageButton prevButton, nextButton;
	private TextView timeText;
	private LinearLayout timeLayout;
	TextView flashText;

	public static LinearLayout sendLayout;
	
	/**
	 * Inflates the default panel layout into this view, then caches its children. findViews must
	 * follow the inflate because it searches the inflated tree.
	 */
	public GiftPopWindow(Context context,
			GiftPopWindow$OnSendGiftButtonClickCallback callback) {
		super(context);
		this.callback = callback;
		App.layoutInflater.inflate(R.layout.gift_popwindow_layout, this);
		findViews();
	}
	
	/**
	 * Same as the first constructor, but inflates new_gift_popwindow_layout; specialGift only
	 * selects this overload.
	 */
	public GiftPopWindow(Context context,
			GiftPopWindow$OnSendGiftButtonClickCallback callback, boolean specialGift) {
		super(context);
		this.callback = callback;
		App.layoutInflater.inflate(R.layout.new_gift_popwindow_layout, this);
		findViews();
	}
	
	
	/**
	 * Builds a panel without a send callback, keyed by the given user id for image loads and cache
	 * release.
	 */
	public GiftPopWindow(Context context,String userid) {
		super(context);
		this.userId = userid;
		App.layoutInflater.inflate(R.layout.gift_popwindow_layout, this);
		findViews();
	}
	
	public void setUserId(String userId){
		this.userId = userId;
	}

	/**
	 * findViewById returns null for ids the inflated layout lacks, so a field here can be set with
	 * one layout and null with the other. All five avatar, check and name slots are looked up even
	 * when fewer recipients are shown.
	 */
	private void findViews() {
		nameText = (TextView) findViewById(R.id.new_pop_item_message_count);
		countText = (TextView) findViewById(R.id.tv_gift_count);
		typeText = (TextView) findViewById(R.id.tv_gift_kind);
		detailText = (TextView) findViewById(R.id.tv_gift_content);
		extraText = (TextView) findViewById(R.id.tv_gift_hot);
		pageText = (TextView) findViewById(R.id.tv_page_index);
		checkBox = (CheckBox) findViewById(R.id.cb_pip_anim);
		// Static, so whichever instance bound last decides which listener the shared send button
		// carries.
		sendLayout = (LinearLayout) findViewById(R.id.ll_send_gift);
		iconImage = (NetworkedCacheableImageView) findViewById(R.id.new_pop_item_image);
		giftNameText = (TextView) findViewById(R.id.new_pop_item_info_title);
		descriptionText = (TextView) findViewById(R.id.new_pop_item_info_desc);
		priceLayout = (LinearLayout) findViewById(R.id.new_pop_yi_liang_gift);
		infoLayout = (LinearLayout) findViewById(R.id.new_pop_player_info_layout);
		badgeView = findViewById(R.id.new_pop_player_badge);
		honorText = (TextView) findViewById(R.id.new_pop_quiz_hint);
		hintText = (TextView) findViewById(R.id.new_pop_cooldown);
		listView = (ListView) findViewById(R.id.fellow_listview);
		rootLayout = (RelativeLayout) findViewById(R.id.rl_layout);
		headerText = (TextView)findViewById(R.id.page_info);
		//上下翻页
		prevButton = (ImageButton)findViewById(R.id.imbtn_prev);
		nextButton = (ImageButton)findViewById(R.id.imbtn_next);
		pageLayout = (LinearLayout) findViewById(R.id.lay_pagebox);
		//侣伴选择
		fellowRow1 = (LinearLayout)findViewById(R.id.select_fellow_layout1);
		fellowRow2 = (LinearLayout)findViewById(R.id.select_fellow_layout2);
		fellowSlot3 = (LinearLayout)findViewById(R.id.select_fellow_slot3);
		fellowSlot4 = (LinearLayout)findViewById(R.id.select_fellow_slot4);
		fellowSlot5 = (LinearLayout)findViewById(R.id.select_fellow_slot5);
		avatar1 = (NetworkedCacheableImageView)findViewById(R.id.fellow_avatar_image1);
		avatar2 = (NetworkedCacheableImageView)findViewById(R.id.fellow_avatar_image2);
		avatar3 = (NetworkedCacheableImageView)findViewById(R.id.fellow_avatar_image3);
		avatar4 = (NetworkedCacheableImageView)findViewById(R.id.fellow_avatar_image4);
		avatar5 = (NetworkedCacheableImageView)findViewById(R.id.fellow_avatar_image5);
		check1 = (ImageView)findViewById(R.id.select_fellow_check1);
		check2 = (ImageView)findViewById(R.id.select_fellow_check2);
		check3 = (ImageView)findViewById(R.id.select_fellow_check3);
		check4 = (ImageView)findViewById(R.id.select_fellow_check4);
		check5 = (ImageView)findViewById(R.id.select_fellow_check5);
		fellowName1 = (TextView)findViewById(R.id.fellow_name_text1);
		fellowName2 = (TextView)findViewById(R.id.fellow_name_text2);
		fellowName3 = (TextView)findViewById(R.id.fellow_name_text3);
		fellowName4 = (TextView)findViewById(R.id.fellow_name_text4);
		fellowName5 = (TextView)findViewById(R.id.fellow_name_text5);
		limitText = (TextView)findViewById(R.id.new_pop_receive_button_text);
		
		timeLayout = (LinearLayout)findViewById(R.id.new_pop_item_time_layout);
		timeText = (TextView)findViewById(R.id.new_pop_item_time_text);
		flashText =(TextView) findViewById(R.id.new_pop_flash_show_text);
		

	}
	
	/**
	 * Exposes the send-button label to callers. The bind methods set it to string_get_limit for
	 * limited gifts.
	 */
	public TextView getLimitText(){
		return limitText;
	}
    
	/**
	 * Fills the panel only when App.database knows the gift id. Otherwise only the name is set.
	 * memebrname becomes the image key only when the gift has a file id.
	 */
	public void bindPlazaGift(PlazaGift pg,String memebrname) {
		// infoLayout is hidden before the lookup, so it stays hidden even when the gift is not
		// found.
		CommonViewManager.hide(infoLayout);
		nameText.setText(pg.getName());
		Gifts gift = App.database.getGift(pg.getId());
		if (null != gift) {
			// A flower-paid gift switches both the icon and the description template; any other
			// pay type keeps the money icon and the yiliang template.
			boolean special = Gifts.PAY_TYPE_FLOWER.equals(gift
					.getPayType());
			int iconres = R.drawable.yiliang_money_icon;
			String properties = App.appContext.getString(R.string.yiliang_gift_desc)
					;
			String price = gift.getPrice();
			if(special){
				iconres = R.drawable.orange_flower_icon;
				properties = App.appContext.getString(R.string.gift_desc_hot);
			}
			
			// Both templates receive price, name and points in that order.
			String description = String.format(properties, price, pg.getName(),pg.getPoints());
			// Repeats the lookup by the same id. A non-empty stored description replaces the
			// formatted text; otherwise the formatted text is kept.
			if(!TextUtils.isEmpty(pg.getId())){
				Gifts g = App.database.getGift(pg.getId());
				if(g != null && !TextUtils.isEmpty(g.getDescription())){
					description = g.getDescription();
				}
			}
			// giftNameText receives the price, not the name, with the currency icon on its left.
			giftNameText
					.setText(gift.getPrice());
			setTextIcon(iconres, giftNameText, 1);
			descriptionText.setText(description);
			if (!StringUtil.isEmpty(pg.getFileId())) {
				// Overwrites userId, so later loads and the cache release in notifyDismissed use
				// the member name as their key.
				userId = memebrname;
				String url=App.getImageUrl(pg.getFileId());
				iconImage.loadFullOptions(url, false, 0.0F, userId,false,false,true);
			}else {
				iconImage.setImageBitmap(null);
			}
		}
	}
	
	/**
	 * Binds a single plaza gift into the given popup. It hides the price row, shows the page label
	 * and wires the send button. When App.database lacks the id, nothing below the name is filled.
	 */
	public void bindPlazaGiftPopup(PlazaGift pg,PopupWindow popWindow) {
		CommonViewManager.hide(priceLayout);
		CommonViewManager.show(pageText);
		nameText.setText(pg.getName());
		Gifts gift = App.database.getGift(pg.getId());
		if (null != gift) {
			boolean special = Gifts.PAY_TYPE_FLOWER.equals(gift
					.getPayType());
			int iconres = R.drawable.yiliang_money_icon;
			String properties = App.appContext.getString(R.string.yiliang_gift_desc)
					;
			String type=gift.getPrice();
			if(special){
				iconres = R.drawable.orange_flower_icon;
				properties = App.appContext.getString(R.string.gift_desc_hot);
			}
			String description = String.format(properties, type, pg.getName(),pg.getPoints());
			if(!TextUtils.isEmpty(pg.getId())){
				Gifts g = App.database.getGift(pg.getId());
				if(g != null && !TextUtils.isEmpty(g.getDescription())){
					description = g.getDescription();
				}
			}
			typeText
					.setText(type);
			setTextIcon(iconres, typeText, 1);
			// Replaces any earlier checkbox listener with one that ignores changes; sendGift still
			// reads the checked state.
			checkBox
			.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
				}
			});
			// Whatever the anim flag holds, the checkbox ends up hidden.
			if(!TextUtils.isEmpty(gift.getAnimFlag()) && gift.getAnimFlag().equals("true")){
				checkBox.setVisibility(View.GONE);
			}else {
				checkBox.setVisibility(View.GONE);
			}
			
			final Gifts giftname=gift;
			final PopupWindow window = popWindow;
			// Dismisses the window before sending, then cancels any pending flash-hide and drops
			// the handler; a later flash bind creates a new one.
			sendLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					window.dismiss();
					sendGift(giftname);
					if (handler != null) {
						handler.removeCallbacks(hideTask);
						handler = null;
					}
					
				}
			});
			detailText.setText(description);
			if (!StringUtil.isEmpty(gift.getFileId())) {
				String iconUrl=App.getImageUrl(gift.getFileId());
				iconImage.loadFullOptions(iconUrl, false, 0.0F, userId,false,false,true);
			}else {
				iconImage.setImageBitmap(null);
			}
			//这些礼物显示闪光提示，3秒后隐藏
			if("251".equals(gift.getId()) || "252".equals(gift.getId()) 
					|| "253".equals(gift.getId())|| "571".equals(gift.getId())
					|| "406".equals(gift.getId())|| "407".equals(gift.getId())
					|| "408".equals(gift.getId())|| "574".equals(gift.getId())){
				// A handler nulled by an earlier send is recreated first. Each such bind queues
				// another hideTask, and a second run only hides the text again.
				flashText.setVisibility(View.VISIBLE);
				if (handler == null) {
					handler = new Handler();
				}
				 handler.postDelayed(hideTask, 3000);
			}
		}
		
	}
		
	//可以选择侣伴的礼物面板
	public void bindFellowGifts(ArrayList gifts, int pageindex,PopupWindow window,ArrayList fellowList,String nohintText){
		// Clears the recipient choice first so an earlier panel's jid cannot be sent. hasSelection
		// stays false until an avatar is tapped.
		App.selectedFellowJid = null;
		hasSelection = false;
		// Resets the background and badge; the state chain at the end sets them again for the
		// starting gift.
		rootLayout.setBackgroundResource(R.drawable.bg_newgift_panel);
		badgeView.setVisibility(View.GONE);
		CommonViewManager.hide(priceLayout);
		CommonViewManager.hide(iconImage);
		// The list is kept for the page listener. pageindex must be a valid index into it, or get
		// throws.
		this.gifts = gifts;
		final Gifts gift = (Gifts) this.gifts.get(pageindex);
		currentGift = gift;
		final int size = gifts.size();
		// One-based label: pageindex 0 of 5 gives 1/5.
		pageInfo = pageindex + 1 + "/" + size;
		pageText.setText(pageInfo);
		
		giftName = gift.getName();
		nameText.setText(giftName);
		this.checkBox.setClickable(true);
		CommonViewManager.hide(hintText);
		sendLayout.setEnabled(true);
		sendLayout.setBackgroundResource(R.drawable.blue_button_bg);
		String type=gift.getPrice();
		typeText
				.setText(type);
		isSpecial = Gifts.PAY_TYPE_FLOWER.equals(gift.getPayType());
		iconRes = R.drawable.yiliang_money_icon;
		if(isSpecial){
			iconRes = R.drawable.orange_flower_icon;
		}
		
		setTextIcon(iconRes, typeText, 1);
		// description is a field. When the gift has no stored entry or an empty description, the
		// text from the previous gift or page stays on screen.
		if (App.database.getGift(gift.getId()) != null) {
			if(!TextUtils.isEmpty(gift.getDescription())){
				description = gift.getDescription();
			}
		}
		detailText.setText(description);
		if(!TextUtils.isEmpty(currentGift.getAnimFlag()) && currentGift.getAnimFlag().equals("true")){
			this.checkBox.setVisibility(View.GONE);
		}else {
			this.checkBox.setVisibility(View.GONE);
		}
		
		// Each call installs a new adapter and listener, replacing those from an earlier bind. The
		// adapter uses userId as the image key for every page.
		pagedView  = (PagedView) findViewById(R.id.gift_pager);
		pagedView.setAdapter(new GiftPopWindow$GuideAdapter(this, gifts, userId));
		pagedView.scrollToPage(pageindex);
		pagedView.setOnPagedViewChangeListener(new PagedView.OnPagedViewChangeListener() {
			
			@Override
			public void onPageChanged(PagedView pagedView, int oldPage, int newPage) {
				pageInfo = newPage + 1 + "/" + size;
				pageText.setText(pageInfo);
				giftName = ((Gifts)GiftPopWindow.this.gifts.get(newPage)).getName();
				nameText.setText(giftName);
				pageIndex = newPage;
				currentGift = (Gifts) GiftPopWindow.this.gifts.get(newPage);
				iconRes = R.drawable.yiliang_money_icon;
				isSpecial = Gifts.PAY_TYPE_FLOWER.equals(((Gifts) GiftPopWindow.this.gifts.get(newPage)).getPayType());
				if(isSpecial){
					iconRes = R.drawable.orange_flower_icon;
				}
				setTextIcon(iconRes, typeText, 1);
				typeText.setText(((Gifts) GiftPopWindow.this.gifts.get(newPage)).getPrice());
				if(!TextUtils.isEmpty(currentGift.getAnimFlag()) && currentGift.getAnimFlag().equals("true")){
					checkBox.setVisibility(View.GONE);
				}else {
					checkBox.setVisibility(View.GONE);
				}
				
				if (App.database.getGift(currentGift.getId()) != null) {
					if(!TextUtils.isEmpty(currentGift.getDescription())){
						description = ((Gifts)GiftPopWindow.this.gifts.get(newPage)).getDescription();
					}
				}
				detailText.setText(description);
				
			}
			
			@Override
			public void onStopTracking(PagedView pagedView) {
				
			}
			
			@Override
			public void onStartTracking(PagedView pagedView) {
				
			}
		});

		prevButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Both buttons only scroll; the page listener then updates the texts.
				pagedView.scrollToPrevious();
			}
		});
		
		nextButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				pagedView.scrollToNext();
			}
		});
		
		//只有选好侣伴时才发送礼物，否则提示
		final PopupWindow popWindow = window;
		// Every click dismisses the window. Sending happens only after an avatar was tapped, and
		// App.fellowGiftSent records which path ran.
		sendLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(hasSelection){
					sendGift(currentGift);
					App.fellowGiftSent = true;
				}else{
					App.fellowGiftSent = false;
					MyToastUtil.getInstance().showCenterToast(nohintText);
				}
				popWindow.dismiss();
			}
		});
		//根据侣伴列表长度显示头像，列表至少有2个
		int fellowCount = fellowList.size();
		fellowRow1.setVisibility(View.VISIBLE);
		fellowRow2.setVisibility(View.VISIBLE);
		fellowName1.setText(((Fellow)fellowList.get(0)).getNickname());
		fellowName2.setText(((Fellow)fellowList.get(1)).getNickname());
		avatar1.load(App.getImageUrl(((Fellow)fellowList.get(0)).getAvatar()), false, 0.0F, "GiftPopWindow");
		avatar2.load(App.getImageUrl(((Fellow)fellowList.get(1)).getAvatar()), false, 0.0F, "GiftPopWindow");
		// For example, three fellows load avatar 3, show slot 3 and hide slots 4 and 5.
		switch (fellowCount) {
		case 2:
			fellowSlot3.setVisibility(View.GONE);
			fellowSlot4.setVisibility(View.GONE);
			fellowSlot5.setVisibility(View.GONE);
			break;
		case 3:
			avatar3.load(App.getImageUrl(((Fellow)fellowList.get(2)).getAvatar()), false, 0.0F, "GiftPopWindow");
			fellowName3.setText(((Fellow)fellowList.get(2)).getNickname());
			fellowSlot3.setVisibility(View.VISIBLE);		
			fellowSlot4.setVisibility(View.GONE);
			fellowSlot5.setVisibility(View.GONE);
			break;
		case 4:
			avatar3.load(App.getImageUrl(((Fellow)fellowList.get(2)).getAvatar()), false, 0.0F, "GiftPopWindow");
			avatar4.load(App.getImageUrl(((Fellow)fellowList.get(3)).getAvatar()), false, 0.0F, "GiftPopWindow");
			fellowName3.setText(((Fellow)fellowList.get(2)).getNickname());
			fellowName4.setText(((Fellow)fellowList.get(3)).getNickname());
			fellowSlot3.setVisibility(View.VISIBLE);
			fellowSlot4.setVisibility(View.VISIBLE);
			fellowSlot5.setVisibility(View.GONE);
			break;
		case 5:
			avatar3.load(App.getImageUrl(((Fellow)fellowList.get(2)).getAvatar()), false, 0.0F, "GiftPopWindow");
			avatar4.load(App.getImageUrl(((Fellow)fellowList.get(3)).getAvatar()), false, 0.0F, "GiftPopWindow");
			avatar5.load(App.getImageUrl(((Fellow)fellowList.get(4)).getAvatar()), false, 0.0F, "GiftPopWindow");
			fellowName3.setText(((Fellow)fellowList.get(2)).getNickname());
			fellowName4.setText(((Fellow)fellowList.get(3)).getNickname());
			fellowName5.setText(((Fellow)fellowList.get(4)).getNickname());
			fellowSlot3.setVisibility(View.VISIBLE);
			fellowSlot4.setVisibility(View.VISIBLE);
			fellowSlot5.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
		// Avatar clicks index this list when tapped. Slots beyond its length are hidden with GONE,
		// so they receive no taps.
		final ArrayList mFellowList = fellowList;
		// Tapping an avatar shows only its own check mark, marks a selection and stores that
		// fellow's jid in App.selectedFellowJid. The last tap wins.
		avatar1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				check1.setVisibility(View.VISIBLE);
				//只有勾选侣伴时才可以发送礼物
				hasSelection = true;
				App.selectedFellowJid = ((Fellow)mFellowList.get(0)).getJid();
				check2.setVisibility(View.GONE);
				check3.setVisibility(View.GONE);
				check4.setVisibility(View.GONE);
				check5.setVisibility(View.GONE);
			}
		});
		avatar2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				check2.setVisibility(View.VISIBLE);
				hasSelection = true;
				App.selectedFellowJid = ((Fellow)mFellowList.get(1)).getJid();
				check1.setVisibility(View.GONE);
				check3.setVisibility(View.GONE);
				check4.setVisibility(View.GONE);
				check5.setVisibility(View.GONE);
			}
		});
		avatar3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				check3.setVisibility(View.VISIBLE);
				hasSelection = true;
				App.selectedFellowJid = ((Fellow)mFellowList.get(2)).getJid();
				check1.setVisibility(View.GONE);
				check2.setVisibility(View.GONE);
				check4.setVisibility(View.GONE);
				check5.setVisibility(View.GONE);
			}
		});
		avatar4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				check4.setVisibility(View.VISIBLE);
				hasSelection = true;
				App.selectedFellowJid = ((Fellow)mFellowList.get(3)).getJid();
				check1.setVisibility(View.GONE);
				check2.setVisibility(View.GONE);
				check3.setVisibility(View.GONE);
				check5.setVisibility(View.GONE);
			}
		});
		avatar5.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				check5.setVisibility(View.VISIBLE);
				hasSelection = true;
				App.selectedFellowJid = ((Fellow)mFellowList.get(4)).getJid();
				check1.setVisibility(View.GONE);
				check2.setVisibility(View.GONE);
				check3.setVisibility(View.GONE);
				check4.setVisibility(View.GONE);
			}
		});
		
		// A locked gift broadcasts ACTION_GIFT_LOCKED with its id, disables sending and shows the
		// hint. Otherwise the button background reflects limited, new or plain.
		if (gift.isLocked()) {
			Intent intent = new Intent(Events.ACTION_GIFT_LOCKED);
			intent.putExtra("id", gift.getId());
			App.appContext.sendBroadcast(intent);
			sendLayout.setEnabled(false);
			CommonViewManager.show(hintText);
			sendLayout.setBackgroundResource(R.drawable.ic_newpop_name_bg);
		}else{
			CommonViewManager.hide(hintText);
			sendLayout.setEnabled(true);
			if(gift.isLimited()){
				sendLayout.setBackgroundResource(R.drawable.bg_button);
				limitText.setText(R.string.string_get_limit);
			}else if(gift.isNew()){
				sendLayout.setBackgroundResource(R.drawable.blue_button_bg);
			}else{
				sendLayout.setBackgroundResource(R.drawable.button_normal);
			}
		}
		
		if (!StringUtil.isEmpty(gift.getFileId())) {
			String iconUrl=App.getImageUrl(gift.getFileId());
			iconImage.loadFullOptions(iconUrl, false, 0.0F, userId,false,false,true);
		}else {
			iconImage.setImageBitmap(null);
		}
		
		// The time box is hidden by default and shown only for time-limited gifts.
		timeLayout.setVisibility(View.GONE);
		
		// Badge precedence is time-limited, locked, limited, new, seasonal. A time-limited gift
		// also resets the send background to button_normal, so a gift that is both locked and
		// time-limited keeps sending disabled but shows the normal button background.
		if (gift.isTimeLimited()) {
			badgeView.setVisibility(View.VISIBLE);
			timeLayout.setVisibility(View.VISIBLE);
			badgeView.setBackgroundResource(R.drawable.ic_newpop_odd_bg);
			timeText.setText("");
			timeText.setText(ALTimeUtils.formatMonthDayHour(gift.getExpireTime()));
			sendLayout.setBackgroundResource(R.drawable.button_normal);
		} else if (gift.isLocked()) {
			badgeView.setVisibility(View.VISIBLE);
			badgeView.setBackgroundResource(R.drawable.ic_newpop_weapher_bg);
			rootLayout.setBackgroundResource(R.drawable.ic_newpop_bg_3);
		} else if (gift.isLimited()) {
			badgeView.setVisibility(View.VISIBLE);
			badgeView.setBackgroundResource(R.drawable.ic_newpop_old_bg);
			rootLayout.setBackgroundResource(R.drawable.ic_newpop_bg_2);
		} else if (gift.isNew()) {
			badgeView.setVisibility(View.VISIBLE);
			badgeView.setBackgroundResource(R.drawable.ic_newpop_new_bg);
			rootLayout.setBackgroundResource(R.drawable.ic_newpop_bg_1);
		} else if (gift.isSeasonal()) {
			badgeView.setVisibility(View.VISIBLE);
			badgeView.setBackgroundResource(R.drawable.ic_newpop_winter_bg);
			rootLayout.setBackgroundResource(R.drawable.bg_newgift_panel);
		}else{
			rootLayout.setBackgroundResource(R.drawable.bg_newgift_panel);
			badgeView.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Same flow as bindFellowGifts, but recipients come from MarrySendGiftInfo entries. The chosen
	 * jid goes to App.selectedMarryJid and the outcome to App.marryGiftSent.
	 */
	public void bindMarryGifts(ArrayList gifts, int pageindex,PopupWindow window,ArrayList marryInfos,String nohintText){
		App.selectedFellowJid = null;
		hasSelection = false;
		rootLayout.setBackgroundResource(R.drawable.bg_newgift_panel);
		badgeView.setVisibility(View.GONE);
		CommonViewManager.hide(priceLayout);
		CommonViewManager.hide(iconImage);
		this.gifts = gifts;
		final Gifts gift = (Gifts) this.gifts.get(pageindex);
		currentGift = gift;
		final int size = gifts.size();
		pageInfo = pageindex + 1 + "/" + size;
		pageText.setText(pageInfo);
		giftName = gift.getName();
		nameText.setText(giftName);
		this.checkBox.setClickable(true);
		CommonViewManager.hide(hintText);
		sendLayout.setEnabled(true);
		sendLayout.setBackgroundResource(R.drawable.blue_button_bg);
		String type=gift.getPrice();
		typeText
				.setText(type);
		isSpecial = Gifts.PAY_TYPE_FLOWER.equals(gift.getPayType());
		iconRes = R.drawable.yiliang_money_icon;
		if(isSpecial){
			iconRes = R.drawable.orange_flower_icon;
		}
		
		setTextIcon(iconRes, typeText, 1);
		// As in the fellow bind, description keeps its previous value when the gift has no stored
		// entry or an empty description.
		if (App.database.getGift(gift.getId()) != null) {
			if(!TextUtils.isEmpty(gift.getDescription())){
				description = gift.getDescription();
			}
		}
		detailText.setText(description);
		if(!TextUtils.isEmpty(currentGift.getAnimFlag()) && currentGift.getAnimFlag().equals("true")){
			this.checkBox.setVisibility(View.GONE);
		}else {
			this.checkBox.setVisibility(View.GONE);
		}
		
		pagedView  = (PagedView) findViewById(R.id.gift_pager);
		pagedView.setAdapter(new GiftPopWindow$GuideAdapter(this, gifts, userId));
		pagedView.scrollToPage(pageindex);
		pagedView.setOnPagedViewChangeListener(new PagedView.OnPagedViewChangeListener() {
			
			@Override
			public void onPageChanged(PagedView pagedView, int oldPage, int newPage) {
				pageInfo = newPage + 1 + "/" + size;
				pageText.setText(pageInfo);
				giftName = ((Gifts)GiftPopWindow.this.gifts.get(newPage)).getName();
				nameText.setText(giftName);
				pageIndex = newPage;
				currentGift = (Gifts) GiftPopWindow.this.gifts.get(newPage);
				iconRes = R.drawable.yiliang_money_icon;
				isSpecial = Gifts.PAY_TYPE_FLOWER.equals(((Gifts) GiftPopWindow.this.gifts.get(newPage)).getPayType());
				if(isSpecial){
					iconRes = R.drawable.orange_flower_icon;
				}
				setTextIcon(iconRes, typeText, 1);
				typeText.setText(((Gifts) GiftPopWindow.this.gifts.get(newPage)).getPrice());
				if(!TextUtils.isEmpty(currentGift.getAnimFlag()) && currentGift.getAnimFlag().equals("true")){
					checkBox.setVisibility(View.GONE);
				}else {
					checkBox.setVisibility(View.GONE);
				}
				
				if (App.database.getGift(currentGift.getId()) != null) {
					if(!TextUtils.isEmpty(currentGift.getDescription())){
						description = ((Gifts) GiftPopWindow.this.gifts.get(newPage)).getDescription();
					}
				}
				detailText.setText(description);
				
			}
			
			@Override
			public void onStopTracking(PagedView pagedView) {
				
			}
			
			@Override
			public void onStartTracking(PagedView pagedView) {
				
			}
		});

		prevButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				pagedView.scrollToPrevious();
			}
		});
		
		nextButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				pagedView.scrollToNext();
			}
		});
		
		//只有选好侣伴时才发送礼物，否则提示
		final PopupWindow popWindow = window;
		// Sending requires a tapped avatar. App.marryGiftSent records the outcome, and the window
		// closes either way.
		sendLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(hasSelection){
					sendGift(currentGift);
					App.marryGiftSent = true;
				}else{
					App.marryGiftSent = false;
					MyToastUtil.getInstance().showCenterToast(nohintText);
				}
				popWindow.dismiss();
			}
		});
		//根据列表长度显示头像，列表至少有2个
		int infoCount = marryInfos.size();
		fellowRow1.setVisibility(View.VISIBLE);
		fellowRow2.setVisibility(View.VISIBLE);
		fellowName1.setText(((MarrySendGiftInfo)marryInfos.get(0)).getNickname());
		fellowName2.setText(((MarrySendGiftInfo)marryInfos.get(1)).getNickname());
		avatar1.load(App.getImageUrl(((MarrySendGiftInfo)marryInfos.get(0)).getAvatar()), false, 0.0F, "GiftPopWindow");
		avatar2.load(App.getImageUrl(((MarrySendGiftInfo)marryInfos.get(1)).getAvatar()), false, 0.0F, "GiftPopWindow");
		switch (infoCount) {
		case 2:
			fellowSlot3.setVisibility(View.GONE);
			fellowSlot4.setVisibility(View.GONE);
			fellowSlot5.setVisibility(View.GONE);
			break;
		case 3:
			avatar3.load(App.getImageUrl(((MarrySendGiftInfo)marryInfos.get(2)).getAvatar()), false, 0.0F, "GiftPopWindow");
			fellowName3.setText(((MarrySendGiftInfo)marryInfos.get(2)).getNickname());
			fellowSlot3.setVisibility(View.VISIBLE);		
			fellowSlot4.setVisibility(View.GONE);
			fellowSlot5.setVisibility(View.GONE);
			break;
		case 4:
			avatar3.load(App.getImageUrl(((MarrySendGiftInfo)marryInfos.get(2)).getAvatar()), false, 0.0F, "GiftPopWindow");
			avatar4.load(App.getImageUrl(((MarrySendGiftInfo)marryInfos.get(3)).getAvatar()), false, 0.0F, "GiftPopWindow");
			fellowName3.setText(((MarrySendGiftInfo)marryInfos.get(2)).getNickname());
			fellowName4.setText(((MarrySendGiftInfo)marryInfos.get(3)).getNickname());
			fellowSlot3.setVisibility(View.VISIBLE);
			fellowSlot4.setVisibility(View.VISIBLE);
			fellowSlot5.setVisibility(View.GONE);
			break;
		case 5:
			avatar3.load(App.getImageUrl(((MarrySendGiftInfo)marryInfos.get(2)).getAvatar()), false, 0.0F, "GiftPopWindow");
			avatar4.load(App.getImageUrl(((MarrySendGiftInfo)marryInfos.get(3)).getAvatar()), false, 0.0F, "GiftPopWindow");
			avatar5.load(App.getImageUrl(((MarrySendGiftInfo)marryInfos.get(4)).getAvatar()), false, 0.0F, "GiftPopWindow");
			fellowName3.setText(((MarrySendGiftInfo)marryInfos.get(2)).getNickname());
			fellowName4.setText(((MarrySendGiftInfo)marryInfos.get(3)).getNickname());
			fellowName5.setText(((MarrySendGiftInfo)marryInfos.get(4)).getNickname());
			fellowSlot3.setVisibility(View.VISIBLE);
			fellowSlot4.setVisibility(View.VISIBLE);
			fellowSlot5.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
		final ArrayList mMarryFellowList = marryInfos;
		// Selection writes App.selectedMarryJid rather than the fellow jid.
		avatar1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				check1.setVisibility(View.VISIBLE);
				//只有勾选侣伴时才可以发送礼物
				hasSelection = true;
				App.selectedMarryJid= ((MarrySendGiftInfo)mMarryFellowList.get(0)).getJid();
				check2.setVisibility(View.GONE);
				check3.setVisibility(View.GONE);
				check4.setVisibility(View.GONE);
				check5.setVisibility(View.GONE);
			}
		});
		avatar2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				check2.setVisibility(View.VISIBLE);
				hasSelection = true;
				App.selectedMarryJid= ((MarrySendGiftInfo)mMarryFellowList.get(1)).getJid();
				check1.setVisibility(View.GONE);
				check3.setVisibility(View.GONE);
				check4.setVisibility(View.GONE);
				check5.setVisibility(View.GONE);
			}
		});
		avatar3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				check3.setVisibility(View.VISIBLE);
				hasSelection = true;
				App.selectedMarryJid= ((MarrySendGiftInfo)mMarryFellowList.get(2)).getJid();
				check1.setVisibility(View.GONE);
				check2.setVisibility(View.GONE);
				check4.setVisibility(View.GONE);
				check5.setVisibility(View.GONE);
			}
		});
		avatar4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				check4.setVisibility(View.VISIBLE);
				hasSelection = true;
				App.selectedMarryJid= ((MarrySendGiftInfo)mMarryFellowList.get(3)).getJid();
				check1.setVisibility(View.GONE);
				check2.setVisibility(View.GONE);
				check3.setVisibility(View.GONE);
				check5.setVisibility(View.GONE);
			}
		});
		avatar5.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				check5.setVisibility(View.VISIBLE);
				hasSelection = true;
				App.selectedMarryJid= ((MarrySendGiftInfo)mMarryFellowList.get(4)).getJid();
				check1.setVisibility(View.GONE);
				check2.setVisibility(View.GONE);
				check3.setVisibility(View.GONE);
				check4.setVisibility(View.GONE);
			}
		});
		
		// Same lock handling and badge priority as the fellow bind.
		if (gift.isLocked()) {
			Intent intent = new Intent(Events.ACTION_GIFT_LOCKED);
			intent.putExtra("id", gift.getId());
			App.appContext.sendBroadcast(intent);
			sendLayout.setEnabled(false);
			CommonViewManager.show(hintText);
			sendLayout.setBackgroundResource(R.drawable.ic_newpop_name_bg);
		}else{
			CommonViewManager.hide(hintText);
			sendLayout.setEnabled(true);
			if(gift.isLimited()){
				sendLayout.setBackgroundResource(R.drawable.bg_button);
				limitText.setText(R.string.string_get_limit);
			}else if(gift.isNew()){
				sendLayout.setBackgroundResource(R.drawable.blue_button_bg);
			}else{
				sendLayout.setBackgroundResource(R.drawable.button_normal);
			}
		}
		
		if (!StringUtil.isEmpty(gift.getFileId())) {
			String iconUrl=App.getImageUrl(gift.getFileId());
			iconImage.loadFullOptions(iconUrl, false, 0.0F, userId,false,false,true);
		}else {
			iconImage.setImageBitmap(null);
		}
		
		timeLayout.setVisibility(View.GONE);
		
		if (gift.isTimeLimited()) {
			badgeView.setVisibility(View.VISIBLE);
			timeLayout.setVisibility(View.VISIBLE);
			badgeView.setBackgroundResource(R.drawable.ic_newpop_odd_bg);
			timeText.setText("");
			timeText.setText(ALTimeUtils.formatMonthDayHour(gift.getExpireTime()));
			sendLayout.setBackgroundResource(R.drawable.button_normal);
		} else if (gift.isLocked()) {
			badgeView.setVisibility(View.VISIBLE);
			badgeView.setBackgroundResource(R.drawable.ic_newpop_weapher_bg);
			rootLayout.setBackgroundResource(R.drawable.ic_newpop_bg_3);
		} else if (gift.isLimited()) {
			badgeView.setVisibility(View.VISIBLE);
			badgeView.setBackgroundResource(R.drawable.ic_newpop_old_bg);
			rootLayout.setBackgroundResource(R.drawable.ic_newpop_bg_2);
		} else if (gift.isNew()) {
			badgeView.setVisibility(View.VISIBLE);
			badgeView.setBackgroundResource(R.drawable.ic_newpop_new_bg);
			rootLayout.setBackgroundResource(R.drawable.ic_newpop_bg_1);
		} else if (gift.isSeasonal()) {
			badgeView.setVisibility(View.VISIBLE);
			badgeView.setBackgroundResource(R.drawable.ic_newpop_winter_bg);
			rootLayout.setBackgroundResource(R.drawable.bg_newgift_panel);
		}else{
			rootLayout.setBackgroundResource(R.drawable.bg_newgift_panel);
			badgeView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Binds one gift from the list, with no pager or recipient choice; send always sends this
	 * gift.
	 */
	public void bindGift(ArrayList gifts, int pageIndex,PopupWindow window) {
		CommonViewManager.hide(priceLayout);
		// Unlike the pager binds, the icon is shown.
		CommonViewManager.show(iconImage);
		this.gifts = gifts;
		Gifts gift = null;
		gift = (Gifts) this.gifts.get(pageIndex);
		nameText.setText(gift.getName());
		currentGift = gift;
		if (gift.isLocked()) {
			Intent intent = new Intent(Events.ACTION_GIFT_LOCKED);
			intent.putExtra("id", gift.getId());
			App.appContext.sendBroadcast(intent);
			sendLayout.setEnabled(false);
			CommonViewManager.show(hintText);
			sendLayout.setBackgroundResource(R.drawable.ic_newpop_name_bg);
		}else{
			CommonViewManager.hide(hintText);
			sendLayout.setEnabled(true);
			if(gift.isLimited()){
				sendLayout.setBackgroundResource(R.drawable.bg_button);
				limitText.setText(R.string.string_get_limit);
			}else if(gift.isNew()){
				sendLayout.setBackgroundResource(R.drawable.blue_button_bg);
			}else{
				sendLayout.setBackgroundResource(R.drawable.button_normal);
			}
		}
		boolean special = Gifts.PAY_TYPE_FLOWER.equals(gift.getPayType());
		
		int iconres = R.drawable.yiliang_money_icon;
		String properties = App.appContext.getString(R.string.yiliang_gift_desc)
				;
		String type=gift.getPrice();
		if(special){
			iconres = R.drawable.orange_flower_icon;
			properties = App.appContext.getString(R.string.gift_desc_hot);
		}
		// Unlike the pager binds, the description is rebuilt on each call: the formatted template,
		// unless the gift's own description is non-empty.
		String description = String.format(properties, type, gift.getName(),gift.getPoints());
		if(!TextUtils.isEmpty(gift.getDescription())){
			description = gift.getDescription();
		}
		typeText
				.setText(type);
		setTextIcon(iconres, typeText, 1);
		checkBox.setClickable(true);
		if(!TextUtils.isEmpty(gift.getAnimFlag()) && gift.getAnimFlag().equals("true")){
			checkBox.setVisibility(View.GONE);
		}else {
			checkBox.setVisibility(View.GONE);
		}
		
		final Gifts g = gift;
		final PopupWindow popupWindow = window;
		// Sends before dismissing, the reverse of bindPlazaGiftPopup.
		sendLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				sendGift(g);
				popupWindow.dismiss();
			}
		});
		detailText.setText(description);
		if (!StringUtil.isEmpty(gift.getFileId())) {
			String iconUrl=App.getImageUrl(gift.getFileId());
			iconImage.loadFullOptions(iconUrl, false, 0.0F, userId,false,false,true);
		}else {
			iconImage.setImageBitmap(null);
		}
		
		timeLayout.setVisibility(View.GONE);
		
		if (gift.isTimeLimited()) {
			badgeView.setVisibility(View.VISIBLE);
			timeLayout.setVisibility(View.VISIBLE);
			badgeView.setBackgroundResource(R.drawable.ic_newpop_odd_bg);
			timeText.setText("");
			timeText.setText(ALTimeUtils.formatMonthDayHour(gift.getExpireTime()));
			sendLayout.setBackgroundResource(R.drawable.button_normal);
		} else if (gift.isLocked()) {
			badgeView.setVisibility(View.VISIBLE);
			badgeView.setBackgroundResource(R.drawable.ic_newpop_weapher_bg);
			rootLayout.setBackgroundResource(R.drawable.ic_newpop_bg_3);
		} else if (gift.isLimited()) {
			badgeView.setVisibility(View.VISIBLE);
			badgeView.setBackgroundResource(R.drawable.ic_newpop_old_bg);
			rootLayout.setBackgroundResource(R.drawable.ic_newpop_bg_2);
		} else if (gift.isNew()) {
			badgeView.setVisibility(View.VISIBLE);
			badgeView.setBackgroundResource(R.drawable.ic_newpop_new_bg);
			rootLayout.setBackgroundResource(R.drawable.ic_newpop_bg_1);
		} else if (gift.isSeasonal()) {
			badgeView.setVisibility(View.VISIBLE);
			badgeView.setBackgroundResource(R.drawable.ic_newpop_winter_bg);
			rootLayout.setBackgroundResource(R.drawable.bg_newgift_panel);
		}else{
			rootLayout.setBackgroundResource(R.drawable.bg_newgift_panel);
			badgeView.setVisibility(View.GONE);
		}
		
		//这些礼物显示闪光提示，3秒后隐藏
		if("251".equals(gift.getId()) || "252".equals(gift.getId()) 
				|| "253".equals(gift.getId())|| "571".equals(gift.getId())
				|| "406".equals(gift.getId())|| "407".equals(gift.getId())
				|| "408".equals(gift.getId())|| "574".equals(gift.getId())){
			// Same flash rule and handler recreation as bindPlazaGiftPopup.
			flashText.setVisibility(View.VISIBLE);
			if (handler == null) {
				handler = new Handler();
			}
			 handler.postDelayed(hideTask, 3000);
		 }
		}
	
	/**
	 * Runs after the delay posted by a bind. It sets the flash text INVISIBLE, which keeps the
	 * space it takes in the layout.
	 */
	Runnable hideTask = new Runnable() {
		 public void run() {
			 if(flashText!= null)
			 {				 
				 flashText.setVisibility(View.INVISIBLE);
			 }
		 }
	};

	//把礼物和勾选框状态交给回调
	private void sendGift(Gifts gift) {
		// Without a callback, a send click does only what its listener adds, such as dismissing
		// the window.
		if (callback != null) {
			callback.onSendGift(gift, checkBox.isChecked());
		}
	}

	/**
	 * Replaces the callback; this also supplies one for panels built with the userid constructor.
	 */
	public void setCallback(GiftPopWindow$OnSendGiftButtonClickCallback callback) {
		this.callback = callback;
	}


	String giftName;
	/**
	 * Shared by both pager listeners and never cleared, so it carries over to gifts whose own
	 * description is empty.
	 */
	String description;
	boolean isSpecial;
	String pageInfo;
	int iconRes;
	/**
	 * Written only by the pager listeners.
	 */
	int pageIndex;
	private final int firstMode = 1;
	private final int secondMode = 2;

	/**
	 * Refreshes the panel through onGiftSelected, then calls notifyCancelled. The order matters
	 * because clearState nulls gifts, which onGiftSelected reads.
	 */
	private PagedView.OnPagedViewChangeListener pageChangeListener = new PagedView.OnPagedViewChangeListener() {

		@Override
		public void onStartTracking(PagedView pagedView) {

		}

		@Override
		public void onPageChanged(PagedView pagedView, int oldPage, int newPage) {
			onGiftSelected(oldPage, newPage);
			notifyCancelled();
		}

		@Override
		public void onStopTracking(PagedView pagedView) {

		}

	};
	/**
	 * One check mark per avatar slot; the avatar listeners keep at most one visible.
	 */
	ImageView check1;
	ImageView check2;
	ImageView check3;
	ImageView check4;
	ImageView check5;
	
	//是否已勾选侣伴
	boolean hasSelection = false;

	/**
	 * Rebuilds the whole panel for the page reached. A null entry is ignored. A gift with an empty
	 * id is skipped by scrolling on in the same direction: moving from page 2 onto an id-less page
	 * 3 scrolls to 4, which calls this method again.
	 */
	private void onGiftSelected(int oldPage, final int newPage) {
		if (this.gifts.get(newPage) == null) {
			return;
		}

		final Gifts gift = (Gifts) this.gifts.get(newPage);
		//没有id的页面直接跳过
		if (TextUtils.isEmpty(gift.getId())) {
			if (newPage > oldPage) {
				pagedView.scrollToNext();
			} else {
				pagedView.scrollToPrevious();
			}
		} else {
			// currentGift moves only onto pages that have an id.
			currentGift = gift;
			if (gift.isLocked()) {
				Intent intent = new Intent(Events.ACTION_GIFT_LOCKED);
				intent.putExtra("id", gift.getId());
				App.appContext.sendBroadcast(intent);
				sendLayout.setEnabled(false);
				CommonViewManager.show(hintText);
				sendLayout.setBackgroundResource(R.drawable.ic_newpop_name_bg);
			}else{
				CommonViewManager.hide(hintText);
				sendLayout.setEnabled(true);
				// Unlike the bind methods, a limited gift gets no limit styling or label here.
				if(gift.isNew()){
					sendLayout.setBackgroundResource(R.drawable.blue_button_bg);
				}else{
					sendLayout.setBackgroundResource(R.drawable.button_normal);
				}
			}
			if(!TextUtils.isEmpty(gift.getAnimFlag()) && gift.getAnimFlag().equals("true")){
				checkBox.setVisibility(View.GONE);
			}else {
				checkBox.setVisibility(View.GONE);
			}

			nameText.setText(gift.getName());
			boolean special = Gifts.PAY_TYPE_FLOWER.equals(gift.getPayType());

			int iconres = R.drawable.yiliang_money_icon;
			String properties = App.appContext.getString(R.string.yiliang_gift_desc);
			String type = gift.getPrice();
			if (special) {
				iconres = R.drawable.orange_flower_icon;
				properties = App.appContext.getString(R.string.gift_desc_hot);
			}
			String description = String.format(properties, type, gift.getName(),gift.getPoints());
			if(!TextUtils.isEmpty(gift.getDescription())){
				description = gift.getDescription();
			}
			// Badge, background and time box are reset first, so nothing from the old page remains
			// when no state matches.
			badgeView.setVisibility(View.GONE);
			rootLayout.setBackgroundResource(R.drawable.bg_newgift_panel);
			timeLayout.setVisibility(View.GONE);
			if (gift.isTimeLimited()) {
				badgeView.setVisibility(View.VISIBLE);
				timeLayout.setVisibility(View.VISIBLE);
				badgeView.setBackgroundResource(R.drawable.ic_newpop_odd_bg);
				timeText.setText("");
				timeText.setText(ALTimeUtils.formatMonthDayHour(gift.getExpireTime()));
				sendLayout.setBackgroundResource(R.drawable.button_normal);
			} else if (gift.isLocked()) {
				badgeView.setVisibility(View.VISIBLE);
				badgeView.setBackgroundResource(R.drawable.ic_newpop_weapher_bg);
				rootLayout.setBackgroundResource(R.drawable.ic_newpop_bg_3);
			} else if (gift.isSeasonal()) {
				badgeView.setVisibility(View.VISIBLE);
				badgeView.setBackgroundResource(R.drawable.ic_newpop_winter_bg);
			}else if (gift.isNew()) {
				badgeView.setVisibility(View.VISIBLE);
				badgeView.setBackgroundResource(R.drawable.ic_newpop_new_bg);
				rootLayout.setBackgroundResource(R.drawable.ic_newpop_bg_1);
			}

			typeText.setText(type);
			setTextIcon(iconres, typeText, 1);
			detailText.setText(description);

			selectedIndex = newPage;

			updatePageText(newPage);
		}
	}
	
	/**
	 * Same one-based label as the binds: page 0 of 3 shows 1/3. gifts must not be null.
	 */
	private void updatePageText(int newPage) {
		pageText.setText((newPage + 1) + "/" + gifts.size());
	}

	//pos为1时图标在左，为2时在右
	private void setTextIcon(int iconRes, TextView tv, int pos) {
		// A drawable needs bounds before setCompoundDrawables; here they are a 12dp square
		// converted to pixels. A pos other than 1 or 2 leaves the text view unchanged.
		Drawable d = App.appContext.getResources().getDrawable(iconRes);
		d.setBounds(0, 0, App.dipToPx(App.appContext, 12.0F), App.dipToPx(App.appContext, 12.0F));
		if(pos == 1){
			tv.setCompoundDrawables(d, null, null, null);
		}else if(pos == 2){
			tv.setCompoundDrawables(null, null, d, null);
		}
	}
	
	/**
	 * Shows an honour's name, description and icon. A null honour hides the sections but leaves
	 * the previous name and text. The icon uses the plain load keyed by userId.
	 */
	public void bindOrgHonor(OrgHonor honor) {
		CommonViewManager.hide(infoLayout);
		CommonViewManager.hide(giftNameText);
		CommonViewManager.hide(honorText);
		rootLayout.setBackgroundResource(R.drawable.bg_newgift_panel);
		if (honor != null) {
			nameText.setText(honor.getName());
			descriptionText.setText(honor.getDescription());
			if (!StringUtil.isEmpty(honor.getIcon())) {
				String url = App.getImageUrl(honor.getIcon());
				iconImage.load(url, false, 0.0F, this.userId);
			} else {
				iconImage.setImageBitmap(null);
			}
		}
	}
	
	/**
	 * The description is medal_pop_info filled with the type name, condition and reward in that
	 * order. A null medal leaves the old texts in place.
	 */
	public void bindMedal(ALMedal medal) {
		CommonViewManager.hide(infoLayout);
		CommonViewManager.hide(giftNameText);
		CommonViewManager.hide(honorText);
		rootLayout.setBackgroundResource(R.drawable.bg_newgift_panel);
		if (medal != null) {
			nameText.setText(medal.getName());
			String description = String.format(
					App.appContext.getString(R.string.medal_pop_info), medal.getTypeName(),
					medal.getCondition(), medal.getReward());
			descriptionText.setText(description);
			if (!StringUtil.isEmpty(medal.getIcon())) {
				String url = App.getImageUrl(medal.getIcon());
				iconImage.loadFullOptions(url, false, 0.0F, this.userId,false,false,false);
			} else {
				iconImage.setImageBitmap(null);
			}
		}
	}
	
	/**
	 * Unlike bindPlazaGift, this works without a database entry. The flower case is read from the
	 * plaza gift's extra info, and the price comes from its gold or extra text; the database only
	 * supplies a replacement description.
	 */
	public void bindPlazaGiftInfo(PlazaGift pg) {
		CommonViewManager.hide(infoLayout);
		CommonViewManager.hide(honorText);
		rootLayout.setBackgroundResource(R.drawable.bg_newgift_panel);
		nameText.setText(pg.getName());
		if (!StringUtil.isEmpty(pg.getFileId())) {
			String iconUrl=App.getImageUrl(pg.getFileId());
			iconImage.loadFullOptions(iconUrl, false, 0.0F, userId,false,false,true);
		}else {
			iconImage.setImageBitmap(null);
		}
		
		boolean special = Gifts.PAY_TYPE_FLOWER.equals(pg
				.getExtraInfo());
		String properties = App.appContext.getString(R.string.yiliang_gift_desc);
		String price = pg.getGold();
		if(special){
			properties = App.appContext.getString(R.string.gift_desc_hot);
			price = pg.getExtraText();
		}
		String description = String.format(properties, price, pg.getName(),pg.getPoints());
		if(!TextUtils.isEmpty(pg.getId())){
			Gifts g = App.database.getGift(pg.getId());
			if(g != null && !TextUtils.isEmpty(g.getDescription())){
				description = g.getDescription();
			}
		}
		descriptionText.setText(description);
	}
	
	/**
	 * Static: formats the message into string_packet_unopen and writes it to the latest panel's
	 * hint view. Does nothing before any panel has been built.
	 */
	public static void setHintText(String message){
		if(hintText != null)
		{
			message = String.format(App.appContext.getString(R.string.string_packet_unopen), message);
			hintText.setText(message);
		}
	}
	
	/**
	 * Runs when a PopupWindow that has this view registered as its dismiss listener closes.
	 */
	@Override
	public void onDismiss() {
		notifyDismissed();
	}

	/**
	 * Clears state and releases the images cached under userId, passing true; notifyCancelled does
	 * the same with false.
	 */
	public void notifyDismissed() {
		clearState();
		App.getInstance(App.appContext).getImageCacheManager().release(true,userId);

	}

	public void notifyCancelled() {
		clearState();
		App.getInstance(App.appContext).getImageCacheManager().release(false,userId);
	}

	/**
	 * -1 leaves the badge unchanged; any other id shows the badge with that background.
	 */
	public void setBadgeBackground(int resId) {
		if (resId != -1) {
			badgeView.setVisibility(View.VISIBLE);
			badgeView.setBackgroundResource(resId);
		}
	}

	/**
	 * Afterwards gifts is null, so a bind must run before any paging. The backgrounds are removed
	 * rather than reset to the default panel drawable.
	 */
	private void clearState() {
		gifts = null;
		if (badgeView != null) {
			badgeView.setBackgroundDrawable(null);
		}
		if (rootLayout != null) {
			rootLayout.setBackgroundDrawable(null);
		}
	}

}
