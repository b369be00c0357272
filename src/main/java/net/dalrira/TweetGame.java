/*
 * Holds a type and a value, both fixed by the constructor and without setters.
 */
package net.dalrira;

import java.io.Serializable;

public class TweetGame implements Serializable {
    private int type;
    private String value;

    public TweetGame(int type, int value) {
        this.type = type;
        // The int is stored as its decimal text, so a value of 7 reads back from getValue as "7".
        this.value = String.valueOf(value);
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
