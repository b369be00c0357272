/*
 * Serializable pair of string values, a count and a price; the price sits in jindou, written by
 * setJindou and read back by getPrice.
 */
package net.dalrira;

import java.io.Serializable;

public class LuckHeart implements Serializable {
    private String count;
    private String jindou;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setJindou(String jindou) {
        this.jindou = jindou;
    }

    public String getPrice() {
        return jindou;
    }
}
