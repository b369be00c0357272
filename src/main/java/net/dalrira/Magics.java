/*
 * Serializable record of one item: its id, icon, name, type, two long prices, a discount flag with
 * a string discount price, free-use counts and a list of texts. Most fields have only getters
 * here; only the id and leftFree have setters.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class Magics implements Serializable {
    /**
     * setLeftFree writes this field while getFreeCount reads freeCount, so a count set through one
     * is not returned by the other.
     */
    private int leftFree;
    private String id;
    private String iconUrl;
    private String name;
    private long plazaPrice;
    private boolean discounted;
    private String discountPrice;
    private long groupPrice;
    private int freeCount;
    private String type;
    /**
     * Raw list with no element type, so callers cast each item they take out of getTexts.
     */
    private ArrayList texts;

    public void setLeftFree(int leftFree) {
        this.leftFree = leftFree;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public long getPlazaPrice() {
        return plazaPrice;
    }

    public boolean isDiscounted() {
        return discounted;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public long getGroupPrice() {
        return groupPrice;
    }

    public int getFreeCount() {
        return freeCount;
    }

    public String getType() {
        return type;
    }

    public ArrayList getTexts() {
        return texts;
    }
}
