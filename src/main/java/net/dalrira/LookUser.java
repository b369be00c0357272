/*
 * Holds a user card made of string fields, such as jid, nick, gender, avatar, levels, age,
 * signature, city and distance. Besides plain getters, it offers alias getters that read the same
 * fields: getSex matches getGender, getAvatarUrl matches getAvatar, getNickname matches getNick,
 * getUserId matches getJid and getDescription matches getSignature. Other getters rename a field
 * outright, such as getVauthed for verified, getCurcity for city, getShenLevel for familyLevel,
 * getLevel for vipLevel and getSubtitle for goldLevelName.
 */
package net.dalrira;

import java.io.Serializable;

public class LookUser implements Serializable {
    /**
     * Every field is a String, so numeric-looking values such as age, distance and vipLevel are
     * kept as text and not parsed or range-checked.
     */
    private String jid;
    private String nick;
    private String gender;
    private String avatar;
    private String vipLevel;
    private String goldLevel;
    private String goldLevelName;
    private String age;
    private String signature;
    private String zodiac;
    private String familyLevel;
    private String distance;
    private String verified;
    private String city;
    private String car_minifileid;
    private String starLevel;
    private String saddle;
    private String flag;

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setGoldLevel(String goldLevel) {
        this.goldLevel = goldLevel;
    }

    public void setGoldLevelName(String goldLevelName) {
        this.goldLevelName = goldLevelName;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getZodiac() {
        return zodiac;
    }

    public void setZodiac(String zodiac) {
        this.zodiac = zodiac;
    }

    /**
     * Read back through getShenLevel; for example, setFamilyLevel("4") makes getShenLevel return
     * "4".
     */
    public void setFamilyLevel(String familyLevel) {
        this.familyLevel = familyLevel;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * The value set here is read back only through getVauthed.
     */
    public void setVerified(String verified) {
        this.verified = verified;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getVauthed() {
        return verified;
    }

    public String getSex() {
        return gender;
    }

    public String getCurcity() {
        return city;
    }

    public String getCar_minifileid() {
        return car_minifileid;
    }

    public String getShenLevel() {
        return familyLevel;
    }

    public String getStarLevel() {
        return starLevel;
    }

    public String getSaddle() {
        return saddle;
    }

    public String getAvatarUrl() {
        return avatar;
    }

    public String getNickname() {
        return nick;
    }

    public String getFlag() {
        return flag;
    }

    /**
     * Returns vipLevel, the same value as getVipLevel.
     */
    public String getLevel() {
        return vipLevel;
    }

    /**
     * Returns goldLevelName, not goldLevel, so setGoldLevel has no effect on this result.
     */
    public String getSubtitle() {
        return goldLevelName;
    }

    public String getDescription() {
        return signature;
    }

    public String getUserId() {
        return jid;
    }
}
