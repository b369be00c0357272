/*
 * Stores current and next as ints and level as text; getValue returns only cur as decimal text, so
 * cur 120 gives "120".
 */
package net.dalrira;

import java.io.Serializable;

public class Exp implements Serializable {
    private int cur;
    private int next;
    private String level;

    public void setCur(int cur) {
        this.cur = cur;
    }

    public void setNext(int next) {
        this.next = next;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getValue() {
        return String.valueOf(cur);
    }
}
