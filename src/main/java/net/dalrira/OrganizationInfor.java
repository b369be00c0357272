/*
 * Holds expLevel, normalPrice, reqCount, lastAvatar and normalPriceJd as strings, each written
 * through its own setter.
 */
package net.dalrira;

import java.io.Serializable;

public class OrganizationInfor implements Serializable {
    private String expLevel;
    /**
     * normalPrice and normalPriceJd have setters only. Of the five fields, only expLevel, reqCount
     * and lastAvatar can be read back.
     */
    private String normalPrice;
    private String reqCount;
    private String lastAvatar;
    private String normalPriceJd;

    public void setExpLevel(String expLevel) {
        this.expLevel = expLevel;
    }

    public void setNormalPrice(String normalPrice) {
        this.normalPrice = normalPrice;
    }

    public void setReqCount(String reqCount) {
        this.reqCount = reqCount;
    }

    public void setLastAvatar(String lastAvatar) {
        this.lastAvatar = lastAvatar;
    }

    public void setNormalPriceJd(String normalPriceJd) {
        this.normalPriceJd = normalPriceJd;
    }

    public String getExpLevel() {
        return expLevel;
    }

    public String getReqCount() {
        return reqCount;
    }

    public String getLastAvatar() {
        return lastAvatar;
    }
}
