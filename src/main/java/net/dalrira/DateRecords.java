/*
 * Serializable record of one user as chat, date and list screens show them: identity, profile,
 * levels, relationship and chat state, scene choice and last message. Several accessor pairs share
 * one field under different names, so jid, sex, nick and lastLogin each answer to more than one
 * getter or setter, and a write through one name shows through all. Age is stored as an int but
 * read and written as text, and the magic medal check parses its level text. The public fields
 * have no accessors and are used as plain fields.
 */
package net.dalrira;

import com.elvavan.cnmeach.newpack.util.NumericUtils;
import java.io.Serializable;

public class DateRecords implements Serializable {
    /**
     * These public fields have no getters or setters, so any use of them is direct field access.
     */
    public int undisturbed;
    public boolean inBlacklist;
    public boolean blackMe;
    public boolean dirty;
    /**
     * Age is an int here; getAge and setAge convert it to and from text.
     */
    public int age;
    public boolean isDeleted;
    public boolean isBlocked;
    public int chatState;
    public String localTag;
    public String messageId;
    /**
     * jid is read by getJid, getFullJid and getUserId alike.
     */
    private String jid;
    /**
     * sex is written by both setSex and setGender.
     */
    private String sex;
    /**
     * nick is written by setNick and setNickName and read by getNick and getNickname.
     */
    private String nick;
    private String avatar;
    private String vauthed;
    private String vipLevel;
    private boolean vip;
    private int starLevel;
    private String star;
    private int meiliLevel;
    private int goddessLevel;
    private String org;
    private String birthday;
    private boolean favoured;
    /**
     * Starts as an empty MarryInfo, so a newly built record gives an object from getMarryInfo even
     * before any data is set.
     */
    private MarryInfo marryInfo = new MarryInfo();
    private String protect;
    private String distance;
    private boolean online;
    private String lastLogin;
    private String nameSearch;
    private String pinyinNick;
    private String bindNumber;
    private String friendFlag;
    private boolean newChat;
    private String robotSessionId;
    private String robotChatIndex;
    private String chatMode;
    private boolean recommended;
    /**
     * Unlike the two MarryInfo fields, protectInfo starts as null and has no setter.
     */
    private ProtectInfo protectInfo;
    /**
     * coupleInfo is a separate MarryInfo from marryInfo, also built empty at construction.
     */
    private MarryInfo coupleInfo = new MarryInfo();
    private boolean ballReplied;
    /**
     * ball starts as null and has no setter.
     */
    private Ball ball;
    private String ratedFlag;
    private boolean rateRequested;
    private boolean rated;
    private String sceneId;
    private String unlockedSceneId;
    private String sceneData;
    private String genderText;
    private int tendency;
    private String signature;
    private String constellation;
    private String income;
    private String job;
    private String defaultSceneId;
    private String city;
    /**
     * newFlag backs isNew and setNew and is separate from newChat.
     */
    private boolean newFlag;
    private String roomId;
    private String seatId;
    private int msgType;
    private String backgroundIndex;
    private String photoUrl;
    private String fansCount;
    private String friend;
    private String vipStatus;
    private int reward;
    private long time;
    /**
     * name is written by setName and by setType(String), and read by getName.
     */
    private String name;
    /**
     * type holds the int record kind that getRecordType returns.
     */
    private int type;
    private String relationBadge;
    private String magicMedalLevel;
    /**
     * The VIP expiry, grade and the charm and pursuit ranks and levels have getters only, so they
     * read as 0 on a fresh record.
     */
    private long vipExpiry;
    private int vipGrade;
    private int charmRank;
    private int charmLevel;
    private int pursuitRank;
    private int pursuitLevel;
    private boolean greeted;
    private String randomIndex;
    private int unreadCount;
    private String friendCount;
    private int rankNo;
    private String mood;
    private int levelB;
    private int levelC;
    private int levelD;
    private int codeA;
    private String status;
    private int messageType;
    private String orgName;
    private String level;
    private String glamourLevel;
    private int wealthLevel;
    private String honorLevel;
    private boolean unread;
    private String content;
    private String extraData;
    private String extraInfo;
    private long lastTime;

    /**
     * Returns the same field as getFullJid and getUserId.
     */
    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    /**
     * Writes the same field as setGender.
     */
    public void setSex(String sex) {
        this.sex = sex;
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

    public void setVauthed(String vauthed) {
        this.vauthed = vauthed;
    }

    /**
     * The VIP level is text here, unlike the int vipGrade.
     */
    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public void setMeiliLevel(int meiliLevel) {
        this.meiliLevel = meiliLevel;
    }

    public void setGoddessLevel(int goddessLevel) {
        this.goddessLevel = goddessLevel;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setFavoured(boolean favoured) {
        this.favoured = favoured;
    }

    /**
     * There is no setter; the object returned is the one built with the record.
     */
    public MarryInfo getMarryInfo() {
        return marryInfo;
    }

    public void setProtect(String protect) {
        this.protect = protect;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    /**
     * lastLogin is also reachable through getLastLoginTime and setLastLoginTime.
     */
    public String getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
    }

    /**
     * Gender is the sex field, so setSex and setGender are interchangeable.
     */
    public String getGender() {
        return sex;
    }

    public void setGender(String sex) {
        this.sex = sex;
    }

    /**
     * The search name and pinyin nick have getters only.
     */
    public String getNameSearch() {
        return nameSearch;
    }

    public String getPinyinNick() {
        return pinyinNick;
    }

    public String getBindNumber() {
        return bindNumber;
    }

    public void setBindNumber(String bindNumber) {
        this.bindNumber = bindNumber;
    }

    public String getFriendFlag() {
        return friendFlag;
    }

    public void setFriendFlag(String friendFlag) {
        this.friendFlag = friendFlag;
    }

    /**
     * newChat is a separate flag from the one isNew reads.
     */
    public boolean isNewChat() {
        return newChat;
    }

    public void setNewChat(boolean newChat) {
        this.newChat = newChat;
    }

    public String getRobotSessionId() {
        return robotSessionId;
    }

    public String getRobotChatIndex() {
        return robotChatIndex;
    }

    public String getChatMode() {
        return chatMode;
    }

    public void setChatMode(String chatMode) {
        this.chatMode = chatMode;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    /**
     * Same field as getLastLogin, so both return the same text.
     */
    public String getLastLoginTime() {
        return lastLogin;
    }

    /**
     * Writes the same field as setLastLogin.
     */
    public void setLastLoginTime(String lastLogin) {
        this.lastLogin = lastLogin;
    }

    /**
     * May be null, since the field has no initializer or setter.
     */
    public ProtectInfo getProtectInfo() {
        return protectInfo;
    }

    /**
     * Reads coupleInfo, a different object from the one getMarryInfo returns.
     */
    public MarryInfo getCoupleInfo() {
        return coupleInfo;
    }

    /**
     * Same field as getNick.
     */
    public String getNickname() {
        return nick;
    }

    public boolean isBallReplied() {
        return ballReplied;
    }

    /**
     * May be null, since the field has no initializer or setter.
     */
    public Ball getBall() {
        return ball;
    }

    /**
     * The rated flag is settable, while ratedFlag text and rateRequested are read-only here.
     */
    public String getRatedFlag() {
        return ratedFlag;
    }

    public boolean isRateRequested() {
        return rateRequested;
    }

    public boolean isRated() {
        return rated;
    }

    public void setRated(boolean rated) {
        this.rated = rated;
    }

    /**
     * The scene id is settable, while the unlocked and default scene ids are read-only here.
     */
    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getUnlockedSceneId() {
        return unlockedSceneId;
    }

    public String getSceneData() {
        return sceneData;
    }

    public void setSceneData(String sceneData) {
        this.sceneData = sceneData;
    }

    public String getGenderText() {
        return genderText;
    }

    public int getTendency() {
        return tendency;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Returns the plain jid field, with nothing added to it.
     */
    public String getFullJid() {
        return jid;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getDefaultSceneId() {
        return defaultSceneId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Reads newFlag, not newChat; isNewChat reads the other flag.
     */
    public boolean isNew() {
        return newFlag;
    }

    public void setNew(boolean newFlag) {
        this.newFlag = newFlag;
    }

    /**
     * The room and seat ids have getters only.
     */
    public String getRoomId() {
        return roomId;
    }

    public String getSeatId() {
        return seatId;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setBackgroundIndex(String backgroundIndex) {
        this.backgroundIndex = backgroundIndex;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public void setFriend(String friend) {
        this.friend = friend;
    }

    public void setVipStatus(String vipStatus) {
        this.vipStatus = vipStatus;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Also returns whatever setType(String) last stored.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCount(int type) {
        this.type = type;
    }

    public String getRelationBadge() {
        return relationBadge;
    }

    public String getMagicMedalLevel() {
        return magicMedalLevel;
    }

    public long getVipExpiry() {
        return vipExpiry;
    }

    public int getVipGrade() {
        return vipGrade;
    }

    public int getCharmRank() {
        return charmRank;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public int getPursuitRank() {
        return pursuitRank;
    }

    public int getPursuitLevel() {
        return pursuitLevel;
    }

    public void setGreeted(boolean greeted) {
        this.greeted = greeted;
    }

    public void setRandomIndex(String randomIndex) {
        this.randomIndex = randomIndex;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setFriendCount(String friendCount) {
        this.friendCount = friendCount;
    }

    public void setRankNo(int rankNo) {
        this.rankNo = rankNo;
    }

    public void setMood(String mood) {
        this.mood = mood;
    }

    public void setLevelB(int levelB) {
        this.levelB = levelB;
    }

    public void setLevelC(int levelC) {
        this.levelC = levelC;
    }

    public void setLevelD(int levelD) {
        this.levelD = levelD;
    }

    public void setCodeA(int codeA) {
        this.codeA = codeA;
    }

    /**
     * Same field as getJid.
     */
    public String getUserId() {
        return jid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    /**
     * Reads the int type field only; setType(String) leaves it unchanged.
     */
    public int getRecordType() {
        return type;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setGlamourLevel(String glamourLevel) {
        this.glamourLevel = glamourLevel;
    }

    public void setWealthLevel(int wealthLevel) {
        this.wealthLevel = wealthLevel;
    }

    public void setHonorLevel(String honorLevel) {
        this.honorLevel = honorLevel;
    }

    /**
     * Writes nick, the same field as setNick.
     */
    public void setNickName(String nick) {
        this.nick = nick;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    /**
     * Builds the text from the int, so the result is never null and an unset age reads as "0".
     */
    public String getAge() {
        return String.valueOf(age);
    }

    public void setAge(String age) {
        // Parses the text through NumericUtils with 0 as the default: setAge("25") stores 25, and
        // getAge then gives "25".
        this.age = NumericUtils.parseIntOrDefault(age, 0);
    }

    /**
     * The hall's "at" record names its kind, where the plaza's gives a number.
     */
    public void setType(String name) {
        // Stores into name, not type, so getName returns it and getRecordType keeps its old value.
        this.name = name;
    }

    public boolean hasMagicMedal() {
        // True only when the parsed level is above 0: "2" gives true, and "0" gives false.
        return NumericUtils.parseIntOrDefault(magicMedalLevel, 0) > 0;
    }
}
