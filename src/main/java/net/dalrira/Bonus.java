/*
 * Serializable bonus record with a type and a value as text, a got flag, and a got-state string
 * that has a setter only.
 */
package net.dalrira;

import java.io.Serializable;

public class Bonus implements Serializable {
    private boolean got;
    private String gotState;
    private String type;
    private String value;

    public void setGot(boolean got) {
        this.got = got;
    }

    public void setGotState(String gotState) {
        this.gotState = gotState;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Visibility is the got flag itself, so a bonus shows only after setGot(true); gotState plays
     * no part in it.
     */
    public boolean isShow() {
        return got;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
