/*
 * Serializable holder for one plaza feed item. It carries the poster's identity and ranks, the
 * post text, styling values such as color, frame and bubble, and the organisation and team the
 * poster belongs to. It also holds gift, flower, magic and game extras, sworn-pair details and a
 * reply list. Core post strings start empty while most other fields start null or 0, so callers
 * must handle both. Identity is tweetId alone: equals and hashCode ignore every other field, so
 * two tweets with the same id are interchangeable in hash-based collections.
 */
package com.elvavan.cnmeach.newpack.plazanet;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import net.dalrira.TweetGame;
import net.dalrira.TweetTruewords;

public class Tweet implements Serializable{
	
	/**
	 * Stays -1 until the long constructor or setTweetId sets it; every Tweet still at -1 equals
	 * every other such Tweet.
	 */
	private long tweetId = -1;
	/**
	 * username through avatar, and summary through topmost and type, start as empty strings;
	 * fields without an initializer start null.
	 */
	private String username = "";
	private String vip = "";
	private String vauthed = "";
	private String nick = "";
	private String avatar = "";
	
	/**
	 * guildName has no initializer, so unlike nick it starts null.
	 */
	private String guildName;
	
	private String summary = "";
	private String detail = "";
	private String time = "";
	private String color = "";
	private String signature = ""; 
	private String pinnedTag;
	private String badgeIcon;
	private String body = "";
	private String topmost = "";
	private String type = "";
	/**
	 * notify, subtype and group start null, unlike type just above, which starts empty.
	 */
	private String notify;
	private String subtype;
	private String group;
	
	private int displayStyle;
	
	private String title;
	
	private String titleColor;
	
	private String coming;
	
	/**
	 * raining starts at 0, isNew false, isMagicPlay true and isAnimationRun false; each keeps that
	 * value until its setter runs.
	 */
	private int raining = 0;
	
	private String giftId;
	
	private boolean isNew = false;
	
	private boolean isMagicPlay = true;
	
	private boolean isAnimationRun = false;
	
	/**
	 * flowers and magicItem start null, and their setters store null as given.
	 */
	private VoiceFlowers flowers;
	
	private MagicItem magicItem;
	
	/**
	 * game and ticket are public and read or written directly; game is a separate field from the
	 * private tweetGame that getTweetGame returns and toString prints.
	 */
	public TweetGame game;
	
	public String ticket;
	
	private String hallOfFame;
	
	private String meiliLevel;
	
	private String nvshenLevel;
	
	/**
	 * The four org fields are strings starting null, so orgLevel and orgRank are text rather than
	 * numbers.
	 */
	private String orgName;
	private String orgTitle;
	private String orgRank;
	private String orgLevel;

	private String starLevel;
	
	private String frame;
	
	private String bubble;
	
	private String effect;
	
	/**
	 * priority, position, heat, popularity and score are plain ints that start at 0.
	 */
	private int priority;
	
	/**
	 * teamLevel is an int starting at 0, while the other team fields are strings starting null.
	 */
	private int teamLevel;
	private String teamTitle;
	private String teamBadge;
	private String teamIcon;
	private String teamName;
	
	private SwornComplete sworn;
	
	/**
	 * Counts kept as strings, each starting as "0" rather than empty.
	 */
	private String flowerCount = "0";
	private String giftCount = "0";
	
	private int position;

	private String gender;
	
	private String note;
	private String remark;
	
	private String subtitle;
	private String footer;

	/**
	 * damask backs getCharm and setCharm; no accessor uses its name.
	 */
	private int damask;
	
	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public int getCharm() {
		return damask;
	}

	public void setCharm(int charm) {
		this.damask = charm;
	}

	public void setFlowers(VoiceFlowers flowers) {
		this.flowers = flowers;
	}

	public VoiceFlowers getFlowers() {
		return flowers;
	}

	public void setDisplayStyle(int displayStyle) {
		this.displayStyle = displayStyle;
	}

	public void setPinnedTag(String pinnedTag){
		this.pinnedTag = pinnedTag;
	}

    public void setBadgeIcon(String badgeIcon){
        this.badgeIcon = badgeIcon;
    }
    
	public String getGuildName(){
		return this.guildName;
	}
	
	public void setGuildName(String guildName){
		this.guildName = guildName;
	}
	
	public String getNotify() {
		return notify;
	}

	public void setNotify(String notify) {
		this.notify = notify;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public long getTweetId() {
		return tweetId;
	}

	/**
	 * equals and hashCode depend on this id, so changing it while the tweet is a HashSet element
	 * or HashMap key leaves it in the wrong bucket.
	 */
	public void setTweetId(long id) {
		this.tweetId = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getVauthed() {
		return vauthed;
	}

	public void setVauthed(String vauthed) {
		this.vauthed = vauthed;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
	
	public String getSignature(){
		return this.signature;
	}
	
	public void setSignature(String signature){
		this.signature=signature;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
	
	public String getTopmost() {
		return topmost;
	}

	public void setTopmost(String topmost) {
		this.topmost = topmost;
	}
	/**
	 * Leaves every field at its initializer, including tweetId at -1.
	 */
	public Tweet() {
	}
	
	/**
	 * Sets only these eleven fields and the rest keep their initializers; a null argument replaces
	 * a field's empty-string default with null.
	 */
	public Tweet(long id, String username, String vip, String vauthed,
			String nick, String avatar, String time, String color, String body,
			String topmost, String type) {
		this.tweetId = id;
		this.username = username;
		this.vip = vip;
		this.vauthed = vauthed;
		this.nick = nick;
		this.avatar = avatar;
		this.time = time;
		this.color = color;
		this.body = body;
		this.topmost = topmost;
		this.type = type;
	}

	/**
	 * Covers many but not all fields; nested objects such as magicItem, tweetGame and
	 * tweetTruewords print through their own toString, or as null.
	 */
	@Override
	public String toString() {
		return "Tweet [id=" + tweetId + ", username=" + username + ", vip="
				+ vip + ", vauthed=" + vauthed + ", nick=" + nick + ", avatar="
				+ avatar + ", time=" + time + ", color=" + color + ", body="
				+ body + ", topmost=" + topmost + ", type=" + type + ", notify=" + notify + ", subtype=" + subtype
				+ ", title=" + title + ", titlecolor=" + titleColor + ", coming=" + coming
				+ ", magicItem=" + magicItem + ", raining=" + raining + ", giftid=" + giftId + ", halloffame=" + hallOfFame 
				+ ", meililevel=" + meiliLevel + ", nvshenlevel=" + nvshenLevel + ", orgname=" + orgName 
				+ ", isNew=" + isNew + ", isMagicPlay=" + isMagicPlay + ", isAnimationRun=" + isAnimationRun 
				+ ", tweetGame=" + tweetGame + ", tweetTruewords=" + tweetTruewords 
				+ ", group=" + group + ", orgrank=" + orgRank + ",teamName = " + teamName +"]";
	}
	
	/**
	 * For example, ids 1 and 4294967297 both hash to 1 because the cast drops the upper 32 bits;
	 * equals still tells them apart by the full long.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (tweetId ^ (tweetId >>> 32));
		// the hash is only the low 32 bits of the id; result is unused
		return (int) tweetId;
	}

	/**
	 * Matches on exact class and tweetId only, so a subclass instance never equals a plain Tweet
	 * and no other field is compared.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Tweet other = (Tweet) obj;
		if (tweetId != other.tweetId)
			return false;
		return true;
	}

	public String getSubtype() {
		return subtype;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}
	
	public MagicItem getMagicItem() {
		return magicItem;
	}

	public void setMagicItem(MagicItem magicItem) {
		this.magicItem = magicItem;
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(String titleColor) {
		this.titleColor = titleColor;
	}

	public String getComing() {
		return coming;
	}

	public void setComing(String coming) {
		this.coming = coming;
	}

	/**
	 * isNew, isMagicPlay and isAnimationRun change only through their setters; Tweet itself never
	 * flips them after construction.
	 */
	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public boolean isMagicPlay() {
		return isMagicPlay;
	}

	public void setMagicPlay(boolean isMagicPlay) {
		this.isMagicPlay = isMagicPlay;
	}
	
	public void setRaining(int raining){
		this.raining = raining;
	}

	public String getGiftId() {
		return giftId;
	}

	public void setGiftId(String giftId) {
		this.giftId = giftId;
	}	
	
	public boolean isAnimationRun() {
		return isAnimationRun;
	}

	public void setAnimationRun(boolean isAnimationRun) {
		this.isAnimationRun = isAnimationRun;
	}
	
	public void setHallOfFame(String hallOfFame) {
		this.hallOfFame = hallOfFame;
	}

	public void setMeiliLevel(String meiliLevel) {
		this.meiliLevel = meiliLevel;
	}

	public void setNvshenLevel(String nvshenLevel) {
		this.nvshenLevel = nvshenLevel;
	}
	
	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	
	private TweetGame tweetGame;
	
	private TweetTruewords tweetTruewords;

	public TweetGame getTweetGame() {
		return tweetGame;
	}

	public void setTweetGame(TweetGame tweetGame) {
		this.tweetGame = tweetGame;
	}
	
	public TweetTruewords getTweetTruewords() {
		return tweetTruewords;
	}

	public void setTweetTruewords(TweetTruewords tweetTruewords) {
		this.tweetTruewords = tweetTruewords;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getOrgRank() {
		return orgRank;
	}

	public void setOrgRank(String orgRank) {
		this.orgRank = orgRank;
	}

	public void setOrgLevel(String level){
		orgLevel = level;
	}
	
	public String getOrgLevel(){
		return orgLevel;
	}
	
	public void setOrgTitle(String title){
		orgTitle = title;
	}
	
	public String getOrgTitle(){
		return orgTitle;
	}

	public void setTeamLevel(int level){
		teamLevel = level;
	}
	
	public int getTeamLevel(){
		return teamLevel;
	}
	
	public void setTeamTitle(String title){
		teamTitle = title;
	}
	
	public String getTeamTitle(){
		return teamTitle;
	}

	public void setTeamBadge(String badge){
		teamBadge = badge;
	}
	
	public void setTeamIcon(String icon){
		teamIcon = icon;
	}
	
	public String getTeamBadge(){
		return teamBadge;
	}
	
	public String getTeamIcon(){
		return teamIcon;
	}
	
	public String getTeamName(){
		return this.teamName;
	}
	
	public void setTeamName(String teamName){
		this.teamName = teamName;
	}
	
	public SwornComplete getSworn(){
		return this.sworn;
	}
	
	/**
	 * A null argument is ignored, so once a sworn value is set it can be replaced but not cleared.
	 */
	public void setSworn(SwornComplete sworn){
		if(sworn!=null)
			this.sworn = sworn;
	}
	
	/**
	 * Starts as an empty list and is replaced only by setReplies with a non-null list, so
	 * getReplies never returns null.
	 */
	private ArrayList replies = new ArrayList();
	
	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show up in this
	 * tweet.
	 */
	public void setReplies(ArrayList replies){
		if(replies!=null)
			this.replies = replies;
	}
	
	/**
	 * Returns the live list, so adding to it changes the tweet's replies directly; elements are
	 * untyped.
	 */
	public ArrayList getReplies(){
		return this.replies;
	}
	
	private int popularity;
	
	public int getPopularity(){
		return popularity;
	}
	
	public void setPopularity(int popularity){
		this.popularity = popularity;
	}

	private int score;

	public int getScore(){
		return score;
	}

	public void setScore(int score){
		this.score = score;
	}

	public String getStarLevel() {
		return starLevel;
	}

	public void setStarLevel(String starLevel) {
		this.starLevel = starLevel;
	}

	/**
	 * frame, bubble and effect start null and are stored exactly as given.
	 */
	public void setFrame(String frame) {
		this.frame = frame;
	}
	public String getFrame(){
		return frame;
	}

	public void setBubble(String bubble) {
		this.bubble = bubble;
	}
	public String getBubble(){
		return bubble;
	}

	public void setEffect(String effect) {
		this.effect = effect;
	}
	public String getEffect(){
		return effect;
	}
	
	/**
	 * Counts are stored as given with no numeric check, so any string, including a non-numeric
	 * one, is kept as is.
	 */
	public void setFlowerCount(String count){
		this.flowerCount = count;
	}
	
	public void setGiftCount(String count){
		this.giftCount = count;
	}
	
	public String getFlowerCount(){
		return this.flowerCount;
	}
	
	public String getGiftCount(){
		return this.giftCount;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getHeat() {
		return heat;
	}

	public void setHeat(int heat) {
		this.heat = heat;
	}

	private int heat;
	
	public void setRemark(String remark){
		this.remark = remark;
	}
	
	public void setNote(String note){
		this.note = note;
	}
	
	public void setSubtitle(String subtitle){
		this.subtitle = subtitle;
	}
	
	public void setFooter(String footer){
		this.footer = footer;
	}
	
	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * False for a null or empty gender; otherwise it needs an exact, case-sensitive match, so
	 * "Male" gives false.
	 */
	public boolean isMale(){
		return TextUtils.isEmpty(gender) ? false : gender.equals("male");
	}

	/**
	 * The arrival effect a tweet announces: 1 to 10 pick a celebrity, festival or flying entry,
	 * -2 and -1 the VIP ones, 0 none.
	 */
	private int specialType;
	/**
	 * The fields from here through color2 start null, false or 0 by Java defaults.
	 */
	private String decoration;
	private boolean organizationTweet;
	private boolean plazaTweet;
	private String orgId;
	private String identify;
	private String identifyColor;
	private int idCard;
	private int famousLevel;
	private String playCount;
	private String praiseCount;
	private String qixiSendNick;
	private String qixiSendAvatar;
	private String qixiRecvNick;
	private String qixiRecvAvatar;
	private String color2;

	public int getSpecialType() {
		return specialType;
	}

	public void setSpecialType(int specialType) {
		this.specialType = specialType;
	}

	public String getDecoration() {
		return decoration;
	}

	public void setDecoration(String decoration) {
		this.decoration = decoration;
	}

	public void setOrganizationTweet(boolean organizationTweet) {
		this.organizationTweet = organizationTweet;
	}

	public void setPlazaTweet(boolean plazaTweet) {
		this.plazaTweet = plazaTweet;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public void setIdentify(String identify) {
		this.identify = identify;
	}

	public void setIdentifyColor(String identifyColor) {
		this.identifyColor = identifyColor;
	}

	public void setIdCard(int idCard) {
		this.idCard = idCard;
	}

	public void setFamousLevel(int famousLevel) {
		this.famousLevel = famousLevel;
	}

	public void setPlayCount(String playCount) {
		this.playCount = playCount;
	}

	public void setPraiseCount(String praiseCount) {
		this.praiseCount = praiseCount;
	}

	public void setQixiSendNick(String nick) {
		this.qixiSendNick = nick;
	}

	public void setQixiSendAvatar(String avatar) {
		this.qixiSendAvatar = avatar;
	}

	public void setQixiRecvNick(String nick) {
		this.qixiRecvNick = nick;
	}

	public void setQixiRecvAvatar(String avatar) {
		this.qixiRecvAvatar = avatar;
	}

	public void setColor2(String color2) {
		this.color2 = color2;
	}
}
