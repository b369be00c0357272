package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds two untyped lists, coupleGifts and guestGifts; each getter returns the very list its
 * setter received, null until set.
 */
public class WeddingGiftInfo implements Serializable {
    private ArrayList coupleGifts;
    private ArrayList guestGifts;

    public ArrayList getCoupleGifts() {
        return coupleGifts;
    }

    public ArrayList getGuestGifts() {
        return guestGifts;
    }

    public void setCoupleGifts(ArrayList coupleGifts) {
        this.coupleGifts = coupleGifts;
    }

    public void setGuestGifts(ArrayList guestGifts) {
        this.guestGifts = guestGifts;
    }
}
