/*
 * Describes an egg or red-packet drop: an EGGTYPE, reward amounts as strings (gold, jindou, exp,
 * glamour, gift id), several image references, a timeout in seconds and state fields. Every
 * private field has a getter and none has a setter, so within this class only Java serialization
 * restores them. isGift and isReceived are public and are read and written directly.
 */
package net.dalrira;

import java.io.Serializable;

public class GoldEgg implements Serializable {
    /**
     * Besides the plain egg and the red packet, the GOLDEGG_ values carry the same suffixes as the
     * reward fields gold, jindou, exp and glamour, and as gift and badge.
     */
    public enum EGGTYPE {
        GOLDEGG, REDPACKET, GOLDEGG_GOLD, GOLDEGG_JINDOU, GOLDEGG_GIFT, GOLDEGG_EXP, GOLDEGG_GLAMOUR, GOLDEGG_BADGE
    }
    public boolean isGift;
    public boolean isReceived;
    private String message;
    private String rainImage;
    private boolean rising;
    /**
     * An int count of seconds that starts at 0 on a new instance.
     */
    private int timeoutSeconds;
    /**
     * Null on a new instance, and a switch on a null enum throws NullPointerException, so
     * getType() should be checked first.
     */
    private EGGTYPE type;
    private String gold;
    private String jindou;
    private String exp;
    private String glamour;
    private String giftId;
    private String eggImage;
    private String bonusImage;
    private String glowImage;
    private String bannerImage;
    private String footerImage;
    private boolean special;
    private String id;
    private String receiveState;
    private int plazaType;

    public String getMessage() {
        return message;
    }

    public String getRainImage() {
        return rainImage;
    }

    public boolean isRising() {
        return rising;
    }

    public int getTimeoutSeconds() {
        return timeoutSeconds;
    }

    public EGGTYPE getType() {
        return type;
    }

    public String getGold() {
        return gold;
    }

    public String getJindou() {
        return jindou;
    }

    public String getExp() {
        return exp;
    }

    public String getGlamour() {
        return glamour;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getEggImage() {
        return eggImage;
    }

    public String getBonusImage() {
        return bonusImage;
    }

    public String getGlowImage() {
        return glowImage;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public String getFooterImage() {
        return footerImage;
    }

    public boolean isSpecial() {
        return special;
    }

    public String getId() {
        return id;
    }

    public String getReceiveState() {
        return receiveState;
    }

    public int getPlazaType() {
        return plazaType;
    }
}
