package net.dalrira;

import java.io.Serializable;

/**
 * Serializable profile record. The referenced Vauthed, UserAttr and Exp types must also be
 * serializable, or writing this object fails with NotSerializableException.
 */
public class MyVcard implements Serializable {
    private String userId;
    private String nickname;
    private String signature;
    private String location;
    private Vauthed verifyInfo;
    private UserAttr userAttr;
    private Exp exp;
    private GoldLevels goldLevels;
    
    /**
     * @return the userId
     */
    public String getUserId() {
        return userId;
    }
    /**
     * @param userId the userId to set
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
    /**
     * @return the signature
     */
    public String getSignature() {
        return signature;
    }
    /**
     * @param signature the signature to set
     */
    public void setSignature(String signature) {
        this.signature = signature;
    }
    /**
     * @return the nickname
     */
    public String getNickname() {
        return nickname;
    }
    /**
     * @param nickname the nickname to set
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    /**
     * @return the exp
     */
    public Exp getExp() {
        return exp;
    }
    /**
     * @param exp the exp to set
     */
    public void setExp(Exp exp) {
        this.exp = exp;
    }
    /**
     * @param goldLevels the goldLevels to set
     */
    public void setGoldLevels(GoldLevels goldLevels) {
        this.goldLevels = goldLevels;
    }
    /**
     * @return the location
     */
    public String getLocation() {
        return location;
    }
    /**
     * @param location the location to set
     */
    public void setLocation(String location) {
        this.location = location;
    }
    /**
     * @param verifyInfo the verifyInfo to set
     */
    public void setVerifyInfo(Vauthed verifyInfo) {
        this.verifyInfo = verifyInfo;
    }
    /**
     * @return the userAttr
     */
    public UserAttr getUserAttr() {
        return userAttr;
    }
    /**
     * @param userAttr the userAttr to set
     */
    public void setUserAttr(UserAttr userAttr) {
        this.userAttr = userAttr;
    }

    // The vcard reply is kept by slot: nick in location, glamour in nickname, avatar in signature,
    // the photo count in userId. The "more" screen reads the slots by those names.
    public void setNick(String nick) {
        this.location = nick;
    }

    public void setGlamour(String glamour) {
        this.nickname = glamour;
    }

    public void setAvatar(String avatar) {
        this.signature = avatar;
    }

    public void setPhotoCount(String photoCount) {
        this.userId = photoCount;
    }

    public void setVauthed(Vauthed vauthed) {
        this.verifyInfo = vauthed;
    }
}
