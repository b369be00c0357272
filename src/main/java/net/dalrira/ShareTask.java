package net.dalrira;

import java.io.Serializable;

/** The task of sharing the personal page, and the reward it pays. */
public class ShareTask implements Serializable {
    private int amount;

    public int getAmount() {
        return amount;
    }
}
