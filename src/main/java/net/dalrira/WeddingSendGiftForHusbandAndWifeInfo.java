package net.dalrira;

import java.io.Serializable;

/**
 * Holds a gift's rainId, name, sender, nick, gold and jindou texts and a leftCount; some getters
 * read fields under other names.
 */
public class WeddingSendGiftForHusbandAndWifeInfo implements Serializable {
    private String rainId;
    private String giftName;
    private String from;
    private String nick;
    private String gold;
    private String jindou;
    private String leftCount;

    public void setRainId(String rainId) {
        this.rainId = rainId;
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
     * Returns giftName, the value given to setGiftName.
     */
    public String getType() {
        return giftName;
    }

    /**
     * No method here writes leftCount, so it is null unless filled from outside this class.
     */
    public String getLeftCount() {
        return leftCount;
    }

    /**
     * Returns jindou, the value given to setJindou.
     */
    public String getYuanbao() {
        return jindou;
    }
}
