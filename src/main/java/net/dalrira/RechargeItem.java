/*
 * One recharge option, held as strings: gold amount, price, icon, award text, ids and a product
 * id. setRmb and setPrice both write the one price field, so whichever runs last wins: setRmb("6")
 * then setPrice("8") leaves both getRmb and getPrice returning "8". Gold reads the same through
 * getGold and getGoldCount.
 */
package net.dalrira;

import java.io.Serializable;

public class RechargeItem implements Serializable {
    /**
     * Public with no accessor, so callers read and write the field directly.
     */
    public String payChannel;
    private String chargeId;
    private String gold;
    private String icon;
    private String awardDesc;
    private String id;
    private String price;
    private String description;
    private String productId;

    public void setChargeId(String chargeId) {
        this.chargeId = chargeId;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    // The amount list sets the price in yuan as rmb and the screens read it as price: one slot.
    public String getRmb() {
        return price;
    }

    public void setRmb(String rmb) {
        this.price = rmb;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setAwardDesc(String awardDesc) {
        this.awardDesc = awardDesc;
    }

    /**
     * No method here sets id or description, so getId and getDescription return null on a new
     * instance.
     */
    public String getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDescription() {
        return description;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getGoldCount() {
        return gold;
    }
}
