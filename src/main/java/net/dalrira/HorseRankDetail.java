/*
 * Holds one ranking row: a user's jid, nick, avatar and gender, a winJindou string, a rank
 * position and a set of int level values. Only nick, avatar, winJindou and rank can be read back
 * through getters.
 */
package net.dalrira;

import java.io.Serializable;

public class HorseRankDetail implements Serializable {
    private String gender;
    private String jid;
    private String nick;
    private String avatar;
    private String winJindou;
    /**
     * An int defaulting to 0, so a row whose rank was never set reads 0 through getRank.
     */
    private int rank;
    /**
     * These level fields are ints that stay 0 when their setters are not called.
     */
    private int famousLevel;
    private int vauthed;
    private int vipLevel;
    private int meiliLevel;
    private int areaMeiliLevel;
    private int nvshenLevel;
    private int areaNvshenLevel;

    public void setGender(String gender) {
        this.gender = gender;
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Kept as a string exactly as set; no parsing or formatting happens here.
     */
    public String getWinJindou() {
        return winJindou;
    }

    public void setWinJindou(String winJindou) {
        this.winJindou = winJindou;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setFamousLevel(int famousLevel) {
        this.famousLevel = famousLevel;
    }

    public void setVauthed(int vauthed) {
        this.vauthed = vauthed;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setMeiliLevel(int meiliLevel) {
        this.meiliLevel = meiliLevel;
    }

    public void setAreaMeiliLevel(int areaMeiliLevel) {
        this.areaMeiliLevel = areaMeiliLevel;
    }

    public void setNvshenLevel(int nvshenLevel) {
        this.nvshenLevel = nvshenLevel;
    }

    public void setAreaNvshenLevel(int areaNvshenLevel) {
        this.areaNvshenLevel = areaNvshenLevel;
    }
}
