/*
 * Serializable pair of raw, untyped lists, one of banner ads and one of recharge items.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class ChargeAmoutItem implements Serializable {
    private ArrayList bannerAds;
    private ArrayList rechargeItems;

    public void setBannerAds(ArrayList bannerAds) {
        this.bannerAds = bannerAds;
    }

    public void setRechargeItems(ArrayList rechargeItems) {
        this.rechargeItems = rechargeItems;
    }

    /**
     * Returns the recharge list only; the banner list has a setter but no getter.
     */
    public ArrayList getItems() {
        return rechargeItems;
    }
}
