/*
 * Holds a match id, a chosen horse number, a stake amount, a horses list and two amount strings,
 * jindou and gold.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class HorseMatchStakeinResult implements Serializable {
    private String matchId;
    private int myHorse;
    private long stake;
    /**
     * An empty raw list from construction that is never replaced, so getHorses is never null; it
     * returns this list itself.
     */
    private ArrayList horses = new ArrayList();
    private String jindou;
    private String gold;

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setMyHorse(int myHorse) {
        this.myHorse = myHorse;
    }

    public void setStake(long stake) {
        this.stake = stake;
    }

    public ArrayList getHorses() {
        return horses;
    }

    public void setJindou(String jindou) {
        this.jindou = jindou;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    /**
     * Returns jindou as set by setJindou; gold is not part of this value.
     */
    public String getBalance() {
        return jindou;
    }

    public int getMyHorse() {
        return myHorse;
    }

    public long getStake() {
        return stake;
    }
}
