/*
 * Holds a type string with an int level and an int gap, each written by its setter and read back
 * unchanged; both ints start at 0.
 */
package net.dalrira;

import java.io.Serializable;

public class GoldInfo implements Serializable {
    private String type;
    private int level;
    private int gap;

    public void setType(String type) {
        this.type = type;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public String getType() {
        return type;
    }

    public int getLevel() {
        return level;
    }

    public int getGap() {
        return gap;
    }
}
