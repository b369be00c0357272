/*
 * Turns the parsed XMPP replies and pushes this listener receives into Android broadcasts, all
 * sent through the one LooveeService it holds, so that screens get each result as Intent extras.
 * Three private helpers build most of the intents: result adds an int "code", orgResult adds a
 * text "code" only when that text is non-empty, and sworn wraps an Intimate in a "data" Bundle and
 * sends it under each action it is given. A few callbacks first change state kept on the service
 * (myOrg, organizationInfo, hasNewOrgRequest, groupPriceConfig) or in App (the database,
 * currentUser) and broadcast afterwards, so a receiver that reads that state when the broadcast
 * arrives already sees the new value. Callbacks with empty bodies drop what they are given.
 */
package net.calnovan;

import android.content.Intent;
import android.os.Bundle;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.datingmatches.pojo.DatingProfile;
import com.elvavan.cnmeach.newpack.plazanet.PlazaPriceList;
import com.elvavan.cnmeach.newpack.plazanet.Tweet;
import java.util.ArrayList;
import java.util.HashMap;
import net.dalrira.AttentionSetting;
import net.dalrira.BroadcastActions;
import net.dalrira.Award;
import net.dalrira.AwardInfo;
import net.dalrira.Ball;
import net.dalrira.Bonus;
import net.dalrira.BuyPersonRecommendedBackground;
import net.dalrira.ChooiceCardInfo;
import net.dalrira.ConsumePackage;
import net.dalrira.DateRecords;
import net.dalrira.Fellow;
import net.dalrira.Events;
import net.dalrira.FlowerballTrendsGetItem;
import net.dalrira.GetMissionAwardResult;
import net.dalrira.Gifts;
import net.dalrira.GoldEgg;
import net.dalrira.Intimate;
import net.dalrira.JoinWeddingInfo;
import net.dalrira.LoveHomeInfo;
import net.dalrira.Magics;
import net.dalrira.MainPageActivityVote;
import net.dalrira.MarryInfo;
import net.dalrira.MasterAndApprenticeInformation;
import net.dalrira.Message;
import net.dalrira.MyIntimateFriend;
import net.dalrira.MyMasterAndApprenticeStatus;
import net.dalrira.MyUpdatedInfo;
import net.dalrira.Organization;
import net.dalrira.OrganizationAllRank;
import net.dalrira.OrganizationInfor;
import net.dalrira.OrganizationRankDetailsActive;
import net.dalrira.OrganizationRankDetailsHot;
import net.dalrira.OrganizationReq;
import net.dalrira.OrganizationRequestTouTiao;
import net.dalrira.OrganizationTouTiaoThemes;
import net.dalrira.PlazaSendFlowerInfo;
import net.dalrira.Prop;
import net.dalrira.ProtectInfo;
import net.dalrira.RankLocation;
import net.dalrira.RechargeInfo;
import net.dalrira.SceneInfo;
import net.dalrira.ServerInfo;
import net.dalrira.Stone;
import net.dalrira.User;
import net.dalrira.WeddingChangeRingInfo;
import net.dalrira.WeddingChatMsgInfo;
import net.dalrira.WeddingGiftInfo;
import net.dalrira.WeddingHistoryMsgInfo;
import net.dalrira.WeddingSendGiftForGuestInfo;
import net.dalrira.WeddingSendGiftForHusbandAndWifeInfo;
import net.dalrira.WeddingStatusInfo;
import net.dalrira.WeddingTakeRedPacketAndSugar;
import net.dalrira.WeddingYesIDoInfo;

/**
 * The XmppListener that LooveeService hands to the parsers of XmppParseConfigue's primary table.
 * A callback that a screen waits for passes the parsed result on to it (a broadcast or an
 * EventBus post); the others have nothing to pass on yet and do nothing.
 */
public class LooveeXmppListener implements XmppListener {
	/**
	 * The service that every broadcast goes out through and whose guild fields some callbacks
	 * overwrite; it is set once, in the constructor, and never replaced.
	 */
	private final LooveeService service;

	/**
	 * Only stores the service. No broadcast is sent and no state is read until a callback runs.
	 */
	public LooveeXmppListener(LooveeService service) {
		this.service = service;
	}

	/** A gift's cover (gift:custom:backpic) for the gift editor: the gift's id and the cover's file id. */
	public void onCustomGiftBackground(String giftId, String backPic) {
		// Nothing is stored, so a screen that is not registered for ACTION_GIFT_INFO_RESULT at
		// this moment never learns of this cover; the cover's file id travels as "fileid" next to
		// "giftId".
		service.sendBroadcast(new Intent(Events.ACTION_GIFT_INFO_RESULT).putExtra("giftId", giftId).putExtra("fileid", backPic));
	}
	public void onChooiceCardWinners(ArrayList list) {
		// The winner list goes whole under "list". As a raw ArrayList it uses the Serializable
		// form of putExtra, as every list in this class does.
		service.sendBroadcast(new Intent(Events.ACTION_CARD_NOTICE_LIST).putExtra("list", list));
	}
	/**
	 * Nothing is stored or sent; the title and info end here, like the values of the other empty
	 * callbacks.
	 */
	public void onLotterySuccess(String title, String info) {}
	public void onCustomGiftsList(ArrayList list) {}
	/** The chairman's answer to a join request: the member lists and the request list change. */
	public void onOrganizationJoinAgreed(String jid, String code) {
		// orgResult leaves "code" off when code is null or empty, so a receiver can take a missing
		// "code" to mean no error. "agreed" true is the only thing that separates this from the
		// rejection below, which uses the same action.
		service.sendBroadcast(orgResult(BroadcastActions.ORGANIZATION_MEMBER_CHANGED, code).putExtra("jid", jid)
				.putExtra("agreed", true));
	}
	public void onDatingChatFaces(ArrayList list) {}
	public void onOrganizationJoinRejected(String jid, String code) {
		// Same action, jid and code handling as the agreed case, but with "agreed" false, so a
		// receiver must read the flag and not the action to know which answer came back.
		service.sendBroadcast(orgResult(BroadcastActions.ORGANIZATION_MEMBER_CHANGED, code).putExtra("jid", jid)
				.putExtra("agreed", false));
	}
	/** The chat scenes' catalogue: kept, and the open chat reloads its scenes. */
	public void onDatingSceneBackgrounds(ArrayList list) {
		// Saved before the broadcast so that a chat reloading on ACTION_SCENES_LOADED reads the
		// new catalogue from App.database; the broadcast itself carries no list.
		App.database.saveDatingScenes(list);
		service.sendBroadcast(new Intent(Events.ACTION_SCENES_LOADED));
	}
	public void onOrganizationOtherMessageTip(String itemId, String itemType) {}
	public void onLikePeopleList(ArrayList list) {}
	public void onNewPeopleList(ArrayList list) {}
	public void onOrganizationRecommendBackgrounds(ArrayList list) {
		// Goes out under an action name that OrganizationRequestReceiver holds rather than Events,
		// with the backgrounds under "list".
		service.sendBroadcast(new Intent(OrganizationRequestReceiver.BACKGROUNDS_RESULT).putExtra("list", list));
	}
	public void onPlazaFontTool(String color, String endTime) {}
	/** The intro edit's answer (GetEditPersonIntroResult). */
	public void onEditPersonIntroResult(int code) {
		// Only the int code goes out; nothing is stored, so the intro text itself has to come from
		// elsewhere.
		service.sendBroadcast(new Intent(Events.ACTION_SUBMIT_INTRO_RESULT).putExtra("code", code));
	}
	public void onHotVoiceMessages(int code, int group, int orgId, ArrayList tweets) {}
	public void onWeddingGuestNumber(int statusCode, int guests, String jid) {
		// result puts statusCode as the int "code", and the count rides next to it as "guest_num".
		service.sendBroadcast(result(Events.ACTION_WEDDING_GUEST_NUMBER, statusCode).putExtra("guest_num", guests));
	}
	/** The hall of fame's rank list, of one level (its level parser). */
	public void onHallOfFameLevel(int code, int level, ArrayList list) {
		// Built without result, so "code" is added by hand here, still as an int. "level" tells
		// the receiver which level the list belongs to, because every level arrives under the same
		// action.
		service.sendBroadcast(new Intent(BroadcastActions.ACTION_FAME_RANK_RESULT).putExtra("list", list)
				.putExtra("code", code).putExtra("level", level));
	}
	public void onIntIntRecordsA(int statusCode, int num, DateRecords records) {}
	public void onIntIntFlagListA(int i1, int i2, boolean flag, ArrayList list) {}
	public void onPlazaSendFlowerResult(int statusCode, Tweet tweet) {}
	public void onIntTextIntA(int statusCode, String extraTitle, int extraNum1) {}
	public void onIntFourTextA(int statusCode, String extraTitle, String extraInfo1, String extraInfo2, String extraInfo3) {}
	public void onUserEventA(int statusCode, String event, User user, int extraNum1, String extraTitle) {}
	/** The cities that rank in an area (loovee:location:area:all), for the city picker. */
	public void onLocationList(int statusCode, ArrayList list) {
		// The area's cities go under "areaList" next to the int code from result.
		service.sendBroadcast(result(Events.ACTION_AREA_LIST_RESULT, statusCode).putExtra("areaList", list));
	}
	public void onMarryPropsList(int code, ArrayList styles, ArrayList robes, ArrayList rings, ArrayList backs) {
		// Each of the four prop lists is put as given under its own key (styleList, robeList,
		// ringList, backList), all in one intent, so one receiver gets the whole catalogue
		// together.
		service.sendBroadcast(result(Events.ACTION_MARRY_PROPS_LIST, code).putExtra("styleList", styles)
				.putExtra("robeList", robes).putExtra("ringList", rings).putExtra("backList", backs));
	}
	/** Whom the signed-in user guards (loveprotect:list:out), for the guard list's second page. */
	public void onGetMyProtectUserList(int statusCode, ArrayList list, ProtectInfo extraInfo) {
		// Uses the same keys, "proList" and "info", as onGetProtectorList, so both guard lists can
		// be read the same way; only the action differs, OTHER_PROTECT_LIST_RESULT here and
		// PROTECT_LIST_RESULT there.
		service.sendBroadcast(result(Events.OTHER_PROTECT_LIST_RESULT, statusCode).putExtra("proList", list)
				.putExtra("info", extraInfo));
	}
	public void onStoneUserListResult(int statusCode, ArrayList list, Stone extraStone) {
		// The users and the stone go out together under NOTIFY_PROPOSE_USER_LIST, as "userList"
		// and "stone".
		service.sendBroadcast(result(Events.NOTIFY_PROPOSE_USER_LIST, statusCode).putExtra("userList", list)
				.putExtra("stone", extraStone));
	}
	public void onFlagListA(int statusCode, ArrayList list, boolean flag) {}
	public void onLoginReward(int statusCode, AwardInfo awardInfo) {}
	public void onConsumePackageA(int statusCode, ConsumePackage consumePackage) {}
	public void onRecordsA(int statusCode, DateRecords dateRecords) {}
	public void onSwornStatus(int statusCode, Fellow fellow) {
		// The Fellow goes under "fellow" with the int code from result.
		service.sendBroadcast(result(Events.ACTION_SWORN_FELLOW_ANSWERED, statusCode).putExtra("fellow", fellow));
	}
	public void onLoginAwardResult(int statusCode, GetMissionAwardResult getMissionAwardResult) {}
	public void onGiftsA(int statusCode, Gifts gifts) {}
	public void onSwornWithFriend(int statusCode, Intimate mintimate) {
		// The Intimate goes as a plain extra here, not in a "data" bundle as sworn sends it, so
		// its receiver reads "intimate" directly from the intent.
		service.sendBroadcast(result(Events.ACTION_RESPONSE_SWORN, statusCode).putExtra("intimate", mintimate));
	}
	public void onFreeMagicCount(int statusCode, Magics magics) {}
	public void onIntimateFriend(int statusCode, MyIntimateFriend myIntimateFriend) {
		service.sendBroadcast(result(Events.ACTION_INTIMATE_FRIENDS_RESULT, statusCode).putExtra("friend", myIntimateFriend));
	}
	public void onPlazaSenderList(int statusCode, PlazaSendFlowerInfo plazaSendFlowerInfo) {
		// Unlike the result helper, this wraps the sender info in a Bundle under "data" while
		// "code" stays a top-level int, so a receiver first gets the "data" bundle and then "info"
		// inside it.
		Intent intent = new Intent(Events.PLAZA_SENDERS_RESULT);
		Bundle data = new Bundle();
		data.putSerializable("info", plazaSendFlowerInfo);
		intent.putExtra("data", data);
		intent.putExtra("code", statusCode);
		service.sendBroadcast(intent);
	}
	/** A user's guard, its level and rights (loveprotect:info), for the guard info screen. */
	public void onGetProtectInfo(int statusCode, ProtectInfo protectInfo, Stone extraStone) {
		// The guard info and the stone go under "info" and "stone" next to the int code.
		service.sendBroadcast(result(Events.ACTION_GET_PROTECT_INFO_RESULT, statusCode).putExtra("info", protectInfo)
				.putExtra("stone", extraStone));
	}
	/** The city and area the signed-in user ranks in (loovee:get:location). */
	public void onMyLocation(int statusCode, RankLocation rankLocation) {
		// The location goes under "rankLocation", the same key onSetRankLocationResult uses with
		// ACTION_BIND_CITY_RESULT.
		service.sendBroadcast(result(Events.ACTION_RANK_LOCATION_RESULT, statusCode).putExtra("rankLocation", rankLocation));
	}
	public void onLookStone(int statusCode, Stone stone) {
		// "stone" has the same key that onMadeStone uses with ACTION_MAKE_STONE_RESULT.
		service.sendBroadcast(result(Events.ACTION_STONE_INFO_RESULT, statusCode).putExtra("stone", stone));
	}
	public void onUserA(int statusCode, User user) {}
	public void onDivorce(int statusCode, boolean forced) {
		// "forcedivorce" says whether the divorce was forced, next to the int code.
		service.sendBroadcast(result(Events.DIVORCE_RESULT, statusCode).putExtra("forcedivorce", forced));
	}
	/** A page of the user's guild blacklist (organizations:blacklist:get), for the blacklist screen. */
	public void onOrganizationBlackList(int statusCode, boolean more, ArrayList users) {
		// "more" tells the blacklist screen whether another page can be asked for; the users go as
		// "blackList".
		service.sendBroadcast(result(Events.REQ_ADD_BLACKLIST_RESULT, statusCode).putExtra("blackList", users)
				.putExtra("more", more));
	}
	/** Who guards a user (loveprotect:list:in), for the guard list's first page. */
	public void onGetProtectorList(int statusCode, boolean forced, ArrayList protectInfoList, ProtectInfo agreeInfo) {
		// The two lists share one intent: the guards under "proList" and agreeInfo under "info".
		service.sendBroadcast(result(Events.PROTECT_LIST_RESULT, statusCode).putExtra("proList", protectInfoList)
				.putExtra("info", agreeInfo));
	}
	public void onPriceListA(PlazaPriceList plazaPriceList) {}
	/** A post pushed to the own guild's plaza; it is filed with the guild's posts. */
	public void onOrganizationPlazaNewMessage(Tweet tweet) {
		// Handed to the service rather than broadcast here, so the filing and any notice of the
		// post happen in LooveeService.
		service.onPlazaTweetPushed(tweet);
	}
	public void onLimitGift(String giftId, int count) {}
	public void onSixIntsFlagA(String userJID, int int1, int int2, int int3, int int4, int int5, boolean intoChatRoom) {}
	public void onUserTextIntA(String event, int extraNum1, User user) {}
	public void onTextTextIntA(String event, String extraTitle, int extraNum1) {}
	public void onTextsListA(String event, String extraTitle1, String extraTitle2, int extraNum1, ArrayList list) {}
	public void onFourTextsA(String extraInfo1, String extraInfo2, String extraInfo3, String extraInfo4) {}
	public void onFourTextsListFlagA(String extraInfo1, String extraInfo2, String extraInfo3, String extraInfo4, ArrayList list, boolean flag, String extraTitle1) {}
	public void onTextListMixedA(String userJID, String msg, ArrayList userEvents, String extraTitle1, String extraTitle2, int extraNum1, int extraNum2, String myStatus, int extraNum3) {}
	public void onTextRecordsA(String event, String extraTitle, DateRecords dateRecords) {}
	/** A user's album (vcard:photos); the signed-in user's own, after a photo is added, is kept. */
	public void onUserPhotos(String jid, ArrayList list) {
		// The profile pages that asked for this album wait for it as FRIEND_ALBUM_RECEIVED and ALBUM_LIST_RECEIVED.
		service.sendBroadcast(new Intent(Events.FRIEND_ALBUM_RECEIVED).putExtra("jid", jid).putExtra("list", list));
		// The same jid and list go out under a second action, so a receiver registered under
		// either name gets the album.
		service.sendBroadcast(new Intent(Events.ALBUM_LIST_RECEIVED).putExtra("jid", jid).putExtra("list", list));
		// The null check skips the update when no user is signed in. Because equals is called on
		// the signed-in user's jid, a null jid argument never matches.
		if (App.currentUser != null && App.currentUser.getJid().equals(jid)) {
			// The photos are stored before the two broadcasts, so screens that refresh on
			// PHOTO_UPLOADED or ACTION_MY_INFO_UPDATED read the new list from App.currentUser.
			App.currentUser.setPhotos(list);
			service.sendBroadcast(new Intent(Events.PHOTO_UPLOADED));
			service.sendBroadcast(new Intent(Events.ACTION_MY_INFO_UPDATED));
		}
	}
	public void onListIntA(ArrayList list, int int1) {}
	/** The hall of fame's recent page (its list parser). */
	public void onHallOfFameMembers(ArrayList list, int code, boolean more) {
		// Adds "code" by hand as an int, like onHallOfFameLevel, with "more" for paging.
		service.sendBroadcast(new Intent(BroadcastActions.ACTION_RECENT_FAME_RESULT).putExtra("list", list)
				.putExtra("code", code).putExtra("more", more));
	}
	public void onListTextA(ArrayList dateProfileList, String info) {}
	public void onListTextPairA(ArrayList dateProfileList, String title, String info) {}
	public void onListTextsListA(ArrayList cardFlipStatusList, String extraInfo, String extraTitle1, ArrayList giftList, String extraTitle2) {}
	public void onListThreeTextsA(ArrayList dates, String extraTitle1, String extraTitle2, String extraInfo1) {}
	public void onListTextFlagA(ArrayList sendedMessagesList, String sendMessageFrom, boolean actLike, String speechId) {}
	public void onTwoListsTextA(ArrayList arrayList, ArrayList arrayList2, String extraInfo1) {}
	/** A page of search results (AdvanceSearchParser): the users, the matching zodiacs, more pages. */
	public void onAdvanceSearchResult(ArrayList users, ArrayList matchZodiacList, String extraInfo1, boolean more) {
		// "more" tells the search screen whether another page exists. The matching zodiacs ride in
		// the same intent as the users, so they arrive together.
		service.sendBroadcast(new Intent(Events.SEARCH_RESULT).putExtra("list", users)
				.putExtra("matchZodiacList", matchZodiacList).putExtra("more", more));
	}
	public void onTwoListsFlagTextA(ArrayList arrayList, ArrayList arrayList2, boolean intoChatRoom, String oppositeJID) {}
	public void onThreeListsA(ArrayList arrayList, ArrayList arrayList2, ArrayList list) {}
	public void onThreeListsFlagIntA(ArrayList arrayList, ArrayList arrayList2, ArrayList arrayList3, boolean canSendMessage, int scoreAllow) {}
	public void onPropListA(ArrayList propList, Prop extraProp, int extraNum1, boolean actLike) {}
	public void onMapA(HashMap dateProfileMap) {}
	public void onMyAttentionSetting(AttentionSetting attentionSetting) {
		// There is no code: the setting is the whole payload, under "setting".
		// onAttentionSettingResult uses the same key under ACTION_ATTENTION_SETTING_SAVED.
		service.sendBroadcast(new Intent(Events.ACTION_ATTENTION_SETTING_RESULT)
				.putExtra("setting", attentionSetting));
	}
	public void onBallTextA(Ball ball, String info) {}
	public void onBallTextPairA(Ball ball, String title, String info) {}
	public void onBuyRecommendedBackgroundResult(BuyPersonRecommendedBackground buyPersonRecommendedBackground) {}
	public void onChooiceCardJoin(ChooiceCardInfo chooiceCardInfo) {
		// The card info goes under "cardInfo", the same key onChooiceCardResult uses with
		// ACTION_CHOOSE_CARD_RESULT.
		service.sendBroadcast(new Intent(Events.ACTION_CARD_GAME_READY).putExtra("cardInfo", chooiceCardInfo));
	}
	public void onConsumePackageB(ConsumePackage consumePackage) {}
	public void onRecordsB(DateRecords dateRecords) {}
	public void onFlowerballTrendAdded(FlowerballTrendsGetItem flowerballTrendsGetItem) {}
	public void onCustomGiftDetail(Gifts gifts) {}
	public void onGoldEggA(GoldEgg goldEgg) {}
	public void onSwornName(Intimate mintimate) {
		// sworn sends the one Intimate under both actions, one intent each, with the same "data"
		// bundle in each.
		sworn(mintimate, Events.ACTION_EDIT_SWORN_RESULT, Events.ACTION_SWORN_SET_NAME_RESULT);
	}
	public void onSwornRedPacket(Intimate mintimate, Bonus bonus) {}
	public void onJoinWedding(JoinWeddingInfo joinWeddingInfo, int code) {
		// This callback and the other marriage and wedding ones take the payload first and the
		// code second; result still puts the code as an int.
		service.sendBroadcast(result(Events.ACTION_JOIN_WEDDING, code).putExtra("joinWeddingInfo", joinWeddingInfo));
	}
	public void onLoveHome(LoveHomeInfo loveHomeInfo, int code) {
		service.sendBroadcast(result(Events.LOVE_HOME_RESULT, code).putExtra("homeInfo", loveHomeInfo));
	}
	public void onActivityVote(MainPageActivityVote mainPageActivityVoteOptionList) {}
	public void onMarryInfo(MarryInfo marryInfo, int code) {
		service.sendBroadcast(result(Events.MARRY_HOME_INFO_RESULT, code).putExtra("marryInfo", marryInfo));
	}
	public void onMessageA(Message message, String oposite) {}
	public void onApprenticeStatusA(MyMasterAndApprenticeStatus mMyMasterAndApprenticeStatus, boolean actLike) {}
	public void onUpdatedInfoA(MyUpdatedInfo myUpdatedInfo) {}
	/** Sent when the chairman accepts this user: the guild becomes the user's as a member (3). */
	public void onOrganizationJoinSuccess(Organization organization) {
		// The mark is written onto the object before it becomes service.myOrg, so any screen that
		// reads myOrg on ORGANIZATION_INFO_CHANGED sees it.
		organization.setMyOrg(3);
		service.myOrg = organization;
		service.sendBroadcast(new Intent(BroadcastActions.ORGANIZATION_INFO_CHANGED));
	}
	/** The three week ranks of the guild list: flowers (hot), active and glory (prestige). */
	public void onOrganizationAllRank(OrganizationAllRank organizationRankDetailsInfoList) {
		// The argument must be non-null, since its three getters are called while the intent is
		// built; the flower ranks go as "hot" and the glory ranks as "prestige".
		service.sendBroadcast(new Intent(BroadcastActions.ORGANIZATION_RANK_RESULT)
				.putExtra("hot", organizationRankDetailsInfoList.getFlowerRanks())
				.putExtra("active", organizationRankDetailsInfoList.getActiveRanks())
				.putExtra("prestige", organizationRankDetailsInfoList.getGloryRanks()));
	}
	/** The guild settings the server pushes: the level to create a guild, the waiting join requests. */
	public void onOrganizationInfo(OrganizationInfor organizationInfor) {
		// Replaces the whole settings object. onOrganizationJoinRequest later writes into this
		// same object, so this has to have run first.
		service.organizationInfo = organizationInfor;
		service.sendBroadcast(new Intent(BroadcastActions.ORGANIZATION_INFO_CHANGED));
	}
	public void onOrganizationActiveRank(OrganizationRankDetailsActive organizationRankDetailsActive) {
		// The active and hot ranks share RANK_DETAIL_RESULT; the "flag" text, "active" here and
		// "hot" below, tells the receiver which rank the list is.
		service.sendBroadcast(new Intent(OrganizationRequestReceiver.RANK_DETAIL_RESULT).putExtra("flag", "active")
				.putExtra("list", organizationRankDetailsActive.getRanks()));
	}
	public void onOrganizationHotRank(OrganizationRankDetailsHot organizationRankDetailsHot) {
		// Same action as the active rank, told apart only by "flag" set to "hot".
		service.sendBroadcast(new Intent(OrganizationRequestReceiver.RANK_DETAIL_RESULT).putExtra("flag", "hot")
				.putExtra("list", organizationRankDetailsHot.getRanks()));
	}
	/** Someone asks to join the user's guild: the badge counts the waiting requests. */
	public void onOrganizationJoinRequest(OrganizationReq organizationReq, int reqCount) {
		// Writes into the settings object already on the service, so service.organizationInfo must
		// be set beforehand, as onOrganizationInfo does. The count is stored as text: 4 becomes
		// "4".
		service.organizationInfo.setReqCount(String.valueOf(reqCount));
		service.organizationInfo.setLastAvatar(organizationReq.getAvatar());
		// Nothing in this listener clears the flag. ORGANIZATION_INFO_CHANGED goes out last, so
		// receivers see the count, avatar and flag together.
		service.hasNewOrgRequest = true;
		service.sendBroadcast(new Intent(BroadcastActions.ORGANIZATION_INFO_CHANGED));
	}
	public void onOrganizationTouTiaoRequest(OrganizationRequestTouTiao organizationRequestTouTiao) {}
	public void onOrganizationTouTiaoThemes(OrganizationTouTiaoThemes organizationTouTiaoThemes) {}
	public void onRechargeA(RechargeInfo rechargeInfo) {}
	public void onSceneA(SceneInfo sceneInfo) {}
	public void onServerInfoA(ServerInfo serverInfo) {}
	public void onWeddingRingChanged(WeddingChangeRingInfo weddingChangeRingInfo, int code) {}
	public void onWeddingChatMessage(WeddingChatMsgInfo weddingChatMsgInfo, int code) {
		// The wedding callbacks that broadcast all follow this shape: result with the code, then
		// the payload under its own key.
		service.sendBroadcast(result(Events.ACTION_WEDDING_CHAT_MESSAGE, code).putExtra("weddingChatMsgInfo", weddingChatMsgInfo));
	}
	public void onWeddingGiftInfo(WeddingGiftInfo weddingGiftInfo, int code) {
		service.sendBroadcast(result(Events.ACTION_WEDDING_GIFT_INFO, code).putExtra("giftInfo", weddingGiftInfo));
	}
	public void onWeddingHistory(WeddingHistoryMsgInfo weddingHistoryMsgInfo, int code) {
		service.sendBroadcast(result(Events.ACTION_WEDDING_HISTORY, code).putExtra("weddingHistoryMsgInfo", weddingHistoryMsgInfo));
	}
	public void onWeddingGiftForGuest(WeddingSendGiftForGuestInfo weddingSendGiftForGuestInfo, int code) {
		service.sendBroadcast(result(Events.ACTION_WEDDING_GIFT_FOR_GUEST, code).putExtra("sendGiftForGuestInfo", weddingSendGiftForGuestInfo));
	}
	public void onWeddingGiftForCouple(WeddingSendGiftForHusbandAndWifeInfo weddingSendGiftForHusbandAndWifeInfo, int code) {
		service.sendBroadcast(result(Events.ACTION_WEDDING_GIFT_FOR_COUPLE, code)
				.putExtra("weddingSendGiftForHusbandAndWifeInfo", weddingSendGiftForHusbandAndWifeInfo));
	}
	public void onWeddingStatus(WeddingStatusInfo weddingStatusInfo, int code) {
		service.sendBroadcast(result(Events.ACTION_WEDDING_STATUS, code).putExtra("weddingStatusInfo", weddingStatusInfo));
	}
	public void onWeddingRedPacketAndSugar(WeddingTakeRedPacketAndSugar weddingTakeRedPacketAndSugar, int code) {
		service.sendBroadcast(result(Events.ACTION_WEDDING_TAKE_RED_PACKET_AND_SUGAR, code)
				.putExtra("takeRedPacketAndSugar", weddingTakeRedPacketAndSugar));
	}
	public void onWeddingYesIDo(WeddingYesIDoInfo weddingYesIDoInfo, int code) {}
	public void onFlagThreeTextsA(boolean hasBalance, String userJID, String info1, String info2) {}
	public void onFlagSixTextsA(boolean actLike, String userJID, String oppositeJID, String extraTitle1, String extraTitle2, String extraTitle3, boolean active) {}
	public void onAwardListA(boolean actLike, ArrayList awardList, Award award, boolean hasBagSpaceForAward) {}
	public void onFlagRecordsA(boolean isProtect, DateRecords dateRecords, int times) {}
	public void onApprenticeInfoA(boolean actLike, MasterAndApprenticeInformation mMasterAndApprenticeInformation, String oppositeJID) {}
	/** The user's guild was dissolved: the user has no guild any more. */
	public void onOrganizationDissolved(String orgId) {
		service.myOrg = null;
		// myOrg is cleared before the broadcast, so a screen reading it on
		// ORGANIZATION_QUIT_RESULT finds no guild; "id" names the dissolved guild.
		service.sendBroadcast(new Intent(BroadcastActions.ORGANIZATION_QUIT_RESULT).putExtra("id", orgId));
	}
	/** The user left the guild; both guild screens hear it under their own names. */
	public void onOrganizationExited() {
		// Clears myOrg as onOrganizationDissolved does, but sends no id.
		service.myOrg = null;
		service.sendBroadcast(new Intent(BroadcastActions.ORGANIZATION_QUIT_RESULT));
		// The same quit result goes out a second time under another action name, so receivers of
		// either name hear it.
		service.sendBroadcast(new Intent(BroadcastActions.ACTION_QUIT_RESULT));
	}
	public void onPlazaExit(String group) {}
	public void onAC() {}
	public void onTextAC(String msg) {}
	public void onAD() {}
	public void onTextAD(String userJID) {}
	public void onTextAE(String userJID) {}
	public void onTextAG(String userJID) {}
	public void onTextAH(String userJID) {}
	public void onTextAI(String chatRoom) {}
	public void onAJ() {}
	public void onTextAJ(String chatRoom) {}
	public void onAK() {}
	public void onTextAK(String chatRoom) {}
	public void onAL() {}
	public void onTextAL(String userJID) {}
	public void onAM() {}
	public void onTextAM(String event) {}
	public void onTextAN(String msg) {}
	public void onTextAO(String result) {}
	public void onTextAP(String msg) {}
	public void onAQ() {}
	public void onTextAQ(String userJID) {}
	public void onTextAW(String userJID) {}
	public void onPublishNoticeResult(int status) {}
	public void onSwornCondition(int code, int exp, String hotDegree) {
		// One intent per action, each with the same int code, exp and the hot degree as text under
		// "hotdegree".
		for (String action : new String[] { Events.ACTION_RESPONSE_SWORN_CONDITION, Events.ACTION_RESULT_SWORN_HOT_DEGREE }) {
			service.sendBroadcast(result(action, code).putExtra("exp", exp).putExtra("hotdegree", hotDegree));
		}
	}
	public void onIntThreeTextsB(int extraNum1, String ballType, String ballFrom, String ballName) {}
	public void onOrganizationVipList(int popularity, ArrayList personTaskInfoList) {
		// The staff list goes under "list" with an action that OrganizationRequestReceiver holds.
		service.sendBroadcast(result(OrganizationRequestReceiver.VIP_RESULT, popularity).putExtra("list", personTaskInfoList));
	}
	/** A guild's fund log. */
	public void onOrganizationFundsList(int code, ArrayList members, boolean more) {
		// Only the list and the int code go out, under FUNDS_RESULT.
		service.sendBroadcast(result(OrganizationRequestReceiver.FUNDS_RESULT, code).putExtra("list", members));
	}
	public void onConsumePackageC(int extraNum1, ConsumePackage buyPack) {}
	public void onGiftsC(int extraNum1, Gifts gifts) {}
	public void onCancelSwornInviteResult(int code, Intimate intimate) {
		// The first intent carries an int "code" from result.
		service.sendBroadcast(result(Events.ACTION_RESULT_DELETE_SWORN_INVITE, code).putExtra("intimate", intimate));
		// This intent carries the same code as text instead, so 0 becomes "0" and its receiver
		// must read it as a String.
		service.sendBroadcast(new Intent(Events.ACTION_RESULT_DISSOLVE_SWORN_INVITE).putExtra("code", String.valueOf(code))
				.putExtra("intimate", intimate));
	}
	public void onIntimateFriends(int extraNum1, MyIntimateFriend friends) {}
	/** The city bound for the area rankings (loovee:set:location), with its area. */
	public void onSetRankLocationResult(int code, RankLocation rankLocation) {
		// Answers the binding of a city with the bound location under "rankLocation".
		service.sendBroadcast(result(Events.ACTION_BIND_CITY_RESULT, code).putExtra("rankLocation", rankLocation));
	}
	public void onMadeStone(int code, Stone stone) {
		// The made stone goes under "stone" with the int code.
		service.sendBroadcast(result(Events.ACTION_MAKE_STONE_RESULT, code).putExtra("stone", stone));
	}
	/** A guard ended (loveprotect:dissolve); status tells whether the signed-in user is still guarded. */
	public void onRemoveProtectResult(int code, boolean protectedFlag) {
		// "isHasProtect" carries the flag next to the int code.
		service.sendBroadcast(result(Events.ACTION_CANCEL_PROTECT_RESULT, code).putExtra("isHasProtect", protectedFlag));
	}
	public void onMyDatingProfile(DatingProfile datingProfile) {}
	/** The guild plaza price list the server pushes: what a guild plaza post costs. */
	public void onOrganizationPlazaPriceList(PlazaPriceList plazaPriceList) {
		// Only stored, with no broadcast: screens see the new prices the next time they read
		// service.groupPriceConfig, and each push replaces the one before.
		service.groupPriceConfig = plazaPriceList;
	}
	public void onTweetC(Tweet tweet) {}
	public void onTextIntB(String userJID, int extraNum1) {}
	public void onTextLongB(String address, long timeLeft) {}
	public void onPlazaAnimationState(String extraTitle1, String extraInfo1, int extraNum1) {}
	/** The answer to a join request: info is the error code or null, actLike whether it went through. */
	public void onOrganizationJoined(String code, boolean passed) {
		// One answer goes out under two actions. In both, orgResult adds "code" only for non-empty
		// text, and "passed" is always put.
		service.sendBroadcast(orgResult(BroadcastActions.ORGANIZATION_JOIN_RESULT, code).putExtra("passed", passed));
		service.sendBroadcast(orgResult(BroadcastActions.ACTION_JOIN_RESULT, code).putExtra("passed", passed));
	}
	public void onLuckHearts(ArrayList stepList) {}
	public void onListTextB(ArrayList inventoryList, String versionHash) {}
	public void onListTextPairB(ArrayList specialNumList, String userJID, String image) {}
	public void onListTextFlagB(ArrayList obtainPackOfList, String noticeEvent, boolean actLike, String userAJID) {}
	public void onFlowerballTrends(ArrayList trends, boolean hasMore) {
		// The code is fixed at 0 because this callback receives none; the trends go under
		// "trends".
		service.sendBroadcast(result(Events.ACTION_BALL_TRENDS_RESULT, 0).putExtra("trends", trends));
	}
	public void onAttentionSettingResult(AttentionSetting mAttentionSetting) {
		// Uses the same "setting" key as onMyAttentionSetting, under its own action.
		service.sendBroadcast(new Intent(Events.ACTION_ATTENTION_SETTING_SAVED)
				.putExtra("setting", mAttentionSetting));
	}
	public void onBallTextB(Ball ball, String info) {}
	public void onChooiceCardResult(ChooiceCardInfo chooiceCardInfo) {
		// The card's result goes under "cardInfo", the same key as the join above.
		service.sendBroadcast(new Intent(Events.ACTION_CHOOSE_CARD_RESULT).putExtra("cardInfo", chooiceCardInfo));
	}
	public void onRecordsC(DateRecords dateRecords) {}
	public void onGiftsD(Gifts gifts) {}
	public void onGoldEggB(GoldEgg goldegg) {}
	public void onJinLanPu(Intimate intimate) {}
	public void on360Reward(boolean received) {}
	public void onFlagTextPairB(boolean actLike, String userJID, String extraInfo1) {}
	public void onApprenticeInfoB(boolean hasNotBeenElected, MasterAndApprenticeInformation mMasterAndApprenticeInformation, String modifyMyMasterAndApprenticeUserJID) {}
	public void onFiveFlagsB(boolean isProtect2, boolean alreadyOnTop, boolean hasNotBeenElected, boolean exceedMaxNum, boolean propNotExists) {}
	public void onSendLoveMsgResult(int statusCode) {
		// Only the int code goes out, with no other extra.
		service.sendBroadcast(result(Events.ACTION_LOVE_MSG_RESULT, statusCode));
	}
	public void onInviteUserToOrgResult(int code, String jid) {}
	public void onHugOrKissResult(int code, String user, String type) {
		// The same code and type go out under two actions, one intent each, so the stone screen
		// and the marriage screen both hear the result.
		service.sendBroadcast(result(Events.ACTION_WEAR_STONE_RESULT, code).putExtra("type", type));
		service.sendBroadcast(result(Events.MARRY_INTERACT_RESULT, code).putExtra("type", type));
	}
	public void onIntThreeTextsC(int totalCount, String from, String voiceHash, String image) {}
	/** The recommended guilds, for the plaza and for the guild list. */
	public void onRecommendOrgList(int statusCode, ArrayList orgs) {
		// The same list goes out twice under different keys: "recommendOrgInfoList" for
		// ACTION_RECOMMEND_ORG_LIST here, and "list" for ORGANIZATION_LIST_RESULT below.
		service.sendBroadcast(result(Events.ACTION_RECOMMEND_ORG_LIST, statusCode)
				.putExtra("recommendOrgInfoList", orgs));
		service.sendBroadcast(result(BroadcastActions.ORGANIZATION_LIST_RESULT, statusCode)
				.putExtra("list", orgs));
	}
	public void onConsumePackageD(int pageSize, ConsumePackage buyPack) {}
	public void onGiftsE(int pageSize, Gifts gifts) {}
	public void onAddSwornMemberResult(int code, Intimate intimate) {
		// The updated Intimate goes as a plain "intimate" extra, not through sworn.
		service.sendBroadcast(result(Events.ACTION_RESPONSE_ADD_SWORN_MEMBERS, code).putExtra("intimate", intimate));
	}
	public void onTextTextIntC(String extraInfo1, String extraInfo2, int extraNum1) {}
	public void onFourTextsC(String task, String url, String cover, String noticeEvent) {}
	public void onTextListC(String session, ArrayList sendResultList) {}
	public void onListC2(ArrayList personTaskInfoList) {}
	public void onListTextPairC(ArrayList personTaskList, String dateSpeechHash, String speech) {}
	public void onGlobalGlamourRank(ArrayList rankingUsers, boolean hasMore) {
		// A page of the glamour rank; "more" says whether another page follows.
		service.sendBroadcast(new Intent(Events.ACTION_GLAMOUR_RANK_RESULT).putExtra("list", rankingUsers)
				.putExtra("more", hasMore));
	}
	public void onRecordsD(DateRecords dateRecords) {}
	public void onGiftsF(Gifts gifts) {}
	public void onSwornRank(Intimate mintimate) {}
	public void onFlagC(boolean status) {}
	public void onFlagTextC(boolean explosive, String body) {}
	public void onFlagTextPairC(boolean hasPermission, String extraInfo1, String extraInfo2) {}
	/** Guarding a user with a level's offer (loveprotect:enable). */
	public void onUseProtectResult(int code) {
		// Only the int code reaches the screen.
		service.sendBroadcast(result(Events.RECEIVE_ENABLE_PROTECT_RESULT, code));
	}
	/** A user taken off the guild blacklist (organizations:blacklist:del). */
	public void onRemoveOrganizationBlackListResult(int code, String jid) {
		// The removed user's jid rides with the code, so the list can drop that entry.
		service.sendBroadcast(result(Events.REQ_REMOVE_BLACKLIST_RESULT, code).putExtra("jid", jid));
	}
	public void onLockLoveBall(int code, String ballId, String jid) {}
	public void onExitSwornResult(int code, Intimate intimate) {
		// The code is written into the Intimate as text before sending, because sworn carries only
		// the Intimate; code 0 leaves "0" as its error code. The intimate must be non-null here.
		intimate.setErrorCode(String.valueOf(code));
		sworn(intimate, Events.ACTION_SWORN_LEAVE_RESULT, Events.ACTION_QUIT_SWORN_RESULT);
	}
	public void onTextIntD(String extraInfo1, int extraNum1) {}
	public void onTextTextIntD(String extraInfo1, String extraInfo2, int extraNum1) {}
	public void onFourTextsD(String userJID, String gifName, String gifPath, String msg) {}
	public void onListD2(ArrayList speeches) {}
	public void onGlobalPopularRank(ArrayList rankingUsers, boolean hasMore) {
		// Built like onGlobalGlamourRank, but under ACTION_GIRL_RANK_RESULT.
		service.sendBroadcast(new Intent(Events.ACTION_GIRL_RANK_RESULT).putExtra("list", rankingUsers)
				.putExtra("more", hasMore));
	}
	public void onRecordsE(DateRecords dateRecords) {}
	public void onSwornBroken(Intimate intimate) {}
	public void onFlagD(boolean status) {}
	public void onFlagTextPairD(boolean hasPermission, String body, String extraTitle1) {}
	/** A guest's ask for a wedding invitation (marriage:invitation:request), for the temple. */
	public void onGetInvicationResult(int status) {
		// Only the int status goes out, as "code".
		service.sendBroadcast(result(Events.ACTION_MARRY_REQUEST_RESULT, status));
	}
	/** Raising a guard's level with an offer (loveprotect:upgrade). */
	public void onUpgradeProtectLevelResult(int code, String newLevel) {
		// Only the int code is sent; the new level is not put on the intent.
		service.sendBroadcast(result(Events.ACTION_BUY_PROTECT_RESULT, code));
	}
	public void onPlazaVoicePraiseResult(int code, String msgId, String orgId) {}
	public void onAgreeOrRefuseSwornResult(int code, Intimate intimate) {
		// Plain "intimate" extra with the int code, not the "data" bundle form.
		service.sendBroadcast(result(Events.ACTION_RESULT_ANSWER_SWORN_INVITE, code).putExtra("intimate", intimate));
	}
	public void onFourTextsE(String userJID, String msg, String gifName, String gifPath) {}
	public void onTextFlagE(String body, boolean actLike) {}
	public void onListE2(ArrayList dressInfoList) {}
	public void onListFlagE(ArrayList giftList, boolean hideMine) {}
	public void onBallE(Ball ball) {}
	public void onRecordsF(DateRecords dateRecords) {}
	public void onSwornStyle(Intimate mintimate) {}
	public void onFlagE(boolean success) {}
	public void onIntF(int result) {}
	public void onAddOrganizationBlackListResult(int result, String extraInfo1) {}
	/** The text and link that an invite or a task is shared with (moblove:description:words). */
	public void onGetTaskShareText(int result, String task, String url) {
		// The int parameter named result and the helper method result do not clash, because Java
		// keeps method and variable names apart; the call uses the helper with the parameter as
		// its code. The task text goes as "text" and the url as "link".
		service.sendBroadcast(result(Events.ACTION_SHARE_TEXT_RESULT, result).putExtra("text", task).putExtra("link", url));
	}
	public void onListF2(ArrayList arrayList) {}
	public void onListFlagF(ArrayList plazaSendFlowerInfoList, boolean success) {}
	public void onRecordsG(DateRecords dateRecords) {}
	/** The temple's ending of a brotherhood that did not come about (intimate:finish). */
	public void onSwornComplete(Intimate intimate) {
		// sworn is given a single action here, so one intent is sent.
		sworn(intimate, Events.ACTION_SWORN_CONFIRM_RESULT);
	}
	public void onFlagF(boolean success) {}
	public void onIntG(int pageIndex) {}
	public void onOrgPlazaShutUp(int pageIndex, String body) {}
	public void onIntTextPairG(int pageIndex, String task, String url) {}
	public void onListG2(ArrayList chooiceCardPasswordInfoList) {}
	public void onListFlagG(ArrayList exchangesRecordsList, boolean doActLike) {}
	public void onRecordsH(DateRecords dateRecords) {}
	public void onSwornDetails(Intimate intimate) {
		// Five actions get the same "data" bundle, one intent each, so every screen listening
		// under any of these names receives the details.
		sworn(intimate, Events.ACTION_RESULT_SWORN_DETAIL, Events.ACTION_RESPONSE_SWORN_DETAIL, Events.ACTION_SWORN_INFO_RESULT,
				Events.ACTION_GET_SWORN_DETAIL_RESULT, Events.ACTION_SWORN_QUERY_RESULT);
	}
	public void onFlagG(boolean activeLike) {}
	public void onIntH(int statusCode) {}
	public void onSendWeddingChatResult(int statusCode, String msgId) {
		// Only the int code goes out, under ACTION_SEND_WEDDING_CHAT.
		service.sendBroadcast(result(Events.ACTION_SEND_WEDDING_CHAT, statusCode));
	}
	public void onListH(ArrayList arrayList) {}
	public void onListFlagH(ArrayList plazaSendFlowerInfoList, boolean success) {}
	public void onFlagH(boolean active) {}
	public void onIntI(int n) {}
	/** Special attention taken back (favorites:del:special): REMOVE_SPECIAL_FOCUS_RESULT with the user's jid and the code. */
	public void onDelSpecial(String jid, String bothVersion, String code) {
		// code is text here and is put as it is, even when null or empty, unlike orgResult, which
		// leaves it off.
		service.sendBroadcast(new Intent(Events.REMOVE_SPECIAL_FOCUS_RESULT).putExtra("jid", jid).putExtra("code", code));
	}
	public void onListI(ArrayList userList) {}
	public void onFlagI(boolean active) {}
	public void onListJ(ArrayList result) {}
	public void onFlagJ(boolean active) {}
	public void onWeddingFinish(int result) {
		// As in onGetTaskShareText, result is both the int parameter and the helper being called.
		service.sendBroadcast(result(Events.ACTION_WEDDING_END, result));
	}
	public void onIntTextK(int result, String body) {}
	/** A member was removed from the guild; code is the error code or null. */
	public void onOrganizationKickout(String jid, String orgId, String code) {
		// "code" appears only when the error text is non-empty; "jid" and "id" name the removed
		// member and the guild.
		service.sendBroadcast(orgResult(BroadcastActions.ACTION_MEMBER_UPDATE_RESULT, code)
				.putExtra("jid", jid).putExtra("id", orgId));
	}
	public void onListK(ArrayList inventoryAllPropList) {}
	public void onFlagK(boolean success) {}
	public void onWeddingExit(int status) {}
	public void onThreeTextsL(String userJID, String photoId, String index) {}
	public void onListL(ArrayList datingStatisticsViewInfoList) {}
	public void onFlagL(boolean active) {}
	public void onIntM(int status) {}
	/** A guard level's offers, for the open and the upgrade screens, whichever asked. */
	public void onProtectPriceList(ArrayList protectGroup) {
		// The code is fixed at 0. The same list goes under "proPriceList" for two actions, so
		// whichever screen asked gets it.
		service.sendBroadcast(result(Events.RECEIVE_PROTECT_PRICE_LIST, 0).putExtra("proPriceList", protectGroup));
		service.sendBroadcast(result(Events.ACTION_PROTECT_PRICES_RESULT, 0).putExtra("proPriceList", protectGroup));
	}
	public void onFlagM(boolean active) {}
	public void onThreeTextsN(String type, String secondType, String event) {}
	public void onListN(ArrayList peopleList) {}
	public void onFlagN(boolean active) {}
	/** Special attention given (favorites:add:special): ADD_SPECIAL_FOCUS_RESULT with the user's jid and the code. */
	public void onAddSpecial(String jid, String bothVersion, String code) {
		// Same handling as onDelSpecial: the text code is put as it is, under
		// ADD_SPECIAL_FOCUS_RESULT.
		service.sendBroadcast(new Intent(Events.ADD_SPECIAL_FOCUS_RESULT).putExtra("jid", jid).putExtra("code", code));
	}
	public void onListO(ArrayList organizationList) {}
	public void onFlagO(boolean active) {}
	public void onThreeTextsP(String userJID, String photoId, String index) {}
	public void onListP(ArrayList arrayList) {}
	public void onFlagP(boolean active) {}
	public void onTextPairQ(String board, String token) {}
	public void onThreeTextsQ(String board, String image, String status) {}
	public void onListQ(ArrayList organizationInforList) {}
	public void onTextPairR(String text1, String text2) {}
	public void onListR(ArrayList organisationRankDetailsInfoList) {}
	public void onTextPairS(String userJID, String noticeEvent) {}
	public void onListS(ArrayList participantsTemList) {}
	public void onFlagS(boolean active) {}
	public void onListT(ArrayList centerIndexInfoList) {}
	public void onListU(ArrayList organisationActiveRankInfoList) {}
	public void onListW(ArrayList activityJoinList) {}
	public void onListX(ArrayList currentActivityList) {}
	public void onListY(ArrayList previewActivityList) {}
	public void onTextPairZ(String board, String token) {}
	/**
	 * The banner list is dropped like the values of the other empty callbacks; no screen is told
	 * of it.
	 */
	public void onAdBannerList(ArrayList banners) {}

	/** A brotherhood's result, handed to the screens in a "data" bundle as they read it. */
	private void sworn(Intimate intimate, String... actions) {
		// One Bundle holds the Intimate under "intimate" and is put into every intent. No
		// top-level "code" is added, so a caller that needs to pass a code puts it into the
		// Intimate first, as onExitSwornResult does.
		Bundle data = new Bundle();
		data.putSerializable("intimate", intimate);
		// With no actions, nothing is sent; the callers here pass from one to five.
		for (String action : actions) {
			service.sendBroadcast(new Intent(action).putExtra("data", data));
		}
	}

	/** A guild result whose error code came as text: "code" holds it, absent when there was none. */
	private static Intent orgResult(String action, String code) {
		Intent intent = new Intent(action);
		// Null and "" are treated alike and both leave "code" off, while "101" gives a String
		// "code" of "101".
		if (code != null && code.length() > 0) {
			intent.putExtra("code", code);
		}
		return intent;
	}

	/** A result broadcast of the marriage and wedding screens, with its code. */
	private static Intent result(String action, int code) {
		// Here "code" is an int extra, so receivers read it as an int; the text code from
		// orgResult would not be found under that type.
		return new Intent(action).putExtra("code", code);
	}
}
