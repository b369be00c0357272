/*
 * Builds and shows centered popups over an anchor view for gifts, organization honors, medals,
 * lucky-draw lists and gift rankings, leaving window creation and placement to ALPopWindowUtils
 * with a BasePopWindowConfig. Entry points that take a Gifts object or an id first reload the gift
 * from App.database. They stop when the record is missing or has an empty description, and
 * otherwise copy its id, file id and name into a PlazaGift for a PlazaGift variant. Each
 * single-gift variant wraps a GiftPopWindow and picks a badge from the stored gift's type. Its
 * dismiss callback notifies the GiftPopWindow before the caller's callback. The list-based
 * variants create the PopupWindow, bind content into it and only then show it.
 */
package com.elvavan.cnmeach.newpack.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.GiftRankAdapter;
import com.elvavan.cnmeach.newpack.adapter.GifeListAdapter;
import com.elvavan.cnmeach.newpack.plazanet.PlazaGift;
import com.elvavan.cnmeach.newpack.util.popwindow.ALPopWindowUtils;
import com.elvavan.cnmeach.newpack.util.popwindow.ALPopWindowUtils.NewPopWindowCallback;
import com.elvavan.cnmeach.newpack.util.popwindow.BasePopWindowConfig;
import com.elvavan.cnmeach.newpack.view.gift.BuyLuckPopWindow;
import com.elvavan.cnmeach.newpack.view.gift.GiftListPopWindow;
import com.elvavan.cnmeach.newpack.view.gift.GiftPopWindow;
import com.elvavan.cnmeach.newpack.view.gift.GiftPopWindow$OnSendGiftButtonClickCallback;

import java.util.ArrayList;

import net.dalrira.ALMedal;
import net.dalrira.Gifts;
import net.dalrira.OrgHonor;
import net.dalrira.User;

public class ShowGiftPopWindowsUtil {

	/**
	 * Created lazily on first use. The class has no other fields, so every method works only from
	 * its arguments and App.database.
	 */
	private static ShowGiftPopWindowsUtil instance;

	/**
	 * Every call after the first returns the instance that the first call created.
	 */
	public static ShowGiftPopWindowsUtil getInstance() {
		if (instance == null) {
			instance = new ShowGiftPopWindowsUtil();
		}
		return instance;
	}
	
	/**
	 * Starts from a bare id: a null or empty id returns at once, and so does an id with no stored
	 * record. Because it shows the simple variant, dismissal is always reported through
	 * notifyDismissed.
	 */
	public void showGiftPopWindowById(Context context, View anchor,String giftId, String withUserJid,NewPopWindowCallback callback){
		Gifts gift = new Gifts();
		gift.setId(giftId);
		if(gift == null || TextUtils.isEmpty(gift.getId())){
			return;
		}
		// resolve the full gift data from the local gift list
		gift = App.database.getGift(gift.getId());
		if(gift == null || TextUtils.isEmpty(gift.getDescription())) {
			return;
		}
		// Only id, file id and name are carried over. The type flags are not copied, so the
		// PlazaGift variant looks the gift up again by id to choose a badge.
		PlazaGift plazaGift = new PlazaGift();
		plazaGift.setId(gift.getId());
		plazaGift.setFileId(gift.getFileId());
		plazaGift.setName(gift.getName());
		showPlazaGiftPopWindowSimple(context, anchor, plazaGift, withUserJid, callback);
	}
	
	/**
	 * This is the fullest Gifts entry point. Besides the lookup, it forwards a send-button
	 * callback and the text for the limit label, and the caller chooses how dismissal is reported.
	 */
	public void showGiftPopWindowWithCallback(Context context, View anchor, Gifts gift,String withUserJid,NewPopWindowCallback callback,
			boolean dismissedWhenAnimationEnd,GiftPopWindow$OnSendGiftButtonClickCallback sendGiftButtonClickCallback,String content){
		if(gift == null || TextUtils.isEmpty(gift.getId()))
			return;
		gift = App.database.getGift(gift.getId());
		if(gift == null || TextUtils.isEmpty(gift.getDescription())) 
			return;
		PlazaGift plazaGift = new PlazaGift();
		plazaGift.setId(gift.getId());
		plazaGift.setFileId(gift.getFileId());
		plazaGift.setName(gift.getName());
		showPlazaGiftPopWindow(context, anchor, plazaGift, withUserJid, callback,dismissedWhenAnimationEnd, sendGiftButtonClickCallback,content);
	}
	/**
	 * Requires a PlazaGift that has an id; without one it returns silently.
	 */
	public void showPlazaGiftPopWindow(Context context, View anchor,
			PlazaGift plazaGift, String withUserJid,NewPopWindowCallback callback,boolean dismissedWhenAnimationEnd, GiftPopWindow$OnSendGiftButtonClickCallback sendGiftButtonClickCallback
			,String content) {
		if (plazaGift == null || !plazaGift.hasId()) {
			return;
		}
		final GiftPopWindow popWindow = createPlazaGiftPopWindow(context,
				plazaGift, withUserJid);
		popWindow.setCallback(sendGiftButtonClickCallback);
		// The info layout is forced visible here, and content is placed in the limit label exactly
		// as passed.
		popWindow.infoLayout.setVisibility(View.VISIBLE);
		popWindow.getLimitText().setText(content);
		final BasePopWindowConfig config = new BasePopWindowConfig(context);
		// The flag picks the notification: true calls notifyDismissed and false calls
		// notifyCancelled. The caller's callback, when not null, runs only after that.
		config.setDismissCallback(new NewPopWindowCallback() {
			
			@Override
			public void onPopWindowDismiss() {
				if(dismissedWhenAnimationEnd){
					popWindow.notifyDismissed();
				}else{
					popWindow.notifyCancelled();
				}
				if (callback != null) {
					callback.onPopWindowDismiss();
				}
			}
		});
		config.setShowBackground(false);
		// badge depends on the gift's type
		Gifts gift = App.database.getGift(plazaGift.getId());
		if(gift != null){
			if(gift.isLuckGift()){
				popWindow.setBadgeBackground(R.drawable.gift_luck_badge);
			}else if(gift.isRoyalGift()){
				popWindow.setBadgeBackground(R.drawable.gift_royal_badge);
			}else if(gift.isKnightGift()){
				popWindow.setBadgeBackground(R.drawable.gift_knight_badge);
			}else if(gift.isHalfGift()){
				popWindow.setBadgeBackground(R.drawable.gift_half_h_badge);
			}else if(gift.isNewGift()){
				popWindow.setBadgeBackground(R.drawable.gift_new_badge);
			}
		}
		// The PopupWindow must exist before bindPlazaGiftPopup, which takes it as an argument.
		// Showing comes last, so the content is bound before the window appears.
		PopupWindow realPopWindow = ALPopWindowUtils.createPopWindow(popWindow, config);
		popWindow.bindPlazaGiftPopup(plazaGift, realPopWindow);
		ALPopWindowUtils.showAtCenter(anchor,realPopWindow);
	}
	
	/**
	 * Same lookup and PlazaGift copy as the other Gifts entry points, but it leads to the variant
	 * without a send callback or limit text.
	 */
	public void showGiftPopWindowWithMode(Context context, View anchor, Gifts gift,String withUserJid,NewPopWindowCallback callback,
			boolean dismissedWhenAnimationEnd){
		if(gift == null || TextUtils.isEmpty(gift.getId()))
			return;
		gift = App.database.getGift(gift.getId());
		if(gift == null || TextUtils.isEmpty(gift.getDescription())) 
			return;
		PlazaGift plazaGift = new PlazaGift();
		plazaGift.setId(gift.getId());
		plazaGift.setFileId(gift.getFileId());
		plazaGift.setName(gift.getName());
		showPlazaGiftPopWindowWithMode(context, anchor, plazaGift, withUserJid, callback,dismissedWhenAnimationEnd);
	}
	
	/**
	 * Works like showPlazaGiftPopWindow without the send callback, info layout and limit text.
	 * ALPopWindowUtils creates and shows the PopupWindow in one call here, so the GiftPopWindow is
	 * bound through bindPlazaGift and is not handed the PopupWindow by this method.
	 */
	public void showPlazaGiftPopWindowWithMode(Context context, View anchor,PlazaGift plazaGift, String withUserJid,
			NewPopWindowCallback callback,boolean dismissedWhenAnimationEnd) {
		
		if (plazaGift == null || !plazaGift.hasId()) {
			return;
		}
		final GiftPopWindow popWindow = createPlazaGiftPopWindow(context,
				plazaGift, withUserJid);
		final BasePopWindowConfig config = new BasePopWindowConfig(context);
		config.setDismissCallback(new NewPopWindowCallback() {
			
			@Override
			public void onPopWindowDismiss() {
				if(dismissedWhenAnimationEnd){
					popWindow.notifyDismissed();
				}else{
					popWindow.notifyCancelled();
				}
				if (callback != null) {
					callback.onPopWindowDismiss();
				}
			}
		});
		config.setShowBackground(false);
		Gifts gift = App.database.getGift(plazaGift.getId());
		if(gift != null){
			if(gift.isLuckGift()){
				popWindow.setBadgeBackground(R.drawable.gift_luck_badge);
			}else if(gift.isRoyalGift()){
				popWindow.setBadgeBackground(R.drawable.gift_royal_badge);
			}else if(gift.isKnightGift()){
				popWindow.setBadgeBackground(R.drawable.gift_knight_badge);
			}else if(gift.isHalfGift()){
				popWindow.setBadgeBackground(R.drawable.gift_half_h_badge);
			}else if(gift.isNewGift()){
				popWindow.setBadgeBackground(R.drawable.gift_new_badge);
			}
		}
		ALPopWindowUtils.showPopWindowAtCenter(anchor, popWindow, config);
	}
	
	
	
	/**
	 * Behaves like showGiftPopWindowById, except that it starts from a Gifts object whose id is
	 * checked for null or empty.
	 */
	public void showGiftPopWindow(Context context, View anchor, Gifts gift,String withUserJid,NewPopWindowCallback callback){
		if(gift == null || TextUtils.isEmpty(gift.getId()))
			return;
		gift = App.database.getGift(gift.getId());
		if(gift == null || TextUtils.isEmpty(gift.getDescription())) 
			return;
		PlazaGift plazaGift = new PlazaGift();
		plazaGift.setId(gift.getId());
		plazaGift.setFileId(gift.getFileId());
		plazaGift.setName(gift.getName());
		showPlazaGiftPopWindowSimple(context, anchor, plazaGift, withUserJid, callback);
	}
	
	/**
	 * There is no mode flag here: dismissal is always reported as notifyDismissed before the
	 * caller's callback runs.
	 */
	public void showPlazaGiftPopWindowSimple(Context context, View anchor,
			PlazaGift plazaGift, String withUserJid,NewPopWindowCallback callback) {
		if (plazaGift == null || !plazaGift.hasId()) {
			return;
		}
		final GiftPopWindow popWindow = createPlazaGiftPopWindow(context,
				plazaGift, withUserJid);
		final BasePopWindowConfig config = new BasePopWindowConfig(context);
		config.setDismissCallback(new NewPopWindowCallback() {
			
			@Override
			public void onPopWindowDismiss() {
				popWindow.notifyDismissed();
				if (callback != null) {
					callback.onPopWindowDismiss();
				}
			}
			
		});
		config.setShowBackground(false);
		// This badge order differs from the two variants above. There is no knight check, and new
		// is tested before half. For a gift that is both half and new, this method sets
		// gift_new_badge, while showPlazaGiftPopWindow and the WithMode variant set
		// gift_half_h_badge.
		Gifts gift = App.database.getGift(plazaGift.getId());
		if(gift != null){
			if(gift.isLuckGift()){
				popWindow.setBadgeBackground(R.drawable.gift_luck_badge);
			}else if(gift.isRoyalGift()){
				popWindow.setBadgeBackground(R.drawable.gift_royal_badge);
			}else if(gift.isNewGift()){
				popWindow.setBadgeBackground(R.drawable.gift_new_badge);
			}else if(gift.isHalfGift()){
				popWindow.setBadgeBackground(R.drawable.gift_half_h_badge);
			}
		}
		ALPopWindowUtils.showPopWindowAtCenter(anchor, popWindow, config);
	}
	
	/**
	 * The shown PopupWindow is stored in the window's banner field and also returned to the
	 * caller. The config keeps its defaults: no dismiss callback and no setShowBackground call.
	 */
	public PopupWindow showBuyLuckPopWindow(Context context,View anchor,String title,BaseAdapter adapter){
		BuyLuckPopWindow popWindow = createBuyLuckPopWindow(context, title, adapter);
		BasePopWindowConfig config = new BasePopWindowConfig(context);
		PopupWindow popup = ALPopWindowUtils.showPopWindowAtCenter(anchor, popWindow, config);
		popWindow.banner.popupWindow = popup;
		return popup;
	}
	
	/**
	 * Like showBuyLuckPopWindow, but the list gets content as a subtitle, and the returned popup
	 * is not assigned to the banner.
	 */
	public PopupWindow showBuyLuckPopWindowWithTitle(Context context,View anchor,String title,BaseAdapter adapter,String content){
		BuyLuckPopWindow popWindow = createBuyLuckPopWindowWithTitle(context, title, adapter,content);
		BasePopWindowConfig config = new BasePopWindowConfig(context);
		return ALPopWindowUtils.showPopWindowAtCenter(anchor, popWindow, config);
	}
	
	/**
	 * Unlike the other PlazaGift variants, this one does not look for a description. It binds
	 * through bindPlazaGiftInfo instead of bindPlazaGift. It changes the caller's PlazaGift in
	 * place: the file id is replaced by the stored one whenever that stored value is non-empty.
	 */
	public void refreshAndShowPlazaGiftPopWindow(Context context, View anchor,
			PlazaGift plazaGift, String withUserJid,NewPopWindowCallback callback) {
		if (plazaGift == null || !plazaGift.hasId()) {
			return;
		}
		Gifts gift = App.database.getGift(plazaGift.getId());
		// When the record is missing or its file id is empty, the file id the caller passed in is
		// kept.
		if(gift != null && !TextUtils.isEmpty(gift.getFileId())){
			plazaGift.setFileId(gift.getFileId());
		}
		final GiftPopWindow popWindow = createGiftPopWindow(context,
				plazaGift, withUserJid);
		final BasePopWindowConfig config = new BasePopWindowConfig(context);
		config.setDismissCallback(new NewPopWindowCallback() {
			
			@Override
			public void onPopWindowDismiss() {
				popWindow.notifyDismissed();
				if (callback != null) {
					callback.onPopWindowDismiss();
				}
			}
		});
		config.setShowBackground(false);
		// Uses the same badge order as showPlazaGiftPopWindowSimple: luck, royal, new, half, with
		// no knight check.
		if(gift != null){
			if(gift.isLuckGift()){
				popWindow.setBadgeBackground(R.drawable.gift_luck_badge);
			}else if(gift.isRoyalGift()){
				popWindow.setBadgeBackground(R.drawable.gift_royal_badge);
			}else if(gift.isNewGift()){
				popWindow.setBadgeBackground(R.drawable.gift_new_badge);
			}else if(gift.isHalfGift()){
				popWindow.setBadgeBackground(R.drawable.gift_half_h_badge);
			}
			if(!TextUtils.isEmpty(gift.getFileId())){
				plazaGift.setFileId(gift.getFileId());
			}
		}
		ALPopWindowUtils.showPopWindowAtCenter(anchor, popWindow, config);
	}
	
	/**
	 * A null honor shows nothing. Dismissal is always reported as notifyCancelled, while the medal
	 * variant below uses notifyDismissed.
	 */
	public void showOrgHonorPopWindow(Context context, View anchor,OrgHonor orgHonor, String withUserJid,NewPopWindowCallback callback){
		if(orgHonor == null) return;
		
		final GiftPopWindow popWindow = createOrgHonorPopWindow(context,
				orgHonor, withUserJid);
		final BasePopWindowConfig config = new BasePopWindowConfig(context);
		config.setDismissCallback(new NewPopWindowCallback() {
			
			@Override
			public void onPopWindowDismiss() {
				popWindow.notifyCancelled();
				if (callback != null) {
					callback.onPopWindowDismiss();
				}
			}
		});
		config.setShowBackground(false);
		ALPopWindowUtils.showPopWindowAtCenter(anchor, popWindow, config);
	}
	/**
	 * The jid goes both to the constructor and to setUserId before the honor is bound.
	 */
	private GiftPopWindow createOrgHonorPopWindow(Context context, OrgHonor orgHonor,
			String withUserJid) {
		GiftPopWindow popWindow = new GiftPopWindow(context, withUserJid);
		popWindow.setUserId(withUserJid);
		popWindow.bindOrgHonor(orgHonor);
		return popWindow;
	}
	
	/**
	 * A null medal shows nothing. Otherwise the flow matches the honor variant, apart from
	 * reporting dismissal through notifyDismissed.
	 */
	public void showMedalPopWindow(Context context, View anchor,ALMedal medal, String withUserJid,NewPopWindowCallback callback){
		if(medal == null) return;
		
		final GiftPopWindow popWindow = createMedalPopWindow(context,
				medal, withUserJid);
		final BasePopWindowConfig config = new BasePopWindowConfig(context);
		config.setDismissCallback(new NewPopWindowCallback() {
			
			@Override
			public void onPopWindowDismiss() {
				popWindow.notifyDismissed();
				if (callback != null) {
					callback.onPopWindowDismiss();
				}
			}
		});
		config.setShowBackground(false);
		ALPopWindowUtils.showPopWindowAtCenter(anchor, popWindow, config);
	}
	private GiftPopWindow createMedalPopWindow(Context context, ALMedal orgHonor,
			String withUserJid) {
		GiftPopWindow popWindow = new GiftPopWindow(context, withUserJid);
		popWindow.setUserId(withUserJid);
		popWindow.bindMedal(orgHonor);
		return popWindow;
	}
	
	/**
	 * Shared by the three variants that bind with bindPlazaGift. refreshAndShowPlazaGiftPopWindow
	 * uses createGiftPopWindow instead.
	 */
	private GiftPopWindow createPlazaGiftPopWindow(Context context,
			PlazaGift plazaGift, String withUserJid) {
		GiftPopWindow popWindow = new GiftPopWindow(context, withUserJid);
		popWindow.setUserId(withUserJid);
		popWindow.bindPlazaGift(plazaGift,withUserJid);
		return popWindow;
	}
	
	/**
	 * Builds the list content right after construction, before the caller wraps and shows the
	 * window.
	 */
	private BuyLuckPopWindow createBuyLuckPopWindow(Context context,String title,BaseAdapter adapter){
		BuyLuckPopWindow popwindow = new BuyLuckPopWindow(context);
		popwindow.showList(title,adapter);
		return popwindow;
	}
	private BuyLuckPopWindow createBuyLuckPopWindowWithTitle(Context context,String title,BaseAdapter adapter ,String content){
		BuyLuckPopWindow popwindow = new BuyLuckPopWindow(context);
		popwindow.showListWithSubtitle(title,adapter,content);
		return popwindow;
	}

	/**
	 * Differs from createPlazaGiftPopWindow only in binding through bindPlazaGiftInfo.
	 */
	private GiftPopWindow createGiftPopWindow(Context context,
			PlazaGift plazaGift, String withUserJid) {
		GiftPopWindow popWindow = new GiftPopWindow(context, withUserJid);
		popWindow.setUserId(withUserJid);
		popWindow.bindPlazaGiftInfo(plazaGift);
		return popWindow;
	}
	
	/**
	 * The three public gift-list methods only forward their arguments. Each builder returns
	 * without showing anything when giftList is null or empty, and pos reaches the bind call
	 * without a range check here.
	 */
	public void showGiftListPopWindow(Context context, View anchor,ArrayList giftList, int pos,GiftPopWindow$OnSendGiftButtonClickCallback callback,
			String userId,NewPopWindowCallback popDismissCallback,boolean dismissedWhenAnimationEnd){
		buildGiftListPopWindow(context, anchor, giftList, pos, callback, userId, popDismissCallback, dismissedWhenAnimationEnd);
	}
	public void showGiftListPopWindowWithList(Context context, View anchor,ArrayList giftList, int pos,GiftPopWindow$OnSendGiftButtonClickCallback callback,
			String userId,NewPopWindowCallback popDismissCallback,boolean dismissedWhenAnimationEnd,ArrayList list ,String qq){
		// The list and qq arguments reach the builder as famousList and fellowTitle.
		buildGiftListPopWindowWithList(context, anchor, giftList, pos, callback, userId, popDismissCallback, dismissedWhenAnimationEnd,list,qq);
	}
	public void showGiftListPopWindowAndRefresh(Context context, View anchor,ArrayList giftList, int pos,GiftPopWindow$OnSendGiftButtonClickCallback callback,
			String userId,NewPopWindowCallback popDismissCallback,boolean dismissedWhenAnimationEnd,ArrayList list ,String qq){
		// Same arguments as showGiftListPopWindowWithList; the difference is only in the builder's
		// bind call.
		buildGiftListPopWindowRefresh(context, anchor, giftList, pos, callback, userId, popDismissCallback, dismissedWhenAnimationEnd,list,qq);
	}
	private void buildGiftListPopWindow(Context context, View anchor,ArrayList giftList, int pos,GiftPopWindow$OnSendGiftButtonClickCallback callback,
			String userId,final NewPopWindowCallback popDismissCallback,final boolean dismissedWhenAnimationEnd){
		if (giftList == null || giftList.size() <= 0) {
			return;
		}
		// This builder uses the two-argument GiftPopWindow constructor. The fellow and marry
		// builders pass false as a third argument.
		final GiftPopWindow popWindow = new GiftPopWindow(context, callback);
		popWindow.setUserId(userId);
		final BasePopWindowConfig config = new BasePopWindowConfig(context);
		// Dismissal is reported to the GiftPopWindow according to the flag, then to
		// popDismissCallback when it is not null.
		config.setDismissCallback(new NewPopWindowCallback() {
			
			@Override
			public void onPopWindowDismiss() {
				if(dismissedWhenAnimationEnd){
					popWindow.notifyDismissed();
				}else{
					popWindow.notifyCancelled();
				}
				if (popDismissCallback != null) {
					popDismissCallback.onPopWindowDismiss();
				}
			}
		});
		config.setShowBackground(false);
		PopupWindow realPopWindow = ALPopWindowUtils.createPopWindow(popWindow,config);
		// The bind call needs the PopupWindow, so creation has to come first and showing has to
		// come after it.
		popWindow.bindGift(giftList,pos,realPopWindow);
		ALPopWindowUtils.showAtCenter(anchor, realPopWindow);
	}
	
	private void buildGiftListPopWindowWithList(Context context, View anchor,ArrayList giftList, int pos,GiftPopWindow$OnSendGiftButtonClickCallback callback,
			String userId,final NewPopWindowCallback popDismissCallback,final boolean dismissedWhenAnimationEnd,ArrayList famousList ,String fellowTitle){
		if (giftList == null || giftList.size() <= 0) {
			return;
		}
		// Passes false as the third constructor argument, like the marry builder and unlike
		// buildGiftListPopWindow.
		final GiftPopWindow popWindow = new GiftPopWindow(context, callback,false);
		popWindow.setUserId(userId);
		final BasePopWindowConfig config = new BasePopWindowConfig(context);
		config.setDismissCallback(new NewPopWindowCallback() {
			
			@Override
			public void onPopWindowDismiss() {
				if(dismissedWhenAnimationEnd){
					popWindow.notifyDismissed();
				}else{
					popWindow.notifyCancelled();
				}
				if (popDismissCallback != null) {
					popDismissCallback.onPopWindowDismiss();
				}
			}
		});
		config.setShowBackground(false);
		PopupWindow realPopWindow = ALPopWindowUtils.createPopWindow(popWindow,config);
		// This bind call is the only step that differs from buildGiftListPopWindowRefresh, which
		// uses bindMarryGifts with the same arguments.
		popWindow.bindFellowGifts(giftList,pos,realPopWindow,famousList,fellowTitle);
		ALPopWindowUtils.showAtCenter(anchor, realPopWindow);
	}
	private void buildGiftListPopWindowRefresh(Context context, View anchor,ArrayList giftList, int pos,GiftPopWindow$OnSendGiftButtonClickCallback callback,
			String userId,final NewPopWindowCallback popDismissCallback,final boolean dismissedWhenAnimationEnd,ArrayList famousList ,String fellowTitle){
		if (giftList == null || giftList.size() <= 0) {
			return;
		}
		final GiftPopWindow popWindow = new GiftPopWindow(context, callback,false);
		popWindow.setUserId(userId);
		final BasePopWindowConfig config = new BasePopWindowConfig(context);
		config.setDismissCallback(new NewPopWindowCallback() {
			
			@Override
			public void onPopWindowDismiss() {
				if(dismissedWhenAnimationEnd){
					popWindow.notifyDismissed();
				}else{
					popWindow.notifyCancelled();
				}
				if (popDismissCallback != null) {
					popDismissCallback.onPopWindowDismiss();
				}
			}
		});
		config.setShowBackground(false);
		PopupWindow realPopWindow = ALPopWindowUtils.createPopWindow(popWindow,config);
		// Receives the same famous list and title arguments as the fellow builder, in the same
		// order.
		popWindow.bindMarryGifts(giftList, pos, realPopWindow, famousList, fellowTitle);
		ALPopWindowUtils.showAtCenter(anchor, realPopWindow);
	}
	
	/**
	 * Returns the window so the caller can keep working with it, and dismissing the popup calls
	 * closeWindow on it. The two users and the gift list reach the window only through bindUsers,
	 * which runs before showing, because createGiftListPopWindow passes on just the user id and
	 * the two adapters.
	 */
	public GiftListPopWindow showGiftRankPopWindow(Context context, View anchor,String userId,
			User plantform, User popular,ArrayList giftList,GiftRankAdapter rankAdapter,GifeListAdapter giftListAdapter){
		GiftListPopWindow popWindow = createGiftListPopWindow(context,userId,plantform,popular,giftList,rankAdapter,giftListAdapter);
		final BasePopWindowConfig config = new BasePopWindowConfig(context);
		config.setDismissCallback(new NewPopWindowCallback() {
			
			@Override
			public void onPopWindowDismiss() {
				popWindow.closeWindow();
			}
		});
		config.setShowBackground(false);
        popWindow.bindUsers(plantform,popular,giftList);
		ALPopWindowUtils.showPopWindowAtCenter(anchor, popWindow, config);
		return popWindow;
	
	}
	
	/**
	 * The adapters are handed to the constructor in the order gift list adapter, then rank
	 * adapter.
	 */
	private GiftListPopWindow createGiftListPopWindow(Context context,String userId,
			 User plantform, User popular,ArrayList giftList,GiftRankAdapter rankAdapter,GifeListAdapter giftListAdapter){
		return new GiftListPopWindow(context,userId,giftListAdapter,rankAdapter);
	}
}
