/*
 * Declares a callback contract whose methods all return void, so data moves one way, from the
 * caller into the implementer through arguments, and nothing comes back. Most method names spell
 * out their parameter types, and many methods share identical parameter lists, so the method
 * chosen is often the only thing that tells an implementer which event fired. Lists and maps
 * arrive as raw ArrayList and HashMap, which leaves element types to an agreement between caller
 * and implementer that the compiler does not check. No method has a default body, so any
 * implementing class must supply every method, even the ones it ignores.
 */
package net.calnovan;

import android.graphics.Bitmap;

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
 * Implementers inherit no behaviour from here. Because none of these methods is declared default,
 * adding a method breaks every implementing class until that class adds a body, and renaming one
 * breaks every caller as well as every implementer.
 */
public interface XmppEventsListener {

    /**
     * A single String is the only input. The signature does not rule out null or empty text, so
     * those values reach the implementer as they are unless the caller filters them first.
     */
    void notifyStr(String source);

    /**
     * The list is a raw ArrayList, so the compiler records no element type. An implementer that
     * casts an element to the wrong class fails with ClassCastException at that cast, not at this
     * call, and a null list fails only when it is first dereferenced.
     */
    void notifyList(ArrayList source);

    void notifyStrB(String source);

    void notifyListC(ArrayList source);

    void notifyStrD(String source);

    void notifyListD(ArrayList source);

    /**
     * Takes no arguments, so the call itself is the whole message. Any data the implementer needs
     * in response must already be held in its own state.
     */
    void notifyNoArgE();

    void notifyStrE(String location);

    void notifyListE(ArrayList locations);

    void notifyNoArgF();

    void notifyStrF(String text);

    void notifyListF(ArrayList messages);

    void notifyListG(ArrayList lists);

    void notifyNoArgH();

    void notifyListI(ArrayList lists);

    void notifyListJ(ArrayList lists);

    void notifyListK(ArrayList lists);

    void notifyListL(ArrayList tweets);

    /**
     * Three int values come before the list. Because they share a type, a caller that passes them
     * in the wrong order still compiles, so the positions value1, value2 and apprenticesCount are
     * the only contract between the two sides.
     */
    void notifyIntIntIntList(int value1, int value2, int apprenticesCount, ArrayList source);

    void notifyIntIntStr(int value1, int value2, String masterId);

    void notifyIntIntList(int value1, int value2, ArrayList source);

    /**
     * Has the same int, int shape as notifyIntIntList and notifyIntIntStr just above; only the
     * third parameter type and the method name separate the three.
     */
    void notifyIntIntRecords(int value1, int value2, DateRecords records);

    void notifyIntIntBoolList(int action, int i, boolean isBuy, ArrayList logs);

    /**
     * The Bitmap is passed by reference, so the implementer works on the same object the caller
     * holds. Any change made to it on one side is visible on the other.
     */
    void notifyIntBitmap(int index, Bitmap userImg);

    void notifyIntTweet(int index, Tweet tweet);

    void notifyIntStr(int value, String ongrid);

    void notifyIntStrInt(int count, String jid, int gender);

    void notifyIntStrStr(int action, String notificationId, String desc);

    /**
     * The two ints, userNum and retCode, are primitives and always carry a value. The two Strings
     * and the User twelveConst can each be null.
     */
    void notifyIntStrUserIntStr(int userNum, String method, User twelveConst, int retCode, String status);

    void notifyIntList(int index, ArrayList source);

    /**
     * Four raw lists follow the int in a fixed order: prop, stone, fellow, gift. They share one
     * type, so an implementer can tell them apart only by position, and swapping two of them at a
     * call site goes unnoticed by the compiler.
     */
    void notifyIntFourLists(int index, ArrayList prop, ArrayList stone, ArrayList fellow, ArrayList gift);

    void notifyIntListProtect(int index, ArrayList userNames, ProtectInfo pi);

    void notifyIntListStone(int index, ArrayList datas, Stone stones);

    void notifyIntListBool(int index, ArrayList userNames, boolean protect);

    void notifyIntAward(int value, AwardInfo info);

    void notifyIntConsume(int value, ConsumePackage info);

    void notifyIntRecords(int value, DateRecords records);

    void notifyIntFellow(int value, Fellow fellow);

    void notifyIntMissionResult(int index, GetMissionAwardResult result);

    void notifyIntGifts(int value, Gifts gifts);

    /**
     * Has the same parameter types as notifyIntIntimateB, notifyIntIntimateC, notifyIntIntimateD
     * and notifyIntIntimateE. Arguments alone cannot tell these calls apart; which one runs
     * depends entirely on the method name the caller picks.
     */
    void notifyIntIntimate(int value, Intimate intimate);

    void notifyIntMagics(int value, Magics magics);

    void notifyIntIntimateFriend(int value, MyIntimateFriend myIntimateFriend);

    void notifyIntFlowerInfo(int count, PlazaSendFlowerInfo info);

    void notifyIntProtectStone(int index, ProtectInfo pi, Stone stones);

    void notifyIntRank(int value, RankLocation rank);

    void notifyIntStone(int value, Stone stone);

    void notifyIntUser(int value, User user);

    /**
     * The boolean is a primitive, so this call always delivers true or false, never an absent
     * value.
     */
    void notifyIntBool(int index, boolean payload);

    void notifyIntBoolList(int index, boolean buy, ArrayList logs);

    /**
     * Pairs a boolean with a raw list and a ProtectInfo. Of these, only the int and the boolean
     * are guaranteed to be present.
     */
    void notifyIntBoolListProtect(int index, boolean isStone, ArrayList demons,
                                  ProtectInfo pi);

    /**
     * The callbacks from here through notifyRecords each take one object reference and nothing
     * else. That reference may be null, and nothing in these signatures says whether it can be.
     */
    void notifyDating(DatingProfile profile);

    void notifyPriceList(PlazaPriceList priceList);

    void notifyTweet(Tweet tweet);

    void notifyStrInt(String str, int value);

    void notifyStrIntUser(String from, int value, User payuser);

    void notifyStrStrInt(String jid, String list, int value);

    void notifyStrStrStrIntList(String userNumber, String mode,
                                String notificationId, int count, ArrayList source);

    /**
     * Takes seven arguments: five Strings, one raw list and one boolean. Because the four leading
     * Strings share a type, their order (number, time, timeDescribe, content) must match exactly
     * between caller and implementer.
     */
    void notifyStrStrStrStrListBoolStr(String number, String time,
                                       String timeDescribe, String content, ArrayList pictures, boolean canReward, String rewardFrom);

    /**
     * With nine positional parameters, including two adjacent ints, praiseCount and commentsCount,
     * swapping arguments compiles silently. The parameter names are the only guide to which value
     * goes where.
     */
    void notifyStrStrListStrStrIntIntStrInt(String username, String userid, ArrayList commentsList,
                                            String headPhotoImage, String content, int praiseCount, int commentsCount,
                                            String userGender, int identity);

    void notifyStrStrRecords(String owner, String participant,
                             DateRecords records);

    void notifyStrList(String str, ArrayList flows);

    void notifyStrBool(String str, boolean flag);

    /**
     * The int and the boolean that follow the list are always present, even when the list
     * reference is null.
     */
    void notifyListIntBool(ArrayList tweets, int canzhan, boolean lingjiang);

    void notifyListStr(ArrayList tweets, String source);

    void notifyListStrStr(ArrayList source, String picUrl1, String picUrl2);

    void notifyListStrStrStr(ArrayList source, String l1, String l2, String l3);

    void notifyListStrStrListStr(ArrayList source, String num,
                                 String imageUrl, ArrayList comments, String time);

    void notifyListListStr(ArrayList source, ArrayList likers,
                           String requestID);

    void notifyListListStrBool(ArrayList source, ArrayList likers,
                               String requestID, boolean isMe);

    /**
     * Takes three raw lists whose roles are distinguished only by position (source, source2,
     * source3). Their element types may differ, and nothing here checks them.
     */
    void notifyThreeLists(ArrayList source, ArrayList source2,
                          ArrayList source3);

    void notifyThreeListsBoolInt(ArrayList goodFriends, ArrayList friendsNames,
                                 ArrayList applyUsers, boolean advance, int applyCount);

    void notifyListListBoolStr(ArrayList goodFriends,
                               ArrayList friendsNames, boolean advance, String orgId);

    void notifyListPropIntBool(ArrayList source, Prop prop, int count,
                               boolean directSend);

    /**
     * The map is a raw HashMap, so key and value types are unchecked. A HashMap may also hold a
     * null key and null values, which means a get that returns null does not prove that a key is
     * absent; containsKey settles that.
     */
    void notifyMap(HashMap joinChatRooms);

    void notifyAttention(AttentionSetting setting);

    void notifyBall(Ball ball);

    void notifyBallStr(Ball ball, String str);

    void notifyBallStrStr(Ball ball, String nickName, String content);

    void notifyBackgroundPurchase(BuyPersonRecommendedBackground background);

    void notifyCardInfo(ChooiceCardInfo info);

    void notifyConsume(ConsumePackage consume);

    /**
     * notifyRecordsB, C, D, E, F and G further down take exactly the same single DateRecords
     * parameter as this method. Only the method name separates them.
     */
    void notifyRecords(DateRecords records);

    void notifyFlowerballItem(FlowerballTrendsGetItem item);

    void notifyGoldEgg(GoldEgg goldEgg);

    void notifyIntimate(Intimate intimate);

    /**
     * Takes two objects, and either one may be null independently of the other. Checking one
     * reference says nothing about the other.
     */
    void notifyIntimateBonus(Intimate intimate, Bonus bonus);

    /**
     * Each of the next three callbacks pairs one info object with an int. The int always carries a
     * value, whereas the object reference may be null.
     */
    void notifyJoinWedding(JoinWeddingInfo info, int value);

    void notifyLoveHome(LoveHomeInfo info, int value);

    void notifyVote(MainPageActivityVote vote);

    void notifyMarry(MarryInfo info, int value);

    void notifyMessage(Message msg);

    /**
     * The boolean isMaster travels with the status object as a primitive, so it is always defined,
     * even when masOrApp is null.
     */
    void notifyApprenticeStatus(MyMasterAndApprenticeStatus masOrApp, boolean isMaster);

    void notifyOrganization(Organization organization);

    void notifyOrgAllRank(OrganizationAllRank allRank);

    void notifyOrgInfo(OrganizationInfor info);

    void notifyOrgActiveRank(OrganizationRankDetailsActive activeRank);

    void notifyOrgHotRank(OrganizationRankDetailsHot hotRank);

    /**
     * The int orgLv is passed as its own argument alongside the request object, so it is available
     * even when req is null.
     */
    void notifyOrgRequest(OrganizationReq req, int orgLv);

    void notifyOrgTouTiaoRequest(OrganizationRequestTouTiao req);

    void notifyOrgTouTiaoThemes(OrganizationTouTiaoThemes themes);

    void notifyRecharge(RechargeInfo info);

    void notifyServer(ServerInfo info);

    /**
     * Has the same ServerInfo type as notifyServer but adds an int errorCode, so implementers of
     * the two methods receive different amounts of information about the same kind of object.
     */
    void notifyServerInt(ServerInfo info, int errorCode);

    /**
     * All nine wedding callbacks from here through notifyWeddingVow pair one info object with an
     * int errorCode. The code never restricts the range of that int, and the primitive is always
     * present even when info is null.
     */
    void notifyWeddingRing(WeddingChangeRingInfo info, int errorCode);

    void notifyWeddingChat(WeddingChatMsgInfo info, int errorCode);

    void notifyWeddingGift(WeddingGiftInfo info, int errorCode);

    void notifyWeddingHistory(WeddingHistoryMsgInfo info, int errorCode);

    void notifyWeddingGuestGift(WeddingSendGiftForGuestInfo info, int errorCode);

    void notifyWeddingCoupleGift(WeddingSendGiftForHusbandAndWifeInfo info, int errorCode);

    void notifyWeddingStatus(WeddingStatusInfo info, int errorCode);

    void notifyWeddingRedPacket(WeddingTakeRedPacketAndSugar info, int errorCode);

    void notifyWeddingVow(WeddingYesIDoInfo info, int errorCode);

    void notifyBoolStr(boolean isMyRoom, String roomId);

    void notifyBoolStrStrStr(boolean success, String msg, String maxString,
                             String targetId);

    /**
     * Has five String parameters in a row, msg through sponsorInfo, followed by a boolean. Any
     * mix-up in their order still compiles, so callers must keep the order shown.
     */
    void notifyBoolStrFourBool(boolean isSucess, String msg,
                               String messageId, String label, String address, String sponsorInfo,
                               boolean canChangeType);

    void notifyBoolRecordsInt(boolean isSucess, DateRecords records, int recordId);

    void notifyBoolApprenticeInfo(boolean isSuccess, MasterAndApprenticeInformation info,
                                  String msg);

    /**
     * From here on, many methods end in B and repeat parameter lists used earlier. For example,
     * this method and notifyIntStrB share shapes with notifyIntIntStr and notifyIntStr, so the
     * suffix is what keeps their names distinct.
     */
    void notifyIntIntStrB(int index, int index1, String msg);

    void notifyIntStrB(int index, String str);

    void notifyIntStrStrB(int index, String msg, String counts);

    void notifyIntStrStrStrB(int partIndex, String fling, String data, String extra);

    void notifyIntFourStrB(int size, String bodyUse, String hatPart1, String hatSrc, String wearedBg);

    void notifyIntListB(int index, ArrayList data);

    void notifyIntListBoolB(int size, ArrayList demons, boolean eight);

    void notifyIntConsumeB(int count, ConsumePackage info);

    void notifyIntGiftsB(int index, Gifts gifts);

    void notifyIntIntimateB(int index, Intimate intimate);

    void notifyIntIntimateFriendB(int count, MyIntimateFriend myIntimateFriend);

    void notifyIntRankB(int value, RankLocation ranks);

    void notifyIntStoneB(int index, Stone stone);

    void notifyIntBoolB(int value, boolean checkToggle);

    void notifyPriceListB(PlazaPriceList priceList);

    void notifyTweetB(Tweet tweet);

    void notifyStrIntB(String str, int r);

    /**
     * Takes five int arguments in a row. A value sent to the wrong slot is never reported by the
     * compiler, so the order qqstu, qqincom, qqmar, qqage, qqblood is binding.
     */
    void notifyStrFiveIntBoolB(String qqjob, int qqstu, int qqincom, int qqmar, int qqage, int qqblood,
                               boolean working);

    void notifyStrStrIntB(String str, String userNumber, int index);

    void notifyStrStrStrB(String gameid,
                          String personid, String status);

    void notifyStrFourStrB(String flingJid, String actionId,
                           String play, String images);

    void notifyStrListB(String jid, ArrayList tags);

    void notifyStrBoolB(String echoId, boolean ok);

    void notifyListIntB(ArrayList message, int whichwall);

    void notifyListStrB(ArrayList data, String message);

    void notifyListStrStrB(ArrayList source, String str1, String str2);

    void notifyListStrBoolStrB(ArrayList source, String str, boolean isRunning, String trending);

    /**
     * The boolean totalCount is a primitive and cannot be null, even though the list before it may
     * be.
     */
    void notifyListBoolB(ArrayList source, boolean totalCount);

    void notifyAttentionB(AttentionSetting attentionSetting);

    void notifyCardInfoB(ChooiceCardInfo choiceCard);

    void notifyRecordsB(DateRecords dateRecords);

    void notifyGoldEggB(GoldEgg egg);

    void notifyIntimateB(Intimate intimate);

    void notifyUpdatedInfo(MyUpdatedInfo updateInfo);

    void notifyScene(SceneInfo sceneInfo);

    /**
     * The two booleans, isUpdate and isAdd, sit on either side of the raw list and the Award. Both
     * are always present, whatever the list and object references hold.
     */
    void notifyBoolListAwardBool(boolean isUpdate, ArrayList awardList, Award canAward, boolean isAdd);

    void notifyBoolApprenticeInfoB(boolean isSuccess,
                                   MasterAndApprenticeInformation info, String msg);

    void notifyBoolStrStrB(boolean success, String id, String msg);

    void notifyBoolStrStrStrB(boolean isSuccess, String msg, String rankIndex,
                              String popularity);

    /**
     * Five positional booleans with no other context. Each combination of true and false is a
     * distinct input, 32 in all, and only the argument order distinguishes one flag from another.
     */
    void notifyFiveBools(boolean one, boolean two, boolean three, boolean four, boolean five);

    /**
     * Begins the C family, which reuses shapes from the unsuffixed and B methods. notifyIntListC,
     * for instance, matches notifyIntList and notifyIntListB parameter for parameter.
     */
    void notifyIntListC(int index, ArrayList data);

    void notifyIntConsumeC(int index, ConsumePackage data);

    void notifyIntGiftsC(int index, Gifts gifts);

    void notifyIntIntimateC(int index, Intimate intimate);

    void notifyIntStrC(int index, String all);

    void notifyIntStrStrC(int pos, String status, String msg);

    void notifyIntFourStrC(int pos, String url, String title, String description, String html);

    void notifyIntC(int value);

    void notifyStrIntC(String str, int index);

    /**
     * Uses a long rather than an int for when, so values beyond the int maximum of 2147483647 pass
     * through without being truncated.
     */
    void notifyStrLongC(String value, long when);

    void notifyStrStrIntC(String userNumber, String reason, int index);

    void notifyStrStrStrC(String userNumber, String echoId, String time);

    void notifyStrFourStrC(String gameid, String peopleid, String channel, String userNumber);

    void notifyListStrStrC(ArrayList source, String url1, String url2);

    void notifyListStrBoolStrC(ArrayList source, String str, boolean isRunning, String trending);

    void notifyListBoolC(ArrayList source, boolean totalCount);

    void notifyBallStrC(Ball ball, String str);

    void notifyRecordsC(DateRecords dateRecords);

    /**
     * notifyGiftsC, notifyGiftsD and notifyGiftsE all take one Gifts reference and nothing else,
     * so the suffix is the only thing that differs between them.
     */
    void notifyGiftsC(Gifts gifts);

    void notifyIntimateC(Intimate intimate);

    void notifyBoolStrStrC(boolean isSuccess, String msg, String content);

    void notifyIntD(int index);

    void notifyIntStrD(int index, String json);

    void notifyIntStrStrD(int pos, String jid, String playUserImage);

    void notifyIntIntimateD(int index, Intimate intimate);

    void notifyStrStrIntD(String list, String value, int count);

    void notifyStrStrStrD(String gameid, String number,
                          String reason);

    void notifyListBoolD(ArrayList source, boolean firstLocation);

    void notifyRecordsD(DateRecords dateRecords);

    void notifyGiftsD(Gifts gifts);

    void notifyIntimateD(Intimate intimate);

    /**
     * Single-boolean callbacks such as this one and notifyBoolE through notifyBoolS each deliver
     * exactly one of two values. None of them carries any further detail.
     */
    void notifyBoolD(boolean whetherHasNewPlaza);

    void notifyBoolStrStrD(boolean isSuccess, String str, String applyNumber);

    void notifyIntE(int index);

    void notifyIntStrE(int value, String device);

    void notifyIntStrStrE(int pos, String listener, String url);

    void notifyIntIntimateE(int index, Intimate intimate);

    void notifyStrStrStrE(String gameid, String jid,
                          String ip);

    void notifyStrFourStrE(String gameid, String jid,
                           String ip, String server);

    void notifyListBoolE(ArrayList source, boolean toPoint);

    void notifyRecordsE(DateRecords dateRecords);

    void notifyGiftsE(Gifts gifts);

    void notifyIntimateE(Intimate intimate);

    void notifyBoolE(boolean hadNewMsg);

    void notifyIntF(int index);

    void notifyIntStrF(int reward, String info);

    /**
     * Takes three String parameters: base64, pUrl and code. Since all three share a type, their
     * order is the only thing that tells them apart at the call site.
     */
    void notifyStrStrStrF(String base64, String pUrl,
                          String code);

    void notifyStrFourStrF(String flingJid, String actionId,
                           String endurance, String msg);

    /**
     * Has the same raw-list signature as notifyListF above. The trailing 2 is what keeps the two
     * names distinct; the same holds for the G through L pairs that follow.
     */
    void notifyListF2(ArrayList sendFlowerNickNames);

    void notifyListBoolF(ArrayList source, boolean refresh);

    void notifyRecordsF(DateRecords dateRecords);

    void notifyIntimateF(Intimate intimate);

    void notifyBoolF(boolean whetherhasNewPlazaMsg);

    void notifyIntG(int index);

    void notifyIntStrG(int index, String url);

    void notifyListG2(ArrayList source);

    void notifyListBoolG(ArrayList source, boolean toSendQueue);

    void notifyRecordsG(DateRecords dateRecords);

    void notifyIntimateG(Intimate intimate);

    void notifyBoolG(boolean whetherhasNewChat);

    void notifyIntH(int index);

    void notifyIntStrH(int pos, String url);

    /**
     * Takes two String parameters, javaURL and jsp. Neither is checked for format here, so any
     * string the caller passes, including null, reaches the implementer.
     */
    void notifyStrStrH(String javaURL, String jsp);

    void notifyStrStrStrH(String email, String id, String refer);

    void notifyListH(ArrayList source);

    void notifyListBoolH(ArrayList source, boolean isXmpp);

    void notifyBoolH(boolean isSuccess);

    void notifyIntI(int index);

    void notifyStrStrI(String userNumber, String msg);

    void notifyStrStrStrI(String gameid, String personid, String channel);

    void notifyListI2(ArrayList list);

    void notifyBoolI(boolean isToFlowerUser);

    void notifyIntJ(int index);

    void notifyStrJ(String msg);

    void notifyStrStrJ(String status, String extra);

    void notifyStrStrStrJ(String gameid, String personid, String time);

    void notifyListJ2(ArrayList info);

    void notifyBoolJ(boolean success);

    void notifyIntK(int index);

    void notifyStrK(String url);

    /**
     * Pairs url with fileName as two positional Strings. A caller that reverses them still
     * compiles.
     */
    void notifyStrStrK(String url, String fileName);

    void notifyListK2(ArrayList fileIDs);

    void notifyBoolK(boolean isSuccess);

    void notifyIntL(int index);

    void notifyStrL(String num);

    void notifyListL2(ArrayList list);

    void notifyBoolL(boolean isSuccess);

    void notifyListM(ArrayList source);

    void notifyStrM(String data);

    void notifyStrStrM(String str, String fileServerUrl);

    void notifyBoolM(boolean result);

    void notifyIntM(int index);

    void notifyListN(ArrayList list);

    void notifyStrN(String user);

    void notifyStrStrN(String user, String imagePath);

    void notifyBoolN(boolean success);

    void notifyIntN(int index);

    /**
     * From here to the end, the families each tend to repeat a list, String, two-String and
     * boolean shape under a new letter suffix, with an int or no-argument variant in some.
     */
    void notifyListO(ArrayList dimensions);

    void notifyStrO(String msg);

    void notifyStrStrO(String dimension, String userNumber);

    void notifyBoolO(boolean success);

    void notifyIntO(int index);

    void notifyListP(ArrayList featureUsers);

    void notifyStrP(String user);

    void notifyStrStrP(String jidString, String msgId);

    void notifyBoolP(boolean isSucess);

    void notifyIntP(int index);

    void notifyListQ(ArrayList users);

    void notifyStrQ(String user);

    void notifyStrStrQ(String msg, String extra);

    void notifyBoolQ(boolean result);

    void notifyListR(ArrayList stateList);

    void notifyStrR(String dateID);

    void notifyStrStrR(String id, String place);

    void notifyBoolR(boolean isSuc);

    void notifyListS(ArrayList records);

    void notifyStrS(String errMsg);

    void notifyStrStrS(String total, String bond);

    void notifyBoolS(boolean isSuccess);

    /**
     * notifyNoArgT, U, V, W and X take no parameters, so each carries only the fact that it was
     * called.
     */
    void notifyNoArgT();

    void notifyListT(ArrayList list);

    void notifyStrT(String errMsg);

    void notifyBoolT(boolean isWearable);

    void notifyNoArgU();

    void notifyListU(ArrayList list);

    void notifyStrU(String errMsg);

    void notifyBoolU(boolean isSuccess);

    void notifyNoArgV();

    void notifyListV(ArrayList result);

    void notifyNoArgW();

    void notifyListW(ArrayList result);

    void notifyNoArgX();

    void notifyListX(ArrayList list);

    void notifyStrX(String tweetID);

    void notifyListY(ArrayList result);

    /**
     * Like every list callback in this interface, the raw ArrayList musics gives the compiler no
     * way to check the element type the caller actually put in it.
     */
    void notifyListZ(ArrayList musics);

    /**
     * The subcribeId String may be null or empty; nothing in the signature rules either out.
     */
    void notifyStrZ(String subcribeId);
}
