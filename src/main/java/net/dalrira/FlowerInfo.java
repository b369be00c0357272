/*
 * A flower offer with an int id and string amount, price, name, free count and two price tiers.
 * Prices and counts stay text, so any arithmetic needs parsing by the caller.
 */
package net.dalrira;

import java.io.Serializable;

public class FlowerInfo implements Serializable {
    private int id;
    private String amount;
    private String price;
    private String name;
    private String freeCount;
    private String primaryPrice;
    private String secondaryPrice;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    /**
     * Same field as getAmount, so setAmount changes what both return.
     */
    public String getFlowerCount() {
        return amount;
    }

    public String getFreeCount() {
        return freeCount;
    }

    public String getPrimaryPrice() {
        return primaryPrice;
    }

    public String getSecondaryPrice() {
        return secondaryPrice;
    }
}
