/*
 * Holds an Intimate record, a list of fellows, start and count strings, and a hasMore flag, set
 * through setters and read through getters.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class MyIntimateFriend implements Serializable {
    private boolean hasMore;
    private Intimate intimate;
    /**
     * Starts as an empty list and has no setter. getFellows returns this list itself, so additions
     * made through it remain in the object.
     */
    private ArrayList fellows = new ArrayList();
    private String start;
    private String count;

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public Intimate getIntimate() {
        return intimate;
    }

    public void setIntimate(Intimate intimate) {
        this.intimate = intimate;
    }

    public ArrayList getFellows() {
        return fellows;
    }

    /**
     * Has the same effect as setHasMore; both write the hasMore field.
     */
    public void setMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public boolean hasMore() {
        return hasMore;
    }
}
