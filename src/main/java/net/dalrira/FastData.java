/*
 * Pairs a type string with an int count and keeps gold cost and id alongside. getKey and getValue
 * return type and count, so the object can be read as a key and value.
 */
package net.dalrira;

import java.io.Serializable;

public class FastData implements Serializable {
    private String type;
    private int count;
    private String needGold;
    private String id;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setNeedGold(String needGold) {
        this.needGold = needGold;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Same field as getType, so setType changes both.
     */
    public String getKey() {
        return type;
    }

    public int getValue() {
        return count;
    }
}
