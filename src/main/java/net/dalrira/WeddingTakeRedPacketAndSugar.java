package net.dalrira;

import java.io.Serializable;

/**
 * Holds a gift text, jindou and gold as ints, and a tips text; only tips can be read back here.
 */
public class WeddingTakeRedPacketAndSugar implements Serializable {
    private String gift;
    private int jindou;
    private int gold;
    private String tips;

    public void setGift(String gift) {
        this.gift = gift;
    }

    public void setJindou(int jindou) {
        this.jindou = jindou;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
