/*
 * Holds user and relation details filled in through setters, with several getters reading the same
 * fields. setUsername and setJid both write jid; setSex and setGender both write sex; getNick,
 * getName and getNickname all read nick; agreeState backs getStatus and is the fallback for
 * getAnswer. Because setters share fields, the last call wins: setUsername("a") followed by
 * setJid("b") leaves getJid() returning "b". The public flags vauth and hasBadge are read and
 * written directly, without accessors.
 */
package net.dalrira;

import java.io.Serializable;

public class Fellow implements Serializable {
    /**
     * Public fields with no accessors; both start as false.
     */
    public boolean vauth;
    public boolean hasBadge;
    private String nick;
    private String sex;
    private String avatar;
    private String hotDegree;
    private String famousLevel;
    private String vipLevel;
    private String vauthed;
    /**
     * The level fields are ints and start at 0 until their setters run.
     */
    private int nvshenLevel;
    private int areaNvshenLevel;
    private int meiliLevel;
    private int areaMeiliLevel;
    private String seniority;
    private String rank;
    private String famLevel;
    private String type;
    private String firstUsername;
    private String firstAvatar;
    private String secondUsername;
    private String secondAvatar;
    private String reply;
    /**
     * join and isJoin are separate ints, so setJoin leaves isJoin unchanged and setIsJoin leaves
     * join unchanged.
     */
    private int join;
    private String userName1;
    private String avatar1;
    private String userName2;
    private String avatar2;
    private String jid;
    private String agreeState;
    private int isJoin;
    private String intimate;
    /**
     * Selection flag that starts as false and is changed only through setSelected.
     */
    private boolean selected;
    private String statusText;
    private String id;
    private String rankIndex;
    private String rankTitle;
    private String answer;
    private String flag;
    private String swornTitle;
    private int swornState;

    /**
     * Writes jid rather than a separate username field, so it replaces whatever setJid stored, and
     * setJid replaces it in turn.
     */
    public void setUsername(String username) {
        this.jid = username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setHotDegree(String hotDegree) {
        this.hotDegree = hotDegree;
    }

    public void setFamousLevel(String famousLevel) {
        this.famousLevel = famousLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setVauthed(String vauthed) {
        this.vauthed = vauthed;
    }

    public void setNvshenLevel(int nvshenLevel) {
        this.nvshenLevel = nvshenLevel;
    }

    public void setAreaNvshenLevel(int areaNvshenLevel) {
        this.areaNvshenLevel = areaNvshenLevel;
    }

    public void setMeiliLevel(int meiliLevel) {
        this.meiliLevel = meiliLevel;
    }

    public void setAreaMeiliLevel(int areaMeiliLevel) {
        this.areaMeiliLevel = areaMeiliLevel;
    }

    public void setSeniority(String seniority) {
        this.seniority = seniority;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setFamLevel(String famLevel) {
        this.famLevel = famLevel;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFirstUsername(String firstUsername) {
        this.firstUsername = firstUsername;
    }

    public void setFirstAvatar(String firstAvatar) {
        this.firstAvatar = firstAvatar;
    }

    public void setSecondUsername(String secondUsername) {
        this.secondUsername = secondUsername;
    }

    public void setSecondAvatar(String secondAvatar) {
        this.secondAvatar = secondAvatar;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public void setJoin(int join) {
        this.join = join;
    }

    public void setUserName1(String userName1) {
        this.userName1 = userName1;
    }

    public void setAvatar1(String avatar1) {
        this.avatar1 = avatar1;
    }

    public void setUserName2(String userName2) {
        this.userName2 = userName2;
    }

    public void setAvatar2(String avatar2) {
        this.avatar2 = avatar2;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setAgreeState(String agreeState) {
        this.agreeState = agreeState;
    }

    public void setIsJoin(int isJoin) {
        this.isJoin = isJoin;
    }

    public void setIntimate(String intimate) {
        this.intimate = intimate;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Returns agreeState, the same value getAnswer falls back to while answer is null.
     */
    public String getStatus() {
        return agreeState;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    /**
     * Reads intimate, as written by setIntimate.
     */
    public String getIntimacy() {
        return intimate;
    }

    /**
     * Same field as getNick and getNickname.
     */
    public String getName() {
        return nick;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Reads sex, which setSex and setGender both write.
     */
    public String getGender() {
        return sex;
    }

    public void setGender(String sex) {
        this.sex = sex;
    }

    public void setRankIndex(String rankIndex) {
        this.rankIndex = rankIndex;
    }

    public void setRankTitle(String rankTitle) {
        this.rankTitle = rankTitle;
    }

    /**
     * Only null triggers the fallback, so an empty string from setAnswer("") is returned as it is,
     * while setAnswer(null) brings agreeState back.
     */
    public String getAnswer() {
        // The detail reply gives each member's answer as agreestate; nothing sets answer itself.
        return answer != null ? answer : agreeState;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getFlag() {
        return flag;
    }

    public String getNickname() {
        return nick;
    }

    public void setSwornTitle(String swornTitle) {
        this.swornTitle = swornTitle;
    }

    /**
     * An int that starts at 0 on a new instance.
     */
    public int getSwornState() {
        return swornState;
    }

    /**
     * Returns famLevel as stored by setFamLevel.
     */
    public String getStarLevel() {
        return famLevel;
    }
}
