/*
 * Serializable login award details covering consecutive login days, base, grads and limit values
 * for jindou and glamour, the awarded amounts, an addition percent and VIP state.
 */
package net.dalrira;

import java.io.Serializable;

public class AwardInfo implements Serializable {
    /**
     * Only additionGlamour is public and has no setter; the other fields are private and set-only.
     */
    public int additionGlamour;
    private int keepLoginDays;
    /**
     * Each of jindou and glamour has a base, grads and limit value stored as given; no award is
     * computed here.
     */
    private int jindouBase;
    private int jindouGrads;
    private int jindouLimit;
    private int glamourBase;
    private int glamourGrads;
    private int glamourLimit;
    private int awardJindou;
    private int awardGlamour;
    private int additionPercent;
    private int vipLevel;
    private boolean vip;

    public void setKeepLoginDays(int keepLoginDays) {
        this.keepLoginDays = keepLoginDays;
    }

    public void setJindouBase(int jindouBase) {
        this.jindouBase = jindouBase;
    }

    public void setJindouGrads(int jindouGrads) {
        this.jindouGrads = jindouGrads;
    }

    public void setJindouLimit(int jindouLimit) {
        this.jindouLimit = jindouLimit;
    }

    public void setGlamourBase(int glamourBase) {
        this.glamourBase = glamourBase;
    }

    public void setGlamourGrads(int glamourGrads) {
        this.glamourGrads = glamourGrads;
    }

    public void setGlamourLimit(int glamourLimit) {
        this.glamourLimit = glamourLimit;
    }

    public void setAwardJindou(int awardJindou) {
        this.awardJindou = awardJindou;
    }

    public void setAwardGlamour(int awardGlamour) {
        this.awardGlamour = awardGlamour;
    }

    public void setAdditionPercent(int additionPercent) {
        this.additionPercent = additionPercent;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
