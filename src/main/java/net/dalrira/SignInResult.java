/*
 * Result of one sign-in: a count and a name. getRewardCount returns count and getRewardText
 * returns name, so each pair always agrees.
 */
package net.dalrira;

import java.io.Serializable;

public class SignInResult implements Serializable {
    private int count;
    private String name;

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public int getRewardCount() {
        return count;
    }

    public String getRewardText() {
        return name;
    }
}
