/*
 * Declares the callbacks through which results reach an implementing class. Each is an abstract
 * void method, so data flows only into the implementer and nothing goes back to the caller. There
 * are no fields and no default methods, so the interface holds no shared state, and any concrete
 * implementer must define every method; adding one forces a change in each of them. Arguments are
 * strings, ints, booleans, one long, raw ArrayList and HashMap collections, and domain objects,
 * and many callbacks share a parameter list and differ only in name. The interface fixes no order
 * of calls.
 */
package net.calnovan;

import com.elvavan.cnmeach.datingmatches.pojo.DatingProfile;
import com.elvavan.cnmeach.newpack.plazanet.PlazaPriceList;
import com.elvavan.cnmeach.newpack.plazanet.Tweet;

import java.util.ArrayList;
import java.util.HashMap;

import net.dalrira.AttentionSetting;
import net.dalrira.Award;
import net.dalrira.AwardInfo;
import net.dalrira.Ball;
import net.dalrira.Bonus;
import net.dalrira.BuyPersonRecommendedBackground;
import net.dalrira.ChooiceCardInfo;
import net.dalrira.ConsumePackage;
import net.dalrira.DateRecords;
import net.dalrira.Fellow;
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
 * Every method is implicitly public and abstract, so the explicit public modifiers change nothing.
 * Nothing in any signature rules out null for a String, collection or domain object, so an
 * implementer gets no non-null guarantee from this declaration. Only the int, long and boolean
 * parameters are sure to hold a value.
 */
public interface XmppListener {
	/**
	 * Several callbacks share the signature (String, String). The compiler cannot catch a call sent
	 * to the wrong one, or one with title and info swapped.
	 */
	public void onCustomGiftBackground(String giftId, String backPic);

	/**
	 * The raw ArrayList fixes no element type. An implementer must cast each element, and a
	 * mismatched element shows up only as a ClassCastException at that cast, not at compile time.
	 * The same holds for every ArrayList parameter below.
	 */
	public void onChooiceCardWinners(ArrayList list);

	public void onLotterySuccess(String title, String info);

	public void onCustomGiftsList(ArrayList list);

	public void onOrganizationJoinAgreed(String jid, String code);

	public void onDatingChatFaces(ArrayList list);

	public void onOrganizationJoinRejected(String jid, String code);

	public void onDatingSceneBackgrounds(ArrayList list);

	public void onOrganizationOtherMessageTip(String itemId, String itemType);

	public void onLikePeopleList(ArrayList list);

	public void onNewPeopleList(ArrayList list);

	public void onOrganizationRecommendBackgrounds(ArrayList list);

	public void onPlazaFontTool(String color, String endTime);

	public void onEditPersonIntroResult(int code);

	/**
	 * Three ints come in a row, code, group and orgId. They are matched by position only, so their
	 * order here is the contract between caller and implementer.
	 */
	public void onHotVoiceMessages(int code, int group, int orgId, ArrayList tweets);

	/**
	 * The status comes first and the guest count second, both ints. For example, a call (0, 12,
	 * jid) means status 0 with 12 guests, while (12, 0, jid) would also compile.
	 */
	public void onWeddingGuestNumber(int statusCode, int guests, String jid);

	public void onHallOfFameLevel(int code, int level, ArrayList list);

	/**
	 * The parameters are statusCode then num. The int pair before the DateRecords is told apart
	 * only by position.
	 */
	public void onIntIntRecordsA(int statusCode, int num, DateRecords records);

	/**
	 * i1 and i2 carry no meaningful names, so the caller and the implementer must agree on their
	 * order outside this signature.
	 */
	public void onIntIntFlagListA(int i1, int i2, boolean flag, ArrayList list);

	public void onPlazaSendFlowerResult(int statusCode, Tweet tweet);

	public void onIntTextIntA(int statusCode, String extraTitle, int extraNum1);

	/**
	 * Three extraInfo strings follow the title. They are numbered, and only the numbers keep them
	 * apart.
	 */
	public void onIntFourTextA(int statusCode, String extraTitle,
			String extraInfo1, String extraInfo2, String extraInfo3);

	public void onUserEventA(int statusCode, String event, User user,
			int extraNum1, String extraTitle);

	public void onLocationList(int statusCode, ArrayList list);

	/**
	 * Four raw lists come in the fixed order styles, robes, rings, backs. Passing them in another
	 * order still compiles because all four have the same type.
	 */
	public void onMarryPropsList(int code, ArrayList styles, ArrayList robes,
			ArrayList rings, ArrayList backs);

	public void onGetMyProtectUserList(int statusCode, ArrayList list,
			ProtectInfo extraInfo);

	public void onStoneUserListResult(int statusCode, ArrayList list, Stone extraStone);

	public void onFlagListA(int statusCode, ArrayList list, boolean flag);

	public void onLoginReward(int statusCode, AwardInfo awardInfo);

	public void onConsumePackageA(int statusCode,
			ConsumePackage consumePackage);

	public void onRecordsA(int statusCode, DateRecords dateRecords);

	public void onSwornStatus(int statusCode, Fellow fellow);

	public void onLoginAwardResult(int statusCode,
			GetMissionAwardResult getMissionAwardResult);

	public void onGiftsA(int statusCode, Gifts gifts);

	public void onSwornWithFriend(int statusCode, Intimate mintimate);

	public void onFreeMagicCount(int statusCode, Magics magics);

	public void onIntimateFriend(int statusCode,
			MyIntimateFriend myIntimateFriend);

	public void onPlazaSenderList(int statusCode,
			PlazaSendFlowerInfo plazaSendFlowerInfo);

	public void onGetProtectInfo(int statusCode, ProtectInfo protectInfo,
			Stone extraStone);

	public void onMyLocation(int statusCode, RankLocation rankLocation);

	public void onLookStone(int statusCode, Stone stone);

	public void onUserA(int statusCode, User user);

	/**
	 * forced is a primitive boolean, so the caller must always supply true or false.
	 */
	public void onDivorce(int statusCode, boolean forced);

	/**
	 * The more flag sits second here, before the list. In onOrganizationFundsList it comes last,
	 * after the list, and onHallOfFameMembers puts the list first and the code second. An
	 * implementer moving code between them must follow each method's own order.
	 */
	public void onOrganizationBlackList(int statusCode, boolean more,
			ArrayList users);

	/**
	 * The ArrayList of protect entries comes with a separate ProtectInfo, agreeInfo, so one
	 * ProtectInfo can arrive outside the list.
	 */
	public void onGetProtectorList(int statusCode, boolean forced,
			ArrayList protectInfoList, ProtectInfo agreeInfo);

	/**
	 * onPriceListA and onOrganizationPlazaPriceList both take a single PlazaPriceList, so only the
	 * name shows which one is meant.
	 */
	public void onPriceListA(PlazaPriceList plazaPriceList);

	public void onOrganizationPlazaNewMessage(Tweet tweet);

	public void onLimitGift(String giftId, int count);

	/**
	 * Five ints in a row, int1 to int5, sit between the JID and the flag. Nothing but their
	 * position tells them apart.
	 */
	public void onSixIntsFlagA(String userJID, int int1, int int2, int int3,
			int int4, int int5, boolean intoChatRoom);

	public void onUserTextIntA(String event, int extraNum1, User user);

	public void onTextTextIntA(String event, String extraTitle, int extraNum1);

	public void onTextsListA(String event, String extraTitle1,
			String extraTitle2, int extraNum1, ArrayList list);

	public void onFourTextsA(String extraInfo1, String extraInfo2,
			String extraInfo3, String extraInfo4);

	public void onFourTextsListFlagA(String extraInfo1, String extraInfo2,
			String extraInfo3, String extraInfo4, ArrayList list,
			boolean flag, String extraTitle1);

	/**
	 * This callback takes nine parameters. The ints extraNum1 and extraNum2 come before myStatus,
	 * and extraNum3 comes after it, so a caller counting positions must skip that String.
	 */
	public void onTextListMixedA(
			String userJID,
			String msg,
			ArrayList userEvents,
			String extraTitle1,
			String extraTitle2,
			int extraNum1,
			int extraNum2,
			String myStatus, int extraNum3);

	public void onTextRecordsA(String event, String extraTitle,
			DateRecords dateRecords);

	public void onUserPhotos(String jid, ArrayList list);

	public void onListIntA(ArrayList list, int int1);

	public void onHallOfFameMembers(ArrayList list, int code, boolean more);

	public void onListTextA(ArrayList dateProfileList, String info);

	public void onListTextPairA(ArrayList dateProfileList, String title,
			String info);

	/**
	 * The two raw lists sit in the first and fourth positions with strings between them, and the
	 * two titles are separated by the giftList argument.
	 */
	public void onListTextsListA(ArrayList cardFlipStatusList, String extraInfo,
			String extraTitle1, ArrayList giftList, String extraTitle2);

	public void onListThreeTextsA(ArrayList dates, String extraTitle1,
			String extraTitle2, String extraInfo1);

	public void onListTextFlagA(ArrayList sendedMessagesList,
			String sendMessageFrom, boolean actLike, String speechId);

	/**
	 * The two lists are named only arrayList and arrayList2, so their roles are fixed by position
	 * alone.
	 */
	public void onTwoListsTextA(ArrayList arrayList, ArrayList arrayList2, String extraInfo1);

	public void onAdvanceSearchResult(ArrayList users, ArrayList matchZodiacList, String extraInfo1,
			boolean more);

	public void onTwoListsFlagTextA(ArrayList arrayList, ArrayList arrayList2, boolean intoChatRoom,
			String oppositeJID);

	/**
	 * All three parameters are raw ArrayLists, so any order of arguments compiles.
	 */
	public void onThreeListsA(ArrayList arrayList, ArrayList arrayList2, ArrayList list);

	public void onThreeListsFlagIntA(ArrayList arrayList, ArrayList arrayList2, ArrayList arrayList3,
			boolean canSendMessage, int scoreAllow);

	public void onPropListA(ArrayList propList, Prop extraProp, int extraNum1, boolean actLike);

	/**
	 * The HashMap is raw, so its key and value types are not fixed here and an implementer must
	 * cast both on each read.
	 */
	public void onMapA(HashMap dateProfileMap);

	public void onMyAttentionSetting(AttentionSetting attentionSetting);

	/**
	 * onBallTextA and onBallTextB have identical parameter types and names, (Ball ball, String
	 * info), and only the method name distinguishes them.
	 */
	public void onBallTextA(Ball ball, String info);

	public void onBallTextPairA(Ball ball, String title, String info);

	public void onBuyRecommendedBackgroundResult(
			BuyPersonRecommendedBackground buyPersonRecommendedBackground);

	public void onChooiceCardJoin(ChooiceCardInfo chooiceCardInfo);

	public void onConsumePackageB(ConsumePackage consumePackage);

	public void onRecordsB(DateRecords dateRecords);

	public void onFlowerballTrendAdded(
			FlowerballTrendsGetItem flowerballTrendsGetItem);

	public void onCustomGiftDetail(Gifts gifts);

	public void onGoldEggA(GoldEgg goldEgg);

	public void onSwornName(Intimate mintimate);

	public void onSwornRedPacket(Intimate mintimate, Bonus bonus);

	/**
	 * From here through onWeddingYesIDo, most object-bearing callbacks take the object first and
	 * the int code last, the reverse of the status-first order above. For example, the call is
	 * onWeddingStatus(info, code), not (code, info).
	 */
	public void onJoinWedding(JoinWeddingInfo joinWeddingInfo, int code);

	public void onLoveHome(LoveHomeInfo loveHomeInfo, int code);

	public void onActivityVote(
			MainPageActivityVote mainPageActivityVoteOptionList);

	public void onMarryInfo(MarryInfo marryInfo, int code);

	public void onMessageA(Message message, String oposite);

	public void onApprenticeStatusA(
			MyMasterAndApprenticeStatus mMyMasterAndApprenticeStatus,
			boolean actLike);

	public void onUpdatedInfoA(MyUpdatedInfo myUpdatedInfo);

	public void onOrganizationJoinSuccess(Organization organization);

	public void onOrganizationAllRank(
			OrganizationAllRank organizationRankDetailsInfoList);

	public void onOrganizationInfo(OrganizationInfor organizationInfor);

	public void onOrganizationActiveRank(
			OrganizationRankDetailsActive organizationRankDetailsActive);

	public void onOrganizationHotRank(
			OrganizationRankDetailsHot organizationRankDetailsHot);

	public void onOrganizationJoinRequest(OrganizationReq organizationReq, int reqCount);

	public void onOrganizationTouTiaoRequest(
			OrganizationRequestTouTiao organizationRequestTouTiao);

	public void onOrganizationTouTiaoThemes(
			OrganizationTouTiaoThemes organizationTouTiaoThemes);

	public void onRechargeA(RechargeInfo rechargeInfo);

	public void onSceneA(SceneInfo sceneInfo);

	public void onServerInfoA(ServerInfo serverInfo);

	public void onWeddingRingChanged(WeddingChangeRingInfo weddingChangeRingInfo,
			int code);

	public void onWeddingChatMessage(WeddingChatMsgInfo weddingChatMsgInfo, int code);

	public void onWeddingGiftInfo(WeddingGiftInfo weddingGiftInfo, int code);

	public void onWeddingHistory(WeddingHistoryMsgInfo weddingHistoryMsgInfo,
			int code);

	public void onWeddingGiftForGuest(
			WeddingSendGiftForGuestInfo weddingSendGiftForGuestInfo, int code);

	public void onWeddingGiftForCouple(
			WeddingSendGiftForHusbandAndWifeInfo weddingSendGiftForHusbandAndWifeInfo, int code);

	public void onWeddingStatus(WeddingStatusInfo weddingStatusInfo, int code);

	public void onWeddingRedPacketAndSugar(
			WeddingTakeRedPacketAndSugar weddingTakeRedPacketAndSugar, int code);

	public void onWeddingYesIDo(WeddingYesIDoInfo weddingYesIDoInfo, int code);

	/**
	 * The boolean leads here, followed by three strings. This differs from the status-int-first
	 * callbacks above.
	 */
	public void onFlagThreeTextsA(boolean hasBalance, String userJID,
			String info1, String info2);

	/**
	 * Booleans sit at both ends, actLike first and active last, with five strings between them.
	 */
	public void onFlagSixTextsA(boolean actLike, String userJID,
			String oppositeJID, String extraTitle1, String extraTitle2,
			String extraTitle3, boolean active);

	/**
	 * The list comes with a separate single Award and a second boolean. Both booleans are
	 * primitives and are always set.
	 */
	public void onAwardListA(boolean actLike, ArrayList awardList, Award award,
			boolean hasBagSpaceForAward);

	public void onFlagRecordsA(boolean isProtect, DateRecords dateRecords, int times);

	/**
	 * onApprenticeInfoA and onApprenticeInfoB both take (boolean, MasterAndApprenticeInformation,
	 * String), so their names are the only distinction.
	 */
	public void onApprenticeInfoA(boolean actLike, MasterAndApprenticeInformation mMasterAndApprenticeInformation,
			String oppositeJID);

	public void onOrganizationDissolved(String orgId);

	public void onOrganizationExited();

	public void onPlazaExit(String group);

	/**
	 * This callback and onAD, onAJ, onAK, onAL, onAM, onAQ and onOrganizationExited take no
	 * arguments. An implementer can act only on the fact that the call happened.
	 */
	public void onAC();

	public void onTextAC(String msg);

	public void onAD();

	/**
	 * onTextAD, onTextAE, onTextAG, onTextAH, onTextAL, onTextAQ and onTextAW each take a single
	 * String named userJID, and only the letters in their names separate them.
	 */
	public void onTextAD(String userJID);

	public void onTextAE(String userJID);

	public void onTextAG(String userJID);

	public void onTextAH(String userJID);

	/**
	 * onTextAI, onTextAJ and onTextAK each take a single chatRoom String.
	 */
	public void onTextAI(String chatRoom);

	public void onAJ();

	public void onTextAJ(String chatRoom);

	public void onAK();

	public void onTextAK(String chatRoom);

	public void onAL();

	public void onTextAL(String userJID);

	public void onAM();

	public void onTextAM(String event);

	public void onTextAN(String msg);

	public void onTextAO(String result);

	public void onTextAP(String msg);

	public void onAQ();

	public void onTextAQ(String userJID);

	public void onTextAW(String userJID);

	public void onPublishNoticeResult(int status);

	public void onSwornCondition(int code, int exp, String hotDegree);

	/**
	 * onIntThreeTextsB and onIntThreeTextsC both take (int, String, String, String), with
	 * different parameter names in each.
	 */
	public void onIntThreeTextsB(int extraNum1, String ballType, String ballFrom, String ballName);

	public void onOrganizationVipList(int popularity, ArrayList personTaskInfoList);

	public void onOrganizationFundsList(int code, ArrayList members,
			boolean more);

	/**
	 * This has the same types as onConsumePackageA and onConsumePackageD, (int, ConsumePackage).
	 * The int is named extraNum1 here, statusCode in A and pageSize in D.
	 */
	public void onConsumePackageC(int extraNum1, ConsumePackage buyPack);

	public void onGiftsC(int extraNum1, Gifts gifts);

	public void onCancelSwornInviteResult(int code, Intimate intimate);

	public void onIntimateFriends(int extraNum1, MyIntimateFriend friends);

	public void onSetRankLocationResult(int code, RankLocation rankLocation);

	public void onMadeStone(int code, Stone stone);

	public void onRemoveProtectResult(int code, boolean protectedFlag);

	public void onMyDatingProfile(DatingProfile datingProfile);

	public void onOrganizationPlazaPriceList(PlazaPriceList plazaPriceList);

	public void onTweetC(Tweet tweet);

	public void onTextIntB(String userJID, int extraNum1);

	/**
	 * timeLeft is the only long parameter in the interface, so values beyond the int range arrive
	 * without narrowing.
	 */
	public void onTextLongB(String address, long timeLeft);

	public void onPlazaAnimationState(String extraTitle1, String extraInfo1, int extraNum1);

	public void onOrganizationJoined(String code, boolean passed);

	/**
	 * This has the same signature as onCustomGiftsList, and only the name tells them apart. A call
	 * aimed at the other one compiles. The same is true of onListC2, onListD2, onListE2, onListF2
	 * and onListG2 against their counterparts.
	 */
	public void onLuckHearts(ArrayList stepList);

	public void onListTextB(ArrayList inventoryList, String versionHash);

	public void onListTextPairB(ArrayList specialNumList, String userJID,
			String image);

	/**
	 * The types match onListTextFlagA exactly, (ArrayList, String, boolean, String).
	 */
	public void onListTextFlagB(ArrayList obtainPackOfList,
			String noticeEvent, boolean actLike, String userAJID);

	/**
	 * The types (ArrayList, boolean) match onGlobalGlamourRank and onGlobalPopularRank, which also
	 * name the flag hasMore, as well as onListFlagE through onListFlagH.
	 */
	public void onFlowerballTrends(ArrayList trends, boolean hasMore);

	public void onAttentionSettingResult(AttentionSetting mAttentionSetting);

	public void onBallTextB(Ball ball, String info);

	public void onChooiceCardResult(ChooiceCardInfo chooiceCardInfo);

	/**
	 * onRecordsB through onRecordsH each take a single DateRecords, seven callbacks told apart
	 * only by their final letter.
	 */
	public void onRecordsC(DateRecords dateRecords);

	public void onGiftsD(Gifts gifts);

	public void onGoldEggB(GoldEgg goldegg);

	/**
	 * This is one of seven callbacks that take only an Intimate. The others are onSwornName,
	 * onSwornRank, onSwornBroken, onSwornStyle, onSwornComplete and onSwornDetails.
	 */
	public void onJinLanPu(Intimate intimate);

	public void on360Reward(boolean received);

	public void onFlagTextPairB(boolean actLike, String userJID,
			String extraInfo1);

	public void onApprenticeInfoB(boolean hasNotBeenElected, MasterAndApprenticeInformation mMasterAndApprenticeInformation,
			String modifyMyMasterAndApprenticeUserJID);

	/**
	 * Five primitive booleans are matched by position alone, so every flag is always set and a
	 * swapped pair still compiles.
	 */
	public void onFiveFlagsB(boolean isProtect2, boolean alreadyOnTop, boolean hasNotBeenElected, boolean exceedMaxNum,
			boolean propNotExists);

	public void onSendLoveMsgResult(int statusCode);

	public void onInviteUserToOrgResult(int code, String jid);

	public void onHugOrKissResult(int code, String user, String type);

	public void onIntThreeTextsC(int totalCount, String from, String voiceHash, String image);

	public void onRecommendOrgList(int statusCode, ArrayList orgs);

	public void onConsumePackageD(int pageSize, ConsumePackage buyPack);

	public void onGiftsE(int pageSize, Gifts gifts);

	public void onAddSwornMemberResult(int code, Intimate intimate);

	/**
	 * onTextTextIntC and onTextTextIntD share both types and parameter names, (extraInfo1,
	 * extraInfo2, extraNum1).
	 */
	public void onTextTextIntC(String extraInfo1, String extraInfo2, int extraNum1);

	public void onFourTextsC(String task, String url, String cover, String noticeEvent);

	public void onTextListC(String session, ArrayList sendResultList);

	public void onListC2(ArrayList personTaskInfoList);

	public void onListTextPairC(ArrayList personTaskList, String dateSpeechHash,
			String speech);

	public void onGlobalGlamourRank(ArrayList rankingUsers, boolean hasMore);

	public void onRecordsD(DateRecords dateRecords);

	public void onGiftsF(Gifts gifts);

	public void onSwornRank(Intimate mintimate);

	public void onFlagC(boolean status);

	public void onFlagTextC(boolean explosive, String body);

	public void onFlagTextPairC(boolean hasPermission, String extraInfo1, String extraInfo2);

	public void onUseProtectResult(int code);

	public void onRemoveOrganizationBlackListResult(int code, String jid);

	public void onLockLoveBall(int code, String ballId, String jid);

	public void onExitSwornResult(int code, Intimate intimate);

	public void onTextIntD(String extraInfo1, int extraNum1);

	public void onTextTextIntD(String extraInfo1, String extraInfo2, int extraNum1);

	/**
	 * This has four Strings in the order userJID, gifName, gifPath, msg. onFourTextsE has the same
	 * types but moves msg to second place, so calls copied between the two must reorder the
	 * arguments.
	 */
	public void onFourTextsD(String userJID, String gifName, String gifPath, String msg);

	public void onListD2(ArrayList speeches);

	public void onGlobalPopularRank(ArrayList rankingUsers, boolean hasMore);

	public void onRecordsE(DateRecords dateRecords);

	public void onSwornBroken(Intimate intimate);

	public void onFlagD(boolean status);

	public void onFlagTextPairD(boolean hasPermission, String body, String extraTitle1);

	public void onGetInvicationResult(int status);

	public void onUpgradeProtectLevelResult(int code, String newLevel);

	public void onPlazaVoicePraiseResult(int code, String msgId, String orgId);

	public void onAgreeOrRefuseSwornResult(int code, Intimate intimate);

	/**
	 * The order here is userJID, msg, gifName, gifPath.
	 */
	public void onFourTextsE(String userJID, String msg, String gifName, String gifPath);

	public void onTextFlagE(String body, boolean actLike);

	public void onListE2(ArrayList dressInfoList);

	public void onListFlagE(ArrayList giftList, boolean hideMine);

	public void onBallE(Ball ball);

	public void onRecordsF(DateRecords dateRecords);

	public void onSwornStyle(Intimate mintimate);

	public void onFlagE(boolean success);

	public void onIntF(int result);

	public void onAddOrganizationBlackListResult(int result, String extraInfo1);

	public void onGetTaskShareText(int result, String task, String url);

	public void onListF2(ArrayList arrayList);

	/**
	 * The parameter list (ArrayList plazaSendFlowerInfoList, boolean success) is identical, names
	 * included, to onListFlagH.
	 */
	public void onListFlagF(ArrayList plazaSendFlowerInfoList, boolean success);

	public void onRecordsG(DateRecords dateRecords);

	public void onSwornComplete(Intimate intimate);

	public void onFlagF(boolean success);

	public void onIntG(int pageIndex);

	/**
	 * The types (int, String body) match onIntTextK, which names the int result instead of
	 * pageIndex.
	 */
	public void onOrgPlazaShutUp(int pageIndex, String body);

	/**
	 * The types and the last two names, task and url, match onGetTaskShareText, and only the first
	 * int's name differs.
	 */
	public void onIntTextPairG(int pageIndex, String task, String url);

	public void onListG2(ArrayList chooiceCardPasswordInfoList);

	public void onListFlagG(ArrayList exchangesRecordsList,
			boolean doActLike);

	public void onRecordsH(DateRecords dateRecords);

	public void onSwornDetails(Intimate intimate);

	public void onFlagG(boolean activeLike);

	public void onIntH(int statusCode);

	public void onSendWeddingChatResult(int statusCode, String msgId);

	public void onListH(ArrayList arrayList);

	public void onListFlagH(ArrayList plazaSendFlowerInfoList, boolean success);

	/**
	 * onFlagH, onFlagI, onFlagJ, onFlagL, onFlagM, onFlagN, onFlagO, onFlagP and onFlagS each take
	 * one boolean named active.
	 */
	public void onFlagH(boolean active);

	public void onIntI(int n);

	/**
	 * onAddSpecial has the identical parameter list (jid, bothVersion, code), so a call meant for
	 * one compiles against the other.
	 */
	public void onDelSpecial(String jid, String bothVersion, String code);

	public void onListI(ArrayList userList);

	public void onFlagI(boolean active);

	public void onListJ(ArrayList result);

	public void onFlagJ(boolean active);

	/**
	 * This takes a single int, as do onWeddingExit, onIntF through onIntI, onIntM and several
	 * result callbacks above.
	 */
	public void onWeddingFinish(int result);

	public void onIntTextK(int result, String body);

	public void onOrganizationKickout(String jid, String orgId, String code);

	public void onListK(ArrayList inventoryAllPropList);

	public void onFlagK(boolean success);

	public void onWeddingExit(int status);

	/**
	 * onThreeTextsL and onThreeTextsP both take (String, String, String) in the same
	 * named order. Only the method name separates them.
	 */
	public void onThreeTextsL(String userJID, String photoId, String index);

	public void onListL(ArrayList datingStatisticsViewInfoList);

	public void onFlagL(boolean active);

	public void onIntM(int status);

	public void onProtectPriceList(ArrayList protectGroup);

	public void onFlagM(boolean active);

	public void onThreeTextsN(String type, String secondType, String event);

	public void onListN(ArrayList peopleList);

	public void onFlagN(boolean active);

	public void onAddSpecial(String jid, String bothVersion, String code);

	public void onListO(ArrayList organizationList);

	public void onFlagO(boolean active);

	public void onThreeTextsP(String userJID, String photoId, String index);

	public void onListP(ArrayList arrayList);

	public void onFlagP(boolean active);

	/**
	 * onTextPairZ repeats this exact parameter list, (board, token), and onThreeTextsQ also starts
	 * with board.
	 */
	public void onTextPairQ(String board, String token);

	public void onThreeTextsQ(String board, String image, String status);

	public void onListQ(ArrayList organizationInforList);

	public void onTextPairR(String text1, String text2);

	public void onListR(ArrayList organisationRankDetailsInfoList);

	public void onTextPairS(String userJID, String noticeEvent);

	public void onListS(ArrayList participantsTemList);

	public void onFlagS(boolean active);

	public void onListT(ArrayList centerIndexInfoList);

	public void onListU(ArrayList organisationActiveRankInfoList);

	public void onListW(ArrayList activityJoinList);

	public void onListX(ArrayList currentActivityList);

	public void onListY(ArrayList previewActivityList);

	public void onTextPairZ(String board, String token);

	/**
	 * Like every ArrayList callback here, this takes a raw ArrayList, so the element type is left
	 * to the implementer to cast.
	 */
	public void onAdBannerList(ArrayList banners);

}
