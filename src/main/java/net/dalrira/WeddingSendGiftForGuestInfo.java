package net.dalrira;

import java.io.Serializable;

/**
 * Holds a gift's name, sender, nick, avatar, gold and jindou texts and a pushed flag; several
 * getters read fields under other names.
 */
public class WeddingSendGiftForGuestInfo implements Serializable {
    private boolean pushed;
    private String giftName;
    private String from;
    private String nick;
    private String avatar;
    private String gold;
    private String jindou;

    public void setPushed(boolean pushed) {
        this.pushed = pushed;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setJindou(String jindou) {
        this.jindou = jindou;
    }

    /**
     * Returns jindou, the value given to setJindou.
     */
    public String getYuanbao() {
        return jindou;
    }

    /**
     * Returns pushed, the flag from setPushed; false until set.
     */
    public boolean isShowAnimation() {
        return pushed;
    }

    /**
     * Returns giftName, the value given to setGiftName.
     */
    public String getType() {
        return giftName;
    }
}
