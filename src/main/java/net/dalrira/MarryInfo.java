/*
 * Serializable record of one marriage: the two partners' jids, nicknames and avatars, the chosen
 * style, dress, ring and background props, wedding date and time, invitation counts, level and
 * heart progress, divorce state, gifts and dynamic messages. Many getters read a field under
 * another name, so one setter can feed several getters. Those pairings have to be kept in step
 * when a field is renamed or a getter is added.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class MarryInfo implements Serializable {
    /**
     * Returned by both getMarryId and getMarryNumber.
     */
    private String marryId;
    /**
     * Read back only through getJid, not through otherJid or partnerJid, which are separate
     * fields.
     */
    private String withUser;
    private MarryProps style;
    /**
     * dress is read through getRobe and backPic through getBackground, while style and ring keep
     * getters of their own name.
     */
    private MarryProps dress;
    private MarryProps ring;
    private MarryProps backPic;
    /**
     * One int shared by getState/setState and getStatus/setStatus, so either pair reads what the
     * other wrote: setStatus(2) makes getState return 2.
     */
    private int state;
    /**
     * wedDate is returned by getDate, and wedTime, declared below, by getPlace.
     */
    private String wedDate;
    /**
     * Written by setCanEnter as well as setEnter; both calls end in this one flag, so the later
     * call decides.
     */
    private boolean canEnter;
    /**
     * Invitation counts are ints here; maxInvitations is a separate string field with only a
     * getter.
     */
    private int invitationLeft;
    private int invitationSent;
    private String wedTime;
    /**
     * husbandJid, husbandNick and husbandAvatar are read through getFirstJid, getFirstNick and
     * getFirstAvatar.
     */
    private String husbandJid;
    private String husbandNick;
    private String husbandAvatar;
    /**
     * wifeJid, wifeNick and wifeAvatar are read through getSecondJid, getSecondNick and
     * getSecondAvatar.
     */
    private String wifeJid;
    private String wifeNick;
    private String wifeAvatar;
    private int level;
    /**
     * Read back through getTitle.
     */
    private String levelDesc;
    /**
     * Kept as a string and returned by getLoveDays. setDays(String) stores its text unchanged, and
     * setDays(long) converts with String.valueOf, so setDays(30L) stores "30".
     */
    private String days;
    /**
     * Read back through getExp.
     */
    private String currentHeart;
    /**
     * Returned by both getMaxExp and getNextLevelExp, so the two always agree.
     */
    private String targetHeart;
    /**
     * Read back through getDivorceApplicant.
     */
    private String divorceRequester;
    private int divorceState;
    /**
     * Typed list of gift records, held apart from the int giftList field that getGiftList and
     * setGiftList use.
     */
    private ArrayList<MarryGiftInfo> gifts;
    /**
     * Raw list read back through getMessages; this class does not fix its element type, so readers
     * cast each item.
     */
    private ArrayList dynamics;
    private boolean invited;
    /**
     * applicant is returned by getFromJid and destUser by getToJid.
     */
    private String applicant;
    private String destUser;
    private boolean married;
    private String otherJid;
    private String weddingNumber;
    private String homeName;
    private String description;
    private String avatar;
    private String partnerAvatar;
    private String partnerJid;
    private String nick;
    private String partnerNick;
    private String maxInvitations;
    private String wedding;
    private String loverState;
    private String loverType;
    private String imageUrl;
    private String id;
    private String lover;
    private String actor;
    private String desc;
    private String color;
    private String proposerJid;
    private String weddingState;
    /**
     * Held as an int, while points below is a separate string value.
     */
    private int intimacy;
    private String points;
    private String weddingTime;
    private String vow;
    private String photo;
    private int giftList;

    public String getMarryId() {
        return marryId;
    }

    public void setMarryId(String marryId) {
        this.marryId = marryId;
    }

    public void setWithUser(String withUser) {
        this.withUser = withUser;
    }

    public MarryProps getStyle() {
        return style;
    }

    public void setStyle(MarryProps style) {
        this.style = style;
    }

    public void setDress(MarryProps dress) {
        this.dress = dress;
    }

    public MarryProps getRing() {
        return ring;
    }

    public void setRing(MarryProps ring) {
        this.ring = ring;
    }

    public void setBackPic(MarryProps backPic) {
        this.backPic = backPic;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setWedDate(String wedDate) {
        this.wedDate = wedDate;
    }

    public void setCanEnter(boolean canEnter) {
        this.canEnter = canEnter;
    }

    public int getInvitationLeft() {
        return invitationLeft;
    }

    public void setInvitationLeft(int invitationLeft) {
        this.invitationLeft = invitationLeft;
    }

    public void setInvitationSent(int invitationSent) {
        this.invitationSent = invitationSent;
    }

    public void setWedTime(String wedTime) {
        this.wedTime = wedTime;
    }

    public void setHusbandJid(String husbandJid) {
        this.husbandJid = husbandJid;
    }

    public void setHusbandNick(String husbandNick) {
        this.husbandNick = husbandNick;
    }

    public void setHusbandAvatar(String husbandAvatar) {
        this.husbandAvatar = husbandAvatar;
    }

    public void setWifeJid(String wifeJid) {
        this.wifeJid = wifeJid;
    }

    public void setWifeNick(String wifeNick) {
        this.wifeNick = wifeNick;
    }

    public void setWifeAvatar(String wifeAvatar) {
        this.wifeAvatar = wifeAvatar;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevelDesc(String levelDesc) {
        this.levelDesc = levelDesc;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setCurrentHeart(String currentHeart) {
        this.currentHeart = currentHeart;
    }

    public void setTargetHeart(String targetHeart) {
        this.targetHeart = targetHeart;
    }

    public void setDivorceRequester(String divorceRequester) {
        this.divorceRequester = divorceRequester;
    }

    public void setDivorceState(int divorceState) {
        this.divorceState = divorceState;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this record.
     */
    public ArrayList<MarryGiftInfo> getGifts() {
        return gifts;
    }

    public void setGifts(ArrayList<MarryGiftInfo> gifts) {
        this.gifts = gifts;
    }

    public void setDynamics(ArrayList dynamics) {
        this.dynamics = dynamics;
    }

    public void setEnter(boolean enter) {
        // The wedding-info reply calls the hall flag "enter"; isWeddingHallOpen reads it.
        this.canEnter = enter;
    }

    public void setInvited(boolean invited) {
        this.invited = invited;
    }

    public void setApplicant(String applicant) {
        this.applicant = applicant;
    }

    public void setDestUser(String destUser) {
        this.destUser = destUser;
    }

    public boolean isMarried() {
        return married;
    }

    public void setMarried(boolean married) {
        this.married = married;
    }

    /**
     * Returns withUser, the field set by setWithUser.
     */
    public String getJid() {
        return withUser;
    }

    public String getOtherJid() {
        return otherJid;
    }

    public int getStatus() {
        return state;
    }

    public void setStatus(int state) {
        this.state = state;
    }

    public String getToJid() {
        return destUser;
    }

    public String getFromJid() {
        return applicant;
    }

    public MarryProps getRobe() {
        return dress;
    }

    public MarryProps getBackground() {
        return backPic;
    }

    public String getMarryNumber() {
        return marryId;
    }

    public String getWeddingNumber() {
        return weddingNumber;
    }

    /**
     * Returns the list stored by setDynamics, not a copy.
     */
    public ArrayList getMessages() {
        return dynamics;
    }

    public String getFirstJid() {
        return husbandJid;
    }

    public String getFirstNick() {
        return husbandNick;
    }

    public String getSecondJid() {
        return wifeJid;
    }

    public String getSecondNick() {
        return wifeNick;
    }

    public String getTitle() {
        return levelDesc;
    }

    public String getExp() {
        return currentHeart;
    }

    public String getMaxExp() {
        return targetHeart;
    }

    public String getLoveDays() {
        return days;
    }

    public String getFirstAvatar() {
        return husbandAvatar;
    }

    public String getSecondAvatar() {
        return wifeAvatar;
    }

    public String getDivorceApplicant() {
        return divorceRequester;
    }

    public String getHomeName() {
        return homeName;
    }

    public String getNextLevelExp() {
        return targetHeart;
    }

    public String getDescription() {
        return description;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPartnerAvatar() {
        return partnerAvatar;
    }

    public String getPartnerJid() {
        return partnerJid;
    }

    public void setPartnerJid(String partnerJid) {
        this.partnerJid = partnerJid;
    }

    public String getNick() {
        return nick;
    }

    public String getPartnerNick() {
        return partnerNick;
    }

    public String getMaxInvitations() {
        return maxInvitations;
    }

    public String getDate() {
        return wedDate;
    }

    public String getPlace() {
        return wedTime;
    }

    public boolean isWeddingHallOpen() {
        return canEnter;
    }

    public String getWedding() {
        return wedding;
    }

    public String getLoverState() {
        return loverState;
    }

    public String getLoverType() {
        return loverType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLover(String lover) {
        this.lover = lover;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getProposerJid() {
        return proposerJid;
    }

    public void setProposerJid(String proposerJid) {
        this.proposerJid = proposerJid;
    }

    public String getWeddingState() {
        return weddingState;
    }

    public void setWeddingState(String weddingState) {
        this.weddingState = weddingState;
    }

    public int getIntimacy() {
        return intimacy;
    }

    public void setIntimacy(int intimacy) {
        this.intimacy = intimacy;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getWeddingTime() {
        return weddingTime;
    }

    public String getVow() {
        return vow;
    }

    public void setVow(String vow) {
        this.vow = vow;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getGiftList() {
        return giftList;
    }

    public void setGiftList(int giftList) {
        this.giftList = giftList;
    }

    /**
     * Numeric overload of setDays; both overloads write the same days field, so whichever runs
     * last wins.
     */
    public void setDays(long days) {
        this.days = String.valueOf(days);
    }
}
