/*
 * Routes each incoming IQ stanza to a parser chosen by the stanza's namespace string. The
 * constructor fills two namespace-keyed maps, first through registerCallbacks and then through
 * registerSecondaryCallbacks. dispatch tries the first map; on a hit it hands the stanza, sender
 * and connection listener to that IQPackageCallback, and on a miss it falls through to
 * dispatchSecondary, which tries the second map with an IQPackageCallback2 and the fallback
 * listener. Both dispatch methods only read the maps and synchronize on this instance, so stanzas
 * are parsed one at a time, and any Exception a parser throws is swallowed.
 */
package net.calnovan;

import java.util.HashMap;

import net.welvelix.parser.iq.ActivityVote;
import net.welvelix.parser.iq.AddSwornMember;
import net.dalrira.Events;
import net.welvelix.parser.iq.BindPhoneIqParser;
import net.welvelix.parser.iq.BuyInvitationParse;
import net.welvelix.parser.iq.BuyLuckHeartIqParser;
import net.welvelix.parser.iq.CanWithMeSwornParse;
import net.welvelix.parser.iq.CencelDivorceParse;
import net.welvelix.parser.iq.ChargeIndexInfoParser;
import net.welvelix.parser.iq.CheckAdsWallResultParser;
import net.welvelix.parser.iq.CheckCustomGiftDetailParser;
import net.welvelix.parser.iq.CheckHorseMatchStateParser;
import net.welvelix.parser.iq.CheckPhoneExistParser;
import net.welvelix.parser.iq.CheckPlazaAnimtionStateParser;
import net.welvelix.parser.iq.CheckRobberInfoParser;
import net.welvelix.parser.iq.ChooiceCardDynamicParser;
import net.welvelix.parser.iq.ChooiceCardJoinParser;
import net.welvelix.parser.iq.ChooiceCardParser;
import net.welvelix.parser.iq.CreatePhoneVerifyCodeParser;
import net.welvelix.parser.iq.DaTiExitParser;
import net.welvelix.parser.iq.DaTiRightParser;
import net.welvelix.parser.iq.DivorceIqParser;
import net.welvelix.parser.iq.FansListParse;
import net.welvelix.parser.iq.FillDatingParser;
import net.welvelix.parser.iq.ForbiddenWordParser;
import net.welvelix.parser.iq.FreeMagicCntParser;
import net.welvelix.parser.iq.FreeSugarAndRedParse;
import net.welvelix.parser.iq.Get360RewardParser;
import net.welvelix.parser.iq.GetCustomGiftBackgrounParser;
import net.welvelix.parser.iq.GetCustomGiftsListParser;
import net.welvelix.parser.iq.GetEditPersonIntroResult;
import net.welvelix.parser.iq.GetHotVoiceMessage;
import net.welvelix.parser.iq.GetKgeDetailsParser;
import net.welvelix.parser.iq.GetKgePersonalDetailsParser;
import net.welvelix.parser.iq.GetLoginAwardParser;
import net.welvelix.parser.iq.GetLookIQParser;
import net.welvelix.parser.iq.GetNearbyIQParser;
import net.welvelix.parser.iq.GetNewTaskParser;
import net.welvelix.parser.iq.GetOrgBoxInfoParser;
import net.welvelix.parser.iq.GetOrganizationBlackList;
import net.welvelix.parser.iq.GetOrganizationFundsList;
import net.welvelix.parser.iq.GetRecommendOrgParser;
import net.welvelix.parser.iq.GetSearchOrgParser;
import net.welvelix.parser.iq.GetSwornCondition;
import net.welvelix.parser.iq.GetSwornStatus;
import net.welvelix.parser.iq.GetWeddingCerParse;
import net.welvelix.parser.iq.GiftSenderParser;
import net.welvelix.parser.iq.GrantUserMedalParser;
import net.welvelix.parser.iq.GuardPriceIQParser;
import net.welvelix.parser.iq.HallOfFameForGroupParser;
import net.welvelix.parser.iq.HelpVideoParser;
import net.welvelix.parser.iq.HorseMatchRankParser;
import net.welvelix.parser.iq.HorseMatchStatusParser;
import net.welvelix.parser.iq.HorseStakeinParser;
import net.welvelix.parser.iq.HugOrKissParse;
import net.welvelix.parser.iq.IQPackageCallback;
import net.welvelix.parser.iq.IQPackageCallback2;
import net.welvelix.parser.iq.InBlackListNoticeParser;
import net.welvelix.parser.iq.InterestedUserParser;
import net.welvelix.parser.iq.InvateUserToOrgParser;
import net.welvelix.parser.iq.InvitationInfoParse;
import net.welvelix.parser.iq.InviteGuestsParse;
import net.welvelix.parser.iq.JoinWeddingIqParser;
import net.welvelix.parser.iq.JoinWeddingPaoMaDengParser;
import net.welvelix.parser.iq.KgeHistoryParser;
import net.welvelix.parser.iq.LiTangJieYiInfoParser;
import net.welvelix.parser.iq.LiTangJieYiRankListParser;
import net.welvelix.parser.iq.LiTangWedParser;
import net.welvelix.parser.iq.LiTangWedRankListParser;
import net.welvelix.parser.iq.LikePeopleIqParser;
import net.welvelix.parser.iq.LockLoveBallParser;
import net.welvelix.parser.iq.LoginRewardParser;
import net.welvelix.parser.iq.LookStoneParse;
import net.welvelix.parser.iq.LotterySuccess;
import net.welvelix.parser.iq.LoveHomeIqParser;
import net.welvelix.parser.iq.MadeStoneParse;
import net.welvelix.parser.iq.MainMyvcardParser;
import net.welvelix.parser.iq.MarrageHeCiParser;
import net.welvelix.parser.iq.MarrageHeCiUpdateParser;
import net.welvelix.parser.iq.MarryInfoIqParser;
import net.welvelix.parser.iq.MarryPropsListParse;
import net.welvelix.parser.iq.MedalIQPackactParser;
import net.welvelix.parser.iq.MiniVcardParser;
import net.welvelix.parser.iq.MyAttentionSettingIqParser;
import net.welvelix.parser.iq.MyFriendsParser;
import net.welvelix.parser.iq.MyFriendsVerParser;
import net.welvelix.parser.iq.MyHorseMatchRecordParser;
import net.welvelix.parser.iq.MyHotRankInfoParser;
import net.welvelix.parser.iq.MyIntecateFriendParse;
import net.welvelix.parser.iq.MyVipParser;
import net.welvelix.parser.iq.NewChargeAmountListParser;
import net.welvelix.parser.iq.NewPeopleIqParser;
import net.welvelix.parser.iq.NewUserMedalsParser;
import net.welvelix.parser.iq.NewUserTasksParser;
import net.welvelix.parser.iq.NotifyShareDoneParser;
import net.welvelix.parser.iq.OpenOrgBoxParser;
import net.welvelix.parser.iq.OrgSetZhaoMuParser;
import net.welvelix.parser.iq.OrgZhaoMuInfoParser;
import net.welvelix.parser.iq.OrgZhaoMuListParser;
import net.welvelix.parser.iq.OrganizationActiveRankParser;
import net.welvelix.parser.iq.OrganizationAllRankParser;
import net.welvelix.parser.iq.OrganizationHotRankParser;
import net.welvelix.parser.iq.OrganizationRequestTouTiaoParser;
import net.welvelix.parser.iq.OrganizationTouTiaoThemesParser;
import net.welvelix.parser.iq.OrganizationWeiWangRankParser;
import net.welvelix.parser.iq.ParseAddOrganizationBlackListResult;
import net.welvelix.parser.iq.ParseFastInviteData;
import net.welvelix.parser.iq.ParseGetInvication;
import net.welvelix.parser.iq.ParseGetMyProtectUserList;
import net.welvelix.parser.iq.ParseGetProtectInfo;
import net.welvelix.parser.iq.ParseGetProtectorList;
import net.welvelix.parser.iq.ParseProtectPriceList;
import net.welvelix.parser.iq.ParseGetTaskShareText;
import net.welvelix.parser.iq.ParseLookOverInvication;
import net.welvelix.parser.iq.SentenceListParser;
import net.welvelix.parser.iq.ParseOrgPlazaShutUp;
import net.welvelix.parser.iq.ParseOrgnizationVip;
import net.welvelix.parser.iq.ParsePublishNoticeResult;
import net.welvelix.parser.iq.ParseRemoveOrganizationBlackListResult;
import net.welvelix.parser.iq.ParseRemoveProtect;
import net.welvelix.parser.iq.ParseUpGradeProtectLevel;
import net.welvelix.parser.iq.ParseUseProtect;
import net.welvelix.parser.iq.PersonBuyRecommedBackgroundIQParser;
import net.welvelix.parser.iq.PersonRecommedBackgroundIQParser;
import net.welvelix.parser.iq.PlazaSendFlowerParser;
import net.welvelix.parser.iq.PlazaSenderListParser;
import net.welvelix.parser.iq.PlazaTweetParser;
import net.welvelix.parser.iq.PlazaVoicePraiseParser;
import net.welvelix.parser.iq.PraseMarryInfo;
import net.welvelix.parser.iq.PriceListParse;
import net.welvelix.parser.iq.PrivilegeParse;
import net.welvelix.parser.iq.ProposeDetailParse;
import net.welvelix.parser.iq.ProtectIQParser;
import net.welvelix.parser.iq.ProtectRelationIQParser;
import net.welvelix.parser.iq.ProtectVertifyParse;
import net.welvelix.parser.iq.RankDataParser;
import net.welvelix.parser.iq.RankTop3Parser;
import net.welvelix.parser.iq.RecommendDataParser;
import net.welvelix.parser.iq.RenMingOrgBossParser;
import net.welvelix.parser.iq.RequestAgreeOrRefuseSwornIsSuccess;
import net.welvelix.parser.iq.RequestCancelSwornInvite;
import net.welvelix.parser.iq.RequestDaTiParser;
import net.welvelix.parser.iq.RequestExitSwornParse;
import net.welvelix.parser.iq.RequestJinLanPuParser;
import net.welvelix.parser.iq.RequestMultiDatingPartnerParser;
import net.welvelix.parser.iq.RequestSwornBrokenParser;
import net.welvelix.parser.iq.RequestSwornCompleteParser;
import net.welvelix.parser.iq.RequestSwornDetailsParser;
import net.welvelix.parser.iq.RequestSwornNameParser;
import net.welvelix.parser.iq.RequestSwornRankParser;
import net.welvelix.parser.iq.RequestSwornRedPacketParser;
import net.welvelix.parser.iq.RequestSwornStyleParser;
import net.welvelix.parser.iq.RequestUserPhotosParser;
import net.welvelix.parser.iq.ResetWeddingCdParse;
import net.welvelix.parser.iq.ResponseDivorceParse;
import net.welvelix.parser.iq.ResponseProposeParse;
import net.welvelix.parser.iq.RobberGameParser;
import net.welvelix.parser.iq.RobberStatParser;
import net.welvelix.parser.iq.RspOrgInviteParser;
import net.welvelix.parser.iq.SendLoveMsgIqParser;
import net.welvelix.parser.iq.SendProposeParse;
import net.welvelix.parser.iq.SettingMyAttentionIqParser;
import net.welvelix.parser.iq.StoneUserListParse;
import net.welvelix.parser.iq.SubmitWeddingCerParse;
import net.welvelix.parser.iq.TaskAndHonorNewMsgNotiParser;
import net.welvelix.parser.iq.TaskCompleteNotifyParser;
import net.welvelix.parser.iq.TuiJianKuangParser;
import net.welvelix.parser.iq.UpdateLocalGiftsParser;
import net.welvelix.parser.iq.UploadAvatarParser;
import net.welvelix.parser.iq.UserCenterParser;
import net.welvelix.parser.iq.UserHomeAchievementParser;
import net.welvelix.parser.iq.UserHomeBaseParser;
import net.welvelix.parser.iq.UserHomeRelationParser;
import net.welvelix.parser.iq.VipPriceListParser;
import net.welvelix.parser.iq.WeddingChangeRingIqParser;
import net.welvelix.parser.iq.WeddingChatMsgIqParser;
import net.welvelix.parser.iq.WeddingChatMsgServerIqParser;
import net.welvelix.parser.iq.WeddingEffectsParser;
import net.welvelix.parser.iq.WeddingExitIqParser;
import net.welvelix.parser.iq.WeddingFinishIqParser;
import net.welvelix.parser.iq.WeddingGiftInfoIqParser;
import net.welvelix.parser.iq.WeddingGiftListParse;
import net.welvelix.parser.iq.WeddingGiftRankParser;
import net.welvelix.parser.iq.WeddingGreetPriceParser;
import net.welvelix.parser.iq.WeddingGuestNumIqParser;
import net.welvelix.parser.iq.WeddingHeLiParse;
import net.welvelix.parser.iq.WeddingHistoryMsgIqParser;
import net.welvelix.parser.iq.WeddingListParser;
import net.welvelix.parser.iq.WeddingMeiLiParse;
import net.welvelix.parser.iq.WeddingPaoMaDengParser;
import net.welvelix.parser.iq.WeddingSendGiftForGuestIqParser;
import net.welvelix.parser.iq.WeddingSendGiftForHusbandAndWifeIqParser;
import net.welvelix.parser.iq.WeddingStatusIqParser;
import net.welvelix.parser.iq.WeddingTakeRedPacketAndSugarIqParser;
import net.welvelix.parser.iq.WeddingVipCommingIQParser;
import net.welvelix.parser.iq.WeddingYesIDoIqParser;
import net.welvelix.parser.iq.WithMyFriendSwornParse;
import net.welvelix.parser.iq.ZhiZunForbidParser;
import net.welvelix.parser.iq.HallOfFameMemberParser;
import net.welvelix.parser.iq.GlobalPopularIqParser;
import net.welvelix.parser.iq.GlobalGlmourIqParser;
import net.welvelix.parser.iq.AdBannerIqParser;
import net.welvelix.parser.iq.OrganizationsInforParser;
import net.welvelix.parser.iq.OrganizationsKickoutParser;
import net.welvelix.parser.iq.OrganizationsDissolveParser;
import net.welvelix.parser.iq.OrganizationsJionParser;
import net.welvelix.parser.iq.OrganizationsJionRequestParser;
import net.welvelix.parser.iq.OrganizationsJionAgreeParser;
import net.welvelix.parser.iq.OrganizationsJionSuccessParser;
import net.welvelix.parser.iq.OrganizationsExitParser;
import net.welvelix.parser.iq.OrganizationsJionRejectParser;
import net.welvelix.parser.iq.OrganizationsPlazaPriceParser;
import net.welvelix.parser.iq.OrganizationsPlazaNewMessageParser;
import net.welvelix.parser.iq.OrganizationsOtherMessageTipParser;
import net.welvelix.parser.iq.PlazaFontToolParser;
import net.welvelix.parser.iq.PlazaExitParser;
import net.welvelix.parser.iq.OrganizationsRecommendBackgroudsParser;
import net.welvelix.parser.iq.LimitGiftParser;
import net.welvelix.parser.iq.AdvanceSearchParser;
import net.welvelix.parser.iq.FlowerballTrendsGetParser;
import net.welvelix.parser.iq.FlowerballTrendsAddParser;
import net.welvelix.parser.iq.RequestMyDatingProfileParser;
import net.welvelix.parser.iq.AddSpcialParser;
import net.welvelix.parser.iq.DatingSceneBackgroudParse;
import net.welvelix.parser.iq.BuyDatingSceneBackgroudParse;
import net.welvelix.parser.iq.DatingChatFaceListParse;
import net.welvelix.parser.iq.DelSpcialParser;
import net.welvelix.parser.iq.LookMyLocationIqParser;
import net.welvelix.parser.iq.SetRankLocationIqParser;
import net.welvelix.parser.iq.LookLocationAllIqParser;
import net.welvelix.parser.iq.LookCityLocationIqParser;
import net.welvelix.parser.iq.BindEmailSendAgainIqParser;
import net.welvelix.parser.iq.GetInviteCodeParser;
import net.welvelix.parser.iq.WeiboBindIQParser;
import net.welvelix.parser.iq.WeiboUnBindIQParser;
import net.welvelix.parser.iq.BindEmailIqParser;
import net.welvelix.parser.iq.PlazaTruewordsRecommendParser;
import net.welvelix.parser.iq.TrueWordsSendParser;
import net.welvelix.parser.iq.LoveBallParser;
import net.welvelix.parser.iq.OrganizationsHonorsParser;
import net.welvelix.parser.iq.OrganizationsSignedParser;
import net.welvelix.parser.iq.FastDatingPartnerParser;
import net.welvelix.parser.iq.UseHolyWaterParser;
import net.welvelix.parser.iq.PickLoveBallParser;
import net.welvelix.parser.iq.FreeFastDatingChanceParser;
import net.welvelix.parser.iq.FlowerballRankingParser;
import net.welvelix.parser.iq.OrganizationsEditParser;
import net.welvelix.parser.iq.OrganizationsCochairmanRelieveParser;
import net.welvelix.parser.iq.OrganizationsCochairmanAppointParser;
import net.welvelix.parser.iq.OrganizationsMembersListParser;
import net.welvelix.parser.iq.OrganizationsSpecificQueryParser;
import net.welvelix.parser.iq.OrganizationsReqlistParser;
import net.welvelix.parser.iq.OrganizationsCreateParser;
import net.welvelix.parser.iq.OrganizationsGetAllParser;
import net.welvelix.parser.iq.ApprenticeParser;
import net.welvelix.parser.iq.MyMeachLifeParser;
import net.welvelix.parser.iq.MemberDetailParser;
import net.welvelix.parser.iq.ActiveMedalIQParser;

/**
 * Parser objects are created once, at registration, and the same object then handles every stanza
 * with its namespace for the life of this instance, so any state a parser keeps carries over from
 * one stanza to the next.
 */
public class XmppParseConfigue {

	/**
	 * Primary table from namespace string to parser. dispatch casts each value to
	 * IQPackageCallback, so every value put here must implement that type. The map is raw, so the
	 * compiler checks neither keys nor values. Keys match by exact string equality, and a later
	 * put with an existing key replaces the earlier parser.
	 */
	private HashMap callbacks = new HashMap();
	/**
	 * Secondary table, consulted only when the primary table has no entry; its values must
	 * implement IQPackageCallback2, the type dispatchSecondary casts to. Both register methods
	 * write to it, so with the constructor's call order an entry from registerSecondaryCallbacks
	 * replaces one for the same key from registerCallbacks.
	 */
	private HashMap callbacks2 = new HashMap();

	/**
	 * All registration happens here, before the constructor returns, so no caller can dispatch
	 * against a table that is still being filled through this path.
	 */
	public XmppParseConfigue() {
		// Runs first. It also adds two entries to callbacks2, and the next call can overwrite them
		// if it reuses those keys.
		registerCallbacks();
		registerSecondaryCallbacks();
	}

	/**
	 * Fills callbacks with the namespaces whose parsers receive the xmppConn listener passed to
	 * dispatch. It is public, and calling it again replaces each entry it owns with a fresh parser
	 * object, dropping any state the old object held.
	 */
	public void registerCallbacks() {
		
		// The empty braces create an anonymous subclass with no overrides, so the registered
		// object behaves exactly like the named parser; the same pattern recurs throughout both
		// methods.
		callbacks.put("jabber:iq:moblove:hall:of:fame:list", new HallOfFameMemberParser() {
		});
		
		// Popular and glamour ranking totals are primary entries, while the
		// jabber:iq:moblove:ranking:mydata and :recvgifts keys live in callbacks2 and so get the
		// fallback listener instead.
		callbacks.put("jabber:iq:moblove:ranking:popular:total",
				new GlobalPopularIqParser() {
				});
		// 魅力榜
		callbacks.put("jabber:iq:moblove:ranking:glamour:total",
				new GlobalGlmourIqParser() {
				});
		//banner
		callbacks.put("jabber:iq:login:process:topbanner2",
				new AdBannerIqParser() {
				});
		
		// Organization namespaces are separate exact keys. For example,
		// jabber:iq:organizations:join, :join:request and :join:agree each reach their own parser,
		// and a longer namespace never falls back to the parser of a shorter prefix.
		callbacks.put("jabber:iq:organizations:infor",
				new OrganizationsInforParser() {
				});
		
		callbacks.put("jabber:iq:organizations:kickout",
				new OrganizationsKickoutParser() {
				});
		callbacks.put("jabber:iq:organizations:dissolve",
				new OrganizationsDissolveParser() {
				});
		
		callbacks.put("jabber:iq:organizations:join",
				new OrganizationsJionParser() {
				});
		callbacks.put("jabber:iq:organizations:join:request",
				new OrganizationsJionRequestParser() {
				});
		callbacks.put("jabber:iq:organizations:join:agree",
				new OrganizationsJionAgreeParser() {
				});
		callbacks.put("jabber:iq:organizations:join:success",
				new OrganizationsJionSuccessParser() {
				});
		callbacks.put("jabber:iq:organizations:exit",
				new OrganizationsExitParser() {
				});
		callbacks.put("jabber:iq:organizations:join:reject",
				new OrganizationsJionRejectParser() {
				});
		// Two namespaces map to two separate OrganizationsPlazaPriceParser objects, so a stanza on
		// the plain list namespace and one on the :notify namespace are parsed by different
		// instances of the same class.
		callbacks.put("jabber:iq:plaza:org:price:list",
				new OrganizationsPlazaPriceParser() {
				});
		callbacks.put("jabber:iq:plaza:org:price:list:notify",
				new OrganizationsPlazaPriceParser() {
				});
		// jabber:iq:plaza:newmessage and jabber:iq:plaza:newmessage:tip, registered just below,
		// are distinct keys bound to different parser classes.
		callbacks.put("jabber:iq:plaza:newmessage",
				new OrganizationsPlazaNewMessageParser() {
				});
		// The three plaza tweet namespaces come from LooveeService constants rather than literals.
		// Each gets its own PlazaTweetParser object, so publish, list and push replies share only
		// the class, not an instance.
		callbacks.put(LooveeService.PLAZA_PUBLISH, new PlazaTweetParser());
		callbacks.put(LooveeService.PLAZA_LIST, new PlazaTweetParser());
		callbacks.put(LooveeService.PLAZA_PUSH, new PlazaTweetParser());
		callbacks.put("jabber:iq:plaza:newmessage:tip",
				new OrganizationsOtherMessageTipParser() {
				});
		callbacks.put("jabber:iq:plaza:font:tool",
				new PlazaFontToolParser() {
				});
		// Only primary plaza entries such as this one receive the xmppConn listener;
		// :speak:forbid, :songs:list, :songs:history and :truewords are registered in callbacks2
		// and get the fallback listener.
		callbacks.put("jabber:iq:plaza:exit",
				new PlazaExitParser() {
				});
		callbacks.put("jabber:iq:organizations:recommend:backgrounds",
				new OrganizationsRecommendBackgroudsParser() {
				});
		// This namespace and many below omit the iq segment (jabber:moblove:...). Matching is
		// literal, so a key must equal the stanza's namespace character for character.
		callbacks.put("jabber:moblove:gift:limit",
				new LimitGiftParser() {
				});
		callbacks.put("jabber:iq:search:advanced",
				new AdvanceSearchParser() {
				});
		// Flowerball trends get and add are primary entries, while flowerball throw, free,
		// receive, answer and ranking are secondary, so this feature's replies arrive through both
		// dispatch paths.
		callbacks.put("jabber:iq:flowerball:trends:get",
				new FlowerballTrendsGetParser() {
				});
		callbacks.put("jabber:iq:flowerball:trends:add",
				new FlowerballTrendsAddParser() {
				});
		
		callbacks.put("jabber:iq:dating:infor:query",
				new RequestMyDatingProfileParser() {
				});
		callbacks.put("jabber:iq:moblove:favorites:add:special",
				new AddSpcialParser() {
				});
		// Dating background list and buy are primary entries; the dating partner namespaces
		// :get:partner and :get:multipartner are in callbacks2.
		callbacks.put("jabber:iq:dating:backgrounds:list",
				new DatingSceneBackgroudParse() {
				});
		callbacks.put("jabber:iq:dating:backgrounds:buy",
				new BuyDatingSceneBackgroudParse() {
				});
		callbacks.put("jabber:face:list",
				new DatingChatFaceListParse() {
				});
		callbacks.put("jabber:iq:moblove:favorites:del:special",
				new DelSpcialParser() {
				});
		
		
		// jabber:loovee:get:location and :set:location go to different parsers here, and
		// :location:area:all stays primary. The related jabber:loovee:location:area key is
		// registered in callbacks2, so its replies use the fallback listener.
		callbacks.put("jabber:loovee:get:location",
				new LookMyLocationIqParser() {
				});
		
		callbacks.put("jabber:loovee:set:location",
				new SetRankLocationIqParser() {
				});
		
		callbacks.put("jabber:loovee:location:area:all",
				new LookLocationAllIqParser() {
				});
		
		// 捡/抢小花球
		callbacks.put("jabber:iq:flowerball:pickup:lock", new LockLoveBallParser());
		
		// 购买幸运魅力值
		callbacks.put("jabber:iq:chance:useprop:list", new BuyLuckHeartIqParser());
		//获取抽奖结果
		callbacks.put("jabber:iq:eventaward:open", new LotterySuccess());

		//投票数据接收
		callbacks.put("jabber:iq:meachact:join", new ActivityVote());
		
		// 购买背景返回
		callbacks.put("jabber:iq:vcard:backgrounds:buy",
				new PersonBuyRecommedBackgroundIQParser());
		
		//荣誉殿堂组
		callbacks.put("jabber:iq:moblove:hall:of:fame:list:level",
				new HallOfFameForGroupParser());
		
		//广场里打赏成功
		callbacks.put("jabber:iq:plaza:voice:favor",
				new PlazaSendFlowerParser());
		
		//获取打赏用户列表
		callbacks.put("jabber:iq:plaza:voice:favor:userlist",
				new PlazaSenderListParser());
		
		//查询结婚亲密度信息
		callbacks.put("jabber:moblove:intimate:toots", new MyIntecateFriendParse());
		
		//查询可结拜好友
		callbacks.put("jabber:moblove:intimate:validusers", new CanWithMeSwornParse());
		
		//邀请结拜好友
		callbacks.put("jabber:moblove:intimate:invite", new WithMyFriendSwornParse());
		
		//查看相册
		callbacks.put("jabber:iq:moblove:vcard:photos", new RequestUserPhotosParser());
		
		//查看结拜图腾
		callbacks.put("jabber:moblove:intimate:totem", new RequestJinLanPuParser());
		
		//修改结拜名称
		callbacks.put("jabber:moblove:intimate:modname", new RequestSwornNameParser());
		
		//查看结拜详情
		callbacks.put("jabber:moblove:intimate:detail", new RequestSwornDetailsParser());
		
		//查看结拜排名
		callbacks.put("jabber:moblove:intimate:senority", new RequestSwornRankParser());
		
		//溜结拜
		callbacks.put("jabber:moblove:intimate:rite", new RequestSwornStyleParser());
		
		//结拜升级
		callbacks.put("jabber:moblove:intimate:finish", new RequestSwornCompleteParser());
		
		//结拜破裂
		callbacks.put("jabber:moblove:intimate:broken", new RequestSwornBrokenParser());
		
		//查看结拜红包
		callbacks.put("jabber:moblove:intimate:envelope", new RequestSwornRedPacketParser());
		
		//撤销发送的结拜邀请
		callbacks.put("jabber:moblove:intimate:cancel", new RequestCancelSwornInvite());
		
		//对结拜请求进行回复
		callbacks.put("jabber:moblove:intimate:reply", new RequestAgreeOrRefuseSwornIsSuccess());
		
		//退出结拜
		callbacks.put("jabber:moblove:intimate:quit", new RequestExitSwornParse());
		
		//获取对我的邀请的回复通知
		callbacks.put("jabber:moblove:intimate:replynotify", new GetSwornStatus());
		
		//获取语音留言的热度排名
		callbacks.put("jabber:iq:plaza:tweetlist:hotvoices", new GetHotVoiceMessage());
		
		//添加结拜成员
		callbacks.put("jabber:moblove:intimate:addmember", new AddSwornMember());
		
		//查询结拜限制解锁的条件
		callbacks.put("jabber:moblove:intimate:restrict", new GetSwornCondition());
		
		//查询社团访客
		callbacks.put("jabber:iq:organizations:visitant", new ParseOrgnizationVip());
		
		//发布社团公告
		callbacks.put("jabber:iq:organizations:notice", new ParsePublishNoticeResult());
		
		//社团广场禁言
		callbacks.put("jabber:iq:organizations:forbid:speak", new ParseOrgPlazaShutUp());
		
		//获取社团黑名单
		callbacks.put("jabber:iq:organizations:blacklist:get", new GetOrganizationBlackList());
		
		//获取社团资金明细
		callbacks.put("jabber:iq:organizations:fundgold:list", new GetOrganizationFundsList());
		//添加黑名单
		callbacks.put("jabber:iq:organizations:blacklist:add", new ParseAddOrganizationBlackListResult());
		
		//删除黑名单
		callbacks.put("jabber:iq:organizations:blacklist:del", new ParseRemoveOrganizationBlackListResult());
		
		//查询进广场动画状态
		callbacks.put("jabber:iq:plaza:presence:effect:query", new CheckPlazaAnimtionStateParser());
		
		//提交周末派对翻牌
		callbacks.put("jabber:moblove:turncard:commit", new ChooiceCardParser());
		
		//查询翻牌动态
		callbacks.put("jabber:moblove:turncard:dynamic", new ChooiceCardDynamicParser());
		
		//查询翻牌列表
		callbacks.put("jabber:moblove:turncard:join", new ChooiceCardJoinParser());
		
		//社团活跃度排名
		callbacks.put("jabber:iq:organizations:orgrank:active", new OrganizationActiveRankParser());
		
		//社团热度排名
		callbacks.put("jabber:iq:organizations:orgrank:flowers", new OrganizationHotRankParser());
		//社团总排名
		callbacks.put("jabber:iq:organizations:rank:getall", new OrganizationAllRankParser());
		
		//获取头条主题列表
		callbacks.put("jabber:iq:organizations:rank:headline:themes", new OrganizationTouTiaoThemesParser());
		
		//社团申请头条
		callbacks.put("jabber:iq:organizations:rank:headline:apply", new OrganizationRequestTouTiaoParser());
		
		//广场点赞
		callbacks.put("jabber:iq:plaza:voice:praise", new PlazaVoicePraiseParser());
		
		// Custom gift list, detail and background-picture replies each get a dedicated parser.
		// Because lookup ignores prefixes, a further jabber:moblove:gift:custom namespace would
		// need its own put.
		callbacks.put("jabber:moblove:gift:custom:list", new GetCustomGiftsListParser());
		
		callbacks.put("jabber:moblove:gift:custom:detail", new CheckCustomGiftDetailParser());
		
		callbacks.put("jabber:moblove:gift:custom:backpic", new GetCustomGiftBackgrounParser());
		//360奖励注册返回 消息
		callbacks.put("jabber:moblove:operation:360regreward", new Get360RewardParser());
		
		// 编辑个人简介
		callbacks.put("jabber:iq:moblove:individual:edit",
				new GetEditPersonIntroResult());
		
		callbacks.put("jabber:moblove:description:words", new ParseGetTaskShareText());
		
		// 点爱守护 开始
		callbacks.put("jabber:moblove:loveprotect:enable", new ParseUseProtect());//开启守护
		// Each loveprotect namespace here is a distinct key. The :verify, :privilege and :price
		// variants of the same prefix are registered later in callbacks2, so they reach their
		// parsers through dispatchSecondary and its fallback listener.
		callbacks.put("jabber:moblove:loveprotect:dissolve", new ParseRemoveProtect());//解除守护
		callbacks.put("jabber:moblove:loveprotect:info", new ParseGetProtectInfo());//好友守护信息
		callbacks.put("jabber:moblove:loveprotect:list:in", new ParseGetProtectorList());//被守护查询
		callbacks.put("jabber:moblove:loveprotect:list:out", new ParseGetMyProtectUserList());//我的守护查询
		callbacks.put("jabber:moblove:loveprotect:upgrade", new ParseUpGradeProtectLevel());//守护升级
		// jabber:moblove:loveprotect:levelprice is a different key from
		// jabber:moblove:loveprotect:price in callbacks2, so a stanza with either namespace
		// reaches only its own parser.
		callbacks.put("jabber:moblove:loveprotect:levelprice", new ParseProtectPriceList());
		
		callbacks.put("jabber:iq:recmmend:interest", new LikePeopleIqParser());
		callbacks.put("jabber:iq:recmmend:latest", new NewPeopleIqParser());
		callbacks.put("jabber:moblove:loveprotect:setting:get", new MyAttentionSettingIqParser());//获取守护开关
		callbacks.put("jabber:moblove:loveprotect:setting:modify",
				new SettingMyAttentionIqParser());//我的守护-设置
		// jabber:moblove:marriage:lovezone and its :dynamic:list and :dynamic:send extensions are
		// three separate keys with three different parsers.
		callbacks.put("jabber:moblove:marriage:lovezone",
				new MarryInfoIqParser());
		// Divorce requests are handled in the primary table, while :divorce:response and
		// :divorce:cancel sit in callbacks2. The three divorce namespaces therefore reach parsers
		// with different listener arguments.
		callbacks.put("jabber:moblove:marriage:divorce", new DivorceIqParser());
		callbacks.put("jabber:moblove:marriage:lovezone:dynamic:list",
				new LoveHomeIqParser());
		callbacks.put("jabber:moblove:marriage:lovezone:dynamic:send",
				new SendLoveMsgIqParser());
		// Wedding namespaces from here to the guest-count entry are primary. Later wedding keys
		// such as :timeglamour, :cd:reset, :animsg:push and :greet:send are secondary.
		callbacks.put("jabber:moblove:wedding:join",
				new JoinWeddingIqParser());
		callbacks.put("jabber:moblove:wedding:livemsg:send",
				new WeddingChatMsgIqParser());
		callbacks.put("jabber:moblove:wedding:exit",
				new WeddingExitIqParser());
		// jabber:moblove:wedding:livemsg, :livemsg:send and :livemsg:list are three distinct keys
		// bound to three different parser classes.
		callbacks.put("jabber:moblove:wedding:livemsg",
				new WeddingChatMsgServerIqParser());
		callbacks.put("jabber:moblove:wedding:doing",
				new WeddingStatusIqParser());
		// 结婚微平台结婚成功初始证书界面
		callbacks.put("jabber:moblove:wedding:confirm",
				new WeddingYesIDoIqParser());
		callbacks.put("jabber:moblove:wedding:over",
				new WeddingFinishIqParser());
		// 结婚红包销毁
		callbacks.put("jabber:moblove:wedding:giftrain",
				new WeddingSendGiftForHusbandAndWifeIqParser());
		// 新郎、新娘 点击 红包/蜜糖(抢)
		callbacks.put("jabber:moblove:wedding:giftrain:take",
				new WeddingTakeRedPacketAndSugarIqParser());
		// 送礼购买 蜜糖/红包
		callbacks.put("jabber:moblove:wedding:sendgift",
				new WeddingSendGiftForGuestIqParser());
		callbacks.put("jabber:moblove:wedding:ring:give",
				new WeddingChangeRingIqParser());
		callbacks.put("jabber:moblove:wedding:livemsg:list",
				new WeddingHistoryMsgIqParser());
		// 现场特殊礼物价格列表，能否在现场使用以及是否要在现场全服广播滚屏
		callbacks.put("jabber:moblove:wedding:gift:price",
				new WeddingGiftInfoIqParser());
		callbacks.put("jabber:moblove:wedding:user:change",
				new WeddingGuestNumIqParser());
		
		
		// 定情石粉列表
		callbacks.put("jabber:moblove:marriage:stone:users",
				new StoneUserListParse());
		// 定情石主动作粉丝
		callbacks.put("jabber:moblove:marriage:stone:make",
				new MadeStoneParse());
		// 定情石查看
		callbacks.put("jabber:moblove:marriage:stone:info",
				new LookStoneParse());
		// 结婚加热
		callbacks.put("jabber:moblove:marriage:heating",
				new HugOrKissParse());
		// 关于新婚礼包的购买价格和满足条件的接口
		callbacks.put("jabber:moblove:marriage:props:list",
				new MarryPropsListParse());
		// 结婚邀请
		callbacks.put("jabber:moblove:marriage:invitation:request",
				new ParseGetInvication());
		// 获取登录奖励
		callbacks.put("jabber:iq:moblove:login:award",
				new LoginRewardParser());
		// 领取登录奖励
		callbacks.put("jabber:iq:moblove:login:award:take",
				new GetLoginAwardParser());
		// 免费魔法次数
		callbacks.put("jabber:iq:organizations:freeredpkt",
				new FreeMagicCntParser());
		callbacks.put("jabber:iq:organizations:recommend",
				new GetRecommendOrgParser());
		callbacks.put("jabber:iq:organizations:invite",
				new InvateUserToOrgParser());
		
		// These two go into callbacks2 although they are registered in registerCallbacks. Their
		// parsers must therefore implement IQPackageCallback2, and they are reached only through
		// dispatchSecondary with the fallback listener, never with xmppConn.
		callbacks2.put("jabber:search:users:online", new GetLookIQParser());
		callbacks2.put("jabber:iq:search:nearby", new GetNearbyIQParser());
		
		
		
	}
	
	/**
	 * Fills callbacks2, the table used when dispatch finds no primary entry. It runs after
	 * registerCallbacks, so for any key both methods write, the parser put here is the one kept.
	 * Being private, it is called only from the constructor.
	 */
	private void registerSecondaryCallbacks() {
		callbacks2.put("jabber:moblove:gift:list:modify",
				new UpdateLocalGiftsParser());
		
		//求婚
		callbacks2.put("jabber:moblove:marriage:request:send",
				new SendProposeParse());
		callbacks2.put("jabber:moblove:marriage:request:info",
				new ProposeDetailParse());
		callbacks2.put("jabber:moblove:marriage:response",
				new ResponseProposeParse());
		// 婚礼证书
		callbacks2.put("jabber:moblove:marriage:wedding:info",
				new GetWeddingCerParse());
		// 查询邀请函价格
		callbacks2.put("jabber:moblove:marriage:invitation:price",
				new InvitationInfoParse());
		// 购买邀请函
		callbacks2.put("jabber:moblove:marriage:invitation:buy",
				new BuyInvitationParse());
		// 提交婚礼证书
		callbacks2.put("jabber:moblove:marriage:wedding:submit",
				new SubmitWeddingCerParse());
		// 邀请嘉宾
		callbacks2.put("jabber:moblove:marriage:invitation:send",
				new InviteGuestsParse());
		// 结婚邀请
		callbacks2.put("jabber:moblove:marriage:quickinv:list",
				new ParseFastInviteData());
		callbacks2.put("jabber:moblove:marriage:invitation:datail",
				new ParseLookOverInvication());
		// 常用语, 搭讪助手
		callbacks2.put(ChatRequestReceiver.COMMON_WORDS, new SentenceListParser(Events.ALWAYS_USE_WORD_RESULT));
		// Common words (registered on the line above) and accost replies share the
		// SentenceListParser class but get separate instances, each built with a different Events
		// constant.
		callbacks2.put(ChatRequestReceiver.ACCOST, new SentenceListParser(Events.ACCOSTED_ASSISTANT_RESULT));
		// 结婚信息
		callbacks2
				.put("jabber:moblove:marriage:data", new PraseMarryInfo());
		callbacks2.put("jabber:moblove:marriage:reward",
				new WeddingHeLiParse());
		callbacks2.put("jabber:moblove:marriage:divorce:response",
				new ResponseDivorceParse());
		
		callbacks2.put("jabber:moblove:wedding:timeglamour",
				new WeddingMeiLiParse());
		callbacks2.put("jabber:moblove:wedding:cd:reset",
				new ResetWeddingCdParse());// 重置倒计时
		callbacks2.put("jabber:moblove:marriage:divorce:cancel",
				new CencelDivorceParse()); // 取消离婚
		callbacks2.put("jabber:iq:marriage:gifts:list",
				new WeddingGiftListParse());
		callbacks2.put("jabber:moblove:marriage:rain:freecount",
				new FreeSugarAndRedParse());// 免费红包tv
		callbacks2.put("jabber:moblove:wedding:vip:coming",
				new WeddingVipCommingIQParser());
		callbacks2.put("jabber:iq:marriage:gifts:rank",
				new WeddingGiftRankParser());// 礼物贡献榜
		// Joining the wedding marquee (:animsg:all) and its pushes (:animsg:push, next) use two
		// different parser classes.
		callbacks2
				.put("jabber:moblove:wedding:animsg:all",
						new JoinWeddingPaoMaDengParser());
		callbacks2.put("jabber:moblove:wedding:animsg:push",
				new WeddingPaoMaDengParser());// 结婚跑马灯
		// The phone binding entry sits among the wedding entries. The other phone registration
		// namespaces appear further down, and all of them are in callbacks2.
		callbacks2.put("jabber:iq:registercheck:bindphone", new BindPhoneIqParser());// 手机绑定
		
		callbacks2.put("jabber:moblove:wedding:special:effect",
				new WeddingEffectsParser());// 动态效果
		callbacks2.put("jabber:iq:vcard:recommend:backgrounds",
				new PersonRecommedBackgroundIQParser());// 背景图片
		// Anonymous-subclass registrations resume here. As above, the empty bodies leave the
		// parser's behavior unchanged.
		callbacks2.put("jabber:loovee:location:area",
				new LookCityLocationIqParser() {
				});
		
		// Email resend and email bind, further down, are both secondary entries with separate
		// parsers.
		callbacks2.put("jabber:iq:email:sendagain",
				new BindEmailSendAgainIqParser() {
				});
		
		callbacks2.put("jabber:loovee:invite",
				new GetInviteCodeParser() {
				});
		
		// Weibo bind and unbind are separate keys, each with its own anonymous-subclass parser.
		callbacks2.put("jabber:iq:weibo:sina:bind",
				new WeiboBindIQParser() {
				});
		
		callbacks2.put("jabber:iq:weibo:sina:unbind",
				new WeiboUnBindIQParser() {
				});
		
		callbacks2.put("jabber:iq:email:bind", new BindEmailIqParser() {
		});
		
		callbacks2.put("jabber:iq:plaza:truewords:recommend",
				new PlazaTruewordsRecommendParser() {
				});
		callbacks2.put("jabber:iq:plaza:truewords", new TrueWordsSendParser());
		// One LoveBallParser class serves four flowerball namespaces through four instances, each
		// built with a different Events constant. jabber:iq:flowerball:pickup:lock, by contrast,
		// goes to LockLoveBallParser in the primary table.
		callbacks2.put("jabber:iq:flowerball:throw", new LoveBallParser(Events.ACTION_THROW_BALL_RESULT));
		callbacks2.put("jabber:iq:flowerball:free", new LoveBallParser(Events.ACTION_FREE_BALL_INFO));
		callbacks2.put("jabber:iq:flowerball:receive", new LoveBallParser(Events.ACTION_ACCEPT_BALL_RESULT));
		callbacks2.put("jabber:iq:flowerball:answer", new LoveBallParser(Events.ACTION_PICK_BALL_RESULT));
		callbacks2.put("jabber:iq:moblove:orghonors:list",
				new OrganizationsHonorsParser() {
				});
		callbacks2.put("jabber:iq:organizations:signed",
				new OrganizationsSignedParser() {
				});
		callbacks2.put("jabber:iq:dating:get:partner",
				new FastDatingPartnerParser() {
				});
		callbacks2.put("jabber:iq:chance:add:useprop",
				new UseHolyWaterParser() {
				});
		// jabber:iq:chance:add and jabber:iq:chance:add:useprop are separate keys with separate
		// parsers; the primary table also holds jabber:iq:chance:useprop:list.
		callbacks2.put("jabber:iq:chance:add", new PickLoveBallParser() {
		});
		callbacks2.put("jabber:iq:chance:remain",
				new FreeFastDatingChanceParser() {
				});
		callbacks2.put("jabber:iq:flowerball:ranking",
				new FlowerballRankingParser() {
				});
		// These organization namespaces are secondary, unlike join, kickout and dissolve in
		// callbacks, so they are parsed with the fallback listener rather than the connection
		// listener.
		callbacks2.put("jabber:iq:organizations:edit",
				new OrganizationsEditParser() {
				});
		callbacks2.put("jabber:iq:organizations:cochairman:relieve",
				new OrganizationsCochairmanRelieveParser() {
				});
		callbacks2.put("jabber:iq:organizations:cochairman:appoint",
				new OrganizationsCochairmanAppointParser() {
				});
		callbacks2.put("jabber:iq:organizations:members:list",
				new OrganizationsMembersListParser() {
				});
		callbacks2.put("jabber:iq:organizations:specific:query",
				new OrganizationsSpecificQueryParser() {
				});
		callbacks2.put("jabber:iq:organizations:reqlist",
				new OrganizationsReqlistParser() {
				});
		callbacks2.put("jabber:iq:organizations:create",
				new OrganizationsCreateParser() {
				});
		callbacks2.put("jabber:iq:organizations:getall",
				new OrganizationsGetAllParser() {
				});
		callbacks2.put("jabber:iq:apprentice:list:other",
				new ApprenticeParser() {
				});
		callbacks2.put("jabber:iq:moblove:mymeachlife",
				new MyMeachLifeParser() {
				});
		callbacks2.put("jabber:iq:moblove:hall:of:fame:spec",
				new MemberDetailParser() {
				});
		callbacks2.put("jabber:iq:moblove:honors:item:light",
				new ActiveMedalIQParser() {
				});
		
		callbacks2.put("jabber:iq:moblove:honors:list",
				new MedalIQPackactParser());
		
		
		callbacks2.put("jabber:iq:organizations:search",
				new GetSearchOrgParser());// 查询可加入兵排的排会
		callbacks2
				.put("jabber:iq:kgerank:users", new GetKgeDetailsParser());
		callbacks2.put("jabber:iq:plaza:speak:forbid",
				new ZhiZunForbidParser());// VIP 禁言
		callbacks2.put("jabber:iq:plaza:songs:list",
				new GetKgePersonalDetailsParser());// 唱歌精灵玩咖详情

		// The horse-match status key is registered on this line and again on the next.
		callbacks2.put("jabber:moblove:horsematch:status",
				new CheckHorseMatchStateParser());// 赛马当前状态
		// A second put with the same key replaces the object from the line above, so only this
		// later CheckHorseMatchStateParser is ever called for horse-match status.
		callbacks2.put("jabber:moblove:horsematch:status",
				new CheckHorseMatchStateParser());

		callbacks2.put("jabber:moblove:horsematch:rank",
				new HorseMatchRankParser());// 赛马排行榜
		callbacks2.put("jabber:moblove:horsematch:record",
				new MyHorseMatchRecordParser());// 我的赛马记录
		callbacks2.put("jabber:moblove:horsematch:stakein",
				new HorseStakeinParser());// 赛马下注

		// :status:sub is a separate key from :status, so it reaches HorseMatchStatusParser and not
		// CheckHorseMatchStateParser.
		callbacks2.put("jabber:moblove:horsematch:status:sub",
				new HorseMatchStatusParser());// 赛马下注状态

		// 结婚贺辞
		callbacks2.put("jabber:moblove:wedding:greet:send",
				new MarrageHeCiParser());
		callbacks2.put("jabber:moblove:wedding:greet:new",
				new MarrageHeCiUpdateParser());
		callbacks2.put("jabber:moblove:wedding:greet:price",
				new WeddingGreetPriceParser());

		callbacks2.put("jabber:moblove:charge:home",
				new ChargeIndexInfoParser());
		callbacks2.put("jabber:moblove:charge:amount:list",
				new NewChargeAmountListParser());

		callbacks2.put("jabber:iq:moblove:ranking:mydata",
				new MyHotRankInfoParser());

		callbacks2.put("jabber:iq:organzations:setadmin",
				new RenMingOrgBossParser());

		callbacks2.put("jabber:iq:moblove:selfcenter",
				new UserCenterParser());

		callbacks2.put("jabber:iq:moblove:ranking:recvgifts",
				new GiftSenderParser());
		// 进入聊天室加载好友列表
		callbacks2.put("jabber:iq:moblove:friends",
				new MyFriendsParser());

		// A second MyFriendsParser object handles the mass user-info namespace. It is a separate
		// instance from the one on jabber:iq:moblove:friends, so the two share only the class.
		callbacks2.put("jabber:iq:moblove:userinfo:mass",
				new MyFriendsParser());// 获取用户列表

		callbacks2.put("jabber:iq:moblove:minivcard",
				new MiniVcardParser());

		callbacks2.put("jabber:iq:moblove:friends:ver",
				new MyFriendsVerParser());
		
		callbacks2.put("jabber:iq:plaza:songs:history",
				new KgeHistoryParser());

		callbacks2.put("jabber:iq:dating:get:multipartner",
				new RequestMultiDatingPartnerParser());

		callbacks2.put("jabber:moblove:marriage:pairs",
				new WeddingListParser());
		callbacks2.put("jabber:moblove:robber:start", new RobberStatParser());

		callbacks2.put("jabber:moblove:robber:show", new RobberGameParser());

		callbacks2.put("jabber:moblove:robber:status",
				new CheckRobberInfoParser());
		
		callbacks2.put("jabber:moblove:share:done",
				new NotifyShareDoneParser());
		callbacks2.put("jabber:moblove:knowledgecontest:info",
				new RequestDaTiParser());
		callbacks2.put("jabber:moblove:knowledgecontest:right",
				new DaTiRightParser());
		callbacks2.put("jabber:moblove:knowledgecontest:exit",
				new DaTiExitParser());

		// orgBox
		callbacks2.put("jabber:moblove:orgbox:info",
				new GetOrgBoxInfoParser());// 造反宝箱信息
		callbacks2.put("jabber:moblove:orgbox:open",
				new OpenOrgBoxParser());// 打造反宝箱

		callbacks2.put("jabber:iq:adswall:selected",
				new CheckAdsWallResultParser());
		// CreatePhoneVerifyCodeParser is registered for four namespaces: creating a code, creating
		// the password code, resetting the password and checking a code. Each registration gets a
		// new instance, while the phone-exists check uses a different parser.
		callbacks2.put("jabber:iq:registercheck:createverifycode",
				new CreatePhoneVerifyCodeParser());// 获取验证码

		callbacks2.put("jabber:iq:registercheck:createpasswdverifycode",
				new CreatePhoneVerifyCodeParser());// 获取忘记密码验证码

		callbacks2.put("jabber:iq:registercheck:phoneresetpasswd",
				new CreatePhoneVerifyCodeParser());// 忘记密码重置密码

		callbacks2.put("jabber:iq:registercheck:phone",
				new CheckPhoneExistParser());

		callbacks2.put("jabber:iq:registercheck:checkverifycode",
				new CreatePhoneVerifyCodeParser());
		// The entries from here to the change-password entry use namespace constants and reply
		// classes nested in ProfileRequestReceiver, GiftsMallRequestReceiver and
		// AccountRequestReceiver. They must still implement IQPackageCallback2 to pass the cast in
		// dispatchSecondary.
		callbacks2.put(ProfileRequestReceiver.BLACKLIST_GET, new ProfileRequestReceiver.BlacklistReply());
		// A single Reply object is shared by every gifts-mall namespace in the loop below, so any
		// state it keeps is common to all of them.
		GiftsMallRequestReceiver.Reply giftsMallReply = new GiftsMallRequestReceiver.Reply();
		// The array lists seventeen namespace constants, and each iteration stores the same shared
		// reply object under one of them.
		for (String namespace : new String[] { GiftsMallRequestReceiver.GIFT_SEND, GiftsMallRequestReceiver.GIFT_RECEIVED,
				GiftsMallRequestReceiver.GIFT_NOTICE, GiftsMallRequestReceiver.PROPS_LIST, GiftsMallRequestReceiver.PROPS_MY,
				GiftsMallRequestReceiver.PROPS_PRICE, GiftsMallRequestReceiver.PROPS_BUY, GiftsMallRequestReceiver.PROPS_USE,
				GiftsMallRequestReceiver.PROPS_HISTORY, GiftsMallRequestReceiver.WALLET,
				GiftsMallRequestReceiver.POINTS_RECEIVER, GiftsMallRequestReceiver.POINTS_TRANSFER,
				GiftsMallRequestReceiver.POINTS_LIST, GiftsMallRequestReceiver.POINTS_CLEAR, GiftsMallRequestReceiver.CHARGE_ORDER,
				GiftsMallRequestReceiver.SUBSCRIBE_LIST, GiftsMallRequestReceiver.SUBSCRIBE_RECOMMEND }) {
			// If two constants held the same string, the repeated put would store the same object
			// again, leaving one entry.
			callbacks2.put(namespace, giftsMallReply);
		}
		// Adding and removing blacklist entries share BlacklistChangeReply but use different
		// constructors: the add passes one Events constant and the remove passes two.
		callbacks2.put(ProfileRequestReceiver.BLACKLIST_ADD,
				new ProfileRequestReceiver.BlacklistChangeReply(Events.ACTION_BLACKLIST_ADDED));
		callbacks2.put(ProfileRequestReceiver.BLACKLIST_DEL, new ProfileRequestReceiver.BlacklistChangeReply(
				Events.REMOVE_FROM_BLACKLIST, Events.ACTION_BLACKLIST_REMOVED));
		callbacks2.put(ProfileRequestReceiver.REPORT, new ProfileRequestReceiver.ReportReply());
		// Follow and unfollow get separate FollowReply instances that differ only in the Events
		// constant passed to the constructor.
		callbacks2.put(ProfileRequestReceiver.FOLLOW,
				new ProfileRequestReceiver.FollowReply(Events.ACTION_ADD_FRIEND_RESULT));
		callbacks2.put(ProfileRequestReceiver.UNFOLLOW,
				new ProfileRequestReceiver.FollowReply(Events.ACTION_REMOVE_FRIEND_RESULT));
		callbacks2.put(ProfileRequestReceiver.VERSION, new ProfileRequestReceiver.VersionReply());
		callbacks2.put(ProfileRequestReceiver.INTERESTS, new ProfileRequestReceiver.InterestListReply());
		callbacks2.put(ProfileRequestReceiver.JOBS, new ProfileRequestReceiver.JobListReply());
		// Sign-up passes SIGN_UP_RESULT as both constructor arguments, while change-password,
		// next, passes two different constants to the same Reply class.
		callbacks2.put(AccountRequestReceiver.SIGN_UP,
				new AccountRequestReceiver.Reply(Events.SIGN_UP_RESULT, Events.SIGN_UP_RESULT));
		callbacks2.put(AccountRequestReceiver.CHANGE_PASSWORD,
				new AccountRequestReceiver.Reply(Events.ACTION_CHANGE_PASSWORD_SUCCESS, Events.ACTION_CHANGE_PASSWORD_FAILED));

		callbacks2.put("jabber:iq:chat:forbiddenword",
				new ForbiddenWordParser());
		callbacks2
				.put("jabber:iq:organzations:rspinvite", new RspOrgInviteParser());

		callbacks2.put("jabber:iq:moblove:blacklist:change",
				new InBlackListNoticeParser());

		callbacks2
				.put("jabber:iq:moblove:dailyrecom", new TuiJianKuangParser());
		callbacks2.put("jabber:moblove:task:notify",
				new TaskCompleteNotifyParser());

		callbacks2
				.put("jabber:iq:organzations:sign:repair", new FillDatingParser());
		// The three recruit namespaces (home, list, send) share a prefix, but each maps to its own
		// parser.
		callbacks2.put("jabber:iq:organzations:recruit:home",
				new OrgZhaoMuInfoParser());
		callbacks2.put("jabber:iq:organzations:recruit:list",
				new OrgZhaoMuListParser());
		callbacks2.put("jabber:iq:organzations:recruit:send",
				new OrgSetZhaoMuParser());

		// marry
		callbacks2.put("jabber:moblove:marriage:curweddings",
				new LiTangWedParser());
		callbacks2.put("jabber:moblove:marriage:rank",
				new LiTangWedRankListParser());
		callbacks2.put("jabber:moblove:intimate:record",
				new LiTangJieYiRankListParser());
		callbacks2.put("jabber:moblove:intimate:list",
				new LiTangJieYiInfoParser());

		// user home
		callbacks2.put("jabber:iq:moblove:vcard:relation",
				new UserHomeRelationParser());
		// jabber:iq:moblove:vcard is itself a key, alongside :vcard:relation, :vcard:achievement
		// and :vcard:edit. Because lookup is exact, the longer namespaces never reach
		// UserHomeBaseParser, and :vcard:photos is handled in the primary table.
		callbacks2.put("jabber:iq:moblove:vcard",
				new UserHomeBaseParser());
		callbacks2.put("jabber:iq:moblove:vcard:achievement",
				new UserHomeAchievementParser());
		callbacks2.put("jabber:moblove:home:interest",
				new InterestedUserParser());
		callbacks2
				.put("jabber:moblve:media:fetch", new HelpVideoParser());
		callbacks2.put("jabber:iq:moblove:recusers:lastlogin",
				new RecommendDataParser());
		callbacks2.put("jabber:iq:moblove:guard:buyprice",
				new GuardPriceIQParser());
		callbacks2.put("jabber:iq:moblove:guard:bid",
				new ProtectIQParser());
		// The ranking top list and ranking list are separate secondary keys, as is the
		// organization glory ranking between them. The active, flowers and getall organization
		// rankings are primary.
		callbacks2.put("jabber:iq:moblove:rankingnew:toplist",
				new RankTop3Parser());
		callbacks2.put("jabber:iq:organizations:orgrank:glory",
				new OrganizationWeiWangRankParser());
		callbacks2.put("jabber:iq:moblove:rankingnew:list",
				new RankDataParser());
		callbacks2.put("jabber:iq:moblove:guard:relation",
				new ProtectRelationIQParser());
		callbacks2.put("jabber:iq:moblove:vcard:edit",
				new UploadAvatarParser());
		// The taskhonor namespaces (honor list, honor grant, task list, task reward and new
		// message) are five separate keys in callbacks2.
		callbacks2.put("jabber:iq:moblove:taskhonor:honor:list",
				new NewUserMedalsParser());
		callbacks2.put("jabber:moblove:loveprotect:verify",
				new ProtectVertifyParse());
		callbacks2.put("jabber:moblove:loveprotect:privilege",
				new PrivilegeParse());
		callbacks2.put("jabber:iq:moblove:taskhonor:honor:grant",
				new GrantUserMedalParser());
		callbacks2.put("jabber:iq:moblove:taskhonor:task:list",
				new NewUserTasksParser());
		callbacks2.put("jabber:iq:moblove:taskhonor:task:reward",
				new GetNewTaskParser());
		callbacks2.put("jabber:iq:moblove:taskhonor:newmsg",
				new TaskAndHonorNewMsgNotiParser());

		// The vip and ranking keys here use the shorter jabber:vip and jabber:ranking prefixes,
		// which are matched literally like every other key.
		callbacks2.put("jabber:vip:vipinfo", new MyVipParser());
		callbacks2.put("jabber:ranking:fans:list", new FansListParse());
		callbacks2.put("jabber:moblove:loveprotect:price",
				new PriceListParse());
		callbacks2.put("jabber:vip:buyitem:list", new VipPriceListParser());
		// jabber:iq:moblove:myvcard is a separate key from jabber:iq:moblove:vcard registered
		// above.
		callbacks2.put("jabber:iq:moblove:myvcard", new MainMyvcardParser());
		

	}

	/**
	 * Looks up the stanza's namespace in callbacks and, on a hit, calls that parser with xmppConn;
	 * on a miss it forwards to dispatchSecondary with fallbackListener. At most one of the two
	 * listeners is passed on for each stanza. The method holds this object's monitor for the whole
	 * parse, so a slow parser delays every other dispatch on the same instance.
	 */
	public synchronized void dispatch(IQ stanza, String from, XmppListener xmppConn, XmppEventListener2 fallbackListener) {
		// No value is ever put as null in either table, so a non-null get here means the namespace
		// is registered. Unregistered namespaces take the else branch.
		if (callbacks.get(stanza.getNamespace()) != null) {
			// The cast sits outside the try, so a stored value that is not an IQPackageCallback
			// throws ClassCastException to the caller instead of being swallowed.
			IQPackageCallback callback = (IQPackageCallback) callbacks
					.get(stanza.getNamespace());
			try {
				// Any Exception from parsing is caught and discarded, so dispatch returns normally
				// whether or not the parse succeeded, and the stanza is not retried or passed to
				// the secondary table. Errors are not Exceptions and still propagate.
				callback.parse(stanza, from, xmppConn);
			} catch (Exception e) {
			}
		} else {
			// Reached only when the primary table has no entry, so a namespace present in both
			// tables is never handled by its secondary parser. Calling this synchronized method
			// while already holding the monitor works because Java monitors are reentrant.
			dispatchSecondary(stanza, from, fallbackListener);
		}
	}
	
	/**
	 * Second-level lookup against callbacks2 with the given listener; it is public and can also be
	 * called directly. A namespace found in neither table is dropped with no callback and no
	 * error.
	 */
	public synchronized void dispatchSecondary(IQ stanza, String from, XmppEventListener2 listener) {
		if (callbacks2.get(stanza.getNamespace()) != null) {
			// As in dispatch, the cast is outside the try, so a value not implementing
			// IQPackageCallback2 throws ClassCastException to the caller.
			IQPackageCallback2 callback = (IQPackageCallback2) callbacks2
					.get(stanza.getNamespace());
			try {
				// Parser exceptions are swallowed here too, so the caller cannot tell a failed
				// parse from a successful one.
				callback.parse(stanza, from, listener);
			} catch (Exception e) {
			}
		}
	}

}
