/*
 * One row in a ranking: jid, nickname and avatar, plus either an int score or a string loveValue.
 * The constructor used decides which one is filled: the int overload leaves loveValue null, and
 * the String overload leaves score at 0. countBased is set separately and starts as false.
 */
package net.dalrira;

import java.io.Serializable;

public class FlowerBallRankingItem implements Serializable {
    private boolean countBased;
    private String nickname;
    private int score;
    private String jid;
    private String avatar;
    private String loveValue;

    public FlowerBallRankingItem(String jid, String nickname, String avatar, int score) {
        this.jid = jid;
        this.nickname = nickname;
        this.avatar = avatar;
        this.score = score;
    }

    public FlowerBallRankingItem(String jid, String nickname, String avatar, String loveValue) {
        this.jid = jid;
        this.nickname = nickname;
        this.avatar = avatar;
        this.loveValue = loveValue;
    }

    public void setCountBased(boolean countBased) {
        this.countBased = countBased;
    }

    public String getNickname() {
        return nickname;
    }

    public int getScore() {
        return score;
    }

    public String getJid() {
        return jid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLoveValue() {
        return loveValue;
    }
}
