/*
 * Serializable card with a number and reward text; getCardIndex returns the number, and the reward
 * has no getter.
 */
package net.dalrira;

import java.io.Serializable;

public class ChooiceCardInfoItem implements Serializable {
    private int no;
    private String reward;

    public void setNo(int no) {
        this.no = no;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public int getCardIndex() {
        return no;
    }
}
