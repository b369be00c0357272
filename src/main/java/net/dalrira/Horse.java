/*
 * Holds one horse's number, pay value and two user counts, with payValue and users readable
 * through getters.
 */
package net.dalrira;

import java.io.Serializable;

public class Horse implements Serializable {
    private String number;
    /**
     * A float keeps about seven significant digits, so a value like 12345.678 may not read back
     * exactly.
     */
    private float payValue;
    private long userCount;
    private long users;

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPayValue(float payValue) {
        this.payValue = payValue;
    }

    public void setUserCount(long userCount) {
        this.userCount = userCount;
    }

    public void setUsers(long users) {
        this.users = users;
    }

    public float getPayValue() {
        return payValue;
    }

    public long getUsers() {
        return users;
    }
}
